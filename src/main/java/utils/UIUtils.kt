/*
 * Detaches a view from a ViewGroup parent and reads screen width in pixels, 0 without a context.
 */
package utils

import android.content.Context
import android.view.View
import android.view.ViewGroup

object UIUtils {
    fun removeFromParent(view: View) {
        (view.parent as? ViewGroup)?.removeView(view)
    }

    fun getScreenWidth(context: Context?): Int = context?.resources?.displayMetrics?.widthPixels ?: 0
}
