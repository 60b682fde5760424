package com.app.game.domain.source

import com.app.game.analytic.webevent.WebEventReporter
import com.app.game.repository.DomainRepository2
import kotlinx.coroutines.flow.Flow

class ConstantWebUrlSource(
    webEventProvider: WebEventReporter,
    domainRepository: DomainRepository2,
) : IWebUrlSource(
    webEventProvider,
    domainRepository,
) {

    /**
     * The base class keeps its repository private, so this subclass holds its own reference.
     */
    private val domainRepository2 = domainRepository

    override suspend fun createTask(): Flow<Result<String>> {
        return createParseDomainResultTask(domainRepository2.loadDomainFromConstant(), "constant source")
    }
}
