/*
 * Shows a title and a message, both string resource ids given to the constructor, with one close
 * button. EmailDialog and SignInDialog fix those two ids. showDialog is show under the given tag.
 */
package com.britelin.ysbds.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.britelin.ysbds.R

/**
 * A titled message with a close button.
 */
open class MessageDialog(private val title: Int, private val message: Int) : DialogFragment() {
    fun showDialog(manager: FragmentManager, tag: String) = show(manager, tag)

    /**
     * A null listener on the positive button makes AlertDialog just dismiss on tap.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(R.string.close, null)
            .create()
}

/** Where to send feedback. */
class EmailDialog : MessageDialog(R.string.feedback_title, R.string.feedback_message)

/** Thanks after a sign-in. */
class SignInDialog : MessageDialog(R.string.sign_in_title, R.string.sign_in_message)
