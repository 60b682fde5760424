/*
 * Web URL source that loads its domain from the repository's database and hands it to the
 * base-class parse task.
 */
package com.app.game.domain.source

import com.app.game.analytic.webevent.WebEventReporter
import com.app.game.repository.DomainRepository
import kotlinx.coroutines.flow.Flow

class LocaleWebUrlSource(
    webEventProvider: WebEventReporter,
    private val domainRepository: DomainRepository
) : IWebUrlSource(
    webEventProvider,
    domainRepository
) {
    override suspend fun createTask(): Flow<Result<String>> {
        val domain = domainRepository.loadDomainFromDb()
        // Only the label passed with the domain differs from the S3 source, which passes "s3".
        return createParseDomainResultTask(domain, "locale source")
    }
}
