/*
 * Orders files by the number after ".zip." or ".z" in their lower-cased names, so split parts sort
 * in sequence.
 */
package com.britelin.ysbds.ui.fragment

import java.io.File
import java.util.Comparator
import java.util.Locale

/**
 * Compares ZIP split parts by their numeric suffix.
 */
internal class ZipPartComparator : Comparator<File> {
    override fun compare(o1: File, o2: File): Int {
        fun extractNumber(file: File): Int {
            val name = file.name.lowercase(Locale.ROOT)
            return when {
                // ".zip." must be checked first because such names also contain ".z": "a.zip.002"
                // yields 2.
                name.indexOf(".zip.") != -1 ->
                    name.substringAfter(".zip.").toIntOrNull() ?: Int.MAX_VALUE

                // "a.z01" yields 1, while "a.zip" or any name without a numeric tail gets
                // Int.MAX_VALUE and sorts last.
                name.indexOf(".z") != -1 ->
                    name.substringAfter(".z").toIntOrNull() ?: Int.MAX_VALUE

                else -> Int.MAX_VALUE
            }
        }

        return compareValues(extractNumber(o1), extractNumber(o2))
    }
}
