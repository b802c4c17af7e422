/*
 * Writes the screen uptime hours reading into the shared map under screen_uptime_info, stored as
 * returned.
 */
package com.cashfree.device_intelligence_core.fetcher

import com.cashfree.device_intelligence_core.risk.ScreenUptimeInformation
import java.util.concurrent.ConcurrentHashMap

suspend fun collectScreenUptimeInfo(deviceDataMap: ConcurrentHashMap<String, Any?>) {
    deviceDataMap["screen_uptime_info"] = ScreenUptimeInformation.getScreenUptimeHours()
}
