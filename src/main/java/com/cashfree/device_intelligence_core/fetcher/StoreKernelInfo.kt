/*
 * Stores the kernel version from KernelInformation under kernel_version in the shared map, without
 * converting it.
 */
package com.cashfree.device_intelligence_core.fetcher

import com.cashfree.device_intelligence_core.risk.KernelInformation
import java.util.concurrent.ConcurrentHashMap

suspend fun collectKernelInfo(deviceDataMap: ConcurrentHashMap<String, Any?>) {
    deviceDataMap["kernel_version"] = KernelInformation.getKernelInfo()
}
