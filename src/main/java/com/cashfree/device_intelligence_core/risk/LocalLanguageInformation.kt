/*
 * Returns the device's primary locale as JSON: its ISO language and country codes plus their
 * names, rendered in the default display locale.
 */
package com.cashfree.device_intelligence_core.risk

import android.content.Context
import android.os.Build
import org.json.JSONObject
import java.util.Locale

class LocalLanguageInformation {
    companion object {
        fun getLocalLanguageInfo(context: Context): JSONObject {
            // From Android N the configuration holds a locale list whose index 0 is the
            // top-preference locale; earlier releases expose a single locale field.
            val locale: Locale = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                context.resources.configuration.locales[0]
            } else {
                @Suppress("DEPRECATION")
                context.resources.configuration.locale
            }
            val languageCode: String = locale.language
            val countryCode: String = locale.country
            val displayLanguage: String = locale.displayLanguage
            val displayCountry: String = locale.displayCountry
            return JSONObject().apply {
                put("languageCode", languageCode)
                put("countryCode", countryCode)
                put("displayLanguage", displayLanguage)
                put("displayCountry", displayCountry)
            }
        }
    }
}
