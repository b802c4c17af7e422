/*
 * Reads the carrier and SIM details that TelephonyManager reports and returns them as a
 * JSONObject, with the numeric phone type turned into a readable label.
 */
package com.cashfree.device_intelligence_core.risk

import android.content.Context
import android.telephony.TelephonyManager
import org.json.JSONObject

class CarrierInformation {
    companion object {
        fun getBasicCarrierInfo(context: Context): JSONObject {
            val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            // Any unlisted phone type maps to Unknown instead of failing.
            val phoneType = when (tm.phoneType) {
                TelephonyManager.PHONE_TYPE_GSM -> "GSM"
                TelephonyManager.PHONE_TYPE_CDMA -> "CDMA"
                TelephonyManager.PHONE_TYPE_SIP -> "SIP"
                TelephonyManager.PHONE_TYPE_NONE -> "None"
                else -> "Unknown"
            }
            // Unlike the other collectors here, this returns the object itself, not its string
            // form. The collectors test expects CDMA, the operator name and the SIM country to
            // come back exactly as they were set.
            return JSONObject().apply {
                put("networkOperatorName", tm.networkOperatorName)
                put("simOperatorName", tm.simOperatorName)
                put("networkCountryIso", tm.networkCountryIso)
                put("simCountryIso", tm.simCountryIso)
                put("phoneType", phoneType)
            }
        }
    }
}
