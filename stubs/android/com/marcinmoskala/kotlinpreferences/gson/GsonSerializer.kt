// Stand-in for the KotlinPreferences library (see ../PreferenceHolder.kt): the Serializer over Gson.
package com.marcinmoskala.kotlinpreferences.gson

import com.google.gson.Gson
import com.marcinmoskala.kotlinpreferences.Serializer
import java.lang.reflect.Type

class GsonSerializer(private val gson: Gson) : Serializer {
    override fun serialize(value: Any): String = gson.toJson(value)
    override fun <T> deserialize(string: String, type: Type): T = gson.fromJson(string, type)
}
