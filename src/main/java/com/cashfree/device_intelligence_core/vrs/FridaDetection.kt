/*
 * Reports the Frida toolkit as present when any of four probes succeeds: a frida-server entry in
 * the process list, a frida-agent mapping in this process's memory maps, a connection on either of
 * two local ports, or one of three server files under /data/local/tmp. Each probe catches its own
 * errors and reports false, so a probe that cannot run counts as no detection.
 */
package com.cashfree.device_intelligence_core.vrs

import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.io.InputStreamReader
import java.net.InetSocketAddress
import java.net.Socket

class FridaDetection {
    companion object {
        fun isFridaDetected(): Boolean {
            // Probes run in this order and stop at the first true, so the port probe, which can
            // wait up to a second per port, runs only when the first two find nothing.
            return isFridaServerRunning() || isFridaLibraryLoaded() || isFridaPortOpen() || isFridaFilePresent()
        }

        private fun isFridaServerRunning(): Boolean {
            try {
                val process =
                    Runtime.getRuntime().exec(arrayOf("sh", "-c", "ps | grep frida-server"))
                val reader = BufferedReader(InputStreamReader(process.inputStream))
                // Only the first line of the shell output is read and tested.
                val line = reader.readLine()
                reader.close()
                return line != null && line.contains("frida-server")
            } catch (e: Exception) {
                return false
            }
        }

            private fun isFridaLibraryLoaded(): Boolean {
                try {
                    val mapsFile = File("/proc/self/maps")
                    if (mapsFile.exists()) {
                        val reader = BufferedReader(FileReader(mapsFile))
                        var line: String?
                        while (reader.readLine().also { line = it } != null) {
                            if (line?.contains("frida-agent") == true) {
                                reader.close()
                                return true
                            }
                        }
                        reader.close()
                    }
                    return false
                } catch (e: Exception) {
                    return false
                }
            }

            private fun isFridaPortOpen(): Boolean {
                val fridaPorts = listOf(27042, 27043) // Common Frida ports
                for (port in fridaPorts) {
                    try {
                        val socket = Socket()
                        // A connection completed within 1000 ms counts as open; refusal or timeout
                        // throws and moves on to the next port.
                        socket.connect(InetSocketAddress("localhost", port), 1000)
                        socket.close()
                        return true
                    } catch (e: Exception) {
                        // Port not open, continue checking other ports
                    }
                }
                return false
            }

            private fun isFridaFilePresent(): Boolean {
                val fridaFiles = listOf(
                    "/data/local/tmp/frida-server",
                    "/data/local/tmp/re.frida.server",
                    "/data/local/tmp/re.frida.server.so"
                )
                // Only existence is tested.
                return fridaFiles.any { File(it).exists() }
            }
    }
}
