/*
 * Stores what FactoryResetInfo.getAppSetupInfo() returns under factory_reset_detection in the
 * shared map, as it is returned.
 */
package com.cashfree.device_intelligence_core.fetcher

import com.cashfree.device_intelligence_core.vrs.FactoryResetInfo
import java.util.concurrent.ConcurrentHashMap

suspend fun collectFactoryResetDetection(deviceDataMap: ConcurrentHashMap<String, Any?>) {
    deviceDataMap["factory_reset_detection"] = FactoryResetInfo.getAppSetupInfo()
}
