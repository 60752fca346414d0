/*
 * Runtime-retained javax.inject qualifier; a binding and its injection point must both carry it.
 */
package digital.neuron.bubble.core.di.qualifiers

import javax.inject.Qualifier

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.MustBeDocumented

@MustBeDocumented
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class ApiUserAgent
