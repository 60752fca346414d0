/*
 * Shows pickup points on a Yandex map and lets the user pick one for an order. onCreate reads a
 * city id from the activity intent and wires the OrderViewModel, whose pvzsLive updates drive
 * render() and whose failures drive handleFailure(). onViewCreated runs initializeView() and then
 * loadData(). Taps on pins swap the chosen pin's icon and fill the bottom panel through the
 * pickedPin setter. The host activity gets the result through CdekMapCallback.
 */
package digital.neuron.bubble.features.products

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import com.yandex.mapkit.Animation
import com.yandex.mapkit.geometry.Point
import com.yandex.mapkit.map.CameraPosition
import com.yandex.mapkit.map.MapObject
import com.yandex.mapkit.map.MapObjectTapListener
import com.yandex.mapkit.map.PlacemarkMapObject
import com.yandex.mapkit.mapview.MapView
import com.yandex.runtime.image.ImageProvider
import digital.neuron.bubble.R
import digital.neuron.bubble.core.exception.Failure
import digital.neuron.bubble.core.extension.click
import digital.neuron.bubble.core.extension.failureObserve
import digital.neuron.bubble.core.extension.invisible
import digital.neuron.bubble.core.extension.observe
import digital.neuron.bubble.core.extension.setTextOrGone
import digital.neuron.bubble.core.extension.viewModel
import digital.neuron.bubble.core.extension.visible
import digital.neuron.bubble.core.platform.BaseFragment
import digital.neuron.bubble.data.CdekPvz
import digital.neuron.bubble.navigation.Navigator
import digital.neuron.bubble.viewmodels.OrderViewModel
import javax.inject.Inject

class CdekMapFragment: BaseFragment() {

    @Inject lateinit var navigator: Navigator
    private lateinit var orderViewModel: OrderViewModel

    /**
     * The hosting activity must implement this to receive the result; a null argument means no
     * point was chosen.
     */
    interface CdekMapCallback {
        fun onPvzSelect(pvz: CdekPvz?)
    }

    private var cityId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        appComponent.inject(this)

        // A missing or blank value reports null to the callback at once, but loading still goes
        // ahead below.
        cityId = requireActivity().intent?.getStringExtra("INTENT_PARAM_PRODUCT").also {
            if(it.isNullOrBlank()) {
                (activity as? CdekMapCallback)?.onPvzSelect(null)
            }
        }

        // Each new pvzsLive value redraws every marker; failures go to handleFailure.
        orderViewModel = viewModel(viewModelFactory) {
            observe(pvzsLive) { render() }
            failureObserve(failure, ::handleFailure)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initializeView()
        loadData()
    }

    override fun layoutId() = R.layout.fragment_cdek

    /**
     * The setter keeps the bottom panel in step with the selection, so it needs the view to exist.
     * A non-null pin shows the panel with the address and work time, and the phone is appended
     * through the phone_is string when present; null hides the panel.
     */
    private var pickedPin: PlacemarkMapObject? = null
        set(value) {
            field = value
            if(value != null) {
                val bottomContainer = requireView().findViewById<View>(R.id.bottomContainer)
                bottomContainer.visible()
                val pvz = pickedPin?.userData as? CdekPvz
                requireView().findViewById<TextView>(R.id.tvFullAdr).setTextOrGone(pvz?.fullAddress)
                requireView().findViewById<TextView>(R.id.tvWorkTime).setTextOrGone(pvz?.workTime+(pvz?.phone?.let { context?.getString(R.string.phone_is, it) }?:""))

            }else {
                requireView().findViewById<View>(R.id.bottomContainer).invisible()
            }
        }

    /**
     * The icon of a placemark is set only when it is added here, so a selection change replaces
     * placemarks. The previous pick is re-added with the neutral icon and removed, and the tapped
     * pin is re-added with the pick icon, keeping its CdekPvz userData, and removed. It returns
     * true to consume the tap; a tap on the current pick returns false.
     */
    private val listener: MapObjectTapListener = MapObjectTapListener { mapObject: MapObject, _: Point ->
        if(mapObject != pickedPin) {
            pickedPin?.let {
                requireView().findViewById<MapView>(R.id.mapView).map.mapObjects.addPlacemark(it.geometry,
                    createNeitralPinImage(requireView().findViewById<MapView>(R.id.mapView).context)).setUserData(it.userData)

                requireView().findViewById<MapView>(R.id.mapView).map.mapObjects.remove(it)
            }

            pickedPin = requireView().findViewById<MapView>(R.id.mapView).map.mapObjects.addPlacemark((mapObject as PlacemarkMapObject).geometry,
                createPickPinImage(requireView().findViewById<MapView>(R.id.mapView).context)).also { pin ->
                pin.userData = mapObject.userData
            }

            requireView().findViewById<MapView>(R.id.mapView).map.mapObjects.remove(mapObject)

            true
        }else{
            false
        }
    }

    private fun initializeView() {
        (activity as? AppCompatActivity)?.supportActionBar?.title = getString(R.string.screen_title_order)
        // Runs the setter, which hides the bottom panel.
        pickedPin = null

        requireView().findViewById<MapView>(R.id.mapView).map.mapObjects.addTapListener(listener)

        // Sends the chosen point, or null if none is chosen.
        requireView().findViewById<AppCompatTextView>(R.id.btnSelect).click {
            (activity as? CdekMapCallback)?.onPvzSelect(pickedPin?.userData as? CdekPvz)
        }
    }

    override fun onStart() {
        super.onStart()
        // MapView needs the fragment's start and stop forwarded to it; stop goes to the map before
        // super.
        requireView().findViewById<MapView>(R.id.mapView).onStart()
    }

    override fun onStop() {
        requireView().findViewById<MapView>(R.id.mapView).onStop()
        super.onStop()
    }

    private fun loadData() {
        showProgress()

        // A city id that is not numeric becomes null. The weight, like the city id, comes from the
        // activity intent and falls back to 5 when the key is absent.
        orderViewModel.loadPvzs(cityId?.toIntOrNull(),"ALL", requireActivity().intent?.getIntExtra("INTENT_TOTAL_WEIGHT",5)?:5)
    }

    /**
     * All map objects are cleared, then a neutral marker is added for each point that has both
     * coordinates.
     */
    private fun render() {
        hideProgress()
        requireView().findViewById<MapView>(R.id.mapView).map.mapObjects.clear()
        val list = mutableListOf<Point>()
        orderViewModel.pvzsLive.value?.forEach {
            val x = it.coordX?.toDouble()
            val y = it.coordY?.toDouble()
            // coordY is the latitude, coordX the longitude
            val point = if(x != null && y != null) {
                Point(y,x).also { point -> list.add(point)}
            }else {
                null
            }
            // Entries without a point get no marker.
            val marker = (point ?: return@forEach).let { point -> requireView().findViewById<MapView>(R.id.mapView).map.mapObjects.addPlacemark(point) }
            marker.setIcon(createNeitralPinImage(requireView().findViewById<MapView>(R.id.mapView).context))
            marker.userData = it
        }

        // With no points the camera is not moved.
        if (list.isEmpty()) return
        // The camera centres on the mean of all points, e.g. (55.0, 37.0) and (56.0, 38.0) give
        // (55.5, 37.5), at zoom 12.5 with a 3-second smooth move.
        val regionCenter = Point(list.map { point -> point.latitude }.average() , list.map { it.longitude }.average())
        requireView().findViewById<MapView>(R.id.mapView).map.move(
            CameraPosition(regionCenter, 12.5f, 0.0f, 0.0f),
            Animation(Animation.Type.SMOOTH, 3f),
            null
        )
    }

    private fun createNeitralPinImage(ctx: Context): ImageProvider = ImageProvider.fromResource(ctx, R.drawable.ic_sdek)

    private fun createPickPinImage(ctx: Context): ImageProvider = ImageProvider.fromResource(ctx, R.drawable.ic_sdek_pick)

    private fun handleFailure(failure: Failure?) {
        // Failure types other than these two, and null, show nothing and leave the progress as it
        // is.
        when (failure) {
            is Failure.NetworkConnection -> renderFailure(R.string.failure_network_connection)
            is Failure.ServerError -> {
                renderFailure(failure.text ?: getString(R.string.failure_server_error))
            }
        }
    }

    /**
     * The indefinite snackbar's refresh action reruns loadData(), which shows progress again.
     */
    private fun renderFailure(@StringRes message: Int) {
        hideProgress()
        notifyWithAction(message, R.string.action_refresh) { loadData() }
    }

    private fun renderFailure(message: String) {
        hideProgress()
        notifyWithAction(message, R.string.action_refresh) { loadData() }
    }

}
