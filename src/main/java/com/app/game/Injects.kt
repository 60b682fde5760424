/*
 * Acts as a process-wide service locator in which each dependency sits behind a Kotlin lazy
 * delegate, so it is built on first access and then reused. Several builders read the context or
 * externalScope that init stores, so init must run before database, webUrlDomain,
 * webEventProvider, sensorsDataProvider or notificationService is first read. Reading one of them
 * earlier throws, because the lateinit fields are still unset. Objects also chain through each
 * other: domainService comes from netService, domainDao from database, and webUrlDomain pulls in
 * domainRepository and webEventProvider.
 */
package com.app.game

import android.content.Context
import androidx.room.Room
import com.app.game.analytic.sensorsdata.SensorsDataBridge
import com.app.game.analytic.sensorsdata.SensorsDataProvider
import com.app.game.analytic.webevent.WebEventProvider
import com.app.game.analytic.webevent.WebEventReporter
import com.app.game.api.NetService
import com.app.game.db.MainDatabase
import com.app.game.db.dao.DomainDao
import com.app.game.domain.WebUrlDomain
import com.app.game.notification.onesignal.OneSignalService
import com.app.game.repository.AnalyticRepository
import com.app.game.repository.AnalyticRepositoryImpl
import com.app.game.repository.DomainRepository
import com.app.game.repository.DomainRepositoryImpl
import kotlinx.coroutines.CoroutineScope
import notification.NotificationService
import api.DomainApi

object Injects {
    private lateinit var context: Context
    private lateinit var externalScope: CoroutineScope

    /**
     * net service
     */
    private val netServiceLazy = lazy { NetService(emptyList()) }
    /**
     * Built with an empty list; domainService below only reads its domainApis property.
     */
    private val netService: NetService get() = netServiceLazy.value

    /**
     * main database
     */
    private val databaseLazy = lazy {
        // The Room database file is named "_main_database", and domainDao is taken from this
        // single shared instance.
        Room.databaseBuilder(this.context, MainDatabase::class.java, "_main_database").build()
    }
    private val database: MainDatabase get() = databaseLazy.value

    /**
     * domain service
     */
    private val domainServiceLazy = lazy { netService.domainApis }
    val domainService: DomainApi get() = domainServiceLazy.value

    /**
     * domain dao
     */
    private val domainDaoLazy = lazy { database.domainDao() }
    val domainDao: DomainDao get() = domainDaoLazy.value


    /**
     * domain repository
     */
    private val domainRepositoryLazy = lazy { DomainRepositoryImpl() }
    val domainRepository: DomainRepository get() = domainRepositoryLazy.value


    /**
     * web url domain
     */
    private val webUrlDomainLazy = lazy {
        // Reading webUrlDomain forces domainRepository and webEventProvider to be built, and hands
        // them the scope given to init.
        WebUrlDomain(domainRepository, this.externalScope, webEventProvider)
    }
    val webUrlDomain: WebUrlDomain get() = webUrlDomainLazy.value

    /**
     * analytic repository
     */
    private val analyticRepositoryLazy = lazy {
        AnalyticRepositoryImpl()
    }
    fun getAnalyticRepository(): AnalyticRepository = analyticRepositoryLazy.value


    /**
     * web event provider
     */
    private val webEventProviderLazy = lazy {
        WebEventProvider(this.externalScope)
    }
    /**
     * Exposed only through the WebEventReporter interface, while the same WebEventProvider
     * instance is also passed into WebUrlDomain.
     */
    val webEventProvider: WebEventReporter get() = webEventProviderLazy.value


    /**
     * analytic sensors data
     */
    private val sensorsDataProviderLazy = lazy<SensorsDataBridge> {
        // Reads a string resource, so the context set by init must already be present when this
        // runs.
        val appName = this.context.getString(R.string.app_name)
        SensorsDataProvider(false, appName)
    }

    val sensorsDataProvider: SensorsDataBridge get() = sensorsDataProviderLazy.value

    /**
     * notification service
     */
    private val notificationServiceLazy = lazy {
        OneSignalService(this.context)
    }
    val notificationService: NotificationService get() = notificationServiceLazy.value

    /**
     * Must run before any context- or scope-dependent member is read, and it builds
     * sensorsDataProvider and notificationService itself so both SDKs start at once.
     */
    fun init(context: Context, externalScope: CoroutineScope) {
        // Only the application context is kept, so the long-lived objects built from it hold no
        // activity reference.
        this.context = context.applicationContext
        this.externalScope = externalScope

        // The SDK receives the caller's original context rather than the stored application
        // context.
        sensorsDataProvider.initSDK(context)
        notificationService.initSdk()
    }
}
