/*
 * Turns user actions into analytics events. Each public function picks an Event and builds string
 * parameters, and the private track sends the same key and parameters to Firebase Analytics,
 * Facebook app events and AppMetrica. Firebase and Facebook are skipped when the application
 * reference has been cleared, and AppMetrica is skipped until App has activated it. Product
 * parameters always carry both keys, with placeholder text where data is missing.
 */
package digital.neuron.bubble

import android.os.Bundle
import com.facebook.appevents.AppEventsLogger
import com.google.firebase.analytics.FirebaseAnalytics
import com.yandex.metrica.YandexMetrica
import com.yandex.metrica.profile.UserProfile
import digital.neuron.bubble.api.models.UserModel
import digital.neuron.bubble.core.extension.isFree
import digital.neuron.bubble.data.Product
import digital.neuron.bubble.data.PurchaseOrdersProduct
import digital.neuron.bubble.data.SingleLib

fun authTrack(type: AuthType) {
    track(Event.AUTH, mapOf("type" to type.typeString))
}

fun showProductTrack(product: Product) {
    track(Event.OPEN_PRODUCT, getProductTrackMeta(product))
}

fun addToCartTrack(product: Product) {
    track(Event.ADD_CART, getProductTrackMeta(product))
}

fun boughtPhTrack(product: PurchaseOrdersProduct) {
    val metaData = getProductTrackMeta(product.product)
    // Sends one event per copy bought: a count of 3 reports three BUY_PH events, and a count of 0
    // reports none.
    for (i in 0 until product.count) {
        track(Event.BUY_PH, metaData)
    }
}

fun downloadTrack(single: SingleLib) {
    // A null source counts as an empty one when choosing between the free and paid download
    // events.
    val source = single.source ?: ""
    val event = if (source.isFree()) Event.DOWNLOAD_FREE else Event.DOWNLOAD

    track(event, mapOf("id" to single.id))
}

fun openReaderTrack(percent: String, id: String, prevId: String?, source: String = "") {
    // With no previous issue the reader was opened directly. Otherwise the user moved on from
    // prevId to id, and the read percentage is not sent.
    if (prevId.isNullOrEmpty()) {
        val event = if (source.isFree()) Event.OPEN_COM_FREE else Event.OPEN_COM

        track(event, mapOf("id" to id, "read_perc" to percent))
    } else {
        val event = if (source.isFree()) Event.READ_NEXT_FREE else Event.READ_NEXT

        track(event, mapOf("comic_id" to prevId, "next_comic_id" to id))
    }
}

fun boughtInAppTrack(product: Product?, prevSingleId: String?) {
    // Unlike openReaderTrack, a whitespace-only previous id also counts as absent here.
    if (prevSingleId.isNullOrBlank()) {
        track(Event.BUY_INAPP, getProductTrackMeta(product))
    } else {
        track(Event.BUY_NEXT, mapOf(
        "comic_id" to prevSingleId,
            "next_product_id" to (product?.id ?: "Can't get info: product?.id")
        ))
    }
}

fun setUser(usr: UserModel) {
    // Like track(): AppMetrica rejects calls before activation, which an empty key skips.
    if (!App.yandexMetricaIsActive) return
    val profile = UserProfile.newBuilder().build() // Creating an object for storing profile attributes.
    YandexMetrica.setUserProfileID(usr.id)
    YandexMetrica.reportUserProfile(profile)
}

private fun track(event: Event, params: Map<String, String>) {
    App.instance.get()?.let { context ->
        FirebaseAnalytics.getInstance(context).logEvent(event.eventKey, Bundle().apply {
            for ((key, value) in params) putString(key, value)
        })
        AppEventsLogger.newLogger(context).logEvent(event.eventKey, Bundle().apply {
            for ((key, value) in params) putString(key, value)
        })
    }

    // The cast only widens the value type to match the parameter type of reportEvent.
    if (App.yandexMetricaIsActive) YandexMetrica.reportEvent(event.eventKey, params as Map<String, Any>?)
}

private fun getProductTrackMeta(product: Product?): Map<String, String> {
    return mapOf(
        ("product_id" to (product?.id ?: "Can't get meta info: product?.id")),
        ("product_type" to (product?.category?.catName ?: "Can't get meta info: product?.category?.catName"))
    )
}
