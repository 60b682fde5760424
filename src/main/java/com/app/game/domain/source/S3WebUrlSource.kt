/*
 * Same steps as the database-backed source, except the domain comes from the repository's S3
 * loader.
 */
package com.app.game.domain.source

import com.app.game.analytic.webevent.WebEventReporter
import com.app.game.repository.DomainRepository
import kotlinx.coroutines.flow.Flow

class S3WebUrlSource(
    webEventProvider: WebEventReporter,
    private val domainRepository: DomainRepository
) : IWebUrlSource(
    webEventProvider,
    domainRepository
) {
    override suspend fun createTask(): Flow<Result<String>> {
        // The flow is built only after this suspending load has returned.
        val domain = domainRepository.loadDomainFromS3()
        return createParseDomainResultTask(domain, "s3")
    }
}
