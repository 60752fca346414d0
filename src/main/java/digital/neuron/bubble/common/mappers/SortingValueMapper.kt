/*
 * Turns a Sorting choice into its string value, one way only. Each _DESC constant maps to its
 * ascending string with a leading minus, so NEW gives "release_date" and NEW_DESC gives
 * "-release_date". An unmapped constant throws IllegalArgumentException.
 */
package digital.neuron.bubble.common.mappers

import digital.neuron.bubble.common.enums.Sorting

object SortingValueMapper {

    private const val TYPE_NEW          = "release_date"
    private const val TYPE_NEW_DESC     = "-release_date"
    private const val TYPE_POPULAR      = "purchased_count"
    private const val TYPE_COST         = "web_current_price"
    private const val TYPE_COST_DESC    = "-web_current_price"
    private const val TYPE_NAME         = "name"
    private const val TYPE_NAME_DESC    = "-name"

    fun toValue(type: Sorting) =
        when (type) {
            Sorting.NEW         -> TYPE_NEW
            Sorting.NEW_DESC    -> TYPE_NEW_DESC
            // POPULAR has no descending counterpart in this mapping.
            Sorting.POPULAR     -> TYPE_POPULAR
            Sorting.COST        -> TYPE_COST
            Sorting.COST_DESC   -> TYPE_COST_DESC
            Sorting.NAME        -> TYPE_NAME
            Sorting.NAME_DESC   -> TYPE_NAME_DESC
            else                -> throw IllegalArgumentException("SortingValueMapper: unknown sorting type: $type")
        }

}
