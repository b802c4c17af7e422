/*
 * Reads the sticky ACTION_BATTERY_CHANGED broadcast and turns its extras into JSON: charge
 * percentage, charging state, plug type, health and temperature. Passing a null receiver to
 * registerReceiver returns the last sticky intent without registering anything, so nothing has to
 * be unregistered afterwards. Each extra defaults to -1 when the intent or the extra is missing,
 * and the when-mappings send such values to their fallback strings.
 */
package com.cashfree.device_intelligence_core.risk

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import org.json.JSONObject

class BatteryInformation {
    companion object {
        fun getBatteryInfo(context: Context): JSONObject {
            val intentFilter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
            val batteryStatus: Intent? = context.registerReceiver(null, intentFilter)
            val level: Int = batteryStatus?.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) ?: -1
            val scale: Int = batteryStatus?.getIntExtra(BatteryManager.EXTRA_SCALE, -1) ?: -1
            // Scales the raw level to a percentage with integer division; for example level 45 on
            // scale 50 gives 4500 / 50 = 90, and level 7 on scale 9 truncates 700 / 9 to 77.
            val batteryPercentage: Int = (level * 100) / scale
            val status: Int = batteryStatus?.getIntExtra(BatteryManager.EXTRA_STATUS, -1) ?: -1
            // A full battery also counts as charging, so isCharging remains true after the level
            // tops out.
            val isCharging: Boolean =
                status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL
            val chargePlug: Int = batteryStatus?.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1) ?: -1
            // Only USB and AC sources are named; any other plug value, including the -1 default,
            // becomes "None".
            val chargeType: String = when (chargePlug) {
                BatteryManager.BATTERY_PLUGGED_USB -> "USB"
                BatteryManager.BATTERY_PLUGGED_AC -> "AC"
                else -> "None"
            }
            val batteryHealthStatus: Int =
                batteryStatus?.getIntExtra(BatteryManager.EXTRA_HEALTH, -1) ?: -1
            // Health constants not listed here, and the -1 default, fall back to "Unknown".
            val batteryHealth: String = when (batteryHealthStatus) {
                BatteryManager.BATTERY_HEALTH_GOOD -> "Good"
                BatteryManager.BATTERY_HEALTH_OVERHEAT -> "Overheat"
                BatteryManager.BATTERY_HEALTH_DEAD -> "Dead"
                BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE -> "Over Voltage"
                BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE -> "Unspecified Failure"
                BatteryManager.BATTERY_HEALTH_COLD -> "Cold"
                else -> "Unknown"
            }
            val batteryTemp: Int =
                batteryStatus?.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1) ?: -1
            // Reported in tenths of a degree Celsius
            val batteryTemperature = batteryTemp / 10.0
            return JSONObject().apply {
                put("batteryPercentage", batteryPercentage)
                put("isCharging", isCharging)
                put("chargeType", chargeType)
                put("batteryHealth", batteryHealth)
                put("batteryTemperature", batteryTemperature)
            }
        }
    }
}
