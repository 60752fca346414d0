package digital.neuron.bubble

import digital.neuron.bubble.features.comics.FinalPageFragment
import digital.neuron.bubble.viewmodels.LoginViewModel

/** A test whose user first logs in as the app does: the phone, then the SMS code the stand-in sent. */
abstract class LoggedInTest : AppTest() {

    protected fun logIn(phone: String = "+79990000001") {
        FinalPageFragment().also { app.appComponent.inject(it) }.viewModelFactory.create(LoginViewModel::class.java).run {
            phoneLogin(phone)
            while (server.lastCode(phone) == null) settle(200)
            phoneSession(phone, server.lastCode(phone)!!)
            settle(1000)
        }
    }
}
