/*
 * Stores enums in a Bundle, either as Serializable (putEnum, read back by getExtraEnum) or as an
 * ordinal with -1 for null (putEnumSafely, read back by getEnum).
 */
package digital.neuron.bubble.core.extension

import android.os.Bundle

fun <T : Enum<T>> Bundle.putEnum(key: String, e: Enum<T>) = this.putSerializable(key, e)

inline fun <reified T : Enum<T>> Bundle.getEnum(key: String, default: Enum<T>): Enum<T> {
    val value = this.getInt(key)
    // An absent key reads as 0, which maps to the first constant, not to default; only a stored -1
    // falls back to default.
    return when (value >= 0) {
        true -> enumValues<T>()[value]
        false -> default
    }
}

fun <T : Enum<T>> Bundle.getExtraEnum(key: String, e: T): T =
    this[key] as? T ?: e

fun <T : Enum<T>> Bundle.putEnumSafely(key: String, value: T?) {
    value?.let {
        this.putInt(key, value.ordinal)
    } ?: this.putInt(key, -1)
}
