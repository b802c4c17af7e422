/*
 * Records CPU details as a string under cpu_info in the shared concurrent map.
 */
package com.cashfree.device_intelligence_core.fetcher

import com.cashfree.device_intelligence_core.risk.CpuInformation
import java.util.concurrent.ConcurrentHashMap

suspend fun collectCpuInfo(deviceDataMap: ConcurrentHashMap<String, Any?>) {
    // The value is stored as text, not as the returned object.
    deviceDataMap["cpu_info"] = CpuInformation.cpuInfo().toString()
}
