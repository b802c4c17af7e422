/*
 * Gathers CPU-related fields from android.os.Build plus the runtime's processor count into a JSON
 * object.
 */
package com.cashfree.device_intelligence_core.risk

import android.os.Build
import org.json.JSONObject

class CpuInformation {
    companion object {
        fun cpuInfo(): JSONObject {
            val cpuInfo = JSONObject()
            cpuInfo.put("cpuArchitecture", Build.CPU_ABI)
            // SUPPORTED_ABIS exists only from Lollipop on, so older releases leave the
            // supportedAbis key out.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                cpuInfo.put("supportedAbis", Build.SUPPORTED_ABIS.joinToString(", "))
            }
            cpuInfo.put("numCores", getNumCores())
            cpuInfo.put("cpuHardware", Build.HARDWARE)
            cpuInfo.put("cpuModel", Build.MODEL)
            cpuInfo.put("cpuManufacturer", Build.MANUFACTURER)
            return cpuInfo
        }

        private fun getNumCores(): Int {
            // Returns the processor count the runtime reports to this process at call time.
            return Runtime.getRuntime().availableProcessors()
        }
    }
}
