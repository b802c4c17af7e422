/*
 * Holds mutable collection options: an overall timeout defaulting to 300 and four flags defaulting
 * to off.
 */
package com.cashfree.device_intelligence_core.model

class CFDIOptions @JvmOverloads constructor(
    var overallTimeout: Long = 300,
    var userIp: Boolean = false,
    var wifiAccessIdInfo: Boolean = false,
    var geoLocationSpoofing: Boolean = false,
    var promiseDeviceData: Boolean = false
)
