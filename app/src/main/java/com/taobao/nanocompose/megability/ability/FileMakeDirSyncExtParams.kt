/*
 * Holds the optional recursive flag for a synchronous make-directory call, false by default.
 */
package com.taobao.nanocompose.megability.ability

import com.taobao.nanocompose.megability.annotation.MegabilityExtParams

@MegabilityExtParams
class FileMakeDirSyncExtParams {

    /** 是否递归创建目录（父/ 子目录一并创建），默认不递归 */
    var recursive: Boolean = false
}
