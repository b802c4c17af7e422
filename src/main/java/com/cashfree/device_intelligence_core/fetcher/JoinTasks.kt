/*
 * Waits for a list of coroutine jobs to finish.
 */
package com.cashfree.device_intelligence_core.fetcher

import kotlinx.coroutines.Job
import kotlinx.coroutines.joinAll

/**
 * Suspends until every job in the list has completed.
 */
private suspend fun joinTasks(tasks: List<Job>) {
    tasks.joinAll()
}
