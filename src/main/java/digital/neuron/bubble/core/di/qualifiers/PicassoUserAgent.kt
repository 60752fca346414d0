/*
 * Runtime-retained qualifier; only bindings marked @PicassoUserAgent satisfy injection points
 * marked likewise.
 */
package digital.neuron.bubble.core.di.qualifiers

import javax.inject.Qualifier

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.MustBeDocumented

@MustBeDocumented
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class PicassoUserAgent
