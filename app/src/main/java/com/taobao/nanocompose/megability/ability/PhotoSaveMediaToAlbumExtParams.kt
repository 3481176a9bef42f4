/*
 * Carries optional callbacks for saving media to the album: onFinish receives a
 * PhotoSaveMediaToAlbumFinishResult, and onError receives an ErrorResult. Both start as null, so
 * callers need a safe call to invoke them.
 */
package com.taobao.nanocompose.megability.ability

import com.alibaba.ability.result.ErrorResult
import com.taobao.nanocompose.megability.annotation.MegabilityExtParams
import com.taobao.nanocompose.megability.annotation.ReturnType
import com.taobao.nanocompose.megability.annotation.ReturnTypeMode

@MegabilityExtParams
class PhotoSaveMediaToAlbumExtParams {
    @ReturnType(ReturnTypeMode.CUSTOM)
    var onFinish: ((PhotoSaveMediaToAlbumFinishResult) -> Unit)? = null

    @ReturnType(ReturnTypeMode.CUSTOM)
    var onError: ((ErrorResult) -> Unit)? = null
}
