/*
 * Shows a photo, loaded from a file path argument, in a crop view and sends the cropped bitmap to
 * AvatarViewModel. The model's status stream drives the rest of the flow. In bFace mode, IDLE
 * opens the bubble-face screen with the old and new paths. Otherwise IDLE uploads the result,
 * DONE_UPLOAD stores the uploaded avatar, and DONE moves on. Each resume shows progress until the
 * LoginViewModel user observer or a failure hides it, and failures offer a refresh action that
 * calls loadProfile again.
 */
package digital.neuron.bubble.features.avatar

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.findNavController
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import digital.neuron.bubble.R
import digital.neuron.bubble.core.exception.Failure
import digital.neuron.bubble.core.extension.click
import digital.neuron.bubble.core.extension.failureObserve
import digital.neuron.bubble.core.extension.getScreenWidth
import digital.neuron.bubble.core.extension.observe
import digital.neuron.bubble.core.platform.BaseFragment
import digital.neuron.bubble.features.avatar.crop.CropView
import digital.neuron.bubble.navigation.Navigator
import digital.neuron.bubble.repositories.UserRepository
import digital.neuron.bubble.viewmodels.AvatarViewModel
import digital.neuron.bubble.viewmodels.LoginViewModel
import digital.neuron.bubble.viewmodels.Processing
import java.io.File
import javax.inject.Inject

class CropFragment : BaseFragment() {
  @Inject lateinit var navigator: Navigator

  private lateinit var loginViewModel: LoginViewModel
  lateinit var avatarViewModel: AvatarViewModel

  /**
   * Path of the image file to crop, read from the PHOTO argument. When it is null, no image is
   * loaded and the button never gets a click handler.
   */
  private var ava: String? = null
  private var isBFace: Boolean = false

  private var user: UserRepository.UserLocal? = null

  override fun layoutId() = R.layout.fragment_crop

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    appComponent.inject(this)

    loginViewModel = ViewModelProviders.of(this, viewModelFactory).get(LoginViewModel::class.java).apply {
      observe(this.user) {
        this@CropFragment.user = it
        renderProfile()
      }
      failureObserve(this.failure, ::handleFailure)
    }

    avatarViewModel = ViewModelProviders.of(this, viewModelFactory).get(AvatarViewModel::class.java).apply {
      // Media list is observed but not used on this screen
      observe(this.content) {}
      observe(this.status) {
        // The choice button is disabled in PROCESSING and only re-enabled by ERROR or DONE. An
        // IDLE that ends without navigating or uploading leaves it as it was.
        when(it) {
          Processing.IDLE -> {
            if (isBFace) {
              activity?.let {
                // The button is found through the activity, not requireView. The source path goes
                // in as "old" and the processed result as "new".
                it.findViewById<AppCompatTextView>(R.id.btnChoice).findNavController().navigate(R.id.action_cropScreen_to_profileBFace, bundleOf(
                  "old" to avatarViewModel.srcPath,
                  "new" to avatarViewModel.result
                ))
              }
            } else {
              // A null or empty result starts no upload, so no later status arrives from this
              // branch.
              avatarViewModel.result?.also {
                if (it.isNotEmpty()) {
                  avatarViewModel.uploadAvatar(it)
                }
              }
            }
          }
          Processing.PROCESSING -> {
            requireView().findViewById<AppCompatTextView>(R.id.btnChoice).also {
              it.isEnabled = false
            }
          }
          Processing.ERROR -> {
            requireView().findViewById<AppCompatTextView>(R.id.btnChoice).also {
              it.isEnabled = true
            }
            renderFailure(R.string.failure_server_error)
          }
          Processing.DONE_UPLOAD -> {
            // uploadResult must be set whenever DONE_UPLOAD is emitted, because a null value
            // throws here.
            avatarViewModel.updateAvatar(avatarViewModel.uploadResult!!)
          }
          Processing.DONE -> {
            requireView().findViewById<AppCompatTextView>(R.id.btnChoice).also {
              it.isEnabled = true
              it.findNavController().navigate(R.id.next_action)
            }
          }
          else -> {}
        }
      }
    }

    ava = arguments?.getString(PHOTO)
    // This yields false both when the arguments are null and when the key is missing.
    isBFace = arguments?.getBoolean("bFace") ?: false
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    initializeView()
  }

  private fun initializeView() {
    // The click handler is attached only after the bitmap arrives, so tapping before the image
    // loads does nothing. A failed load leaves the button without a handler.
    val target = object: Target {
      override fun onBitmapLoaded(bitmap: Bitmap, from: Picasso.LoadedFrom) {
        view?.findViewById<CropView>(R.id.cropView)?.setBitmap(bitmap)
        view?.findViewById<AppCompatTextView>(R.id.btnChoice)?.run {
          click {
            // If the view has already been destroyed, the cropped bitmap passed here is null.
            avatarViewModel.toBubbleFace(this@CropFragment.view?.findViewById<CropView>(R.id.cropView)?.croppedBitmap)
          }
        }
      }
      override fun onBitmapFailed(e: Exception, errorDrawable: Drawable?) {}
      override fun onPrepareLoad(placeHolderDrawable: Drawable?) {}
    }
    // Picasso holds targets only weakly, so storing the target as the view's tag keeps it alive
    // until the load completes.
    view?.findViewById<CropView>(R.id.cropView)?.setTag(target)
    ava?.also {
      Picasso.get()
        .load(File(it))
        .resize(context?.getScreenWidth() ?: 500, 0)
        .into(target)
    }
  }

  override fun onResume() {
    super.onResume()
    loadProfile()
  }

  private fun loadProfile() {
    showProgress()
    // Nothing is requested directly here. The progress shown above is hidden when the user
    // observer calls renderProfile or when a failure is rendered.
    loginViewModel.user
  }

  private fun renderProfile() {
    hideProgress()
  }

  private fun handleFailure(failure: Failure?) {
    // Failure types not listed produce no notice, so the progress indicator stays visible.
    when (failure) {
      is Failure.NetworkConnection -> renderFailure(R.string.failure_network_connection)
      is Failure.ServerError -> renderFailure(failure.text ?: getString(R.string.failure_server_error))
      is Failure.NotAuthError -> renderFailure(R.string.failure_not_auth_error)
    }
  }

  private fun renderFailure(@StringRes message: Int) {
    hideProgress()
    notifyWithAction(message, R.string.action_refresh, ::loadProfile)
  }

  private fun renderFailure(message: String) {
    hideProgress()
    notifyWithAction(message, R.string.action_refresh, ::loadProfile)
  }

  companion object {
    const val PHOTO = "mode_photo"
  }
}
