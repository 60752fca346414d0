/*
 * Serializes a JSON:API Document with Moshi, rewrites the JSON and wraps it in a request body
 * typed application/vnd.api+json. The included array is indexed by id, and each relationship whose
 * data is a single object gets the attributes of the included entry with the same id.
 */
package digital.neuron.bubble.core.extension

import com.squareup.moshi.Moshi
import moe.banana.jsonapi2.Document
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import org.json.JSONObject

// Copies the attributes of each included resource into the matching relationship data object.
fun Document.kostilForBackend(moshi: Moshi): RequestBody {
    val mediaType = "application/vnd.api+json".toMediaType()

    val jsonObj = JSONObject(moshi.adapter(Document::class.java).toJson(this))
    jsonObj.optJSONArray("included")?.let {
        val mapAttrs = (0 until it.length()).map { i ->
            val included = it.getJSONObject(i)
            // toMap keeps the last entry per id, so a repeated id overwrites earlier ones; an
            // entry without id or attributes throws JSONException.
            included.getString("id") to included.getJSONObject("attributes")
        }.toMap()

        val dataObj = jsonObj.optJSONObject("data")
        val relationships = dataObj?.optJSONObject("relationships")
        relationships?.keys()?.forEach {
            // Array-valued relationship data yields null from optJSONObject and is left unchanged.
            val relationshipsData = relationships.getJSONObject(it)?.optJSONObject("data")
            val idRel = relationshipsData?.getString("id")
            // For example, data {"type":"user","id":"7"} gains the attributes of the included
            // entry with id "7".
            mapAttrs[idRel]?.let { attrJson ->
                relationshipsData?.put("attributes", attrJson)
            }
        }
    }

    val jsonStr = jsonObj.toString()

    return RequestBody.create(mediaType, jsonStr)
}
