/*
 * Holds the SharedPreferences file name and the string keys under which collected device details
 * and security check results are stored, plus one Base64-encoded message. Every value is a
 * compile-time constant shared across the module, so changing a key string loses any value already
 * saved under the old one.
 */
package com.cashfree.device_intelligence_core.utils

/**
 * Shared constants for Cashfree Device Intelligence.
 */
object CFDIConstants {
    // SharedPreferences
    const val PREFS_NAME = "CFDeviceIntelligence"

    // SharedPreferences Keys
    const val KEY_VISITOR_ID = "visitor_id"
    const val KEY_APP_DEVICE_INFO = "app_device_info"
    const val KEY_AUDIO_INFO = "audio_info"
    const val KEY_BATTERY_INFO = "battery_info"
    const val KEY_BOOT_INFO = "boot_info"
    const val KEY_CARRIER_INFO = "carrier_info"
    const val KEY_CPU_INFO = "cpu_info"
    /**
     * The stored key is "kernel_version", not the "_info" form the constant's name suggests, so
     * look it up through this constant rather than by naming pattern.
     */
    const val KEY_KERNEL_INFO = "kernel_version"
    const val KEY_LOCAL_LANGUAGE_INFO = "local_language_info"
    const val KEY_LOCAL_TIME_ZONE_INFO = "local_time_zone_info"
    const val KEY_NETWORK_INFO = "network_info"
    const val KEY_SCREEN_BRIGHTNESS_INFO = "screen_brightness_info"
    const val KEY_SCREEN_RESOLUTION_INFO = "screen_resolution_info"
    const val KEY_SCREEN_UPTIME_INFO = "screen_uptime_info"
    const val KEY_STORAGE_INFO = "storage_info"
    const val KEY_WIFI_ACCESS_ID_INFO = "wifi_access_id_info"

    // Security SharedPreferences Keys
    const val KEY_APP_CLONED_DETECTION = "app_cloned_detection"
    const val KEY_EMULATOR_DETECTION = "emulator_detection"
    const val KEY_FACTORY_RESET_DETECTION = "factory_reset_detection"
    const val KEY_FRIDA_DETECTION = "frida_detection"
    const val KEY_GEO_LOCATION_SPOOFING = "geo_location_spoofing"
    const val KEY_IP_DETECTION = "ip_detection"
    const val KEY_ROOT_DETECTION = "root_detection"
    /**
     * This key is camelCase, unlike the snake_case keys above.
     */
    const val KEY_LOCATION_INFO = "locationInfo"

    // Base64-encoded message
    const val TIME_OUT_BASE_64_STRING = "T3BlcmF0aW9uIHRpbWVkIG91dA=="
}
