/*
 * Tests social sign-in. AuthActivity is started with a provider and launches either a WebView page
 * or Facebook's activity for a result. It then returns its own result to LoginActivity, which
 * exchanges the token with the server. webLogin plays the web page by handing the redirect URL to
 * the WebViewClient, and facebookLogin builds the Facebook SDK's result by reflection. deliver
 * answers a provider button's request with either result. A non-blank bearer in Preferences marks
 * a login; a cancel or a refused token leaves it blank.
 */
package digital.neuron.bubble.features.login

import android.app.Activity
import android.content.Intent
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import com.facebook.AccessToken
import com.facebook.AccessTokenSource
import com.facebook.FacebookSdk
import digital.neuron.bubble.AppTest
import digital.neuron.bubble.R
import digital.neuron.bubble.features.main.ProfileEditActivity
import digital.neuron.bubble.repositories.Preferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast

class AuthActivityTest : AppTest() {

    /** What the sign-in service does: the web page ends on the redirect address with [redirect]. */
    private fun webLogin(provider: AuthActivity.LoginProvider, startsWith: String, redirect: String): Pair<Int, Intent?> {
        val auth = Robolectric.buildActivity(AuthActivity::class.java,
            Intent(app, AuthActivity::class.java).putExtra(AuthActivity.EXTRA_PROVIDER, provider)).setup()
        // The auth activity starts the web page for a result, so its intent is taken from the
        // started-for-result record and answered later with receiveResult.
        val webIntent = shadowOf(auth.get()).nextStartedActivityForResult.intent
        val web = Robolectric.buildActivity(WebViewAuthActivity::class.java, webIntent).setup().get()
        // The WebView is the first child of the web activity's content root.
        val webView = web.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as WebView
        val address = shadowOf(webView).lastLoadedUrl
        // The authorize address must point to the provider and carry the test client id.
        assertTrue(address, address.startsWith(startsWith) && "client_id=test" in address)
        // Calling onPageStarted directly stands for the browser reaching the redirect. No page is
        // loaded, and the web activity is expected to finish with its result.
        shadowOf(webView).webViewClient.onPageStarted(webView, redirect, null)
        assertTrue(web.isFinishing)
        // The web activity's result code and intent are relayed unchanged to the auth activity,
        // which must then finish as well.
        shadowOf(auth.get()).receiveResult(webIntent, shadowOf(web).resultCode, shadowOf(web).resultIntent)
        assertTrue(auth.get().isFinishing)
        return shadowOf(auth.get()).resultCode to shadowOf(auth.get()).resultIntent
    }

    /** Hands [result] back to the login screen as the result of its AuthActivity. */
    private fun ActivityController<LoginActivity>.deliver(button: Int, result: Pair<Int, Intent?>) {
        get().findViewById<View>(button).performClick()
        // The provider button starts AuthActivity for a result. Replying to exactly that intent
        // routes the result into LoginActivity's result handling.
        val authIntent = shadowOf(get()).nextStartedActivityForResult.intent
        shadowOf(get()).receiveResult(authIntent, result.first, result.second)
        settle()
    }

    @Test
    fun `VK's redirect with a code logs in through the token endpoint`() {
        // VK's redirect carries the code as a query parameter.
        val result = webLogin(AuthActivity.LoginProvider.VK, "https://oauth.vk.com/authorize", "https://redirect.invalid/vk?code=vk-1")
        assertEquals(Activity.RESULT_OK, result.first)
        launch<LoginActivity>().deliver(R.id.ivVk, result)
        assertTrue(Preferences().bearer.isNotBlank())
        assertEquals(ProfileEditActivity::class.java.name, nextStarted()?.component?.className)
    }

    @Test
    fun `Instagram's redirect with a token in the fragment logs in through the token endpoint`() {
        // Instagram puts the token in the URL fragment after #, and it is expected back unchanged
        // as EXTRA_TOKEN.
        val result = webLogin(AuthActivity.LoginProvider.IG, "https://api.instagram.com/oauth/authorize",
            "https://redirect.invalid/insta#access_token=ig-1")
        assertEquals(Activity.RESULT_OK, result.first)
        assertEquals("ig-1", result.second?.getStringExtra(AuthActivity.EXTRA_TOKEN))
        // The VK button only gets a request started here; the result delivered is Instagram's.
        launch<LoginActivity>().deliver(R.id.ivVk, result)
        assertTrue(Preferences().bearer.isNotBlank())
    }

    /** What Facebook's login activity returns: a token with the asked permissions, or a cancel. */
    private fun facebookLogin(granted: Boolean): Pair<Int, Intent?> {
        val auth = Robolectric.buildActivity(AuthActivity::class.java,
            Intent(app, AuthActivity::class.java).putExtra(AuthActivity.EXTRA_PROVIDER, AuthActivity.LoginProvider.FB)).setup()
        val fbIntent = shadowOf(auth.get()).nextStartedActivityForResult.intent
        assertEquals("com.facebook.FacebookActivity", fbIntent.component?.className)
        val data = if (!granted) null else {
            // Reuses the SDK's own request object from the launch intent, so the built result
            // refers to that same request.
            val request = fbIntent.getBundleExtra("com.facebook.LoginFragment:Request")!!.getParcelable<Parcelable>("request")!!
            val token = AccessToken("fb-1", FacebookSdk.getApplicationId(), "fb-user", listOf("public_profile", "email"),
                null, null, AccessTokenSource.FACEBOOK_APPLICATION_WEB, null, null, null)
            // createTokenResult is looked up by name among the declared methods, made accessible,
            // and invoked with a null receiver as a static method.
            val result = Class.forName("com.facebook.login.LoginClient\$Result").declaredMethods
                .first { it.name == "createTokenResult" }.apply { isAccessible = true }.invoke(null, request, token) as Parcelable
            // The result is placed under the key that the SDK's login fragment reads.
            Intent().putExtra("com.facebook.LoginFragment:Result", result)
        }
        // A denied login returns RESULT_CANCELED with no data.
        shadowOf(auth.get()).receiveResult(fbIntent, if (granted) Activity.RESULT_OK else Activity.RESULT_CANCELED, data)
        assertTrue(auth.get().isFinishing)
        return shadowOf(auth.get()).resultCode to shadowOf(auth.get()).resultIntent
    }

    @Test
    fun `Facebook's token logs in through the token endpoint, a cancelled login leaves a guest`() {
        val cancelled = facebookLogin(granted = false)
        assertEquals(Activity.RESULT_CANCELED, cancelled.first)
        val login = launch<LoginActivity>()
        login.deliver(R.id.ivFb, cancelled)
        assertTrue(Preferences().bearer.isBlank())

        // The same LoginActivity receives both deliveries. After the cancel it stays usable, and
        // the granted result then logs in.
        login.deliver(R.id.ivFb, facebookLogin(granted = true))
        assertTrue(Preferences().bearer.isNotBlank())
    }

    @Test
    fun `a token the server refuses shows why and leaves a guest on the login screen`() {
        val login = launch<LoginActivity>()
        // Hands a whitespace-only token straight to LoginActivity, skipping AuthActivity. The
        // server's refusal produces the toast checked next.
        login.deliver(R.id.ivVk, Activity.RESULT_OK to Intent()
            .putExtra(AuthActivity.EXTRA_TOKEN, " ").putExtra(AuthActivity.EXTRA_PROVIDER, AuthActivity.LoginProvider.VK))
        assertTrue(ShadowToast.getTextOfLatestToast().toString().startsWith("Authorization cancelled"))
        assertTrue(Preferences().bearer.isBlank())
        // The screen stays open so that another sign-in can be tried.
        assertFalse(login.get().isFinishing)
    }
}
