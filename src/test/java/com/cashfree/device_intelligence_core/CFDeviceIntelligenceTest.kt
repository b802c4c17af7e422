/*
 * Drives the library's public entry points under Robolectric and checks the JSON they deliver
 * through a Fetched callback that waits for the result. fetchUpdatedData reuses the context and
 * options stored by an earlier initialize and merges new options into them, so most tests
 * initialize first. The tests cover the default key set, option merging, both timeouts, the error
 * path with no stored context and the kept visitor id.
 */
package com.cashfree.device_intelligence_core

import android.app.Application
import android.provider.Settings
import com.cashfree.device_intelligence_core.fetcher.fetchDataWithHardTimeout
import com.cashfree.device_intelligence_core.model.CFDIOptions
import com.cashfree.device_intelligence_core.model.DeviceIntelligenceConfig
import com.cashfree.device_intelligence_core.utils.CFDIConstants
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CFDeviceIntelligenceTest {
    private val context: Application = RuntimeEnvironment.getApplication()
    /**
     * These are the twenty keys a snapshot has when no optional flag is set. Opt-in keys such as
     * wifi_access_id_info, ip_detection and geo_location_spoofing are absent.
     */
    private val defaultKeys = listOf(
        "visitor_id", "app_device_info", "audio_info", "battery_info", "boot_info", "carrier_info",
        "cpu_info", "kernel_version", "local_language_info", "local_time_zone_info", "network_info",
        "screen_brightness_info", "screen_resolution_info", "screen_uptime_info", "storage_info",
        "root_detection", "app_cloned_detection", "emulator_detection", "factory_reset_detection",
        "frida_detection"
    )

    /**
     * Waits the same way as initializeAndWait, but for fetchUpdatedData; with null options the
     * stored ones apply.
     */
    private fun fetchUpdated(options: CFDIOptions?) =
        Fetched().also { CFDeviceIntelligence.fetchUpdatedData(options, it) }.await()

    @Test
    fun snapshotHoldsEveryDefaultSignalNestedOrAsValue() {
        val json = initializeAndWait(CFDIOptions(promiseDeviceData = true))

        assertEquals(defaultKeys.sorted(), json.keys().asSequence().toList().sorted())
        // Strings holding a JSON object are nested; other strings stay text; numbers and booleans stay themselves.
        assertEquals(35, json.getJSONObject("app_device_info").getInt("sdkVersion"))
        assertTrue(json.getJSONObject("storage_info").has("internalTotalBytes"))
        assertEquals(System.getProperty("os.version"), json.getString("kernel_version"))
        assertTrue(json.get("visitor_id") is String)
        assertTrue(json.get("screen_uptime_info") is Number)
        assertEquals(false, json.get("app_cloned_detection"))
    }

    @Test
    fun initializeWithoutCallbackKeepsConfigForFetchUpdatedData() {
        // No callback is given, and the third argument names a package other than the test app's.
        // Clone detection then reports true on the next fetch.
        CFDeviceIntelligence.initialize(DeviceIntelligenceConfig(context, CFDIOptions(promiseDeviceData = true), "com.other.app"))

        val json = fetchUpdated(null).json

        assertEquals(true, json.get("app_cloned_detection"))
        assertFalse(json.has("wifi_access_id_info"))
    }

    @Test
    fun fetchUpdatedDataOnlySwitchesFlagsOnAndReplacesTheTimeout() {
        val options = CFDIOptions(promiseDeviceData = true)
        initializeAndWait(options)

        val switchedOn = fetchUpdated(CFDIOptions(wifiAccessIdInfo = true, geoLocationSpoofing = true)).json
        assertTrue(switchedOn.has("wifi_access_id_info"))
        // No location permission: the location is reported as missing.
        assertEquals("Failed to fetch location", switchedOn.getString("locationInfo"))
        assertEquals(false, switchedOn.get("geo_location_spoofing"))

        // Setting the legacy mock_location value to 1 is enough to turn geo_location_spoofing
        // true, because geoLocationSpoofing is still on from the previous update.
        Settings.Secure.putInt(context.contentResolver, "mock_location", 1)
        // This update leaves both opt-in flags unset, yet they stay on, because an update never
        // switches a flag off.
        val kept = fetchUpdated(CFDIOptions(overallTimeout = 5000)).json
        assertTrue(kept.has("wifi_access_id_info"))
        assertEquals(true, kept.get("geo_location_spoofing"))
        // The options object given to initialize is itself updated in place: its timeout becomes
        // 5000 while promiseDeviceData stays true.
        assertEquals(5000L, options.overallTimeout)
        assertTrue(options.promiseDeviceData)
    }

    @Test
    fun overallTimeoutLeavesOutUnfinishedCollectors() {
        // A zero overall budget cuts collection short, so the delivered object has strictly fewer
        // keys than the default set.
        val json = initializeAndWait(CFDIOptions(overallTimeout = 0))

        assertTrue(json.length() < defaultKeys.size)
    }

    @Test
    fun failureInsideTheHardTimeoutAnswersAnEmptyObject() {
        // With the thread interrupted, the call fails inside and answers an empty object with an
        // empty message.
        Thread.currentThread().interrupt()
        val (deviceData, message) = fetchDataWithHardTimeout(context, CFDIOptions(), null)
        // Clears the interrupt flag, so later code on this thread is unaffected.
        Thread.interrupted()

        assertEquals("{}", deviceData)
        assertEquals("", message)
    }

    @Test
    fun fetchUpdatedDataBeforeInitializeReachesOnError() {
        // Nulls the static context field by reflection, as if initialize had never run;
        // fetchUpdatedData then reports through onError.
        CFDeviceIntelligence::class.java.getDeclaredField("context").apply { isAccessible = true }.set(null, null)

        val fetched = fetchUpdated(null)

        assertNotNull(fetched.error)
    }

    @Test
    fun visitorIdIsKeptForTheInstall() {
        val prefs = context.getSharedPreferences(CFDIConstants.PREFS_NAME, 0)
        val first = initializeAndWait(CFDIOptions(promiseDeviceData = true)).getString("visitor_id")
        assertEquals(first, prefs.getString(CFDIConstants.KEY_VISITOR_ID, null))

        // commit writes synchronously, so the next fetch sees kept-id and must return it rather
        // than a freshly computed id.
        prefs.edit().putString(CFDIConstants.KEY_VISITOR_ID, "kept-id").commit()
        assertEquals("kept-id", fetchUpdated(null).json.getString("visitor_id"))
    }
}
