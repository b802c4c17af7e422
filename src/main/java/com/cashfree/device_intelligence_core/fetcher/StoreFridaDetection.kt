/*
 * Stores the Frida check's result under frida_detection in the shared map, without converting it
 * to text.
 */
package com.cashfree.device_intelligence_core.fetcher

import com.cashfree.device_intelligence_core.vrs.FridaDetection
import java.util.concurrent.ConcurrentHashMap

suspend fun collectFridaDetection(deviceDataMap: ConcurrentHashMap<String, Any?>) {
    deviceDataMap["frida_detection"] = FridaDetection.isFridaDetected()
}
