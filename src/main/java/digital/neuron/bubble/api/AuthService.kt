/*
 * Singleton AuthApi whose calls all delegate to a Retrofit proxy created from the CommonRetrofit
 * instance.
 */
package digital.neuron.bubble.api

import digital.neuron.bubble.core.di.qualifiers.CommonRetrofit
import retrofit2.Retrofit
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class AuthService @Inject constructor(
        @CommonRetrofit retrofit: Retrofit
) : AuthApi by retrofit.create(AuthApi::class.java)
