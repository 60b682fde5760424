package com.app.game.domain.source

import com.app.game.analytic.webevent.WebEventReporter
import com.app.game.repository.DomainRepository

class S3WebUrlSource(
    webEventProvider: WebEventReporter,
    private val domainRepository: DomainRepository
) : IWebUrlSource(
    webEventProvider,
    domainRepository
) {
    override suspend fun createTask(): String? {
        val domain = domainRepository.getS3Domain()
        // Same flow as the locale source; only the domain getter and label differ.
        return resolveUrl(domain, "s3")
    }
}
