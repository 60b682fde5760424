/*
 * Gathers candidate domains from three sources: a built-in constant, a remote JSON list and the
 * local database. It checks a domain by fetching it and records which domains are valid. Every
 * method switches to Dispatchers.IO, because the Retrofit execute calls and the Room DAO both
 * block. The load methods catch everything and return Result, so failures reach callers as values
 * rather than exceptions.
 */
package com.app.game.repository

import api.DomainApi
import com.app.game.Injects
import com.app.game.db.dao.DomainDao
import com.app.game.db.entity.DomainEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DomainRepositoryImpl(
    private val domainApis: DomainApi = Injects.domainService,
    private val domainDao: DomainDao = Injects.domainDao
) : DomainRepository {

    override suspend fun deleteInvalidDomain(domainUrl: String): Unit = withContext(Dispatchers.IO) {
        domainDao.deleteByUrl(domainUrl)
    }

    override suspend fun loadDomain(domainUrl: String) = withContext(Dispatchers.IO) {
        try {
            // The !! turns a null body into an exception, so it becomes a failure.
            domainApis.getDomain(domainUrl).execute().body()!!
            // Retrofit gives a null body for an HTTP error status, so an error response also ends
            // up as a failure here.
            Result.success(Unit)
        } catch (error: Throwable) {
            Result.failure(error)
        }
    }

    override suspend fun saveValidDomain(domainUrl: String) = withContext(Dispatchers.IO) {

        // Skipping an existing url keeps this method from inserting duplicate rows.
        val domainExist = domainDao.findByUrl(domainUrl).isNotEmpty()

        if (domainExist) {
            return@withContext
        }

        domainDao.insert(
            DomainEntity(domainUrl)
        )

        Unit
    }

    /**
     * The constant cannot make split throw, so this branch always returns success, here with a
     * single item.
     */
    override suspend fun loadDomainFromConstant(): Result<List<String>> =
        withContext(Dispatchers.IO) {
            try {
                // Splitting on commas allows several URLs in one constant; without a comma the
                // list has one entry.
                Result.success("https://app.example".split(","))
            } catch (error: Throwable) {
                Result.failure(error)
            }
        }

    /**
     * A missing body fails through the same !!. An empty JSON list is a success with an empty
     * list.
     */
    override suspend fun loadDomainFromS3() = withContext(Dispatchers.IO) {
        try {
            val domain = domainApis.getS3Domains(
                "https://storage.example/domains/connect.json"
            ).execute().body()!!.filter {
                    // Entries with an empty url are dropped before mapping.
                    it.url.isNotEmpty()
                }.map { it.url }

            Result.success(domain)
        } catch (error: Throwable) {
            Result.failure(error)
        }
    }

    /**
     * An empty table gives a success with an empty list.
     */
    override suspend fun loadDomainFromDb() = withContext(Dispatchers.IO) {
        try {
            Result.success(domainDao.getAll().map { it.url })
        } catch (error: Throwable) {
            Result.failure(error)
        }
    }
}
