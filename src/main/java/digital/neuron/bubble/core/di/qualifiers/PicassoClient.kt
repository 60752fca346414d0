/*
 * Qualifier letting a @PicassoClient binding sit beside other bindings of its type.
 */
package digital.neuron.bubble.core.di.qualifiers

import javax.inject.Qualifier

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.MustBeDocumented

@MustBeDocumented
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class PicassoClient
