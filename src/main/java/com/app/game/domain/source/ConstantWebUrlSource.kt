/*
 * Supplies a URL task whose candidate domains come from the repository's constant list, handing
 * them to the base class for probing and event reporting under the label "constant source".
 */
package com.app.game.domain.source

import com.app.game.analytic.webevent.WebEventReporter
import com.app.game.repository.DomainRepository
import kotlinx.coroutines.flow.Flow

class ConstantWebUrlSource(
    webEventProvider: WebEventReporter,
    private val domainRepository: DomainRepository,
) : IWebUrlSource(
    webEventProvider,
    domainRepository,
) {
    override suspend fun createTask(): Flow<Result<String>> {
        return createParseDomainResultTask(domainRepository.loadDomainFromConstant(), "constant source")
    }
}
