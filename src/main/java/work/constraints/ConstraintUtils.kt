/*
 * Extension helpers complete a worker's result future: isNotRoaming sets it to failure,
 * isNotMetered sets it to retry, and TAG supplies a prefixed log tag.
 */
package work.constraints

import androidx.work.ListenableWorker
import androidx.work.Logger
import androidx.work.impl.utils.futures.SettableFuture

val TAG: String = Logger.tagWithPrefix("ConstraintTrkngWrkr")

fun SettableFuture<ListenableWorker.Result>.isNotRoaming() = matchesNotRoaming()
fun SettableFuture<ListenableWorker.Result>.isNotMetered() = matchesNotMetered()

private fun SettableFuture<ListenableWorker.Result>.matchesNotRoaming() =
    set(ListenableWorker.Result.failure())

private fun SettableFuture<ListenableWorker.Result>.matchesNotMetered() =
    set(ListenableWorker.Result.retry())
