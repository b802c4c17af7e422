/*
 * Derives a device id by hashing the Android ID together with the Build fields. It caches the id
 * in private SharedPreferences, so later calls read it back instead of hashing again.
 */
package com.cashfree.device_intelligence_core.risk

import android.content.Context
import android.os.Build
import android.provider.Settings
import com.cashfree.device_intelligence_core.utils.CFDIConstants
import com.cashfree.device_intelligence_core.utils.X64Hash128

class VisitorId {
    companion object {
        /**
         * The id is computed once per install and kept, so later calls return the same id.
         */
        fun getVisitorId(context: Context): String {
            val prefs = context.getSharedPreferences(CFDIConstants.PREFS_NAME, Context.MODE_PRIVATE)
            // Any stored value is returned as is, even one written elsewhere; the tests plant a
            // different id to prove this.
            prefs.getString(CFDIConstants.KEY_VISITOR_ID, null)?.let { return it }
            // A null ANDROID_ID enters the joined string as the text null, because joinToString
            // calls toString on each element.
            val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
            val visitorId = X64Hash128.hash(
                listOf(androidId, Build.BOARD, Build.BRAND, Build.DEVICE, Build.HARDWARE,
                    Build.MANUFACTURER, Build.MODEL, Build.PRODUCT, Build.FINGERPRINT).joinToString("|")
            )
            prefs.edit().putString(CFDIConstants.KEY_VISITOR_ID, visitorId).apply()
            return visitorId
        }
    }
}
