package digital.neuron.bubble.common.enums

/** The orders a product list can be asked for; SortingValueMapper gives each its API value. */
enum class Sorting {
    NEW, NEW_DESC, POPULAR, COST, COST_DESC, NAME, NAME_DESC
}
