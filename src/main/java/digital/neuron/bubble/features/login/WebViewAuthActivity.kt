/*
 * Runs an OAuth sign-in in a full-screen WebView and reports the outcome as the activity result.
 * onCreate picks a WebAuthHandler from the LoginProvider in EXTRA_TYPE and loads its start page.
 * The WebViewClient then tests every page start against the handler's redirect rule. On a match
 * the handler pulls its credential out of the URL with getParams and sets RESULT_OK with
 * EXTRA_TOKEN, or RESULT_CANCELED, and the activity finishes.
 */
package digital.neuron.bubble.features.login

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import digital.neuron.bubble.core.platform.BaseActivity
import javax.inject.Inject

class WebViewAuthActivity : BaseActivity() {
    @Inject
    lateinit var remoteConfig: FirebaseRemoteConfig

    lateinit var authHandler: WebAuthHandler

    companion object {
        const val EXTRA_TYPE = "login_provider"
        const val EXTRA_TOKEN = "token"
    }

    /**
     * Checking in onPageStarted catches the redirect as soon as navigation begins, and the result
     * is set before finish so the caller receives it.
     */
    private val client = object : WebViewClient() {
        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            if (url != null && authHandler.isRedirect(url)) {
                authHandler.parseResultUrl(url)
                finish()
            }
            super.onPageStarted(view, url, favicon)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must run before a handler is built, because each handler reads remoteConfig when it
        // is constructed.
        appComponent.inject(this)

        // Providers other than IG and VK fall back to the Instagram handler.
        authHandler = when (intent.getSerializableExtra(EXTRA_TYPE) as AuthActivity.LoginProvider) {
            AuthActivity.LoginProvider.IG -> InstaHandler()
            AuthActivity.LoginProvider.VK -> VkHandler()
            else -> InstaHandler()
        }

        val webView = WebView(this).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            isVerticalScrollBarEnabled = false
            isHorizontalScrollBarEnabled = false
            webViewClient = client
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
        }

        webView.loadUrl(authHandler.startUrl)
        setContentView(webView)
    }

    // Collects the query parameters and the key/value pairs of the fragment into one map.
    private fun getParams(url: String): Map<String, String> {
        val uri = Uri.parse(url)
        val query = mutableMapOf<String, String>().apply {
            // Keys whose value is null are skipped.
            uri.queryParameterNames.forEach { key ->
                put(key, uri.getQueryParameter(key) ?: return@forEach)
            }
        }
        // Fragment pieces without '=' map to an empty value, and for repeated keys associateBy
        // keeps the last one.
        val fragment = uri.fragment?.split('&', ignoreCase = true)?.map { line ->
            val pair = line.split('=')
            pair.getOrElse(0) { "" } to pair.getOrElse(1) { "" }
        }?.associateBy({ it.first }, { it.second }) ?: emptyMap()

        // Fragment entries overwrite query entries with the same key, so query a=1 plus fragment
        // a=2&access_token=t gives {a=2, access_token=t}.
        query.putAll(fragment)

        return query
    }

    /**
     * Each login provider has its own handler, which is inner so it can read remoteConfig and call
     * getParams and setResult on the activity.
     */
    abstract inner class WebAuthHandler {
        abstract val redirectUrl: String
        abstract val startUrl: String

        abstract fun isRedirect(url: String): Boolean

        abstract fun parseResultUrl(url: String)
    }

    inner class InstaHandler : WebAuthHandler() {
        /**
         * This is read once when the handler is created, while startUrl below is rebuilt on every
         * access.
         */
        override val redirectUrl: String = remoteConfig.getString("insta_redirect_url")

        override val startUrl: String
            get() = Uri.Builder()
                .encodedPath("https://api.instagram.com/oauth/authorize/")
                .appendQueryParameter("client_id", remoteConfig.getString("insta_app_key"))
                .appendQueryParameter("redirect_uri", redirectUrl)
                .appendQueryParameter("response_type", "token")
                .build().toString()

        /**
         * Only the host is compared, so any path on the redirect host counts as the redirect.
         */
        override fun isRedirect(url: String): Boolean =
            Uri.parse(url).host == Uri.parse(redirectUrl).host

        /**
         * A missing or blank access_token gives RESULT_CANCELED, and otherwise the token goes back
         * under EXTRA_TOKEN.
         */
        override fun parseResultUrl(url: String) {
            getParams(url)["access_token"]
                ?.takeUnless { it.isBlank() }
                ?.let { token ->
                    setResult(
                        RESULT_OK,
                        Intent().apply {
                            putExtra(EXTRA_TOKEN, token)
                        }
                    )
                } ?: setResult(RESULT_CANCELED)
        }
    }

    inner class VkHandler : WebAuthHandler() {
        override val redirectUrl: String = remoteConfig.getString("vk_redirect_uri")

        override val startUrl: String
            get() {

                // This asks for response_type code, so the value returned is an authorization code
                // rather than an access token.
                return Uri.Builder()
                    .encodedPath("https://oauth.vk.com/authorize")
                    .appendQueryParameter("client_id", remoteConfig.getString("vk_app_key"))
                    .appendQueryParameter("redirect_uri", redirectUrl)
                    .appendQueryParameter("response_type", "code")
                    .appendQueryParameter("", "5.92")
                    .appendQueryParameter("scope", "email")
                    .build().toString()
            }

        override fun parseResultUrl(url: String) {
            // The code is returned under EXTRA_TOKEN, the same key the Instagram handler uses for
            // its token.
            getParams(url)["code"]
                ?.takeUnless { it.isBlank() }
                ?.let { token ->
                    setResult(
                        RESULT_OK,
                        Intent().apply {
                            putExtra(EXTRA_TOKEN, token)
                        }
                    )
                } ?: setResult(RESULT_CANCELED)
        }

        override fun isRedirect(url: String): Boolean {
            // This is a case-insensitive prefix test, stricter than the host-only check in the
            // Instagram handler.
            return url.startsWith(redirectUrl, true)
        }

    }
}
