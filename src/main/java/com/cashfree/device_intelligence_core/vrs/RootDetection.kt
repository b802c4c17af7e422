/*
 * Reports root status by delegating wholly to the RootBeer library's isRooted check on the given
 * context.
 */
package com.cashfree.device_intelligence_core.vrs

import android.content.Context
import com.scottyab.rootbeer.RootBeer

class RootDetection {
    companion object {
        fun isDeviceRooted(context: Context?): Boolean {
            val rootBeer = RootBeer(context)
            return rootBeer.isRooted
        }
    }
}
