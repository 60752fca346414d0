/*
 * Shows a three-column grid of media items and lets the user pick one, either as a photo to crop
 * or as a hero avatar. The user from LoginViewModel triggers loading of the gallery.
 * AvatarViewModel's content, current selection and status then drive the grid, the choice button
 * and navigation. Clicking a grid item sets the current item, whose observer re-renders the grid
 * with the new highlight.
 */
package digital.neuron.bubble.features.avatar

import android.os.Bundle
import android.view.View
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import digital.neuron.bubble.R
import digital.neuron.bubble.adapters.ContentAdapter
import digital.neuron.bubble.adapters.holders.GalleryItem
import digital.neuron.bubble.core.exception.Failure
import digital.neuron.bubble.core.extension.click
import digital.neuron.bubble.core.extension.dpToPx
import digital.neuron.bubble.core.extension.failureObserve
import digital.neuron.bubble.core.extension.invisible
import digital.neuron.bubble.core.extension.observe
import digital.neuron.bubble.core.extension.visible
import digital.neuron.bubble.core.platform.BaseFragment
import digital.neuron.bubble.core.view.SpaceItemDecoration
import digital.neuron.bubble.features.avatar.data.UserMedia
import digital.neuron.bubble.navigation.Navigator
import digital.neuron.bubble.repositories.UserRepository
import digital.neuron.bubble.viewmodels.AvatarViewModel
import digital.neuron.bubble.viewmodels.LoginViewModel
import digital.neuron.bubble.viewmodels.Processing
import javax.inject.Inject

class AvatarHeroesFragment : BaseFragment() {

    @Inject
    lateinit var adapt: ContentAdapter

    @Inject
    lateinit var navigator: Navigator

    private lateinit var avatarViewModel: AvatarViewModel
    private lateinit var loginViewModel: LoginViewModel

    /**
     * When true, all images load, the button stays hidden until something is selected, and
     * choosing navigates to cropping instead of saving an avatar.
     */
    private var isPhoto = false
    /**
     * Only forwarded to the crop screen under the "bFace" key.
     */
    private var isBFace = false

    companion object {
        /**
         * Key for the boolean photo-mode argument and also for the chosen image path sent to the
         * crop screen.
         */
        const val PHOTO = "mode_photo"
    }

    private var user: UserRepository.UserLocal? = null

    /**
     * In hero mode with no selection yet, preselects the user's avatar. Both the content and user
     * observers call this, so whichever arrives second finds the other. For example,
     * medialibAvatar "h7" selects the item whose mediaLibID is "h7"; with no match or no content,
     * only the user is stored.
     */
    private fun setUser(value: UserRepository.UserLocal?){
        user = value

        if (!isPhoto && avatarViewModel.current.value == null){
            val item = avatarViewModel.content.value?.firstOrNull { it.mediaLibID == value?.medialibAvatar }?:return
            avatarViewModel.selectCurrent(item)
        }
    }

    override fun layoutId(): Int = R.layout.fragment_profile_avatar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        appComponent.inject(this)

        val avatarViewModel = ViewModelProviders.of(this, viewModelFactory).get(AvatarViewModel::class.java)
        observe(avatarViewModel.content){
            setUser(user)
            renderGallery()
        }
        // A selection enables and shows the button. A cleared selection hides it only in photo
        // mode, so hero mode keeps its button as it was. The grid is re-rendered either way so the
        // highlight follows.
        observe(avatarViewModel.current){
            if (it != null) {
                requireView().findViewById<AppCompatTextView>(R.id.btnChoice).apply {
                    isEnabled = true
                    visible()
                }
            }
            else if (isPhoto) {
                requireView().findViewById<AppCompatTextView>(R.id.btnChoice).apply {
                    isEnabled = false
                    invisible()
                }
            }
            renderGallery()
        }
        observe(avatarViewModel.status){
            when (it){
                // Disabled while the update runs so it cannot be sent twice.
                Processing.PROCESSING -> { requireView().findViewById<AppCompatTextView>(R.id.btnChoice).isEnabled = false }
                Processing.ERROR -> {
                    requireView().findViewById<AppCompatTextView>(R.id.btnChoice).isEnabled = true
                    renderFailure(R.string.failure_server_error)
                }
                Processing.DONE -> {
                    requireView().findViewById<AppCompatTextView>(R.id.btnChoice).isEnabled = true
                    requireView().findViewById<View>(R.id.rvProfile).findNavController().popBackStack()
                }
            }
        }
        this.avatarViewModel = avatarViewModel

        val loginViewModel = ViewModelProviders.of(this, viewModelFactory).get(LoginViewModel::class.java)
        observe(loginViewModel.user){
            setUser(it)
            renderProfile()
        }
        failureObserve(loginViewModel.failure){
            this@AvatarHeroesFragment.handleFailure(it)
        }
        this.loginViewModel = loginViewModel

        isPhoto = arguments?.getBoolean(PHOTO) ?: false
        isBFace = arguments?.getBoolean("bFace") ?: false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initializeView()
    }

    /**
     * Rebuilds the adapter list from content. An item is highlighted when its path equals the
     * current item's path, so nothing is highlighted without a selection. Clicking an item makes
     * it current.
     */
    private fun renderGallery(){
        val current = avatarViewModel.current.value

        val items = avatarViewModel.content.value?: emptyList()

        adapt.collection = ArrayList<GalleryItem>().apply {
            addAll(items.map {
                GalleryItem(it, current?.path == it.path) { avatarViewModel.selectCurrent(it) }
            })
        }
    }

    private fun initializeView(){

        requireView().findViewById<RecyclerView>(R.id.rvProfile).apply {
            layoutManager = GridLayoutManager(context, 3)
            addItemDecoration(SpaceItemDecoration(context.dpToPx(1)))
            adapter = adapt
        }

        requireView().findViewById<AppCompatTextView>(R.id.btnChoice).apply {
            isEnabled = false
            // Stays hidden in photo mode until the current observer reports a selection.
            if (isPhoto) invisible()
            click {
                val current = avatarViewModel.current.value

                if (current != null){
                    // The photo path goes under the PHOTO key with the bFace flag. Hero mode sends
                    // the mediaLibID, or an empty string when it is null.
                    if (isPhoto) {
                        val bundle = Bundle().apply {
                            putString(PHOTO, current.path)
                            putBoolean("bFace", isBFace)
                        }
                        requireView().findViewById<View>(R.id.rvProfile).findNavController().navigate(R.id.cropScreen, bundle)
                    }
                    else avatarViewModel.updateAvatar(current.mediaLibID ?: "")
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()

        loadProfile()

        if (isPhoto){
            // Posting defers the title change until work already queued on the main thread has
            // run.
            requireView().findViewById<RecyclerView>(R.id.rvProfile).post {
                (activity as? AppCompatActivity)?.supportActionBar?.title = getString(R.string.photo)
            }
        }
    }

    /**
     * Progress shown here is hidden by renderProfile when the user observer fires, or by
     * renderFailure.
     */
    private fun loadProfile() {
        showProgress()
        loginViewModel.user
    }

    /**
     * Runs for each user emission and picks the data source by mode; results reach the grid
     * through the content observer.
     */
    private fun renderProfile() {
        hideProgress()

        if (isPhoto) avatarViewModel.getAllImage() else avatarViewModel.getHeroesRemote()
    }

    /**
     * Failures other than these three, and null, produce no message.
     */
    private fun handleFailure(failure: Failure?) {
        when (failure) {
            is Failure.NetworkConnection -> renderFailure(R.string.failure_network_connection)
            is Failure.ServerError -> renderFailure(failure.text ?: getString(R.string.failure_server_error))
            is Failure.NotAuthError -> renderFailure(R.string.failure_not_auth_error)
        }
    }

    /**
     * Both overloads hide progress and offer a refresh action that reruns loadProfile. This one
     * takes a string resource; the other takes ready text, such as a server message.
     */
    private fun renderFailure(@StringRes message: Int) {
        hideProgress()
        notifyWithAction(message, R.string.action_refresh) { loadProfile() }
    }

    private fun renderFailure(message: String) {
        hideProgress()
        notifyWithAction(message, R.string.action_refresh) { loadProfile() }
    }
}
