/*
 * Reports an emulator when any build property matches known emulator values or generic markers, or
 * when any listed emulator file exists. The OR chain short-circuits, so the file checks run only
 * after every Build comparison fails.
 */
package com.cashfree.device_intelligence_core.vrs

import android.os.Build
import com.cashfree.device_intelligence_core.utils.CFDIEmulatorIdentifiers
import java.io.File

class EmulatorDetection {
    companion object {
        fun isEmulator(): Boolean {
            // Check for common emulator characteristics
            return Build.PRODUCT in CFDIEmulatorIdentifiers.knownEmulatorBuilds ||
                    Build.MANUFACTURER in CFDIEmulatorIdentifiers.knownEmulatorManufacturers ||
                    Build.BRAND == "generic" ||
                    Build.DEVICE == "generic" ||
                    Build.HARDWARE in CFDIEmulatorIdentifiers.knownEmulatorHardware ||
                    CFDIEmulatorIdentifiers.knownEmulatorFingerprintKeywords.any {
                        // Fingerprint keyword matches are case-sensitive substring checks, as are
                        // the model checks below.
                        Build.FINGERPRINT.contains(
                            it
                        )
                    } ||
                    Build.FINGERPRINT.contains("generic") ||
                    Build.MODEL.contains("Emulator") ||
                    Build.MODEL.contains("Android SDK built for x86") ||
                    CFDIEmulatorIdentifiers.qemuFiles.any { File(it).exists() }
        }
    }
}
