/*
 * Reads the width and height, in pixels, from the activity's current display metrics.
 */
package utils

import android.app.Activity

object ScreenUtils {
    fun getWidth(activity: Activity): Int = activity.resources.displayMetrics.widthPixels

    fun getHeight(activity: Activity): Int = activity.resources.displayMetrics.heightPixels
}
