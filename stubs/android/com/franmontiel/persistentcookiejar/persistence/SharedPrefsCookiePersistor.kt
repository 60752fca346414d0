// Stand-in for PersistentCookieJar's SharedPrefsCookiePersistor: keeps cookies in the
// "CookiePersistence" SharedPreferences, each under "scheme://domain/path|name" as its
// Set-Cookie text.
package com.franmontiel.persistentcookiejar.persistence

import android.content.Context
import okhttp3.Cookie
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

class SharedPrefsCookiePersistor(context: Context) {

    private val prefs = context.getSharedPreferences("CookiePersistence", Context.MODE_PRIVATE)

    fun loadAll(): List<Cookie> = prefs.all.mapNotNull { (key, value) ->
        key.substringBefore('|').toHttpUrlOrNull()?.let { url -> Cookie.parse(url, value as String) }
    }

    /**
     * Saves each cookie as its Set-Cookie text, whereas the library's persistor saves an encoded,
     * serialized form of the cookie.
     */
    fun saveAll(cookies: Collection<Cookie>) =
        prefs.edit().apply { cookies.forEach { putString(key(it), it.toString()) } }.apply()

    fun removeAll(cookies: Collection<Cookie>) =
        prefs.edit().apply { cookies.forEach { remove(key(it)) } }.apply()

    fun clear() = prefs.edit().clear().apply()

    companion object {
        internal fun key(cookie: Cookie) =
            (if (cookie.secure) "https" else "http") + "://" + cookie.domain + cookie.path + "|" + cookie.name
    }
}
