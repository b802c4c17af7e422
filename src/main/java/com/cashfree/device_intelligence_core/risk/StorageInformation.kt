/*
 * Samples the total and available space of the data partition and of the external storage
 * directory through StatFs, and returns them in bytes as a JSON string.
 */
package com.cashfree.device_intelligence_core.risk

import android.os.Environment
import android.os.StatFs
import org.json.JSONObject

class StorageInformation {
    companion object {
        fun getAllStorageInfo(): String {
            val internal = StatFs(Environment.getDataDirectory().path)
            val external = StatFs(Environment.getExternalStorageDirectory().path)
            return JSONObject().apply {
                // Bytes are the block count times the block size, so 100 blocks with 40 available
                // give 100 and 40 times the block size.
                put("internalTotalBytes", internal.totalBytes)
                put("internalAvailableBytes", internal.availableBytes)
                put("externalTotalBytes", external.totalBytes)
                put("externalAvailableBytes", external.availableBytes)
            }.toString()
        }
    }
}
