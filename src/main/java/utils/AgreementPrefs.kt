package utils

import android.content.Context
import com.britelin.ysbds.App

/**
 * Whether the user accepted the agreement dialog; kept across starts.
 */
object AgreementPrefs {
    private const val KEY_AGREED = "agreed"
    private val prefs get() = App.instance.getSharedPreferences("agreement", Context.MODE_PRIVATE)

    fun isAgreed(): Boolean = prefs.getBoolean(KEY_AGREED, false)

    fun setAgreed(agreed: Boolean) = prefs.edit().putBoolean(KEY_AGREED, agreed).apply()
}
