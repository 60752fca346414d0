/*
 * Converts JSON objects of the form {"errors": [...]} to and from Failure.NewServerErrors, and
 * hands each list element to whatever adapter the Moshi instance provides for NewServerError. When
 * reading, names are matched against a prebuilt options table and unknown keys are skipped. The
 * errors key must be present and non-null.
 */
package digital.neuron.bubble.core.exception

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class Failure_NewServerErrorsJsonAdapter(moshi: Moshi) :
    JsonAdapter<Failure.NewServerErrors>() {
    /**
     * selectName returns index 0 for the "errors" key and -1 for any other name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("errors")

    private val listOfNewServerErrorAdapter: JsonAdapter<List<NewServerError>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, NewServerError::class.java), emptySet(), "errors")

    override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(").append("Failure.NewServerErrors").append(')')
    }

    override fun fromJson(reader: JsonReader): Failure.NewServerErrors {
        var errors: List<NewServerError>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null fails here at once instead of being treated as absent, so {"errors":
                // null} throws.
                0 -> errors = listOfNewServerErrorAdapter.fromJson(reader) ?: throw Util.unexpectedNull("errors", "errors",
                    reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If the key never appeared, errors is still null and missingProperty throws; for example,
        // {} fails here.
        return Failure.NewServerErrors(
            errors = errors ?: throw Util.missingProperty("errors", "errors", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: Failure.NewServerErrors?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("errors")
        listOfNewServerErrorAdapter.toJson(writer, value_.errors)
        writer.endObject()
    }
}
