/*
 * Writes the full storage reading into the shared map under storage_info, without converting it to
 * text.
 */
package com.cashfree.device_intelligence_core.fetcher

import com.cashfree.device_intelligence_core.risk.StorageInformation
import java.util.concurrent.ConcurrentHashMap

suspend fun collectStorageInfo(deviceDataMap: ConcurrentHashMap<String, Any?>) {
    deviceDataMap["storage_info"] = StorageInformation.getAllStorageInfo()
}
