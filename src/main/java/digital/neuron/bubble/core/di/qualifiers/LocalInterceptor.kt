/*
 * Runtime-retained qualifier; Dagger matches @LocalInterceptor bindings only to identically marked
 * injection points.
 */
package digital.neuron.bubble.core.di.qualifiers

import javax.inject.Qualifier

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.MustBeDocumented

@MustBeDocumented
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class LocalInterceptor
