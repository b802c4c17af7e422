/*
 * Returns the os.version system property; the !! makes a missing property throw.
 */
package com.cashfree.device_intelligence_core.risk

class KernelInformation {
    companion object {
        fun getKernelInfo(): String {
            return System.getProperty("os.version")!!
        }
    }
}
