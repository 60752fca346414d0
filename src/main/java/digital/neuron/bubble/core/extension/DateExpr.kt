/*
 * Names date and calendar parts, from year to constellation.
 */
package digital.neuron.bubble.core.extension

internal enum class DateExpr {
        YEAR, MONTH, DAY, HOUR, MINUTE, SECOND, WEEK, DAY_YEAR, WEEK_YEAR, CONSTELLATION
    }
