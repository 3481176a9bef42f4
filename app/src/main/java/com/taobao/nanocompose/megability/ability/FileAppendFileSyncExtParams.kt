/*
 * Holds the encoding option for a synchronous file append, UTF-8 unless changed, with no
 * callbacks.
 */
package com.taobao.nanocompose.megability.ability

import com.taobao.nanocompose.megability.annotation.MegabilityExtParams

@MegabilityExtParams
public class FileAppendFileSyncExtParams {

    // Default：utf8
    public var encoding: FileEncodingType = FileEncodingType.UTF8
}
