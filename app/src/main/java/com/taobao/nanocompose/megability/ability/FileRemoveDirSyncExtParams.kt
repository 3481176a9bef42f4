/*
 * Holds the optional recursive flag for a synchronous remove-directory call, false by default.
 */
package com.taobao.nanocompose.megability.ability

import com.taobao.nanocompose.megability.annotation.MegabilityExtParams

@MegabilityExtParams
class FileRemoveDirSyncExtParams {

    /** 是否递归删除目录（父/ 子目录一并删除），默认不递归 */
    var recursive: Boolean = false
}
