package utils

import android.content.Context
import com.britelin.ysbds.App

/**
 * The day of the last sign-in ("yyyy-MM-dd") and that day's count; kept across starts.
 */
object SignInStore {
    private val prefs get() = App.instance.getSharedPreferences("sign_in", Context.MODE_PRIVATE)

    fun getSignInDate(): String? = prefs.getString("date", null)

    fun setSignInDate(date: String) = prefs.edit().putString("date", date).apply()

    fun getSignInCount(): Int = prefs.getInt("count", 0)

    fun setSignInCount(count: Int) = prefs.edit().putInt("count", count).apply()
}
