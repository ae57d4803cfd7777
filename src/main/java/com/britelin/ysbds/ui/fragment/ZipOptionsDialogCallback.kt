package com.britelin.ysbds.ui.fragment

import net.lingala.zip4j.model.enums.AesKeyStrength
import net.lingala.zip4j.model.enums.CompressionLevel
import net.lingala.zip4j.model.enums.CompressionMethod
import net.lingala.zip4j.model.enums.EncryptionMethod

// Default callback for the zip options dialog; ignores all selected options
val onZipOptionsSelected:
(String, String?, CompressionMethod, CompressionLevel, Boolean,
 EncryptionMethod?, AesKeyStrength?, Long?) -> Unit =
    { _, _, _, _, _, _, _, _ ->
    }
