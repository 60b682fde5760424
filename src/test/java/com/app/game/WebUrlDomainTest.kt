/*
 * Exercises WebUrlDomain against the real DomainRepositoryImpl and Room database, with DomainApi
 * answered in-process. getDomain succeeds only for URLs in reachable, and getS3Domains returns
 * s3Domains. Each resolve builds a fresh scope, event provider and domain, then waits for the
 * start event, each expected event in order, and the first finished state with a URL. The database
 * lasts across the resolve calls of one test, so a second resolve can find what the first saved,
 * and saved reads it back.
 */
package com.app.game

import androidx.room.Room
import api.DomainApi
import api.S3Domain
import com.app.game.analytic.webevent.WebEventProvider
import com.app.game.db.MainDatabase
import com.app.game.db.entity.DomainEntity
import com.app.game.domain.WebUrlDomain
import com.app.game.repository.DomainRepositoryImpl
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import model.WebUrlState
import okhttp3.ResponseBody
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.Call
import retrofit2.mock.Calls

/** WebUrlDomain with the real repository and Room database, over a DomainApi answered here. */
@RunWith(RobolectricTestRunner::class)
class WebUrlDomainTest {
    /**
     * Kept for the whole test, across all of its resolve calls.
     */
    private val database = Room.databaseBuilder(
        RuntimeEnvironment.getApplication(), MainDatabase::class.java, "_main_database"
    ).build()
    /**
     * URLs that getDomain answers with "ok"; any other URL fails with IOException("unreachable
     * <url>"), the message the error assertion checks.
     */
    private val reachable = mutableSetOf<String>()
    /**
     * Returned by getS3Domains as S3Domain objects; tests change it between resolves.
     */
    private var s3Domains = listOf<String>()
    private val api = object : DomainApi {
        override fun getDomain(url: String): Call<ResponseBody> =
            if (url in reachable) Calls.response("ok".toResponseBody()) else Calls.failure(IOException("unreachable $url"))

        override fun getS3Domains(url: String): Call<List<S3Domain>> = Calls.response(s3Domains.map { S3Domain(it) })
    }
    /** Resolves the URL once, and waits for the expected [domain] events to be posted. */
    private fun resolve(vararg expectedEvents: String): WebUrlState = runBlocking {
        // resolve calls nothing on WebUrlDomain and only waits on its events and state, so the
        // load has to begin when the domain is constructed.
        val scope = CoroutineScope(Dispatchers.IO)
        val webEvents = WebEventProvider(scope)
        val domain = WebUrlDomain(DomainRepositoryImpl(api, database.domainDao()), scope, webEvents)
        // Ten seconds covers all the waits; an event that never comes ends in
        // TimeoutCancellationException instead of hanging.
        withTimeout(10_000) {
            // Drops the first 20 characters of the event text and compares the rest exactly; the
            // waits below match only the ending.
            webEvents.eventFlow.first { it.first.substring(20) == "[domain] start load" }
            // The expected events are awaited one at a time, in the order given.
            expectedEvents.forEach { event -> webEvents.eventFlow.first { it.first.endsWith(event) } }
            // Skips states that are still loading or have an empty URL.
            domain.urlState.first { !it.loading && it.url.isNotEmpty() }
        }
    }

    /**
     * Runs on the IO dispatcher because Room, by default, rejects queries on the main thread.
     */
    private fun saved() = runBlocking { withContext(Dispatchers.IO) { database.domainDao().getAll().map { it.url } } }

    @Test
    fun reachableDomainWinsIsSavedOnceAndFoundAgainByTheDatabaseSource() {
        // The only s3 domain is reachable, so it wins with "/hall" appended and no error, and it
        // is saved once.
        reachable += "https://s3.example"
        s3Domains = listOf("https://s3.example")
        val state = resolve("[domain] load success by s3", "[domain] constant source load fail")
        assertEquals(WebUrlState(false, "https://s3.example/hall", ""), state)
        assertEquals(listOf("https://s3.example"), saved())

        // With s3 now empty, the same URL has to come from the saved row, without adding a second
        // copy.
        s3Domains = listOf()
        assertEquals("https://s3.example/hall", resolve("[domain] load success by locale source").url)
        assertEquals(listOf("https://s3.example"), saved())
    }

    @Test
    fun whenAllFailTheDefaultIsUsedTheErrorKeptAndUnreachableDomainsDeleted() {
        // The saved domain and the s3 domain both fail getDomain.
        runBlocking(Dispatchers.IO) { database.domainDao().insert(DomainEntity("https://old.example")) }
        s3Domains = listOf("https://gone.example")
        val state = resolve("[domain] locale source load fail", "[domain] constant source load fail")
        // Every source fails, so the default domain is used with "/hall"; the IOException message
        // is kept as the error, and the failed saved row is deleted.
        assertEquals("https://game.example/hall", state.url)
        assertTrue(state.error.startsWith("unreachable https://"))
        assertEquals(listOf<String>(), saved())
    }

    @Test
    fun hallIsAddedOnlyWhereThePathLacksIt() {
        // The path already ends in /hall, so the URL comes back unchanged instead of ending in
        // /hall/hall.
        reachable += "https://s3.example/lobby/hall"
        s3Domains = listOf("https://s3.example/lobby/hall")
        assertEquals("https://s3.example/lobby/hall", resolve().url)
    }
}
