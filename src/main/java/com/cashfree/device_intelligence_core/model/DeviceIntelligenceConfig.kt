/*
 * Pairs a Context with options, defaulting to a new CFDIOptions, and an optional package name.
 */
package com.cashfree.device_intelligence_core.model

import android.content.Context

data class DeviceIntelligenceConfig @JvmOverloads constructor(
    val context: Context,
    val options: CFDIOptions = CFDIOptions(),
    val packageName: String? = null
)
