/*
 * Holds optional settings for appending to a file: the text encoding, UTF-8 by default, and
 * callbacks for data and error results, both null until a caller sets them.
 */
package com.taobao.nanocompose.megability.ability

import com.alibaba.ability.result.ErrorResult
import com.taobao.nanocompose.megability.annotation.MegabilityExtParams
import com.taobao.nanocompose.megability.annotation.ReturnType
import com.taobao.nanocompose.megability.annotation.ReturnTypeMode

@MegabilityExtParams
public class FileAppendFileExtParams {

    // Default：utf8
    public var encoding: FileEncodingType = FileEncodingType.UTF8

    @ReturnType(ReturnTypeMode.CUSTOM)
    public var onData: ((FileCommonResult) -> Unit)? = null

    @ReturnType(ReturnTypeMode.CUSTOM)
    public var onError: ((ErrorResult) -> Unit)? = null
}
