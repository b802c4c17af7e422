package com.cashfree.device_intelligence_core.utils

/**
 * Constants used to detect cloned apps.
 *
 * Holds the process name suffixes and keywords that indicate an app
 * running as a clone or in a parallel space.
 */
object CFDIAppClonedDetection {
    // Process name suffix for cloned apps (e.g., com.app.test:cloned)
    const val CLONED_PROCESS_SUFFIX = ":cloned"

    // Process name suffix for parallel space apps (e.g., com.app.test:parallel)
    const val PARALLEL_PROCESS_SUFFIX = ":parallel"

    // Keywords that might indicate a cloned app
    val CLONED_INDICATORS = listOf(
        "_999",
        "parallel", // General parallel app indicator
        "_dual" // Dual app indicator
    )
}
