/*
 * Converts milliseconds since boot into fractional hours; 5,400,000 ms gives 1.5.
 */
package com.cashfree.device_intelligence_core.risk

import android.os.SystemClock

class ScreenUptimeInformation {
    companion object {
        fun getScreenUptimeHours(): Double {
            // uptimeMillis stops in deep sleep, so this counts the hours awake since boot.
            return SystemClock.uptimeMillis() / (1000.0 * 60 * 60)
        }
    }
}
