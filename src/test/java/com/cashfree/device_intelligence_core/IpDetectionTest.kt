/*
 * Checks ip_detection against a local HTTP server on a fixed loopback port. A reachable server's
 * answer is reported; with no server the key is left out, while the rest of the data still
 * arrives.
 */
package com.cashfree.device_intelligence_core

import com.cashfree.device_intelligence_core.model.CFDIOptions
import com.sun.net.httpserver.HttpServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket

@RunWith(RobolectricTestRunner::class)
class IpDetectionTest {
    companion object {
        // RetrofitInstance reads its setting once, so both tests share one loopback port.
        private val port = ServerSocket(0).use { it.localPort }

        /**
         * Runs when the class loads, before either test can touch RetrofitInstance.
         */
        init {
            System.setProperty("cfdi.base_url", "http://127.0.0.1:$port/")
        }
    }

    private fun fetch() = initializeAndWait(CFDIOptions(userIp = true, promiseDeviceData = true))

    @Test
    fun userIpReportsTheAddressTheServiceAnswered() {
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
        server.createContext("/api/merchant/v1/common/get-ip") { exchange ->
            val body = """{"ip": "198.51.100.7"}""".toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        try {
            assertEquals("198.51.100.7", fetch().getString("ip_detection"))
        } finally {
            // Stopping the server here leaves the port closed for the unreachable case.
            server.stop(0)
        }
    }

    @Test
    fun unreachableServiceLeavesIpOutButStillAnswers() {
        val json = fetch()

        assertFalse(json.has("ip_detection"))
        assertTrue(json.has("visitor_id"))
    }
}
