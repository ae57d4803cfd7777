/*
 * Re-enables the controls, then starts extraction into the given output document.
 */
package com.britelin.ysbds.ui.fragment

import androidx.documentfile.provider.DocumentFile

/**
 * 所有临时文件缓存完成
 */
internal fun ExtractFragment.finishTempFile(outDocument: DocumentFile) {
    setControlsEnabled(true)
    startExtraction(outDocument)
}
