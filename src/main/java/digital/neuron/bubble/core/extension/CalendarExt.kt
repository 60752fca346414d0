/*
 * Formats epoch-millisecond timestamps using the default locale and time zone. Field accessors all
 * go through getData, which returns each calendar field as a string. formatDate chooses a relative
 * or absolute label from isToday, isYesterday and a comparison of years.
 */
package digital.neuron.bubble.core.extension

import android.annotation.SuppressLint
import android.os.Build
import android.text.format.DateUtils
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import org.ocpsoft.prettytime.PrettyTime

/**
 * Extensions for Date/Calendar
 */

const val HOUR: Long = 3_600_000

fun Long.date(pattern: String = "dd MMMM yyyy, HH:mm") = SimpleDateFormat(pattern,
    Locale.getDefault()).format(this)

fun Long.dateRFC3339(): String {
    @SuppressLint("SimpleDateFormat")
    val s = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        // The X offset pattern is only supported from API 24, so older versions use the ZZZZZ
        // form.
        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.getDefault())
    } else {
        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ", Locale.getDefault())
    }
    return s.format(this)

}

/**
 * Meant for durations: 125000 gives "02:05"; minutes wrap after an hour, because hours are not
 * shown.
 */
fun Long.timeline(pattern: String = "mm:ss") = SimpleDateFormat(pattern,
    Locale.getDefault()).format(this)
fun Long.year() = getData(this, DateExpr.YEAR)
fun Long.month() = getData(this, DateExpr.MONTH)
fun Long.day() = getData(this, DateExpr.DAY)
fun Long.week() = getData(this, DateExpr.WEEK)
fun Long.hour() = getData(this, DateExpr.HOUR)
fun Long.minute() = getData(this, DateExpr.MINUTE)
fun Long.second() = getData(this, DateExpr.SECOND)
fun Long.dayOfYear() = getData(this, DateExpr.DAY_YEAR)
fun Long.weekOfYear() = getData(this, DateExpr.WEEK_YEAR)
fun Long.constellation() = getData(this, DateExpr.CONSTELLATION)

/**
 * Gregorian rule, for example 2024 → true, 1900 → false, 2000 → true.
 */
fun Int.isLeapYear() = this % 4 == 0 && this % 100 != 0 || this % 400 == 0

private fun getData(timeMillis: Long, expr: DateExpr): String {
    val calendar = Calendar.getInstance()
    calendar.time = Date(timeMillis)
    return when (expr) {
        DateExpr.YEAR -> calendar[Calendar.YEAR].toString()
        // Calendar months are zero-based, so January (0) becomes "1".
        DateExpr.MONTH -> (calendar[Calendar.MONTH] + 1).toString()
        DateExpr.DAY -> calendar[Calendar.DAY_OF_MONTH].toString()
        // Gives the localized weekday name, not a week number.
        DateExpr.WEEK -> calendar.getDisplayName(Calendar.DAY_OF_WEEK,
            Calendar.LONG,
            Locale.getDefault())
        DateExpr.HOUR -> calendar[Calendar.HOUR_OF_DAY].toString()
        DateExpr.MINUTE -> calendar[Calendar.MINUTE].toString()
        DateExpr.SECOND -> calendar[Calendar.SECOND].toString()
        DateExpr.DAY_YEAR -> calendar[Calendar.DAY_OF_YEAR].toString()
        DateExpr.WEEK_YEAR -> calendar[Calendar.WEEK_OF_YEAR].toString()
        DateExpr.CONSTELLATION -> {
            ""
        }
    }
}

fun Long.isToday() = DateUtils.isToday(this)

fun Long.time(pattern: String = "HH:mm"): String = SimpleDateFormat(pattern,
    Locale.getDefault()).format(this)

/**
 * A moment from yesterday falls inside today once it is shifted forward by 24 hours.
 */
fun Long.isYesterday() = DateUtils.isToday(this + HOUR * 24)

/**
 * Example: a time 90 minutes ago today gives "Час назад", 30 minutes ago gives PrettyTime's
 * relative phrase, 5 hours ago gives "Сегодня, HH:mm"; future times today have a negative
 * interval, so they also go to PrettyTime.
 */
fun Long.formatDate(): String {
    val now: Long = System.currentTimeMillis()
    return when {
        this.isToday() -> {
            val interval = now - this

            when {
                interval < HOUR * 2 -> {
                    when {
                        interval >= HOUR -> "Час назад"
                        else -> {
                            PrettyTime(Locale.getDefault()).format(Date(this))
                        }
                    }
                }
                else -> "Сегодня, ${this.time()}"
            }
        }
        this.isYesterday() -> {
            "Вчера, ${this.time()}"
        }
        else -> {
            // Years are compared as strings; within the current year the year is left out of the
            // label.
            when (this.year() == now.year()) {
                true -> this.date("dd MMMM, HH:mm")
                false -> this.date()
            }
        }
    }
}
