package digital.neuron.bubble.core.extension

/**
 * Private at top level, so it is visible only inside this file.
 */
private enum class DateExpr {
        YEAR, MONTH, DAY, HOUR, MINUTE, SECOND, WEEK, DAY_YEAR, WEEK_YEAR, CONSTELLATION
    }
