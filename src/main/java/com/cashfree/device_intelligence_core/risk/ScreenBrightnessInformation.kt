/*
 * Reads the system screen brightness setting as a plain Int, falling back to -1 when it is
 * missing.
 */
package com.cashfree.device_intelligence_core.risk

import android.content.Context
import android.provider.Settings

class ScreenBrightnessInformation {
    companion object {
        fun getScreenBrightness(context: Context): Int {
            // The setting runs from 0 to 255. A device that never stored it gives -1.
            return Settings.System.getInt(context.contentResolver, Settings.System.SCREEN_BRIGHTNESS, -1)
        }
    }
}
