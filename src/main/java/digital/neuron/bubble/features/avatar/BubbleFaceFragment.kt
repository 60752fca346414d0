/*
 * Shows a before/after face comparison and drives the avatar change flow from it. On creation it
 * wires up the avatar view model, whose status chains an upload into an avatar update and then
 * closes the host activity with RESULT_OK. The view starts with two bundled asset images. When
 * "old" and "new" file paths arrive as arguments, those photos replace the images and the buttons
 * switch to save and change. The try and change buttons open a menu dialog whose item clicks run
 * the nav lambda, which requests permissions where needed and navigates to the camera or editing
 * screens.
 */
package digital.neuron.bubble.features.avatar

import android.Manifest
import android.app.Activity
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.findNavController

import com.livinglifetechway.quickpermissions_kotlin.runWithPermissions

import digital.neuron.bubble.R
import digital.neuron.bubble.core.extension.click
import digital.neuron.bubble.core.extension.observe
import digital.neuron.bubble.core.platform.BaseFragment
import digital.neuron.bubble.core.view.BubbleFaceView
import digital.neuron.bubble.features.main.ProfileAvatarEditDialogFragment
import digital.neuron.bubble.repositories.UserRepository
import digital.neuron.bubble.viewmodels.AvatarViewModel
import digital.neuron.bubble.viewmodels.LoginViewModel
import digital.neuron.bubble.viewmodels.Processing

class BubbleFaceFragment : BaseFragment() {
    private lateinit var loginViewModel: LoginViewModel
    private lateinit var avatarViewModel: AvatarViewModel

    companion object {
        fun newInstance() = BubbleFaceFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        this.appComponent.inject(this)

        this.avatarViewModel = ViewModelProviders.of(this, viewModelFactory).get(AvatarViewModel::class.java)

        // On DONE_UPLOAD the stored upload result is passed to updateAvatar, and on DONE the
        // activity ends; every other status value is ignored here.
        observe(avatarViewModel.status) {
            when (it) {
                Processing.DONE_UPLOAD -> {
                    // Requires uploadResult to be set by the time DONE_UPLOAD is observed,
                    // otherwise this throws.
                    avatarViewModel.updateAvatar(avatarViewModel.uploadResult!!)
                }
                Processing.DONE -> {
                    this.activity?.setResult(Activity.RESULT_OK)
                    this.activity?.finish()
                }
            }
        }

        loginViewModel = ViewModelProviders.of(this, viewModelFactory).get(LoginViewModel::class.java)
        // Sends a user record whose fields are all null except the eighth, which is true.
        loginViewModel.updateUser(UserRepository.UserLocal(null, null, null,
                null, null, null,
                null, true, null, null, null))

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        activity?.let {
            (it as? AppCompatActivity)?.supportActionBar?.hide()

            // The bundled images give the default comparison, and use closes each stream after
            // decoding; faceView is looked up through the activity, so a missing view is skipped
            // silently.
            it.assets.open("bubble_face_out.jpg").use { stream ->
                it.findViewById<BubbleFaceView>(R.id.faceView)?.photoAfter = BitmapFactory.decodeStream(stream)
            }
            it.assets.open("bubble_face_in.jpg").use { stream ->
                it.findViewById<BubbleFaceView>(R.id.faceView)?.photoBefore = BitmapFactory.decodeStream(stream)
            }
        }

        this.view?.findViewById<TextView>(R.id.btnTry)?.click {
            openMenu()
        }
        this.view?.findViewById<TextView>(R.id.btnCancel)?.click {
            activity?.apply {
                // Cancelling finishes with result code 9029 instead of the RESULT_OK that the DONE
                // status sets.
                setResult(9029)
                finish()
            }
        }

        // Runs only when both paths are present; for example, "old" set but "new" missing keeps
        // the asset images and the initial button actions.
        if (arguments?.getString("old") != null && arguments?.getString("new") != null) {
            val old = arguments?.getString("old")
            val akt = arguments?.getString("new")

            // The paths are decoded as files on the device, overwriting the asset images set
            // above.
            this.view?.findViewById<BubbleFaceView>(R.id.faceView)?.photoBefore = BitmapFactory.decodeFile(old)
            this.view?.findViewById<BubbleFaceView>(R.id.faceView)?.photoAfter = BitmapFactory.decodeFile(akt)

            this.view?.findViewById<TextView>(R.id.btnTry)?.text = getString(R.string.save)
            this.view?.findViewById<TextView>(R.id.btnTry)?.click {
                // The new photo's path is the one uploaded; it was checked for null above.
                avatarViewModel.uploadAvatar(akt!!)
            }
            this.view?.findViewById<TextView>(R.id.btnCancel)?.text = getString(R.string.change)
            this.view?.findViewById<TextView>(R.id.btnCancel)?.click {
                openMenu()
            }
        }
    }

    /**
     * Menu item handler handed to the dialog; it shows the action bar hidden in onViewCreated
     * before checking the id, so even an unmatched id shows it again.
     */
    private val nav: (View) -> Unit = { v: View ->
        (activity as? AppCompatActivity)?.supportActionBar?.show()
        view?.findNavController()?.let { nav ->
            when (v.id) {
                R.id.tvMenuCamera -> {
                    // Navigation runs only inside the permission callback, after both permissions
                    // are granted.
                    runWithPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE) {
                        val bundle = Bundle().apply {
                            putBoolean("bFace", true)
                        }
                        nav.navigate(R.id.cameraScreen, bundle)
                    }
                }
                R.id.tvMenuGallery -> {
                    val bundle = Bundle().apply {
                        putBoolean("bFace", true)
                    }
                    nav.navigate(R.id.avatarHeroEditScreen, bundle)
                }
                // Same destination as the gallery entry; only the extra mode_photo flag and the
                // storage permission tell the two apart.
                R.id.tvMenuLoadPhoto -> {
                    runWithPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE) {
                        val bundle = Bundle().apply {
                            putBoolean("mode_photo", true)
                            putBoolean("bFace", true)
                        }
                        nav.navigate(R.id.avatarHeroEditScreen, bundle)
                    }
                }
                else -> {

                }
            }
        }
    }

    override fun layoutId() = R.layout.fragment_bubble_face

    /**
     * Does nothing when the fragment has no activity, because the dialog is shown through the
     * activity's fragment manager.
     */
    private fun openMenu() {
        this.activity?.let {
            val fragment = ProfileAvatarEditDialogFragment.newInstance(false)
            fragment.action = nav
            fragment.show(it.supportFragmentManager, "avatarMenu")
        }
    }
}
