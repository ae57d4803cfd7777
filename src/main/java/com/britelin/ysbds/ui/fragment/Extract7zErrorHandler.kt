/*
 * Shows the R.string.B text followed by the throwable's message.
 */
package com.britelin.ysbds.ui.fragment

import com.britelin.ysbds.R

internal class Extract7zErrorHandler(private val fragment: ExtractFragment) : (Throwable?) -> Unit {
    override fun invoke(e: Throwable?) {
        // A null throwable shows nothing.
        e?.let {
            fragment.showMessage(fragment.getString(R.string.B) + " " + it.message)
        }
    }
}
