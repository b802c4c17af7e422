/*
 * Records the root-check result under root_detection, reading the context from the CFDIFetchData
 * instance it is given.
 */
package com.cashfree.device_intelligence_core.fetcher

import com.cashfree.device_intelligence_core.vrs.RootDetection
import java.util.concurrent.ConcurrentHashMap

suspend fun collectRootDetection(deviceDataMap: ConcurrentHashMap<String, Any?>, fetchData: CFDIFetchData) {
    deviceDataMap["root_detection"] = RootDetection.isDeviceRooted(fetchData.context)
}
