/*
 * Keeps one application context, option set and package name, and fetches device data in the
 * background for a callback. Both public calls start a new IO coroutine, run fetchDeviceData and
 * hand the pair of plain and encoded data to onDataFetched, or any exception to onError.
 * initialize must run first; fetchUpdatedData changes the shared options, so its changes carry
 * into later fetches.
 */
package com.cashfree.device_intelligence_core

import android.annotation.SuppressLint
import android.content.Context
import com.cashfree.device_intelligence_core.callback.DataFetchCallback
import com.cashfree.device_intelligence_core.fetcher.CFDIFetchData
import com.cashfree.device_intelligence_core.fetcher.fetchDataWithHardTimeout
import com.cashfree.device_intelligence_core.model.CFDIOptions
import com.cashfree.device_intelligence_core.model.DeviceIntelligenceConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@SuppressLint("StaticFieldLeak")
object CFDeviceIntelligence {
    /**
     * Read before initialize, this throws; inside the fetch coroutines that exception goes to
     * onError.
     */
    private lateinit var context: Context
    private var options = CFDIOptions()
    private var packageName: String? = null

    @JvmOverloads
    fun initialize(
        config: DeviceIntelligenceConfig,
        callback: DataFetchCallback? = null
    ) {
        // Stored before the launch, so a fetchUpdatedData call right after this one sees it.
        performInitialization(config)
        CoroutineScope(Dispatchers.IO).launch {
            try {
                // With no callback, no fetch runs and initialize only stores the config.
                callback?.let {
                    val (deviceData, encodedDeviceData) = fetchDeviceData()
                    it.onDataFetched(deviceData, encodedDeviceData)
                }
            } catch (e: Exception) {
                callback?.onError(e)
            }
        }
    }

    private suspend fun fetchDeviceData(): Pair<String, String> = withContext(Dispatchers.IO) {
        // promiseDeviceData picks the path: true runs CFDIFetchData, false runs
        // fetchDataWithHardTimeout with the same context, options and package name.
        if (options.promiseDeviceData) {
            CFDIFetchData(context, options, packageName).initialize()
        } else {
            fetchDataWithHardTimeout(context, options, packageName)
        }
    }

    private fun performInitialization(config: DeviceIntelligenceConfig) {
        context = config.context.applicationContext
        // The config's options object is kept by reference, so fetchUpdatedData's changes also
        // reach it.
        options = config.options
        packageName = config.packageName
    }

    fun fetchUpdatedData(
        newOptions: CFDIOptions? = null,
        callback: DataFetchCallback
    ) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                // Flags from the new options can only be switched on, never off
                newOptions?.let {
                    if (it.wifiAccessIdInfo) {
                        options.wifiAccessIdInfo = true
                    }
                    if (it.geoLocationSpoofing) {
                        options.geoLocationSpoofing = true
                    }
                    if (it.userIp) {
                        options.userIp = true
                    }
                    // The timeout is replaced rather than only raised, so a lower value wins too:
                    // current 10 and new 5 gives 5.
                    if (it.overallTimeout != options.overallTimeout) {
                        options.overallTimeout = it.overallTimeout
                    }
                    if (it.promiseDeviceData) {
                        options.promiseDeviceData = true
                    }
                }
                // Runs even when newOptions is null, using the current options unchanged.
                val (deviceData, encodedDeviceData) = fetchDeviceData()
                callback.onDataFetched(deviceData, encodedDeviceData)
            } catch (e: Exception) {
                callback.onError(e)
            }
        }
    }
}
