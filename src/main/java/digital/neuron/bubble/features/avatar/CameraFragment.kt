/*
 * Runs a full-screen camera capture screen: it sets up the camera view and picture size, wires the
 * on-screen buttons, saves each taken photo to private storage and the album, then opens the crop
 * screen. The isCapturingPhoto flag is set before a capture and cleared by every camera callback,
 * and it blocks the flash, shutter and switch buttons meanwhile. isTurnRun and the delayed
 * turnResetTask allow at most one camera switch per 2000 ms. onResume makes the activity
 * translucent and hides its action bar, and onPause reverses both.
 */
package digital.neuron.bubble.features.avatar

import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.FragmentActivity
import androidx.navigation.findNavController
import com.otaliastudios.cameraview.CameraException
import com.otaliastudios.cameraview.CameraListener
import com.otaliastudios.cameraview.CameraOptions
import com.otaliastudios.cameraview.CameraView
import com.otaliastudios.cameraview.PictureResult
import com.otaliastudios.cameraview.controls.Facing
import com.otaliastudios.cameraview.controls.Flash
import com.otaliastudios.cameraview.size.AspectRatio
import com.otaliastudios.cameraview.size.SizeSelectors
import digital.neuron.bubble.R
import digital.neuron.bubble.core.extension.clearTranslucent
import digital.neuron.bubble.core.extension.click
import digital.neuron.bubble.core.extension.navigationBarHeight
import digital.neuron.bubble.core.extension.getScreenHeight
import digital.neuron.bubble.core.extension.getScreenWidth
import digital.neuron.bubble.core.extension.setMarginBottom
import digital.neuron.bubble.core.extension.setTranslucent
import digital.neuron.bubble.core.platform.BaseFragment
import digital.neuron.bubble.features.avatar.utils.addPictureToAlbum
import digital.neuron.bubble.features.avatar.utils.generatePhotoFileName
import digital.neuron.bubble.features.avatar.utils.getPrivateStorageDir
import java.io.File

class CameraFragment : BaseFragment() {

    /**
     * Set when a switch starts and cleared only by turnResetTask, so repeated taps cannot queue
     * more switches.
     */
    private var isTurnRun = false
    private var isCapturingPhoto = false
    private var currentFlashMode = FLASH.AUTO
    // Runs after a camera switch: allows switching again and resets the flash mode
    private var turnResetTask = Runnable {
        isTurnRun = false
        setCurrentFlashMode(FLASH.AUTO)
    }

    enum class FLASH(val cameraType: Flash, val iconRes: Int) {
        OFF(Flash.OFF, R.drawable.ic_flash_off),
        ON(Flash.ON, R.drawable.ic_flash),
        AUTO(Flash.AUTO, R.drawable.ic_flash_auto)
    }

    /**
     * Every outcome, whether opened, closed, error or picture taken, ends the capture state so the
     * buttons are enabled again.
     */
    private val cameraListener = object : CameraListener() {
        override fun onCameraOpened(options: CameraOptions) {
            super.onCameraOpened(options)
            setCapturingPhoto(false)
        }

        override fun onCameraClosed() {
            super.onCameraClosed()
            setCapturingPhoto(false)
        }

        override fun onPictureTaken(result: PictureResult) {
            context?.let { context ->
                setCapturingPhoto(false)
                // The photo path is the private storage directory for the app name plus a
                // generated file name.
                val photoPath = getPrivateStorageDir(
                    context,
                    getString(R.string.app_name)
                ) + "/${generatePhotoFileName(getString(R.string.app_name))}"

                val photoFile = File(photoPath)
                // The write finishes in a callback. If it fails and file is null, the album step
                // is skipped, but navigation still happens with a null "mode_photo".
                result.toFile(photoFile) { file: File? ->
                    file?.let {
                        addPictureToAlbum(
                            context,
                            getString(R.string.app_name),
                            it.absolutePath
                        )
                    }
                    // Navigation goes through the camera view's controller. If the view has been
                    // destroyed by then, the chain gives null and nothing happens.
                    view?.findViewById<CameraView>(R.id.camera)
                        ?.findNavController()
                        ?.navigate(
                            R.id.cropScreen, Bundle().apply {
                                putString("mode_photo", file?.absolutePath)
                                // Forwards the flag this screen received, with false when there
                                // are no arguments.
                                putBoolean("bFace", arguments?.getBoolean("bFace") ?: false)
                            }
                        )
                }
            }
        }

        override fun onCameraError(exception: CameraException) {
            setCapturingPhoto(false)
        }
    }

    override fun layoutId() = R.layout.fragment_camera

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<LinearLayout>(R.id.bottomCameraControl).apply {
            // Adds the navigation bar height to the existing bottom margin, with 0 if the params
            // carry no margin, so the controls sit above the system bar.
            setMarginBottom(((layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0) + context.navigationBarHeight)
        }
        setupCamera()

        // Tying the camera to the view lifecycle lets it open and close along with the fragment's
        // view.
        requireView().findViewById<CameraView>(R.id.camera).setLifecycleOwner(viewLifecycleOwner)
        requireView().findViewById<CameraView>(R.id.camera).addCameraListener(cameraListener)

        requireView().findViewById<View>(R.id.topPanel).click {}
        requireView().findViewById<View>(R.id.bottomPanel).click { }
        requireView().findViewById<AppCompatImageView>(R.id.ivBtnFlash).click {
            onFlashToggle()
        }
        requireView().findViewById<AppCompatImageView>(R.id.ivBtnClose).click {
            activity?.onBackPressed()
        }
        requireView().findViewById<AppCompatImageView>(R.id.ivBtnTakePicture).click {
            // The controls are disabled before the capture starts, and a listener callback enables
            // them again.
            setCapturingPhoto(true)
            // On Xiaomi devices the front camera takes a snapshot instead of a full picture
            if (Build.MANUFACTURER.lowercase().contains("xiaomi") && requireView().findViewById<CameraView>(R.id.camera).facing == Facing.FRONT) {
                requireView().findViewById<CameraView>(R.id.camera).takePictureSnapshot()
            } else {
                requireView().findViewById<CameraView>(R.id.camera).takePicture()
            }
        }
        requireView().findViewById<AppCompatImageView>(R.id.ivBtnTurnCamera).click {
            // Ignores taps while an earlier switch is still inside its 2000 ms window.
            if (!isTurnRun) {
                isTurnRun = true
                toggleFacing()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        (activity as? AppCompatActivity)?.apply {
            setTranslucent()
            supportActionBar?.hide()
        }
    }

    override fun onPause() {
        super.onPause()
        (activity as? AppCompatActivity)?.apply {
            (activity as? FragmentActivity)?.clearTranslucent()
            supportActionBar?.show()
        }
    }

    private fun toggleFacing() {
        if (isCapturingPhoto) return
        requireView().findViewById<CameraView>(R.id.camera).toggleFacing()
        // After 2000 ms turnResetTask allows switching again and sets the flash back to AUTO.
        requireView().findViewById<CameraView>(R.id.camera).postDelayed(turnResetTask, 2000)
    }

    private fun onFlashToggle() {
        if (isCapturingPhoto) return
        // Each tap moves the flash one step along the cycle ON → OFF → AUTO → ON.
        val newMode = when (currentFlashMode) {
            FLASH.ON -> FLASH.OFF
            FLASH.OFF -> FLASH.AUTO
            FLASH.AUTO -> FLASH.ON
        }
        setCurrentFlashMode(newMode)
    }

    /**
     * Keeps the stored mode, the camera's flash and the button icon in step.
     */
    private fun setCurrentFlashMode(value: FLASH) {
        currentFlashMode = value
        view?.findViewById<CameraView>(R.id.camera)?.setFlash(value.cameraType)
        view?.findViewById<AppCompatImageView>(R.id.ivBtnFlash)
            ?.setImageResource(value.iconRes)
    }

    private fun setCapturingPhoto(value: Boolean) {
        isCapturingPhoto = value
        view?.findViewById<AppCompatImageView>(R.id.ivBtnFlash)?.isEnabled = !value
        view?.findViewById<AppCompatImageView>(R.id.ivBtnTakePicture)?.isEnabled = !value
        view?.findViewById<AppCompatImageView>(R.id.ivBtnTurnCamera)?.isEnabled = !value
    }

    private fun setupCamera() {
        // The size rule asks for at least 800 px wide and at least 2000 px high.
        val widthSelector = SizeSelectors.minWidth(800)
        val heightSelector = SizeSelectors.minHeight(2000)
        val desiredSize = SizeSelectors.and(widthSelector, heightSelector)
        // Screen sizes fall back to 2000 high and 1000 wide when there is no context.
        val currentHeight = context?.getScreenHeight() ?: 2000
        val currentWidth = context?.getScreenWidth() ?: 1000
        // With a tolerance of 0 only the exact screen ratio matches. For example, a 1080×2340
        // screen accepts only 1080:2340 picture sizes.
        val desiredRatio = SizeSelectors.aspectRatio(AspectRatio.of(currentWidth, currentHeight), 0f)
        // The selectors are tried in order: the screen ratio together with the minimum size, then
        // the ratio alone, then the biggest size available.
        val combine = SizeSelectors.or(
            SizeSelectors.and(desiredRatio, desiredSize),
            desiredRatio,
            SizeSelectors.biggest()
        )

        requireView().findViewById<CameraView>(R.id.camera).layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        requireView().findViewById<CameraView>(R.id.camera).layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        requireView().findViewById<CameraView>(R.id.camera).setPictureSize(combine)

        // Starts the icon and the stored mode from the camera's current flash, and leaves them
        // unchanged if that value matches no FLASH entry.
        view?.findViewById<CameraView>(R.id.camera)?.flash?.let { currentFlash ->
            val flash = FLASH.values().firstOrNull { it.cameraType == currentFlash } ?: return
            setCurrentFlashMode(flash)
        }
    }
}
