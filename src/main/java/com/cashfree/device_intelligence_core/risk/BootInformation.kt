/*
 * Reports how long the device has been up and when it booted, both as formatted strings. Uptime
 * comes from elapsedRealtime and is split into days, hours, minutes and seconds; boot time is
 * derived by subtracting that uptime from the wall clock.
 */
package com.cashfree.device_intelligence_core.risk

import android.os.SystemClock
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class BootInformation {
    companion object {
        fun getBootInfo(): JSONObject {
            val elapsedRealTime = SystemClock.elapsedRealtime()
            // Whole seconds since boot, including deep sleep.
            val uptimeSeconds = elapsedRealTime / 1000
            val uptimeMinutes = uptimeSeconds / 60
            val uptimeHours = uptimeMinutes / 60
            val uptimeDays = uptimeHours / 24
            // Every unit except days is taken modulo the next larger one; for example 90061
            // seconds gives 1 days, 1 hours, 1 minutes, 1 seconds.
            val formattedUptime = String.format(
                "%d days, %d hours, %d minutes, %d seconds",
                uptimeDays, uptimeHours % 24, uptimeMinutes % 60, uptimeSeconds % 60
            )
            // Rests on the wall clock, so changing the system time shifts the reported boot time
            // as well.
            val bootTimeMillis: Long = System.currentTimeMillis() - elapsedRealTime
            // The pattern carries no zone, so the time is shown in the device's default zone.
            val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
            val formattedBootTime: String = sdf.format(Date(bootTimeMillis))
            return JSONObject().apply {
                put("uptime", formattedUptime)
                put("bootTime", formattedBootTime)
            }
        }
    }
}
