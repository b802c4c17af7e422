/*
 * Decides whether the running app looks like a cloned or parallel copy by applying four checks in
 * order and returning true at the first hit: indicator substrings in the files directory path, the
 * process uid, suffixes in the process name, and a caller-supplied package name. The process name
 * comes from getProcessName, which matches the current pid against the activity manager's running
 * processes. Any exception in the main method yields false, so a check that throws counts as not
 * cloned.
 */
package com.cashfree.device_intelligence_core.vrs

import android.app.ActivityManager
import android.content.Context
import android.os.Process
import com.cashfree.device_intelligence_core.utils.CFDIAppClonedDetection

class AppClonedDetection {
    companion object {
        fun isAppCloned(context: Context, packageName: String?): Boolean {
            try {
                // Check for indicators in the app's file directory
                val clonedIndicators = CFDIAppClonedDetection.CLONED_INDICATORS
                for (indicator in clonedIndicators) {
                    if (context.filesDir.absolutePath.contains(indicator)) {
                        return true
                    }
                }

                // Check for unusual user IDs (indicative of cloned apps)
                val uid = Process.myUid()
                // Example: a uid of 10123 passes this check, while 1010123 returns true.
                if (uid > 100000) { // Threshold for non-standard user IDs
                    return true
                }

                // Check for unusual process names
                val processName = getProcessName(context)
                // A null process name from a failed lookup skips this check instead of failing it,
                // and a null packageName likewise skips the comparison below.
                if (processName != null && (processName.contains(CFDIAppClonedDetection.CLONED_PROCESS_SUFFIX) ||
                            processName.contains(CFDIAppClonedDetection.PARALLEL_PROCESS_SUFFIX))) {
                    return true
                }

                // Compare package names
                if (packageName != null && packageName != context.packageName) {
                    return true
                }

                return false
            } catch (e: Exception) {
                e.printStackTrace()
                return false
            }
        }

        /**
         * Returns null when the activity manager is unavailable, no running process has the
         * current pid, or the lookup throws.
         */
        private fun getProcessName(context: Context): String? {
            try {
                val pid = Process.myPid()
                val activityManager =
                    context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
                val runningAppProcesses = activityManager?.runningAppProcesses
                val processInfo =
                    runningAppProcesses?.find { processInfo -> processInfo.pid == pid }
                return processInfo?.processName
            } catch (e: Exception) {
                e.printStackTrace()
                return null
            }
        }
    }
}
