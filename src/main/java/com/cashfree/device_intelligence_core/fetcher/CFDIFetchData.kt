package com.cashfree.device_intelligence_core.fetcher

import android.content.Context
import android.util.Base64
import com.cashfree.device_intelligence_core.model.CFDIOptions
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.concurrent.TimeoutException

/**
 * On failure the first part is always "{}" and the second a Base64 message.
 */
fun fetchDataWithHardTimeout(context: Context, options: CFDIOptions, packageName: String?): Pair<String, String> {
        val executor = Executors.newSingleThreadExecutor()
        lateinit var future: Future<Pair<String, String>>

        return try {
            future = executor.submit<Pair<String, String>> {
                // runBlocking lets the suspend initialize run from this executor thread.
                runBlocking(Dispatchers.IO) {
                    CFDIFetchData(context, options, packageName).initialize()
                }
            }
            future.get()
        } catch (e: TimeoutException) {
            future.cancel(true)
            Pair("{}", "T3BlcmF0aW9uIHRpbWVkIG91dA==")
        } catch (e: Exception) {
            // A null message encodes as empty; NO_WRAP keeps the output on one line.
            Pair("{}", Base64.encodeToString(e.message.orEmpty().toByteArray(), Base64.NO_WRAP))
        }
    }
