/*
 * Runs one full collection with every opt-in flag on and prints what comes back, wiring the
 * callback as a host app would. The latch lets the test thread wait until either callback fires.
 */
package com.cashfree.device_intelligence_core

import com.cashfree.device_intelligence_core.callback.DataFetchCallback
import com.cashfree.device_intelligence_core.model.CFDIOptions
import com.cashfree.device_intelligence_core.model.DeviceIntelligenceConfig
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * The calling app's part, with Robolectric as the device: run on demand with
 * mvn -B test -Dtest=Example -Dcfdi.base_url=http://127.0.0.1:8080/
 */
@RunWith(RobolectricTestRunner::class)
class Example {
    @Test
    fun run() {
        val context = RuntimeEnvironment.getApplication()
        // userIp makes the library call the IP service at the cfdi.base_url address, so a server
        // must be listening there for an ip_detection value.
        val options = CFDIOptions(userIp = true, wifiAccessIdInfo = true, geoLocationSpoofing = true, promiseDeviceData = true)
        val done = CountDownLatch(1)
        CFDeviceIntelligence.initialize(DeviceIntelligenceConfig(context, options), object : DataFetchCallback {
            override fun onDataFetched(deviceData: String, encodedDeviceData: String) {
                println(deviceData)
                println(encodedDeviceData)
                done.countDown()
            }

            override fun onError(exception: Exception) {
                println("Error: $exception")
                done.countDown()
            }
        })
        // Waits at most 60 s and asserts nothing, so the run's only result is what it printed.
        done.await(60, TimeUnit.SECONDS)
    }
}
