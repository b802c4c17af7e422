/*
 * Stores the location text a fetch reports into the shared map, replacing null with a fixed
 * message since ConcurrentHashMap rejects nulls.
 */
package com.cashfree.device_intelligence_core.fetcher

import java.util.concurrent.ConcurrentHashMap

class LocationInfoCallback(private val deviceDataMap: ConcurrentHashMap<String, Any?>) : (String?) -> Unit {
    override fun invoke(locationInfo: String?) {
        deviceDataMap["locationInfo"] = locationInfo ?: "Failed to fetch location"
    }
}
