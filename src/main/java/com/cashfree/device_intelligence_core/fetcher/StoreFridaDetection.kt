package com.cashfree.device_intelligence_core.fetcher

import com.cashfree.device_intelligence_core.vrs.FridaDetection
import java.util.concurrent.ConcurrentHashMap

/**
 * Result stored as returned; ConcurrentHashMap throws on a null value.
 */
private suspend fun storeFridaDetection(deviceDataMap: ConcurrentHashMap<String, Any?>) {
    deviceDataMap["frida_detection"] = FridaDetection.isFridaDetected()
}
