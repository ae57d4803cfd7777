package com.britelin.ysbds.ui.fragment

import java.io.File
import java.util.Locale

/**
 * Compares RAR volumes "a.part1.rar", "a.part2.rar" … by the number after ".part".
 */
internal class RarPartComparator : Comparator<File> {
    override fun compare(o1: File, o2: File): Int {
        fun extractNumber(file: File): Int =
            file.name.lowercase(Locale.ROOT).substringAfterLast(".part").substringBefore('.').toIntOrNull() ?: Int.MAX_VALUE

        // Names without a part number, such as plain "a.rar", get Int.MAX_VALUE and sort last.
        return compareValues(extractNumber(o1), extractNumber(o2))
    }
}
