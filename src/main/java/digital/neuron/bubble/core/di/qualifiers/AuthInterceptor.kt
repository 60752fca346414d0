/*
 * Qualifier: only a binding also marked @AuthInterceptor satisfies an injection point marked with
 * it.
 */
package digital.neuron.bubble.core.di.qualifiers

import javax.inject.Qualifier

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.MustBeDocumented

@MustBeDocumented
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class AuthInterceptor
