/*
 * Records local time zone details as a string under local_time_zone_info in the map that the
 * collectors share.
 */
package com.cashfree.device_intelligence_core.fetcher

import com.cashfree.device_intelligence_core.risk.LocalTimeZoneInformation
import java.util.concurrent.ConcurrentHashMap

suspend fun collectLocalTimeZoneInfo(deviceDataMap: ConcurrentHashMap<String, Any?>) {
    deviceDataMap["local_time_zone_info"] = LocalTimeZoneInformation.getLocalTimezoneInfo().toString()
}
