/*
 * Checks three small pieces on their own: the binder Stub's asInterface, the constraint helpers
 * that complete a worker's SettableFuture, and Helper.stringToMD5.
 */
package com.app.game

import android.os.Binder
import androidx.work.ListenableWorker
import androidx.work.impl.utils.futures.SettableFuture
import app.pelvovio.PelvoVioActivityCallback
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import work.constraints.TAG
import work.constraints.isNotMetered
import work.constraints.isNotRoaming

@RunWith(RobolectricTestRunner::class)
class LibraryPiecesTest {
    @Test
    fun asInterfaceGivesNullTheLocalImplementationOrAProxy() {
        // A null binder gives null.
        assertNull(PelvoVioActivityCallback.Stub.asInterface(null))
        val local = object : PelvoVioActivityCallback.Stub() {
            override fun asBinder() = this
        }
        // With the descriptor attached, asInterface finds the object in this process and returns
        // it unchanged.
        local.attachInterface(local, "android.support.customtabs.trusted.IPelvoVioActivityCallback")
        assertSame(local, PelvoVioActivityCallback.Stub.asInterface(local))
        // A plain Binder has no local interface, so asInterface wraps it in a proxy around that
        // binder.
        val remote = Binder()
        val proxy = PelvoVioActivityCallback.Stub.asInterface(remote)
        assertTrue(proxy !== remote && proxy.asBinder() === remote)
    }

    @Test
    fun constraintUtilsCompleteTheWorkersFuture() {
        assertEquals("WM-ConstraintTrkngWrkr", TAG)
        val notRoaming = SettableFuture.create<ListenableWorker.Result>()
        // Each helper returns true and completes the future: isNotRoaming with failure,
        // isNotMetered with retry.
        assertTrue(notRoaming.isNotRoaming())
        assertEquals(ListenableWorker.Result.failure(), notRoaming.get())
        val notMetered = SettableFuture.create<ListenableWorker.Result>()
        assertTrue(notMetered.isNotMetered())
        assertEquals(ListenableWorker.Result.retry(), notMetered.get())
    }

    @Test
    fun stringToMD5KeepsLeadingZeros() {
        // The expected digest starts with 0, so all 32 hex digits must be kept.
        assertEquals("02e74f10e0327ad868d138f2b4fdd6f0", Helper.stringToMD5("27"))
    }
}
