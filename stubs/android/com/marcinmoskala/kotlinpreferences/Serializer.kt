// Stand-in for the KotlinPreferences library (see PreferenceHolder.kt): how a holder turns a value
// that SharedPreferences can't keep into a String and back.
package com.marcinmoskala.kotlinpreferences

import java.lang.reflect.Type

interface Serializer {
    fun serialize(value: Any): String
    fun <T> deserialize(string: String, type: Type): T
}
