// Stand-in for the KotlinPreferences library (com.marcinmoskala.kotlinpreferences), which no
// registry here serves: written from the app's calls. Each holder keeps its fields in the
// SharedPreferences file named after its class; values other than String, Boolean, Int, Long and
// Float go through the serializer that the app sets.
package com.marcinmoskala.kotlinpreferences

import android.content.Context
import android.content.SharedPreferences
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

abstract class PreferenceHolder {

    /** A property kept under its own name; reads give [default] until something is written. */
    protected inline fun <reified T : Any> bindToPreferenceField(default: T): ReadWriteProperty<PreferenceHolder, T> =
        PreferenceField(object : TypeRef<T>() {}.type, default)

    /** The preferences file of this holder, or null before [setContext]. */
    private val holderPreferences: SharedPreferences?
        get() = context?.getSharedPreferences(javaClass.name, Context.MODE_PRIVATE)

    /** Values written while no context is set, kept in memory only. */
    private val unsaved = mutableMapOf<String, Any>()

    abstract class TypeRef<T> {
        val type: Type = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0]
    }

    class PreferenceField<T : Any>(private val type: Type, private val default: T) : ReadWriteProperty<PreferenceHolder, T> {

        @Suppress("UNCHECKED_CAST")
        override fun getValue(thisRef: PreferenceHolder, property: KProperty<*>): T {
            val prefs = thisRef.holderPreferences ?: return (thisRef.unsaved[property.name] ?: default) as T
            val key = property.name
            if (!prefs.contains(key)) return default
            return when (default) {
                is String -> prefs.getString(key, default)
                is Boolean -> prefs.getBoolean(key, default)
                is Int -> prefs.getInt(key, default)
                is Long -> prefs.getLong(key, default)
                is Float -> prefs.getFloat(key, default)
                else -> prefs.getString(key, null)?.let { requireSerializer().deserialize<T>(it, type) }
            } as T? ?: default
        }

        override fun setValue(thisRef: PreferenceHolder, property: KProperty<*>, value: T) {
            val prefs = thisRef.holderPreferences ?: run { thisRef.unsaved[property.name] = value; return }
            val key = property.name
            prefs.edit().apply {
                when (value) {
                    is String -> putString(key, value)
                    is Boolean -> putBoolean(key, value)
                    is Int -> putInt(key, value)
                    is Long -> putLong(key, value)
                    is Float -> putFloat(key, value)
                    else -> putString(key, requireSerializer().serialize(value))
                }
            }.apply()
        }

        private fun requireSerializer() =
            serializer ?: throw IllegalStateException("PreferenceHolder.setSerializer was not called")
    }

    companion object {
        private var context: Context? = null
        private var serializer: Serializer? = null

        fun setContext(context: Context) {
            this.context = context.applicationContext ?: context
        }

        fun setSerializer(serializer: Serializer) {
            this.serializer = serializer
        }
    }
}
