package com.app.game.domain.source

import com.app.game.analytic.webevent.WebEventReporter
import com.app.game.repository.DomainRepository

class LocaleWebUrlSource(
    webEventProvider: WebEventReporter,
    private val domainRepository: DomainRepository
) : IWebUrlSource(
    webEventProvider,
    domainRepository
) {
    override suspend fun createTask(): String? {
        val domain = domainRepository.getLocaleDomain()
        // The label passed with the domain tells this source apart from the s3 source.
        return resolveUrl(domain, "locale source")
    }
}
