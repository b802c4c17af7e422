/*
 * Describes the device's default time zone as JSON: its ID, display name, fixed offset from UTC
 * and the current time stamped with that zone.
 */
package com.cashfree.device_intelligence_core.risk

import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.TimeZone
import kotlin.math.abs

class LocalTimeZoneInformation {
    companion object {
        fun getLocalTimezoneInfo(): JSONObject {
            val calendar: Calendar = Calendar.getInstance()
            val tz: TimeZone = calendar.timeZone
            val timeZoneId: String = tz.id
            val displayName: String = tz.displayName
            // rawOffset excludes daylight saving, so the offset field stays the same all year
            // while the Z suffix in currentTime follows the actual offset.
            val offsetMillis: Int = tz.rawOffset
            val offsetHours: Int = offsetMillis / (1000 * 60 * 60)
            // For example, 19800000 ms gives 5 hours and 30 minutes, written as 05:30, and
            // -12600000 ms is written as -03:30.
            val offsetMinutes: Int = offsetMillis / (1000 * 60) % 60
            // The pattern's Z renders the zone as a signed four-digit offset such as +0530.
            val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z").apply {
                timeZone = tz
            }
            val currentTime: String = sdf.format(calendar.time)
            return JSONObject().apply {
                put("timeZoneId", timeZoneId)
                put("displayName", displayName)
                // The sign comes from offsetMillis rather than the hours, because an offset such
                // as -1800000 ms yields 0 hours and would otherwise lose its minus; here it gives
                // -00:30.
                put("offset", String.format("%s%02d:%02d", if (offsetMillis < 0) "-" else "", abs(offsetHours), abs(offsetMinutes)))
                put("currentTime", currentTime)
            }
        }
    }
}
