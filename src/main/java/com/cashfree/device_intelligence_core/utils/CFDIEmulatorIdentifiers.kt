package com.cashfree.device_intelligence_core.utils

/**
 * Known identifiers used by various emulators for detection purposes.
 *
 * This object acts as a central repository for hardcoded strings like
 * emulator hardware names, manufacturers, and traces.
 */
object CFDIEmulatorIdentifiers {

    /** Build identifiers known to belong to emulators. */
    val knownEmulatorBuilds = listOf(
        "google_sdk", "sdk", "sdk_x86", "sdk_gphone64_arm64",
        "vbox86p", "emulator", "simulator", "sdk_google_phone_x86",
        "generic", "goldfish", "ranchu"
    )

    /**
     * Manufacturer names are spelled exactly as listed, with mixed letter case.
     */
    val knownEmulatorManufacturers = listOf(
        "Genymotion", "unknown", "Android",
        "Andy", "BlueStacks", "Tencent"
    )

    /**
     * "goldfish" and "ranchu" also appear in knownEmulatorBuilds.
     */
    val knownEmulatorHardware = listOf(
        "goldfish", "ranchu", "vbox86", "nox", "ttVM_Hdragon"
    )

    val knownEmulatorFingerprintKeywords = listOf(
        "generic", "vbox", "android-build", "goldfish"
    )

    /**
     * Absolute paths. Both lib and lib64 variants are listed for 32-bit and 64-bit system layouts.
     */
    val qemuFiles = listOf(
        "/dev/qemu_pipe", "/dev/qemu_trace", "/system/bin/qemu-props",
        "/system/bin/qemu-props",
        "/system/lib/libc_malloc_debug_qemu.so",
        "/system/lib64/libc_malloc_debug_qemu.so",
        "/sys/qemu_trace"
    )
}
