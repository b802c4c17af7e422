/*
 * Sets fake device state through Robolectric shadows, runs a full collection and checks that each
 * collector reports exactly what was set, under its key in the delivered JSON. A second test calls
 * GeoLocationSpoofing directly and checks its speed, mock-provider and VPN signals one at a time.
 */
package com.cashfree.device_intelligence_core

import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.wifi.WifiManager
import android.os.BatteryManager
import android.os.Environment
import android.provider.Settings
import android.telephony.TelephonyManager
import com.cashfree.device_intelligence_core.model.CFDIOptions
import com.cashfree.device_intelligence_core.vrs.GeoLocationSpoofing
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowWifiInfo
import java.nio.file.Files
import java.nio.file.Paths
import java.nio.file.StandardCopyOption.COPY_ATTRIBUTES
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class CollectorsTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun collectorsFollowWhatTheDeviceWasSetTo() {
        Settings.System.putInt(context.contentResolver, Settings.System.SCREEN_BRIGHTNESS, 77)
        val wifiInfo = ShadowWifiInfo.newInstance()
        shadowOf(wifiInfo).setBSSID("02:00:00:aa:bb:cc")
        shadowOf(wifiInfo).setSSID("office")
        // The shadowed WifiManager now reports this access point as connected. wifiAccessIdInfo is
        // turned on below, because that key is opt-in.
        shadowOf(context.getSystemService(Context.WIFI_SERVICE) as WifiManager).setConnectionInfo(wifiInfo)
        val telephony = shadowOf(context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager)
        telephony.setNetworkOperatorName("Carrier One")
        telephony.setSimCountryIso("in")
        telephony.setPhoneType(TelephonyManager.PHONE_TYPE_CDMA)
        // Registers 100 total, 60 free and 40 available blocks for the data directory. The
        // expected bytes below are these counts times ShadowStatFs.BLOCK_SIZE.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100, 60, 40)
        // Moves the fake clock 3 hours forward, so uptime reads about 3.0 hours, within the 0.01
        // tolerance.
        ShadowSystemClock.advanceBy(Duration.ofHours(3))
        // 360 by 640 dp at xhdpi (320 dpi, factor 2) gives the 720 by 1280 pixels asserted below.
        RuntimeEnvironment.setQualifiers("w360dp-h640dp-xhdpi")
        // A sticky battery broadcast as the device would keep it. Level 45 of scale 100 is 45
        // percent, and temperature 312 is in tenths of a degree, so it reads 31.2.
        context.sendStickyBroadcast(
            Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 45).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING)
                .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_USB)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 312)
        )

        // A running process named frida-server, here a copy of sleep.
        val frida = Files.copy(Paths.get("/bin/sleep"), Files.createTempDirectory("cfdi").resolve("frida-server"), COPY_ATTRIBUTES)
        // The argument 60 keeps the process alive through the whole collection. COPY_ATTRIBUTES
        // kept the executable bit, and /bin/sleep must exist on the host.
        val fridaServer = ProcessBuilder(frida.toString(), "60").start()

        val json = try {
            initializeAndWait(CFDIOptions(wifiAccessIdInfo = true, promiseDeviceData = true))
        } finally {
            // Runs even when collection throws, so the process never outlives the test.
            fridaServer.destroy()
        }

        assertEquals(true, json.get("frida_detection"))

        assertEquals(77, json.getInt("screen_brightness_info"))
        val wifi = json.getJSONObject("wifi_access_id_info")
        assertEquals("02:00:00:aa:bb:cc", wifi.getString("bssid"))
        assertEquals("\"office\"", wifi.getString("ssid"))
        val carrier = json.getJSONObject("carrier_info")
        assertEquals("Carrier One", carrier.getString("networkOperatorName"))
        assertEquals("in", carrier.getString("simCountryIso"))
        assertEquals("CDMA", carrier.getString("phoneType"))
        val storage = json.getJSONObject("storage_info")
        assertEquals(100L * ShadowStatFs.BLOCK_SIZE, storage.getLong("internalTotalBytes"))
        assertEquals(40L * ShadowStatFs.BLOCK_SIZE, storage.getLong("internalAvailableBytes"))
        assertEquals(3.0, json.getDouble("screen_uptime_info"), 0.01)
        val screen = json.getJSONObject("screen_resolution_info")
        assertEquals(720, screen.getInt("widthPixels"))
        assertEquals(1280, screen.getInt("heightPixels"))
        assertEquals(320, screen.getInt("densityDpi"))
        val battery = json.getJSONObject("battery_info")
        assertEquals(45, battery.getInt("batteryPercentage"))
        assertEquals(true, battery.getBoolean("isCharging"))
        assertEquals("USB", battery.getString("chargeType"))
        assertEquals(31.2, battery.getDouble("batteryTemperature"), 0.001)
    }

    @Test
    fun geoLocationSpoofingFlagsVpnAndImpossibleSpeed() {
        // With no fixes, no mock provider and no VPN, nothing is flagged.
        assertFalse(GeoLocationSpoofing.detectGeoLocationSpoofing(context, null, null))

        val from = Location("gps").apply { latitude = 12.0; longitude = 77.0; time = 0 }
        // 0.0054 degrees of latitude is about 600 m in 10 s, or 60 m/s; the near point's 0.0036
        // degrees is about 400 m, or 40 m/s. Only the first is flagged, so whatever limit the
        // check applies lies between the two.
        val far = Location("gps").apply { latitude = 12.0054; longitude = 77.0; time = 10_000 }
        val near = Location("gps").apply { latitude = 12.0036; longitude = 77.0; time = 10_000 }
        assertTrue(GeoLocationSpoofing.detectGeoLocationSpoofing(context, from, far))
        assertFalse(GeoLocationSpoofing.detectGeoLocationSpoofing(context, from, near))

        // On M and above a mock provider's last known fix tells, while the old setting stays 0.
        val locations = shadowOf(context.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
        locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, Location("gps").apply { isMock = true })
        assertTrue(GeoLocationSpoofing.detectGeoLocationSpoofing(context, null, null))
        // Restores a plain fix, so the VPN below is the only remaining signal.
        locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, Location("gps"))

        val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val vpn = ShadowNetworkCapabilities.newInstance()
        shadowOf(vpn).addTransportType(NetworkCapabilities.TRANSPORT_VPN)
        // The active network now carries the VPN transport, which alone flags spoofing.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, vpn)
        assertTrue(GeoLocationSpoofing.detectGeoLocationSpoofing(context, null, null))
    }
}
