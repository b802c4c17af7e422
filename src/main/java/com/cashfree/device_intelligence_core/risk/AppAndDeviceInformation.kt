/*
 * Builds a JSON snapshot of device identity from the Settings.Secure ANDROID_ID plus static fields
 * of android.os.Build, each under its own key. The single companion function reads every value
 * fresh on each call and keeps no state between calls.
 */
package com.cashfree.device_intelligence_core.risk

import android.content.Context
import android.os.Build
import android.provider.Settings
import org.json.JSONObject

class AppAndDeviceInformation {
    companion object {
        fun getBuildInfo(context: Context): JSONObject {
            val buildInfo = JSONObject()
            // getString can return null, and JSONObject.put with a null value removes the key, so
            // deviceId may be absent from the result.
            val deviceId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
            buildInfo.put("deviceId", deviceId)
            buildInfo.put("releaseVersion", Build.VERSION.RELEASE)
            // Stored as an integer API level, unlike the string releaseVersion above.
            buildInfo.put("sdkVersion", Build.VERSION.SDK_INT)
            buildInfo.put("board", Build.BOARD)
            buildInfo.put("bootloader", Build.BOOTLOADER)
            buildInfo.put("brand", Build.BRAND)
            buildInfo.put("device", Build.DEVICE)
            buildInfo.put("hardware", Build.HARDWARE)
            buildInfo.put("manufacturer", Build.MANUFACTURER)
            buildInfo.put("model", Build.MODEL)
            buildInfo.put("product", Build.PRODUCT)
            buildInfo.put("serial", Build.SERIAL)
            return buildInfo
        }
    }
}
