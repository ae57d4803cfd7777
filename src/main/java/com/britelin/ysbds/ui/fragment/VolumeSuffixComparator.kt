/*
 * Sorts files by the number in their suffix, comparing names in lowercase, so "Part.Z02" follows
 * "part.z01".
 */
package com.britelin.ysbds.ui.fragment

import java.io.File

// Orders volumes by the number after ".z"; names without such a number sort last.
internal class VolumeSuffixComparator : Comparator<File> {
    override fun compare(file1: File, file2: File): Int {
        val fileName1 = file1.name.lowercase()
        var suffixIndex = fileName1.indexOf(".z")
        var fileVolumeIndex1 = Int.MAX_VALUE
        if (suffixIndex != -1) {
            // Takes the text after the last ".z": "a.z10" gives 10, while "a.zip" gives "ip",
            // which does not parse and keeps MAX_VALUE.
            fileName1.substringAfterLast(".z").toIntOrNull()?.let { fileVolumeIndex1 = it }
        }
        val fileName2 = file2.name.lowercase()
        suffixIndex = fileName2.indexOf(".z")
        var fileVolumeIndex2 = Int.MAX_VALUE
        if (suffixIndex != -1) {
            fileName2.substringAfterLast(".z").toIntOrNull()?.let { fileVolumeIndex2 = it }
        }
        // Two files without a number compare as equal (0).
        return fileVolumeIndex1.compareTo(fileVolumeIndex2)
    }
}
