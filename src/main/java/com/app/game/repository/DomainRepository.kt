/*
 * Declares suspending operations that produce domain string lists from three sources as Result
 * values, plus per-domain load, save and delete calls.
 */
package com.app.game.repository

interface DomainRepository {

    suspend fun deleteInvalidDomain(domainUrl: String)

    suspend fun loadDomain(domainUrl: String): Result<Unit>

    suspend fun saveValidDomain(domainUrl: String)

    suspend fun loadDomainFromConstant(): Result<List<String>>

    suspend fun loadDomainFromS3(): Result<List<String>>

    suspend fun loadDomainFromDb(): Result<List<String>>
}
