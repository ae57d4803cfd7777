/*
 * Starts the given activity class with a plain explicit intent from this context.
 */
package com.britelin.ysbds.utils.kt

import android.content.Context
import android.content.Intent

fun Context.startActivity(clazz: Class<*>) = startActivity(Intent(this, clazz))
