/*
 * Singleton CatalogApi that delegates every call to a proxy from the CommonRetrofit-qualified
 * Retrofit.
 */
package digital.neuron.bubble.api

import digital.neuron.bubble.core.di.qualifiers.CommonRetrofit
import retrofit2.Retrofit
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class CatalogService @Inject constructor(
        @CommonRetrofit retrofit: Retrofit
) : CatalogApi by retrofit.create(CatalogApi::class.java)
