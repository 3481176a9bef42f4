/*
 * Holds an optional error callback, an optional result callback and an optional String, each
 * defaulting to null. Each accessor checks AndroidInstantRuntime.support against the shared static
 * `$ipChange` with a key of its own. On true, the read or write is handed to `ipc$dispatch`; on
 * false, the backing field is read or assigned directly. Nothing here validates the String, so an
 * empty or malformed value is stored as given.
 */
package com.taobao.nanocompose.megability.ability

import com.alibaba.ability.result.ErrorResult
import com.android.alibaba.ip.runtime.AndroidInstantRuntime
import com.android.alibaba.ip.runtime.IpChange
import com.taobao.nanocompose.megability.annotation.MegabilityExtParams
import com.taobao.nanocompose.megability.annotation.ReturnType
import com.taobao.nanocompose.megability.annotation.ReturnTypeMode

@MegabilityExtParams
class UTUpdateNextPageUtparamCntExtParams {

    companion object {
        @Transient
        private var `$ipChange` : IpChange? = null
    }

    @ReturnType(ReturnTypeMode.CUSTOM)
    var onError: Function1<ErrorResult, Unit>? = null
    get() {
        if (AndroidInstantRuntime.support(`$ipChange`,"108233")){
            return  `$ipChange`!!.`ipc$dispatch`("108233",arrayOf(this)) as Function1<ErrorResult, Unit>?
        }
        return field
    }
    set(value){
        if (AndroidInstantRuntime.support(`$ipChange`,"108323")){
            `$ipChange`!!.`ipc$dispatch`("108323", arrayOf(this,value))
        } else {
            field = value
        }
    }

    @ReturnType(ReturnTypeMode.CUSTOM)
    var onResult: Function1<UTResult, Unit>? = null
    get() {
        if (AndroidInstantRuntime.support(`$ipChange`,"108260")){
            return  `$ipChange`!!.`ipc$dispatch`("108260",arrayOf(this)) as Function1<UTResult, Unit>?
        }
        return field
    }
    set(value){
        if (AndroidInstantRuntime.support(`$ipChange`,"108336")){
            `$ipChange`!!.`ipc$dispatch`("108336", arrayOf(this,value))
        } else {
            field = value
        }
    }

    var utParamJsonStr: String? = null
    get() {
        // This cast checks the full type, so a non-String dispatch result throws
        // ClassCastException, while a null result simply yields null.
        if (AndroidInstantRuntime.support(`$ipChange`,"108276")){
            return  `$ipChange`!!.`ipc$dispatch`("108276",arrayOf(this)) as String?
        }
        return field
    }
    set(value){
        if (AndroidInstantRuntime.support(`$ipChange`,"108359")){
            `$ipChange`!!.`ipc$dispatch`("108359", arrayOf(this,value))
        } else {
            field = value
        }
    }

}
