package digital.neuron.bubble.features.avatar.crop

/**
 * File-private factors, a quarter below and above 1.
 */
private const val SUPER_MIN_MULTIPLIER = .75f
private const val SUPER_MAX_MULTIPLIER = 1.25f
