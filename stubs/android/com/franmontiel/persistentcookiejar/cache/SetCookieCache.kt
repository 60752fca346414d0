// Stand-in for PersistentCookieJar's SetCookieCache: the cookies in memory, where a new cookie
// replaces the one with the same name, domain, path and secure flag.
package com.franmontiel.persistentcookiejar.cache

import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor
import okhttp3.Cookie

class SetCookieCache : Iterable<Cookie> {

    private val cookies = LinkedHashMap<String, Cookie>()

    fun addAll(newCookies: Collection<Cookie>) = newCookies.forEach { cookies[SharedPrefsCookiePersistor.key(it)] = it }

    fun removeAll(oldCookies: Collection<Cookie>) = oldCookies.forEach { cookies.remove(SharedPrefsCookiePersistor.key(it)) }

    fun clear() = cookies.clear()

    override fun iterator(): Iterator<Cookie> = cookies.values.toList().iterator()
}
