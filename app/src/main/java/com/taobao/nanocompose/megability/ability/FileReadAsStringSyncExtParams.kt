/*
 * Holds only the read encoding; unlike FileReadAsStringExtParams, it has no callbacks.
 */
package com.taobao.nanocompose.megability.ability

import com.taobao.nanocompose.megability.annotation.MegabilityExtParams

@MegabilityExtParams
class FileReadAsStringSyncExtParams {

    /** 文件编码方式，默认utf8 */
    var encoding: FileEncodingType = FileEncodingType.UTF8
}
