/*
 * Stores the emulator check's result under emulator_detection in the shared map, without
 * converting it to text.
 */
package com.cashfree.device_intelligence_core.fetcher

import com.cashfree.device_intelligence_core.vrs.EmulatorDetection
import java.util.concurrent.ConcurrentHashMap

suspend fun collectEmulatorDetection(deviceDataMap: ConcurrentHashMap<String, Any?>) {
    deviceDataMap["emulator_detection"] = EmulatorDetection.isEmulator()
}
