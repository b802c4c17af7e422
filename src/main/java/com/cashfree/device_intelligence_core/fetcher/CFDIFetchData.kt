/*
 * Gathers device, app, network and risk-check readings at the same time and returns them as one
 * JSON string plus its Base64 form. fetchDataWithHardTimeout runs CFDIFetchData.initialize on its
 * own worker thread and turns caught exceptions into an empty JSON object with a Base64 error
 * string. initialize launches one coroutine per reading in a shared IO scope, and every coroutine
 * writes into a single ConcurrentHashMap, the only state they share. CFDIOptions flags choose
 * which optional readings run, and whether to wait for every task or stop at an overall timeout.
 * formatData then turns the map into JSON, nesting string values that parse as JSON objects.
 */
package com.cashfree.device_intelligence_core.fetcher

import android.content.Context
import android.util.Base64

import com.cashfree.device_intelligence_core.model.CFDIOptions
import com.cashfree.device_intelligence_core.risk.AppAndDeviceInformation
import com.cashfree.device_intelligence_core.risk.AudioInformation
import com.cashfree.device_intelligence_core.risk.BatteryInformation
import com.cashfree.device_intelligence_core.risk.CarrierInformation
import com.cashfree.device_intelligence_core.risk.LocalLanguageInformation
import com.cashfree.device_intelligence_core.risk.NetworkInformation
import com.cashfree.device_intelligence_core.risk.ScreenBrightnessInformation
import com.cashfree.device_intelligence_core.risk.ScreenResolutionInformation
import com.cashfree.device_intelligence_core.risk.VisitorId
import com.cashfree.device_intelligence_core.risk.WifiAccessIdInformation
import com.cashfree.device_intelligence_core.utils.CFDIConstants
import com.cashfree.device_intelligence_core.vrs.AppClonedDetection
import com.cashfree.device_intelligence_core.vrs.GeoLocationSpoofing
import com.cashfree.device_intelligence_core.vrs.LocationHelper

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.concurrent.TimeoutException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.isActive
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

import org.json.JSONObject

/**
 * Blocks the caller until collection ends and returns a pair instead of throwing for any
 * Exception; the first element is JSON text and the second its Base64 form.
 */
fun fetchDataWithHardTimeout(context: Context, options: CFDIOptions, packageName: String?): Pair<String, String> {
        // A fresh single-thread executor is made for each call and shut down in finally; shutdown
        // lets a task that is already running finish rather than interrupting it.
        val executor = Executors.newSingleThreadExecutor()
        lateinit var future: Future<Pair<String, String>>

        return try {
            future = executor.submit<Pair<String, String>> {
                // runBlocking lets the suspend initialize run on the executor's plain thread,
                // which stays occupied until initialize returns.
                runBlocking(Dispatchers.IO) {
                    CFDIFetchData(context, options, packageName).initialize()
                }
            }
            future.get()
        } catch (e: TimeoutException) {
            // Interrupts the worker if it is still running, then reports the timeout constant
            // alongside an empty JSON object.
            future.cancel(true)
            Pair("{}", CFDIConstants.TIME_OUT_BASE_64_STRING)
        } catch (e: Exception) {
            // Any other failure, including the ExecutionException that future.get wraps around an
            // error from initialize, yields an empty JSON object and the Base64 of the exception
            // message on one line.
            Pair("{}", Base64.encodeToString(e.message.orEmpty().toByteArray(), Base64.NO_WRAP))
        } finally {
            executor.shutdown()
        }
    }

/**
 * One instance serves one collection run; initialize builds a new map and scope on each call, so
 * separate calls share no collected data.
 */
class CFDIFetchData(internal val context: Context, private val options: CFDIOptions, private val packageName: String?){
    /**
     * Collects the device data and returns it as a JSON string together with its Base64 form.
     */
    suspend fun initialize() : Pair<String, String> {
        // A concurrent map is used because every task writes to it from its own IO thread; it
        // rejects null values, so each stored value must be non-null.
        val deviceDataMap = ConcurrentHashMap<String, Any?>()
        // A SupervisorJob keeps one failed task from cancelling its siblings, and cancelling it
        // stops every task still running.
        val parentJob = SupervisorJob()
        
        // All tasks run in one IO scope owned by parentJob, so they can be cancelled together
        val scope = CoroutineScope(Dispatchers.IO + parentJob)
        // Every launched Job is kept here so that both wait paths below can join them, whichever
        // optional tasks were added.
        val tasks = mutableListOf<Job>()

        // Visitor ID
        tasks.add(scope.launch {
            // Skips the work if the scope was already cancelled before this task got to run.
            if (isActive) {
                storeVisitorId(deviceDataMap)
            }
        })

        // Wifi Access ID Info
        if (options.wifiAccessIdInfo) {
            tasks.add(scope.launch {
                if (isActive) {
                    storeWifiAccessIdInfo(deviceDataMap)
                }
            })
        }

        // Geo Location Spoofing - Also requires location info
        if (options.geoLocationSpoofing) {
            tasks.add(scope.launch {
                if (isActive) {
                    storeGeoLocationSpoofing(deviceDataMap)
                }
            })

            // Location info while fetching geo location spoofing
            tasks.add(scope.launch {
                if (isActive) {
                    storeLocationInfo(deviceDataMap)
                }
            })
        }

        // User IP
        if (options.userIp) {
            tasks.add(scope.launch {
                if (isActive) {
                    storeIPDetection(deviceDataMap)
                }
            })
        }

        // Device information
        tasks.add(scope.launch { if (isActive) storeAppAndDeviceInformation(deviceDataMap) })
        tasks.add(scope.launch { if (isActive) storeAudioInfo(deviceDataMap) })
        tasks.add(scope.launch { if (isActive) storeBatteryInfo(deviceDataMap) })
        tasks.add(scope.launch { if (isActive) storeBootInfo(deviceDataMap) })
        tasks.add(scope.launch { if (isActive) storeCarrierInfo(deviceDataMap) })
        tasks.add(scope.launch { if (isActive) storeCpuInfo(deviceDataMap) })
        tasks.add(scope.launch { if (isActive) storeKernelInfo(deviceDataMap) })
        tasks.add(scope.launch { if (isActive) storeLocalLanguageInfo(deviceDataMap) })
        tasks.add(scope.launch { if (isActive) storeLocalTimeZoneInfo(deviceDataMap) })
        tasks.add(scope.launch { if (isActive) storeNetworkInfo(deviceDataMap) })
        tasks.add(scope.launch { if (isActive) storeScreenBrightnessInfo(deviceDataMap) })
        tasks.add(scope.launch { if (isActive) storeScreenResolutionInfo(deviceDataMap) })
        tasks.add(scope.launch { if (isActive) storeScreenUptimeInfo(deviceDataMap) })
        tasks.add(scope.launch { if (isActive) storeStorageInfo(deviceDataMap) })

        // VRS functions
        tasks.add(scope.launch { if (isActive) storeRootDetection(deviceDataMap) })
        tasks.add(scope.launch { if (isActive) storeAppClonedDetection(deviceDataMap) })
        tasks.add(scope.launch { if (isActive) storeEmulatorDetection(deviceDataMap) })
        tasks.add(scope.launch { if (isActive) storeFactoryResetDetection(deviceDataMap) })
        tasks.add(scope.launch { if (isActive) storeFridaDetection(deviceDataMap) })

        // Determine processing mode based on options
        if (options.promiseDeviceData) {
            tasks.joinAll()
            return formatData(deviceDataMap)
        }
        
        // Wait for all active data collection operations to finish or timeout
        val completedOnTime = withTimeoutOrNull(options.overallTimeout) {
            tasks.joinAll()
            true
        } != null

        if (!completedOnTime) {
            // Cancellation is cooperative and does not wait, so blocking calls are not interrupted
            // and late tasks may still write while formatData iterates, which ConcurrentHashMap's
            // weakly consistent iteration tolerates; the output holds whatever keys were written
            // by then.
            parentJob.cancel()
        }

        return formatData(deviceDataMap)
    }

    /**
     * Builds one JSON object from the map: strings that parse as a JSON object are nested, numbers
     * and booleans keep their type, and anything else becomes its toString text.
     */
    private fun formatData(deviceDataMap: ConcurrentHashMap<String, Any?>) : Pair<String, String>{
        val jsonResult = JSONObject()
        deviceDataMap.forEach{ (key, data) ->
            try{
                if(data is String){
                    // Throws for text that is not a JSON object, such as a bare word or a JSON
                    // array, which the catch then stores as plain text; a value like {"level":80}
                    // instead becomes a nested object.
                    val jsonObject = JSONObject(data)
                    jsonResult.put(key, jsonObject)
                }else if(data is Number || data is Boolean){
                    jsonResult.put(key, data)
                }else{
                    jsonResult.put(key, data.toString())
                }
            }catch(_: Exception){
                // Fallback for an entry that failed above, so one bad value does not drop the rest
                // of the map.
                jsonResult.put(key, data.toString())
            }
        }

        val deviceDataString = jsonResult.toString()
        // UTF-8 bytes with NO_WRAP give a single-line Base64 string of exactly the JSON text
        // returned first.
        val deviceDataBase64 = Base64.encodeToString(
            deviceDataString.toByteArray(Charsets.UTF_8),
            Base64.NO_WRAP
        )

        return Pair(deviceDataString, deviceDataBase64)
    }

    private suspend fun storeVisitorId(deviceDataMap: ConcurrentHashMap<String, Any?>){
        withContext(Dispatchers.IO){
            // The visitor id is stored as returned, so formatData chooses its JSON form from its
            // runtime type.
            deviceDataMap["visitor_id"] = VisitorId.getVisitorId(context)
        }
    }

    private suspend fun storeAppAndDeviceInformation(deviceDataMap: ConcurrentHashMap<String, Any?>) {
        withContext(Dispatchers.IO) {
            // Stored through toString so that formatData can try to parse it back into a nested
            // JSON object.
            deviceDataMap["app_device_info"] = AppAndDeviceInformation.getBuildInfo(context).toString()
        }
    }

    private suspend fun storeAudioInfo(deviceDataMap: ConcurrentHashMap<String, Any?>){
        withContext(Dispatchers.IO) {
            deviceDataMap["audio_info"] = AudioInformation.getAudioDetails(context).toString()
        }
    }

    private suspend fun storeBatteryInfo(deviceDataMap: ConcurrentHashMap<String, Any?>){
        withContext(Dispatchers.IO){
            deviceDataMap["battery_info"] = BatteryInformation.getBatteryInfo(context).toString()
        }
    }

    private suspend fun storeBootInfo(deviceDataMap: ConcurrentHashMap<String, Any?>): Unit = withContext(Dispatchers.IO){
        collectBootInfo(deviceDataMap)
    }

    private suspend fun storeCarrierInfo(deviceDataMap: ConcurrentHashMap<String, Any?>) = withContext(Dispatchers.IO){
        deviceDataMap["carrier_info"] = CarrierInformation.getBasicCarrierInfo(context).toString()
    }

    private suspend fun storeCpuInfo(deviceDataMap: ConcurrentHashMap<String, Any?>): Unit = withContext(Dispatchers.IO){
        collectCpuInfo(deviceDataMap)
    }

    private suspend fun storeKernelInfo(deviceDataMap: ConcurrentHashMap<String, Any?>): Unit = withContext(Dispatchers.IO){
        collectKernelInfo(deviceDataMap)
    }

    private suspend fun storeLocalLanguageInfo(deviceDataMap: ConcurrentHashMap<String, Any?>) = withContext(Dispatchers.IO){
        deviceDataMap["local_language_info"] = LocalLanguageInformation.getLocalLanguageInfo(context).toString()
    }

    private suspend fun storeLocalTimeZoneInfo(deviceDataMap: ConcurrentHashMap<String, Any?>): Unit = withContext(Dispatchers.IO){
        collectLocalTimeZoneInfo(deviceDataMap)
    }

    private suspend fun storeNetworkInfo(deviceDataMap: ConcurrentHashMap<String, Any?>) = withContext(Dispatchers.IO){
        deviceDataMap["network_info"] = NetworkInformation.getBasicNetworkInfo(context).toString()
    }

    private suspend fun storeScreenBrightnessInfo(deviceDataMap: ConcurrentHashMap<String, Any?>) = withContext(Dispatchers.IO){
        // Stored without toString; formatData picks the JSON form from the value's runtime type.
        deviceDataMap["screen_brightness_info"] = ScreenBrightnessInformation.getScreenBrightness(context)
    }

    private suspend fun storeScreenResolutionInfo(deviceDataMap: ConcurrentHashMap<String, Any?>) = withContext(Dispatchers.IO){
        deviceDataMap["screen_resolution_info"] = ScreenResolutionInformation.getScreenResolutionInfo(context)
    }

    private suspend fun storeScreenUptimeInfo(deviceDataMap: ConcurrentHashMap<String, Any?>): Unit = withContext(Dispatchers.IO){
        collectScreenUptimeInfo(deviceDataMap)
    }

    private suspend fun storeStorageInfo(deviceDataMap: ConcurrentHashMap<String, Any?>): Unit = withContext(Dispatchers.IO){
        collectStorageInfo(deviceDataMap)
    }

    private suspend fun storeWifiAccessIdInfo(deviceDataMap: ConcurrentHashMap<String, Any?>) = withContext(Dispatchers.IO){
        deviceDataMap["wifi_access_id_info"] = WifiAccessIdInformation.getWifiAccessInfo(context)
    }

    private suspend fun storeAppClonedDetection(deviceDataMap: ConcurrentHashMap<String, Any?>) = withContext(Dispatchers.IO){
        // packageName may be null and is passed through unchanged.
        deviceDataMap["app_cloned_detection"] = AppClonedDetection.isAppCloned(context, packageName)
    }

    private suspend fun storeEmulatorDetection(deviceDataMap: ConcurrentHashMap<String, Any?>): Unit = withContext(Dispatchers.IO){
        collectEmulatorDetection(deviceDataMap)
    }

    private suspend fun storeFactoryResetDetection(deviceDataMap: ConcurrentHashMap<String, Any?>): Unit = withContext(Dispatchers.IO){
        collectFactoryResetDetection(deviceDataMap)
    }

    private suspend fun storeFridaDetection(deviceDataMap: ConcurrentHashMap<String, Any?>): Unit = withContext(Dispatchers.IO){
        collectFridaDetection(deviceDataMap)
    }

    private suspend fun storeGeoLocationSpoofing(deviceDataMap: ConcurrentHashMap<String, Any?>) = withContext(Dispatchers.IO){
        deviceDataMap["geo_location_spoofing"] = GeoLocationSpoofing.detectGeoLocationSpoofing(context, null, null)
    }

    private suspend fun storeIPDetection(deviceDataMap: ConcurrentHashMap<String, Any?>): Unit = withContext(Dispatchers.IO){
        collectIPDetection(deviceDataMap)
    }

    private suspend fun storeLocationInfo(deviceDataMap: ConcurrentHashMap<String, Any?>): Unit = withContext(Dispatchers.IO){
        // The location value is written by LocationInfoCallback, not by this call's return value.
        LocationHelper.fetchLocation(context, LocationInfoCallback(deviceDataMap))
    }

    private suspend fun storeRootDetection(deviceDataMap: ConcurrentHashMap<String, Any?>): Unit = withContext(Dispatchers.IO){
        // Passes this instance so collectRootDetection can read its internal context.
        collectRootDetection(deviceDataMap, this@CFDIFetchData)
    }
}
