/*
 * Carries one video's id, cover, title, subtitle and url as strings, each defaulting to
 * String.empty().
 */
package digital.neuron.bubble.data

import android.os.Parcelable
import com.squareup.moshi.JsonClass
import digital.neuron.bubble.core.extension.empty
import kotlinx.parcelize.Parcelize

/**
 * Parcelize lets it travel in Android bundles, and Moshi generates its JSON adapter at build time.
 */
@Parcelize
@JsonClass(generateAdapter = true)
data class Video(
    var id: String = String.empty(),
    var cover: String = String.empty(),
    var title: String = String.empty(),
    var subtitle: String = String.empty(),
    var url: String = String.empty()
) : Parcelable
