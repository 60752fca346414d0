/*
 * Screen for editing the signed-in user's profile. onResume shows progress and reads the user from
 * LoginViewModel, and the observer registered in onCreate stores that user and fills the field
 * widgets in renderProfile. Save stays disabled until a field differs from the stored user. Save
 * then sends a new UserLocal, and a true update result navigates back. Birth dates are read from
 * the API as yyyy-MM-dd, shown as dd.MM.yyyy and sent back in a full timestamp format. Failures
 * become a refresh snackbar or per-field errors, and the avatar menu routes to the editor or
 * camera screens.
 */
package digital.neuron.bubble.features.main

import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.DatePickerDialog
import android.graphics.Color
import android.os.Bundle
import android.text.InputFilter
import android.text.InputType
import android.view.View
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.navigation.Navigation
import androidx.navigation.findNavController
import com.livinglifetechway.quickpermissions_kotlin.runWithPermissions
import digital.neuron.bubble.R
import digital.neuron.bubble.core.exception.Failure
import digital.neuron.bubble.core.exception.PointerError
import digital.neuron.bubble.core.extension.click
import digital.neuron.bubble.core.extension.color
import digital.neuron.bubble.core.extension.dpToPx
import digital.neuron.bubble.core.extension.failureObserve
import digital.neuron.bubble.core.extension.hideKeyboard
import digital.neuron.bubble.core.extension.load
import digital.neuron.bubble.core.extension.observe
import digital.neuron.bubble.core.extension.spannable
import digital.neuron.bubble.core.extension.viewModel
import digital.neuron.bubble.core.platform.BaseFragment
import digital.neuron.bubble.navigation.Navigator
import digital.neuron.bubble.repositories.Preferences
import digital.neuron.bubble.repositories.UserRepository
import digital.neuron.bubble.viewmodels.LoginViewModel
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import jp.wasabeef.picasso.transformations.CropCircleTransformation
import kotlinx.android.synthetic.main.fragment_profile_edit.*

class ProfileEditFragment : BaseFragment() {

    // Created on the first launchDialog call and reused afterwards, so later opens reshow the same
    // dialog instead of re-reading the field.
    private var datePicker: DatePickerDialog? = null
    // Shared by launchDialog and the picker callback: seeded from the field before the dialog is
    // built, then overwritten with the picked day.
    private var calendar: Calendar? = Calendar.getInstance()

    private lateinit var loginViewModel: LoginViewModel

    private var savedNickName: String? = null
    private var savedName: String? = null
    // Last user emitted by the view model and the baseline for updateSaveBtnState; while null, any
    // non-null field value counts as a change.
    private var user: UserRepository.UserLocal? = null
    // Set only when a non-blank avatar URL was rendered, and passed back unchanged as the avatar
    // in the update.
    private var ava: String? = null

    // Set by any email edit and never reset in this class; the update sends it along with the
    // email.
    private var isEmailChanges = false

    // Example: API value "1995-03-07" is parsed with responseApiFormat and shown as "07.03.1995".
    // On save it is parsed with dateFormat and written with apiFormat, giving midnight with the
    // default time zone offset, such as "1995-03-07T00:00:00+0300".
    private val defaultDate = "01.01.2000"
    private val dateFormat = SimpleDateFormat("dd.MM.yyyy", Locale.getDefault())
    private var apiFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.getDefault())
    private var responseApiFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())

    @Inject
    lateinit var navigator: Navigator

    override fun layoutId(): Int = R.layout.fragment_profile_edit

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection runs before the view model is built from viewModelFactory below.
        appComponent.inject(this)

        loginViewModel = viewModel(viewModelFactory) {
            failureObserve(failure, ::handleFailure)
            observe(user) {
                this@ProfileEditFragment.user = it
                renderProfile()
            }
            // Only a true result leaves the screen; false or null keeps it, and Save stays
            // disabled after the click until another field change.
            observe(updateProfileResult) {
                if (it != null) {
                    if (it) {
                        btnSave.findNavController().navigateUp()
                    }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initializeView()
    }

    private fun initializeView() {

        // Disabled until updateSaveBtnState sees a difference from the loaded user.
        btnSave.isEnabled = false

        phoneField.label = getString(R.string.phone_number)
        // The phone is changed on a separate screen; the current number is passed along, or an
        // empty string when there is none.
        phoneField.onExtraClick = {
            Navigation.findNavController(phoneField).navigate(R.id.phoneInputFragment, Bundle().apply {
                putString("confirm_number", phoneField.value ?: "")
            })
        }

        nikNameField.label = getString(R.string.nickname)
        nikNameField.onValueChanged = {
            updateSaveBtnState()
        }

        fullNameField.label = getString(R.string.username)
        fullNameField.onValueChanged = {
            updateSaveBtnState()
        }
        emailField.arrowShow = false
        emailField.label = getString(R.string.edit_mail_label)
        emailField.onValueChanged = {
            updateSaveBtnState()
            isEmailChanges = true
        }
        emailField?.editText?.setInputType(
            InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
        )

        loyaltyField?.arrowShow = false
        loyaltyField?.label = getString(R.string.label_loyalty_card)
        loyaltyField?.onValueChanged = {
            updateSaveBtnState()
        }
        // The loyalty card is limited to 16 characters and entered on the phone keypad.
        loyaltyField?.editText?.filters =
            arrayOf<InputFilter>(InputFilter.LengthFilter(16))
        loyaltyField?.editText?.setInputType(InputType.TYPE_CLASS_PHONE)

        dateField?.arrowShow = false
        dateField?.label = getString(R.string.label_birth_date)
        // TYPE_NULL keeps the soft keyboard closed, so the date is set only through the picker
        // opened by onExtraClick.
        dateField?.editText?.setInputType(InputType.TYPE_NULL)
        dateField?.onExtraClick = { launchDialog() }
        dateField?.onValueChanged = {
            updateSaveBtnState()
        }

        btnSave.click {
            // Disabled at once so repeated taps don't send more updates while the request runs.
            btnSave.isEnabled = false
            // An empty or missing date sends a null birthDate; otherwise the dd.MM.yyyy text is
            // converted to apiFormat, and a null parse result falls back to the current time.
            val birthDate = if (dateField?.value?.isNotEmpty() == true) {
                val operationDate = apiFormat.format(
                    dateFormat.parse(
                        dateField?.value ?: defaultDate
                    ) ?: Date()
                )
                operationDate
            } else {
                null
            }

            // Empty nickname, phone and email are sent as null, while the loyalty value is sent as
            // it stands.
            loginViewModel.updateUser(
                UserRepository.UserLocal(
                    "${fullNameField.value}",
                    nikNameField.value?.ifEmpty { null },
                    phoneField.value?.ifEmpty { null },
                    emailField.value?.ifEmpty { null },
                    ava,
                    user?.medialibAvatar,
                    null,
                    true,
                    isEmailChanges,
                    loyaltyField.value,
                    birthDate
                )
            )
            btnSave.hideKeyboard()

        }
        btnDelete.click {
            showDialog()
        }

        ivFabEdit.click {
            openMenu()
        }

        val preferences = Preferences()
        savedName = preferences.fullNameLocal
        savedNickName = preferences.nickNameLocal
    }

    // When no picker exists yet, the calendar is seeded from the field, or from "01.01.2000" when
    // the field is empty, and the dialog opens on that day.
    private fun launchDialog() {
        datePicker?.let {
            datePicker?.show()
        } ?: run {
            var dateValue: String? = dateField?.value
            if (dateValue.isNullOrEmpty()) dateValue = defaultDate
            calendar?.time = dateFormat.parse(dateValue ?: defaultDate) ?: Date()

            datePicker = DatePickerDialog(
                requireContext(),
                R.style.ThemeDatePicker,
                { _, year, month, dayOfMonth ->
                    calendar?.set(year, month, dayOfMonth)
                    val operationDate = calendar?.getTime()
                    dateField?.value =
                        dateFormat.format(
                            operationDate ?: Date()
                        )
                },
                calendar?.get(Calendar.YEAR) ?: 2000,
                calendar?.get(Calendar.MONTH) ?: 1,
                calendar?.get(Calendar.DAY_OF_MONTH) ?: 1
            )
            datePicker?.show()
        }
    }

    // Only name, nickname, email, loyalty card and birth date are compared with the loaded user,
    // so a change to phone alone leaves the button state as it is.
    private fun updateSaveBtnState() {
        // The stored birth date is converted to display format before it is compared with the
        // field text, and an empty one compares as "". For example, "2000-01-01" against a field
        // showing "01.01.2000" is no change.
        btnSave.isEnabled =
            user?.fullname != fullNameField.value ||
                    user?.nickName != nikNameField.value ||
                    user?.email != emailField.value ||
                    user?.loyaltyCardNumber != loyaltyField.value ||
                    (user?.birthDate?.takeIf { it.isNotEmpty() }
                        ?.let { responseApiFormat.parse(it) }
                        ?.let { dateFormat.format(it) } ?: "") != dateField.editText.text.toString()
    }

    // Asks for confirmation before deleting the account. Yes calls deleteUser, then closes the
    // screen at once without waiting for a result.
    private fun showDialog() {
        AlertDialog.Builder(requireContext(), R.style.BubbleDialogTheme)
            .setTitle(R.string.are_you_sure_delete_title)
            .setMessage(
                spannable {
                    color(Color.parseColor("#b3ffffff")) { getString(R.string.are_you_sure_delete_description) }
                }
            )
            .setPositiveButton(getString(R.string.yes)) { dialog, _ ->
                loginViewModel.deleteUser()
                dialog.dismiss()
                requireActivity().onBackPressed()
            }
            .setNegativeButton(R.string.no) { dialog, _ ->
                dialog.dismiss()
            }
            .show()
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, so returning from the phone or avatar screens shows current data.
        loadProfile()
    }

    override fun onPause() {
        super.onPause()

        // Closes the keyboard and any open picker; the picker object is kept and can be shown
        // again later.
        ivAvatar.hideKeyboard()
        datePicker?.dismiss()
    }

    private fun loadProfile() {
        showProgress()
        // Only reads the property; the data arrives through the user observer, whose renderProfile
        // call hides the progress again.
        loginViewModel.user
    }

    private fun renderProfile() {
        hideProgress()

        phoneField.value = user?.phone
        savedNickName = user?.nickName
        nikNameField.value = user?.nickName
        savedName = user?.fullname
        fullNameField.value = user?.fullname
        emailField.value = user?.email
        loyaltyField.value = user?.loyaltyCardNumber

        // A missing or empty birth date leaves whatever the date field already shows.
        if (!user?.birthDate.isNullOrEmpty()) {
            dateField.value =
                dateFormat.format(
                    responseApiFormat.parse(
                        user?.birthDate ?: defaultDate
                    ) ?: Date()
                )
        }

        // A blank avatar leaves the image as it is; only a missing one shows the placeholder
        user?.avatar?.let {
            if (it.isNotBlank()) {
                ivAvatar.load(it, requireContext().dpToPx(134), CropCircleTransformation())
                ava = it
            }
        } ?: run {
            ivAvatar.setImageResource(R.drawable.ic_avatar_placeholder)
        }
    }

    // Handles the choice made in the avatar menu
    private val nav: (View) -> Unit = { view ->
        when (view.id) {
            R.id.tvMenuLoadPhoto -> {
                // The photo route also opens the avatar editor, with "mode_photo" set; the characters
                // item opens it without that flag.
                runWithPermissions(WRITE_EXTERNAL_STORAGE) {
                    val navController = Navigation.findNavController(btnSave)
                    val bundle = Bundle()
                    bundle.putBoolean("mode_photo", true)

                    navController.navigate(
                        R.id.avatarHeroEditScreen,
                        bundle
                    )
                }
            }

            R.id.tvMenuCamera -> {
                runWithPermissions(android.Manifest.permission.CAMERA,
                    WRITE_EXTERNAL_STORAGE) {
                    Navigation.findNavController(btnSave).navigate(R.id.cameraScreen)
                }
            }

            R.id.tvMenuGallery ->
                Navigation.findNavController(btnSave).navigate(R.id.avatarHeroEditScreen)

        }
    }

    private fun openMenu() {
        val edit = ProfileAvatarEditDialogFragment.newInstance()
        // The menu dialog reports the tapped item's view to nav, which picks the route by view id.
        edit.action = nav
        activity?.let { edit.show(it.supportFragmentManager, "avatarMenu") }
    }

    private fun handleFailure(failure: Failure?) {
        // Failure types other than these four, and null, are ignored.
        when (failure) {
            is Failure.NetworkConnection -> renderFailure(R.string.failure_network_connection)
            is Failure.ServerError -> renderFailure(
                failure.text ?: getString(R.string.failure_server_error)
            )
            is Failure.NotAuthError -> renderFailure(R.string.failure_not_auth_error)
            is Failure.PointerErrors -> {
                handlePointerErrors(failure.errors)
                // Clearing the failure stops the same pointer errors from being handled again when
                // the value is observed anew; null matches no branch in handleFailure.
                loginViewModel.failure.value = null
            }
        }
    }

    private fun handlePointerErrors(errors: List<PointerError>) {
        errors.forEach {
            // Nickname and e-mail errors are shown; pointer errors for other fields are dropped.
            if (it.source.pointer.contains("nickname")) {
                nikNameField.setError(it.detail)
            } else if (it.source.pointer.contains("email")) {
                emailField.setError(it.detail)
            }
        }
    }

    // Stops the refresh indicator and progress, then offers a refresh action that reloads the
    // profile.
    private fun renderFailure(@StringRes message: Int) {
        swipeToRefresh?.isRefreshing = false
        hideProgress()
        notifyWithAction(message, R.string.action_refresh) { loadProfile() }
    }

    // Same as the resource variant, but for a server-supplied message.
    private fun renderFailure(message: String) {
        swipeToRefresh?.isRefreshing = false
        hideProgress()
        notifyWithAction(message, R.string.action_refresh) { loadProfile() }
    }
}
