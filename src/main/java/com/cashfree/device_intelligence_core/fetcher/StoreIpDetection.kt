/*
 * Fetches the device's IP address through the Retrofit API service and stores it under
 * ip_detection in the shared map.
 */
package com.cashfree.device_intelligence_core.fetcher

import android.util.Log
import java.util.concurrent.ConcurrentHashMap
import unnamed.RetrofitInstance

suspend fun collectIPDetection(deviceDataMap: ConcurrentHashMap<String, Any?>) {
    try {
        val response = RetrofitInstance.apiService.getIpAddresses()
        // If the response has a null ip, a fallback message is stored instead, so the key is still
        // set.
        val ipValue = response.ip ?: "Failed to fetch IP"
        deviceDataMap["ip_detection"] = ipValue
    } catch (e: Exception) {
        // A failed request is only logged; the key stays unset
        Log.e("CFDeviceIntelligence", "Failed to fetch IP: ${e.localizedMessage}")
    }
}
