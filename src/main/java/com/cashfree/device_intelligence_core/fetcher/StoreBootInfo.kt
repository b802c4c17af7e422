/*
 * Records boot details as a string under boot_info in the map the collectors share.
 */
package com.cashfree.device_intelligence_core.fetcher

import com.cashfree.device_intelligence_core.risk.BootInformation
import java.util.concurrent.ConcurrentHashMap

suspend fun collectBootInfo(deviceDataMap: ConcurrentHashMap<String, Any?>) {
    // Calling toString() keeps the value non-null, which ConcurrentHashMap requires.
    deviceDataMap["boot_info"] = BootInformation.getBootInfo().toString()
}
