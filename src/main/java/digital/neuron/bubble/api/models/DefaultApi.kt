/*
 * Empty JSON:API resource with no fields, registered under the type name default.
 */
package digital.neuron.bubble.api.models

import moe.banana.jsonapi2.JsonApi
import moe.banana.jsonapi2.Resource

@JsonApi(type = "default")
class DefaultApi : Resource()
