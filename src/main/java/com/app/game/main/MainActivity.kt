/*
 * Hosts the game in a full-screen WebView and connects it to analytics, deep links and the page's
 * file picker. onCreate builds the Helper first, because the WebView registers it as a JavaScript
 * interface, and then loads the start page behind a drawer. When the Helper reports its first
 * successful init, sharedFlow emits. The observer then reveals the WebView, delivers any pending
 * deep link and forwards each web event from webEventBus to the page through the Helper. Deep-link
 * path and query wait in fields until the view model reports init or the WebView is shown, and are
 * then sent once and cleared.
 */
package com.app.game.main

import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Bundle
import android.webkit.MimeTypeMap
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.activity.ComponentActivity
import androidx.activity.addCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import channel.ChannelReader
import com.app.game.Helper
import com.app.game.Injects
import com.app.game.analytic.adjust.AdjustAnalyticProvider
import com.app.game.analytic.device.DeviceAdvertiseProvider
import com.app.game.R
import com.app.game.analytic.webevent.EventPrefixes
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop
import databinding.ActivityMainBinding
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.launch
import org.json.JSONObject

class MainActivity : ComponentActivity() {
    internal val viewModel by viewModels<MainViewModel>()

    internal lateinit var binding: ActivityMainBinding
    internal lateinit var mHelper: Helper

    internal val notificationService = Injects.notificationService
    internal val webEventBus = Injects.webEventProvider
    private val sensorsTracker = Injects.sensorsDataProvider

    private val advertiseProvider by lazy {
        DeviceAdvertiseProvider(applicationContext, webEventBus)
    }

    internal val analyticProvider by lazy {
        AdjustAnalyticProvider(applicationContext, lifecycle, webEventBus)
    }

    /**
     * Set while a page file chooser is open. onFileChosen answers it once and then clears it.
     */
    private var filePathCallback: ValueCallback<Array<Uri>>? = null
    private val contentLauncher =
        registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
            onFileChosen(uri)
        }

    /**
     * Has no replay, so an emit while nothing collects (activity below STARTED) is dropped rather
     * than queued.
     */
    internal val sharedFlow = MutableSharedFlow<Unit>()
    /**
     * Deep-link parts waiting for the page. Both null means nothing is pending.
     */
    private var path: String? = null
    private var query: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        hideSystemBars()
        // Must run before initViews. configureWebView passes mHelper to addJavascriptInterface,
        // and reading the lateinit earlier would throw.
        initHelper()
        initViews()
        setupBackHandler()
        initObserver()
        sendInitEvent()
        handleIntent(intent)
        sensorsTracker.bindWebView(binding.webView)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }

    private fun sendInitEvent() {
        val id = ChannelReader.getChannel(this)
        val key = EventPrefixes.appInfo("init")
        val json = JSONObject()
        json.put("channelId", id)
        // Posts a JSON object of the form {"channelId": id} under the app-info init key.
        webEventBus.postEvent(key, json.toString())
    }

    private fun initHelper() {
        mHelper = Helper(
            applicationContext,
            analyticProvider,
            advertiseProvider,
            sensorsTracker,
            Injects.getAnalyticRepository(),
            lifecycleScope
        ).apply {
            // This emission makes the observer show the WebView and start relaying events to the
            // page.
            setFirstInitialSuccessListener {
                lifecycleScope.launch {
                    sharedFlow.emit(Unit)
                }
            }
        }
    }

    private fun initObserver() {
        lifecycleScope.launch {
            // Restarts each time the activity reaches STARTED, so collection stops while the
            // activity is stopped and resubscribes afterwards.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                observeMainActivity(this@MainActivity)
                // Each new emission cancels the previous eventFlow collection, so only one relay
                // runs at a time.
                sharedFlow.flatMapLatest {
                    showWebView()
                    webEventBus.eventFlow
                }.collect {
                    mHelper.sendLogEvent(binding.webView, it.first, it.second)
                    // The bus is flushed once the collected event equals the newest entry in the
                    // replay cache, meaning the buffered backlog has been delivered.
                    if (it == webEventBus.eventFlow.replayCache.lastOrNull()) {
                        webEventBus.flush()
                    }
                }
            }
        }
    }

    private fun showWebView() {
        binding.webView.isVisible = true
        binding.drawer.isGone = true
        viewModel.onH5LoadFinish()
        viewModel.fetchDeviceData(this)
        // Sends a deep link that arrived before the page was ready.
        loadPendingUrl()
    }

    private fun initViews() {
        configureWebView()
        applyGradientBackground()
        setDrawerWidth()
    }

    private fun configureWebView() {
        binding.webView.run {
            clearCache(true)
            settings.run {
                javaScriptEnabled = true
                databaseEnabled = true
                domStorageEnabled = true
                allowContentAccess = true
                allowFileAccess = true
                allowUniversalAccessFromFileURLs = false
                allowFileAccessFromFileURLs = false
                mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            }
            // Page script reaches mHelper under the global name android.
            addJavascriptInterface(mHelper, "android")
            webChromeClient = object : WebChromeClient() {
                // Maps the first resolvable accept type to a wildcard MIME type such as "image/*"
                private fun acceptTypeOf(params: FileChooserParams?): String =
                    params?.acceptTypes
                        ?.firstNotNullOfOrNull { t ->
                            if ("/" in t) {
                                "${t.substringBefore("/")}/*"
                            } else {
                                MimeTypeMap.getSingleton()
                                    .getMimeTypeFromExtension(t.replace(".", ""))
                                    ?.substringBefore("/")
                                    ?.plus("/*")
                            }
                        }
                        ?: "*/*"

                override fun onShowFileChooser(
                    view: WebView?,
                    callback: ValueCallback<Array<Uri>>?,
                    params: FileChooserParams?
                ): Boolean {
                    val accept = acceptTypeOf(params)
                    // Returning true commits to answering the callback, which onFileChosen does
                    // when the picker returns.
                    filePathCallback = callback
                    contentLauncher.launch(accept)
                    return true
                }
            }

            JSHookAop.loadUrl(binding.webView, "https://game.example")
            loadUrl("https://game.example")
        }
    }

    /**
     * Loads the resolved domain's URL once the page has signalled ready; a blank one is skipped.
     */
    internal fun onSharedFlowAndViewModelLatestUrl(pair: Pair<Unit, String?>) {
        val url = pair.second
        if (!url.isNullOrBlank()) {
            JSHookAop.loadUrl(binding.webView, url)
            binding.webView.loadUrl(url)
        }
    }

    private fun applyGradientBackground() {
        val colors = intArrayOf(
            ContextCompat.getColor(this, R.color.background_gradient_0),
            ContextCompat.getColor(this, R.color.background_gradient_1)
        )
        val gradientDrawable = GradientDrawable(
            GradientDrawable.Orientation.TOP_BOTTOM,
            colors
        )
        binding.container.background = gradientDrawable
    }

    private fun setDrawerWidth() {
        val displayMetrics = resources.displayMetrics
        val screenWidth = displayMetrics.widthPixels
        // Divides before multiplying, in integer math: a width of 1080 gives 720, while 1000 gives
        // 333 * 2 = 666.
        val drawerWidth = screenWidth / 3 * 2
        val layoutParams = binding.drawer.layoutParams
        layoutParams.width = drawerWidth
        binding.drawer.layoutParams = layoutParams
    }

    internal fun loadPendingUrl() {
        // Either part alone is enough to send. Both are cleared afterwards so each link is
        // delivered only once.
        if (!path.isNullOrBlank() || !query.isNullOrBlank()) {
            mHelper.sendDeepLink(binding.webView, path, query)
            path = null
            query = null
        }
    }

    private fun handleIntent(intent: Intent?) {
        val data = intent?.data
        analyticProvider.openUrl(data)
        if (data != null) {
            path = data.path
            query = data.query
            // Before init the link stays stored, and showWebView delivers it later through
            // loadPendingUrl.
            if (viewModel.uiState.value.isInit) {
                loadPendingUrl()
            }
        }
    }
    
    private fun onFileChosen(uri: Uri?) {
        // A cancelled picker returns null, which is answered with an empty array so the page's
        // chooser is released.
        val result: Array<Uri> = if (uri != null) arrayOf(uri) else emptyArray()
        filePathCallback?.onReceiveValue(result)
        filePathCallback = null
    }

    private fun setupBackHandler() {
        // Back steps through WebView history first and closes the activity only when no history is
        // left.
        onBackPressedDispatcher.addCallback {
            if (binding.webView.canGoBack()) {
                binding.webView.goBack()
            } else {
                finish()
            }
        }
    }

    private fun hideSystemBars() {
        WindowCompat.getInsetsController(window, window.decorView).run {
            // Hidden bars reappear briefly on an edge swipe and then hide again.
            systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            hide(WindowInsetsCompat.Type.statusBars())
            hide(WindowInsetsCompat.Type.navigationBars())
            hide(WindowInsetsCompat.Type.systemBars())
        }
    }
}
