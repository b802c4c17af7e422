/*
 * Reports the display's pixel width, pixel height and density from the resources' DisplayMetrics
 * as a JSON string.
 */
package com.cashfree.device_intelligence_core.risk

import android.content.Context
import org.json.JSONObject

class ScreenResolutionInformation {
    companion object {
        fun getScreenResolutionInfo(context: Context): String {
            // Pixels are dp times the density factor: at xhdpi (320 dpi, factor 2) a 360 by 640 dp
            // screen gives 720 by 1280.
            val displayMetrics = context.resources.displayMetrics
            return JSONObject().apply {
                put("widthPixels", displayMetrics.widthPixels)
                put("heightPixels", displayMetrics.heightPixels)
                put("densityDpi", displayMetrics.densityDpi)
            }.toString()
        }
    }
}
