/*
 * Holds optional settings and callbacks for showing a global menu. Every field starts null, and
 * both callbacks carry a CUSTOM return type.
 */
package com.taobao.nanocompose.megability.ability

import com.alibaba.ability.result.ErrorResult
import com.taobao.nanocompose.megability.annotation.MegabilityExtParams
import com.taobao.nanocompose.megability.annotation.ReturnType
import com.taobao.nanocompose.megability.annotation.ReturnTypeMode

@MegabilityExtParams
class GlobalMenuShowExtParams {

    var customItems: List<GlobalMenuCustomItem>? = null

    /**
     * Each entry is report, feedback or help.
     */
    var deleteItemTypes: List<GlobalMenuSupportModifyItemType>? = null

    var pageUserInfo: Map<String,Any?>? = null

    @ReturnType(ReturnTypeMode.CUSTOM)
    var onResult: ((GlobalMenuMenuClickResult)-> Unit)? = null

    @ReturnType(ReturnTypeMode.CUSTOM)
    var onError: ((ErrorResult)-> Unit)? = null

}
