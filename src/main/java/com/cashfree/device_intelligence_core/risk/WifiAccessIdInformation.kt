/*
 * Reports the BSSID and SSID of the Wi-Fi access point that is currently connected, as a JSON
 * string.
 */
package com.cashfree.device_intelligence_core.risk

import android.content.Context
import android.net.wifi.WifiManager
import org.json.JSONObject

class WifiAccessIdInformation {
    companion object {
        fun getWifiAccessInfo(context: Context): String {
            val wifiManager = context.getSystemService(Context.WIFI_SERVICE) as WifiManager
            // connectionInfo is deprecated from API 31 but still reports the connected access
            // point. A null BSSID, when no access point is connected, leaves its key out.
            @Suppress("DEPRECATION")
            val connectionInfo = wifiManager.connectionInfo
            return JSONObject().apply {
                put("bssid", connectionInfo.bssid)
                // getSSID wraps a UTF-8 network name in double quotes, so office comes out with
                // the quotes included, as the collectors test expects.
                put("ssid", connectionInfo.ssid)
            }.toString()
        }
    }
}
