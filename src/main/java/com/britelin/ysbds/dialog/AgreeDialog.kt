/*
 * Builds a non-cancelable AlertDialog whose two buttons pass true or false to onAgreeResult. The
 * caller must assign onAgreeResult before a button is tapped.
 */
package com.britelin.ysbds.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.britelin.ysbds.R

/**
 * Asks for the user agreement and privacy policy; the answer goes to [onAgreeResult].
 */
class AgreeDialog : DialogFragment() {
    /**
     * A plain property, so a recreated instance starts again from this no-op default.
     */
    var onAgreeResult: (Boolean) -> Unit = {}

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Back presses and outside touches no longer dismiss, leaving the two buttons as the only
        // way out.
        isCancelable = false
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.agree_title)
            .setMessage(R.string.agree_message)
            .setPositiveButton(R.string.agree) { _, _ -> onAgreeResult(true) }
            .setNegativeButton(R.string.disagree) { _, _ -> onAgreeResult(false) }
            .create()
    }
}
