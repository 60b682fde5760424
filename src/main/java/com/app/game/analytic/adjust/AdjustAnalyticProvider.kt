/*
 * Wraps the Adjust SDK behind AnalyticProvider and keeps a cached Google advertising ID, Adjust
 * ID, attribution JSON and deeplink JSON. Construction posts an init web event, hooks Adjust
 * start, pause and resume to the lifecycle, and starts background coroutines that poll for the IDs
 * and the first usable attribution. The getters return whatever is cached at that moment; when a
 * value is still missing they emit into a trigger flow so the polling coroutine tries again.
 * Attribution and deeplink data reach callers as JSON strings through state flows that start out
 * empty.
 */
package com.app.game.analytic.adjust

import analytic.AnalyticProvider
import android.content.Context
import android.net.Uri
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustAttribution
import com.adjust.sdk.AdjustConfig
import com.adjust.sdk.AdjustEvent
import com.adjust.sdk.OnAttributionChangedListener
import com.adjust.sdk.OnDeeplinkResponseListener
import com.app.game.analytic.webevent.EventPrefixes
import com.app.game.analytic.webevent.WebEventReporter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNot
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import org.json.JSONObject

/**
 * Provider que gerencia a integração com o Adjust SDK, fornecendo:
 * - Inicialização
 * - Captura de GADID
 * - Captura de ADID
 * - Rastreamento de eventos
 * - Gerenciamento de ciclo de vida
 * - Captura de dados de atribuição
 * - Monitoramento de links profundos (Deeplink)
 */
class AdjustAnalyticProvider(
    private val context: Context,
    lifecycle: Lifecycle,
    private val webEventProvider: WebEventReporter
) : AnalyticProvider {

    // Armazena o ID de publicidade do Google (GADID)
    private var gadid = ""

    // Armazena o ID de publicidade do Adjust (ADID)
    private var adId = ""

    /**
     * SupervisorJob keeps one failed coroutine from cancelling the other pollers and listener
     * launches that share this scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    // Status do processo de GADID
    private var gadidStatus = "gadid start init"

    // Status do processo de ADID
    private var adStatus = "adjust start init"

    // Flows internos para emissão controlada
    private val adIdFlow =
        MutableSharedFlow<Unit>(
            extraBufferCapacity = 1,
            onBufferOverflow = BufferOverflow.DROP_OLDEST
        )
    /**
     * One extra buffer slot with DROP_OLDEST means emit never suspends, and repeated retry
     * requests fold into one pending trigger.
     */
    private val gadidFlow =
        MutableSharedFlow<Unit>(
            extraBufferCapacity = 1,
            onBufferOverflow = BufferOverflow.DROP_OLDEST
        )
    /**
     * A StateFlow skips a value equal to the current one, so identical attribution JSON is not
     * delivered twice; new collectors first receive the empty initial string.
     */
    private val attributionFlow = MutableStateFlow("")
    private val deeplinkFlow = MutableStateFlow("")

    /**
     * The SDK is configured in onCreate, so ID polling that starts here may run before Adjust is
     * ready; the retry loops exist to cover that gap.
     */
    init {
        webEventProvider.postEvent(EventPrefixes.adjust("init"), null)

        val applicationContext = context.applicationContext
        registerLifecycleObserver(applicationContext, lifecycle)
        startGadidInit(applicationContext)
        observeAdjustRefresh()
        observeAttributionJson()
    }

    // Listener de atribuição
    private val attributionListener: OnAttributionChangedListener by lazy {
        // A null attribution is ignored; otherwise the callback serializes it off the SDK thread
        // and publishes it to attributionFlow.
        OnAttributionChangedListener { attribution ->
            scope.launch {
                attribution?.let {
                    val data = attributionToJson(it)
                    attributionFlow.emit(data)
                }
            }
        }
    }

    // Listener de deeplink
    private val deeplinkResponseListener: OnDeeplinkResponseListener by lazy {
        // Each query parameter of the deeplink becomes a JSON string field, so a link ending in
        // ?a=1&b=2 is published as {"a":"1","b":"2"}.
        OnDeeplinkResponseListener { deeplink ->
            if (deeplink != null) {
                try {
                    scope.launch {
                        val deeplinkJson = JSONObject().apply {
                            deeplink.queryParameterNames.forEach { key ->
                                put(key, deeplink.getQueryParameter(key))
                            }
                        }
                        deeplinkFlow.emit(deeplinkJson.toString())

                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // Returning true tells the Adjust SDK it may open the deferred deeplink itself.
            true
        }
    }

    private fun registerLifecycleObserver(context: Context, lifecycle: Lifecycle) {
        lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onPause(owner: LifecycleOwner) = Adjust.onPause()

            override fun onResume(owner: LifecycleOwner) = Adjust.onResume()

            override fun onCreate(owner: LifecycleOwner) {
                // The listeners go into the config before Adjust.onCreate, so callbacks for the
                // session it starts reach this provider.
                val config = AdjustConfig(
                    context,
                    "YOUR_ADJUST_APP_TOKEN",
                    AdjustConfig.ENVIRONMENT_PRODUCTION
                ).apply {
                    onAttributionChangedListener = attributionListener
                    onDeeplinkResponseListener = deeplinkResponseListener
                }
                Adjust.onCreate(config)
            }
        })
    }

    private fun startGadidInit(context: Context) {
        scope.launch {
            // onStart gives one attempt at startup, filterNot skips triggers once a valid GADID is
            // cached, and mapLatest drops a running attempt when a new trigger arrives.
            gadidFlow
                .onStart { emit(Unit) }
                .filterNot { isValidAdid(gadid) }
                .mapLatest {
                    gadidStatus = "gadid start init"
                    // The cap is ten fetches one second apart, and the whole loop is also bounded
                    // by 30 seconds; a timeout yields null, which counts as failure.
                    val responseBool = withTimeoutOrNull(30_000L) {
                        val times = 10
                        repeat(times) {
                            // The fetch result comes back through a callback, so the check below
                            // may only see it on a later pass.
                            fetchGoogleAdId(context)
                            if (isValidAdid(gadid)){
                                return@withTimeoutOrNull true//直接退出执行
                            }
                            delay(1000L)
                        }
                        false
                    }
                    val status = if (responseBool == true) "gadid init success" else "gadid init fail"
                    gadidStatus = status
                }
                .flowOn(Dispatchers.Default)
                .collect()
        }
    }

    /**
     * Rejects null, empty and the fixed zero-filled identifier string.
     */
    private fun isValidAdid(adid: String?): Boolean =
        !adid.isNullOrEmpty() && adid != "00000000-0000-0000-0000-000000000000"

    /**
     * Two characters or fewer means no fields, because an empty JSONObject serializes as {}.
     */
    private fun isTooShort(params: String) = params.length <= 2

    private fun hasEmptyArg(token: String, key: String, value: String): Boolean {
        return token.isEmpty() || key.isEmpty() || value.isEmpty()
    }

    private fun observeAdjustRefresh() {
        scope.launch {
            // Unlike the GADID chain this uses map, so a retry in progress finishes before the
            // next trigger is handled; a trigger is ignored once adId is set.
            adIdFlow
                .onStart {
                    emit(Unit)
                }
                .filter {
                    adId.isEmpty()
                }
                .map {
                    adStatus = "adjust start init"
                    // Returns the first non-empty Adjust.getAdid() within ten polls; a timeout or
                    // null becomes an empty string, which the collector records as failure.
                    withTimeoutOrNull(30_000L) {
                        repeat(10) {
                            val result = Adjust.getAdid()
                            if (!result.isNullOrEmpty()) return@withTimeoutOrNull result
                            delay(1000)
                        }
                        null
                    }.orEmpty()
                }
                .flowOn(Dispatchers.Default)
                .collectLatest { result ->
                    if (result.isNotEmpty()) {
                        adId = result
                        adStatus = "adjust adid success"
                    } else {
                        adStatus = "adjust adid fail"
                    }
                }
        }
    }

    private fun observeAttributionJson() {
        scope.launch {
            var data = attributionJson()
            // With no attribution yet, attributionToJson returns {} (length 2), so this polls
            // every second until the SDK has data, then publishes it once.
            while (isTooShort(data)) {
                delay(1000)
                data = attributionJson()
            }
            attributionFlow.emit(data)
        }
    }

    private fun fetchGoogleAdId(context: Context) {
        Adjust.getGoogleAdId(context) { gadid -> onGoogleAdIdFetched(gadid) }
    }

    private fun onGoogleAdIdFetched(gadid: String?) {
        if (isValidAdid(gadid)) {
            // Only valid IDs replace the cache, so a later empty callback cannot erase a good
            // value.
            this.gadid = gadid!!
        }
    }

    private fun attributionToJson(attribution: AdjustAttribution?): String {
        val json = JSONObject()
        // Returns {} for null, which isTooShort treats as no data.
        if (attribution == null) return json.toString()
        try {
            json.apply {
                put("trackerToken", attribution.trackerToken.orEmpty())
                put("trackerName", attribution.trackerName.orEmpty())
                put("network", attribution.network.orEmpty())
                put("campaign", attribution.campaign.orEmpty())
                put("adgroup", attribution.adgroup.orEmpty())
                put("creative", attribution.creative.orEmpty())
                put("clickLabel", attribution.clickLabel.orEmpty())
                put("adid", attribution.adid.orEmpty())
                put("costType", attribution.costType.orEmpty())
                // NaN becomes 0.0, so costAmount is always a numeric string.
                put("costAmount", (if (attribution.costAmount.isNaN()) 0.0 else attribution.costAmount).toString())
                put("costCurrency", attribution.costCurrency.orEmpty())
                put("fbInstallReferrer", attribution.fbInstallReferrer.orEmpty())
                put("sdkVersion", Adjust.getSdkVersion().orEmpty())
            }
            return json.toString()
        } catch (e: Exception) {
            // An exception partway returns the fields already added, not an error.
            return json.toString()
        }
    }

    /**
     * Reads the SDK's current attribution each call rather than the last value emitted on
     * attributionFlow.
     */
    override fun attributionJson(): String = attributionToJson(Adjust.getAttribution())

    override fun trackEvent(token: String, key: String, value: String) {
        // All three arguments must be non-empty, or nothing is sent.
        if (hasEmptyArg(token, key, value)) return
        // The key/value pair goes on as an Adjust partner parameter of the event named by token.
        AdjustEvent(token).apply {
            addPartnerParameter(key, value)
        }.also(Adjust::trackEvent)
    }

    override fun openUrl(url: Uri?) {
        // A null URL is ignored; otherwise Adjust is told the app is opening it.
        url?.let { Adjust.appWillOpenUrl(it, context) }
    }

    /**
     * 获取GADID - 非阻塞方式
     * @return 当前缓存的GADID值，如果GADID尚未获取则会触发异步获取
     */
    override fun getGadid(): String {
        // Only requests a refetch in the background; this call returns the current cache at once,
        // possibly empty.
        if (!isValidAdid(gadid)) {
            scope.launch {
                gadidFlow.emit(Unit)
            }
        }
        // Each call reports the current GADID stage (start, success or fail) as a web event.
        webEventProvider.postEvent(EventPrefixes.adjust(gadidStatus))
        return gadid
    }

    override fun deeplinkEvents(): Flow<String> {
        // Collectors get the empty initial value first, then the JSON of each new distinct
        // deeplink.
        return deeplinkFlow
    }

    override fun attributionEvents(): Flow<String> {
        return attributionFlow
    }

    /**
     * 获取Adjust ADID - 非阻塞方式
     * @return 当前缓存的ADID值，如果ADID尚未获取则会触发异步获取
     */
    override fun getAdId(): String {
        // An empty cache triggers another Adjust ID polling round; the value returned now is still
        // the old one.
        if (adId.isEmpty()) {
            scope.launch {
                adIdFlow.emit(Unit)
            }
        }
        // Each call reports the current Adjust ID stage as a web event.
        webEventProvider.postEvent(EventPrefixes.adjust(adStatus))
        return adId
    }
}
