/*
 * Provides a DataFetchCallback that the tests can block on, plus initializeAndWait, which starts a
 * collection and returns the parsed JSON. Both callbacks release one latch, so await returns after
 * whichever callback arrives first.
 */
package com.cashfree.device_intelligence_core

import android.util.Base64
import com.cashfree.device_intelligence_core.callback.DataFetchCallback
import com.cashfree.device_intelligence_core.model.CFDIOptions
import com.cashfree.device_intelligence_core.model.DeviceIntelligenceConfig
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/** A callback that the tests wait on; it checks that the Base64 form matches the JSON. */
class Fetched : DataFetchCallback {
    private val done = CountDownLatch(1)
    /**
     * Set only by onDataFetched; reading it after onError throws
     * UninitializedPropertyAccessException.
     */
    lateinit var json: JSONObject
    var error: Exception? = null

    override fun onDataFetched(deviceData: String, encodedDeviceData: String) {
        // A mismatch throws before countDown. Unless the callback runs on the test thread, await
        // then fails with no answer.
        assertEquals(deviceData, String(Base64.decode(encodedDeviceData, Base64.NO_WRAP)))
        json = JSONObject(deviceData)
        done.countDown()
    }

    override fun onError(exception: Exception) {
        error = exception
        done.countDown()
    }

    fun await(): Fetched {
        assertTrue("no answer", done.await(60, TimeUnit.SECONDS))
        return this
    }
}

/** Initializes the library for the test's application, as an app does, and waits for the JSON. */
fun initializeAndWait(options: CFDIOptions): JSONObject = Fetched().also {
    CFDeviceIntelligence.initialize(DeviceIntelligenceConfig(RuntimeEnvironment.getApplication(), options), it)
}.await().json
