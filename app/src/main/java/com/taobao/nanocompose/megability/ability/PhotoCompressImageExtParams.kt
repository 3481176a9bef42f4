package com.taobao.nanocompose.megability.ability

import com.alibaba.ability.result.ErrorResult
import com.taobao.nanocompose.megability.annotation.MegabilityExtParams
import com.taobao.nanocompose.megability.annotation.ReturnType
import com.taobao.nanocompose.megability.annotation.ReturnTypeMode

/**
 * Optional parameters of compressImage: the resolution, and the callbacks for its result.
 */
@MegabilityExtParams
class PhotoCompressImageExtParams {
    var resolution: PhotoResolutionType? = null

    @ReturnType(ReturnTypeMode.CUSTOM)
    var onResult: ((result: PhotoCompressResult) -> Unit)? = null

    @ReturnType(ReturnTypeMode.CUSTOM)
    var onError: ((error: ErrorResult) -> Unit)? = null
}
