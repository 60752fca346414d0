/*
 * Runtime-retained qualifier separating @StagingInterceptor bindings from same-typed ones in the
 * graph.
 */
package digital.neuron.bubble.core.di.qualifiers

import javax.inject.Qualifier

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.MustBeDocumented

@MustBeDocumented
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class StagingInterceptor
