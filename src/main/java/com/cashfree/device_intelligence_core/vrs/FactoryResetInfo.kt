package com.cashfree.device_intelligence_core.vrs

import android.os.SystemClock
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class FactoryResetInfo {
    companion object {
        fun getAppSetupInfo(): String {
            // Wall clock minus time since boot gives the boot instant. For example, 1,000,000 ms
            // now minus 400,000 ms elapsed gives 600,000 ms. The text uses the default locale and
            // time zone.
            try {
                // Get the boot time in milliseconds since epoch
                val bootTimeMillis = System.currentTimeMillis() - SystemClock.elapsedRealtime()
                // Convert the boot time to a Date object
                val bootDate = Date(bootTimeMillis)
                // Format the boot date
                val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                return sdf.format(bootDate)
            } catch (e: Exception) {
                e.printStackTrace()
                // A fixed fallback string is returned instead of throwing.
                return "Data not available"
            }
        }
    }
}
