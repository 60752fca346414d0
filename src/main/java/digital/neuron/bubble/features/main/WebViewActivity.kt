/*
 * Shows a page of the web front end in a WebView: either one of the fixed info pages in TYPE or a
 * person's character or author page, chosen by the intent extras the companion builds. onCreate
 * reads those extras and builds the start URL from the remote-config front endpoint plus a locale
 * segment from getSuffix. It loads that URL with the headers map. Link clicks are intercepted:
 * mailto links go to a mail intent, and only same-host URLs that match the info pages or the
 * characters/authors prefixes are loaded, each one updating currentUrl. After every page load,
 * injected scripts send product navigation to the native product screen through the "android"
 * JavaScript bridge and restyle the page.
 */
package digital.neuron.bubble.features.main

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.util.Base64
import android.view.MenuItem
import android.webkit.JavascriptInterface
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import digital.neuron.bubble.R
import digital.neuron.bubble.core.extension.currentLocale
import digital.neuron.bubble.core.extension.startIntentSafe
import digital.neuron.bubble.core.platform.BaseActivity
import digital.neuron.bubble.data.Person
import digital.neuron.bubble.data.Product
import digital.neuron.bubble.navigation.Navigator
import digital.neuron.bubble.repositories.Preferences
import kotlinx.android.synthetic.main.activity_webview.*
import java.util.Locale
import javax.inject.Inject

class WebViewActivity : BaseActivity() {
    @Inject
    lateinit var remoteConfig: FirebaseRemoteConfig
    @Inject
    lateinit var preferences: Preferences
    @Inject
    lateinit var navigator: Navigator
    /**
     * Read from the extras in onCreate; each companion starter puts exactly one of type or person
     * into the intent.
     */
    private var type: TYPE? = null
    private var person: Person? = null
    /**
     * Last URL handed to the WebView; the refresh action of the error snackbars reloads it.
     */
    var currentUrl: String? = null
    /**
     * Built on first use, so remoteConfig must already be injected, which onCreate does before any
     * load; the same map is then reused for every load. The Authorization value is "Basic " plus
     * the Base64 of the UTF-8 credentials, and NO_WRAP keeps it on one line. Blank credentials
     * send only the render-mode header.
     */
    private val headers by lazy {
        mutableMapOf("X-Render-Mode" to "webview").apply {
            val credentials = remoteConfig.getString("credentials")
            if (credentials.isNotBlank()) {
                val bytes = credentials.toByteArray(Charsets.UTF_8)
                this["Authorization"] = "Basic " + Base64.encodeToString(bytes, Base64.NO_WRAP)
            }
        }
    }

    companion object {
        private const val EXTRA_TYPE = "extra_type"
        private const val EXTRA_PERSON = "extra_person"
        private const val EXTRA_IS_AUTHOR = "extra_is_author"

        /**
         * Starts the activity for one info page and returns the same context; a null context
         * starts nothing and returns null.
         */
        fun start(context: Context?, type: TYPE): Context? {
            return context?.let {
                val intent = Intent(context, WebViewActivity::class.java)
                intent.putExtra(EXTRA_TYPE, type)
                context.startActivity(intent)
                context
            }
        }

        /**
         * author selects the authors/ path with a /comics ending instead of characters/.
         */
        fun personCallingIntent(context: Context, person: Person, author: Boolean): Intent {
            val intent = Intent(context, WebViewActivity::class.java)
            intent.putExtra(EXTRA_PERSON, person)
            intent.putExtra(EXTRA_IS_AUTHOR, author)
            return intent
        }

        /**
         * author defaults to false, so callers get the character page unless they ask for the
         * author page.
         */
        fun start(context: Context?, person: Person, author: Boolean = false): Context? {
            return context?.let {
                context.startActivity(personCallingIntent(context, person, author))
                context
            }
        }

        /**
         * Each url is a path placed after the front endpoint and locale segment, and the set of
         * them is also the list of info-page links the WebView may follow; title is the toolbar
         * text. As an enum it is Serializable, which is how it travels in EXTRA_TYPE.
         */
        enum class TYPE(val url: String, @StringRes val title: Int) {
            DELIVERY("delivery", R.string.web_delivery),
            PAYMENT("payment", R.string.web_payment),
            REFUND("refund", R.string.web_refund),
            AGREEMENT("agreement", R.string.web_agreement),
            GUARANTEES("guarantees", R.string.web_guarantees),
            CONTACTS("contacts", R.string.web_contacts),
            MAP("universe/bubble", R.string.web_universe),
            PRIVACY("privacy", R.string.web_privacy)
        }
    }

    /**
     * Nullable because a null intent leaves it null through the safe call; the author branches
     * then fall back to the character path.
     */
    private var isAuthors: Boolean? = false

    @SuppressLint("SetJavaScriptEnabled")
    @SuppressWarnings("DEPRECATION")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        appComponent.inject(this)
        setContentView(R.layout.activity_webview)

        webView.setBackgroundColor(Color.TRANSPARENT)
        // as? gives null for a missing or wrong-typed extra instead of throwing.
        type = intent?.getSerializableExtra(EXTRA_TYPE) as? TYPE
        person = intent?.getParcelableExtra(EXTRA_PERSON)
        isAuthors = intent?.getBooleanExtra(EXTRA_IS_AUTHOR, false)

        setSupportActionBar(toolbar)

        // finish() does not end onCreate; the code below still runs, but with both extras null no
        // title is set and no URL loads.
        if (type == null && person == null) finish()

        type?.let { supportActionBar?.title = getString(it.title) }
        person?.let { supportActionBar?.title = it.name }

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // Needed for the scripts injected in onPageFinished and for the bridge below.
        webView.settings.javaScriptEnabled = true

        // Exposed to page scripts as window.android; only methods marked @JavascriptInterface are
        // callable from JavaScript.
        webView.addJavascriptInterface(object {
            @JavascriptInterface
            fun onCallback(id: String) {
                // The id becomes a DIGITAL_SINGLE Product, and navigator opens its native details
                // screen from this activity.
                val product = Product(id, Product.Category.DIGITAL_SINGLE)
                navigator.showProductDetails(this@WebViewActivity, product)
            }
        }, "android")
        // If the endpoint has no host, frontHost is null and no link passes the host check below.
        val frontEndpoint = remoteConfig.getString("front_endpoint")
        val frontHost = Uri.parse(frontEndpoint).host

        webView.webViewClient = object : WebViewClient() {
            // Routes product links to the native screen and hides the site header and footer
            override fun onPageFinished(view: WebView, url: String) {
                // Replaces the Nuxt router's push after each page load. A path under /products or
                // /en/products is not navigated: the part of params.id before the first dash goes
                // to the bridge, so an id of 42-title sends 42. Any other route goes to
                // this.history.push as before.
                view.loadUrl(
                    "javascript:" +
                            "window.\$nuxt.\$router.push = function (t,e,n) {\n" +
                            "                    var path = t.path || \"\";\n" +
                            "                    if(path.startsWith('/products') || path.startsWith('/en/products')){\n" +
                            "                      var id = t.params.id.split('-')[0];\n" +
                            "                      window.android.onCallback(id);\n" +
                            "                    } else {\n" +
                            "                      this.history.push(t,e,n)\n" +
                            "                    }\n" +
                            "                    }"
                )
                // Also adds a style that makes the tap highlight transparent. The statements run
                // in order, so if the page lacks a header or footer element the script stops
                // before the style is added.
                view.loadUrl(
                    "javascript:(function() {\n" +
                            "                    document.getElementsByClassName('header')[0].style.display = 'none';\n" +
                            "                    document.getElementsByClassName('footer')[0].style.display = 'none';\n" +
                            "                    var parent = document.getElementsByTagName('head').item(0);\n" +
                            "                    var style = document.createElement('style');\n" +
                            "                    style.type = 'text/css';\n" +
                            "                    style.innerHTML = 'body{-webkit-tap-highlight-color: rgba(0,0,0,0);-webkit-tap-highlight-color: transparent;}';\n" +
                            "                    parent.appendChild(style)\n" +
                            "                    })()"
                )
            }

            // String overload with the same routing as the WebResourceRequest one below, so the
            // two must be changed together. Returning true in every case means the WebView never
            // follows a link on its own: only URLs reloaded here with headers open, and every
            // other URL is dropped.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                val uri = Uri.parse(url)

                if (uri.scheme.equals("mailto", ignoreCase = true)) {
                    sendMail(uri)
                } else if (uri.host?.equals(frontHost, ignoreCase = true) == true) {
                    // Builds the full URL of every info page on the clicked link's host and
                    // accepts only an exact match. For a non-English locale getSuffix(front =
                    // true) is empty, which gives <scheme>://<host>/delivery and so on.
                    TYPE.values().map { it.url }.map { "${uri.scheme}://${uri.host}${getSuffix(front = true)}/$it" }.let {
                        if (url in it) {
                            currentUrl = url
                            view.loadUrl(url, headers)
                        }
                    }

                    url.let {
                        // Character pages are accepted by prefix, with the locale segment between
                        // endpoint and path: en/ for English and nothing for other locales.
                        if (it.startsWith("${frontEndpoint}${getSuffix(coma = true)}characters/", ignoreCase = true)) {
                            currentUrl = url
                            view.loadUrl(url, headers)
                        }
                    }

                    url.let {
                        // Same prefix rule, applied to author pages.
                        if (it.startsWith("${frontEndpoint}${getSuffix(coma = true)}authors/", ignoreCase = true)) {
                            currentUrl = url
                            view.loadUrl(url, headers)
                        }
                    }
                }

                return true
            }

            // Request-based overload; it reads the URL from the request and otherwise repeats the
            // logic above.
            override fun shouldOverrideUrlLoading(
                view: WebView,
                request: WebResourceRequest
            ): Boolean {
                val uri = request.getUrl()
                val url = request.getUrl().toString()

                if (uri.scheme.equals("mailto", ignoreCase = true)) {
                    sendMail(uri)
                } else if (uri.host?.equals(frontHost, ignoreCase = true) == true) {
                    TYPE.values().map { it.url }.map { "${uri.scheme}://${uri.host}${getSuffix(front = true)}/$it" }.let {
                        if (url in it) {
                            currentUrl = url
                            view.loadUrl(url, headers)
                        }
                    }

                    url.let {
                        if (it.startsWith("${frontEndpoint}${getSuffix(coma = true)}characters/", ignoreCase = true)) {
                            currentUrl = url
                            view.loadUrl(url, headers)
                        }
                    }

                    url.let {
                        if (it.startsWith("${frontEndpoint}${getSuffix(coma = true)}authors/", ignoreCase = true)) {
                            currentUrl = url
                            view.loadUrl(url, headers)
                        }
                    }
                }

                return true
            }

            // Cleartext-blocked and refused-connection errors pass silently. Any other error shows
            // an indefinite snackbar whose refresh reloads currentUrl, or an empty string if
            // nothing has been loaded yet.
            override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
                if (description != "net::ERR_CLEARTEXT_NOT_PERMITTED" && description != "net::ERR_CONNECTION_REFUSED") {
                    notifyWithAction(description, R.string.action_refresh) {
                        view.loadUrl(currentUrl ?: "")
                    }
                }
            }

            override fun onReceivedError(
                view: WebView,
                req: WebResourceRequest,
                rerr: WebResourceError
            ) {
                if (rerr.description?.toString() != "net::ERR_CLEARTEXT_NOT_PERMITTED"
                    && rerr.description?.toString() != "net::ERR_CONNECTION_REFUSED") {
                    notifyWithAction(rerr.description.toString(), R.string.action_refresh) {
                        view.loadUrl(currentUrl ?: "")
                    }
                    // After its own snackbar it also runs the four-argument overload, which
                    // applies the same filter and posts its own snackbar.
                    onReceivedError(
                        view, rerr.errorCode,
                        rerr.description.toString(), req.getUrl().toString()
                    )
                }
            }
        }

        this.type?.let {
            // Endpoint, locale segment, then the type's path; PAYMENT under a Russian locale gives
            // the endpoint directly followed by payment.
            currentUrl = "${frontEndpoint}${getSuffix(coma = true)}${it.url}"
            webView.loadUrl(currentUrl ?: return, headers)
        }

        val url = if (isAuthors == true) "authors/" else "characters/"

        person?.let {
            // Endpoint, locale segment, authors/ or characters/, then the person's url, with
            // /comics added for authors; an English author page therefore ends in
            // en/authors/<url>/comics.
            currentUrl = "${frontEndpoint}${getSuffix(coma = true)}${url}${it.url}" +
                    if (isAuthors == true) "/comics" else ""
            webView.loadUrl("$currentUrl", headers)
        }
    }

    private fun sendMail(uri: Uri) {
        val intent = Intent(Intent.ACTION_SENDTO)
        // The mailto URI becomes the intent data, so the receiving mail app takes the address from
        // it.
        intent.data = uri
        startIntentSafe(intent, "")
    }

    fun notifyWithAction(message: String, @StringRes actionText: Int, action: () -> Any) {
        // LENGTH_INDEFINITE keeps the message up until the action is tapped or another snackbar
        // replaces it; the action's return value is ignored.
        Snackbar
            .make(container, message, Snackbar.LENGTH_INDEFINITE)
            .setAction(actionText) { action() }
            .setActionTextColor(ContextCompat.getColor(this, R.color.colorTextPrimary))
            .show()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up arrow behaves like the back button.
        return if (item.itemId == android.R.id.home) {
            onBackPressed()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    // Locale segment of the front-end paths; empty unless the effective locale is English
    private fun getSuffix(front: Boolean = false, coma: Boolean = false): String {
        // A stored preference wins; otherwise a Russian system language maps to ru and every other
        // language maps to en.
        val locale = when {
            preferences.locale.isNotBlank() -> preferences.locale
            currentLocale.language == Locale("ru").language -> "ru"
            else -> "en"
        }
        val isEn = locale == "en"
        // With front set, English gives "/"; otherwise English gives en, or en/ when coma is set,
        // and every other locale gives an empty string.
        return if (isEn) (if (front) "/" else "en${if (coma) "/" else ""}") else ""
    }
}
