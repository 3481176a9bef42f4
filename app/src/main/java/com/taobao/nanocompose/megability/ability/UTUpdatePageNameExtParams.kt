/*
 * Holds an error callback, a result callback and a nullable Boolean flag, all starting as null.
 * For each read or write, AndroidInstantRuntime.support is asked with the static companion
 * `$ipChange` and that accessor's key. A true answer sends the access through `ipc$dispatch` with
 * this (plus the value when setting); a false answer uses the backing field. The class performs no
 * checks or defaulting of its own.
 */
package com.taobao.nanocompose.megability.ability

import com.alibaba.ability.result.ErrorResult
import com.android.alibaba.ip.runtime.AndroidInstantRuntime
import com.android.alibaba.ip.runtime.IpChange
import com.taobao.nanocompose.megability.annotation.MegabilityExtParams
import com.taobao.nanocompose.megability.annotation.ReturnType
import com.taobao.nanocompose.megability.annotation.ReturnTypeMode

@MegabilityExtParams
class UTUpdatePageNameExtParams {

    companion object {
        @Transient
        private var `$ipChange` : IpChange? = null
    }

    @ReturnType(ReturnTypeMode.CUSTOM)
    var onError: Function1<ErrorResult, Unit>? = null
    get() {
        if (AndroidInstantRuntime.support(`$ipChange`,"107774")){
            return  `$ipChange`!!.`ipc$dispatch`("107774",arrayOf(this)) as Function1<ErrorResult, Unit>?
        }
        return field
    }
    set(value){
        if (AndroidInstantRuntime.support(`$ipChange`,"107820")){
            `$ipChange`!!.`ipc$dispatch`("107820", arrayOf(this,value))
        } else {
            field = value
        }
    }

    @ReturnType(ReturnTypeMode.CUSTOM)
    var onResult: Function1<UTResult, Unit>? = null
    get() {
        if (AndroidInstantRuntime.support(`$ipChange`,"107785")){
            return  `$ipChange`!!.`ipc$dispatch`("107785",arrayOf(this)) as Function1<UTResult, Unit>?
        }
        return field
    }
    set(value){
        if (AndroidInstantRuntime.support(`$ipChange`,"107828")){
            `$ipChange`!!.`ipc$dispatch`("107828", arrayOf(this,value))
        } else {
            field = value
        }
    }

    /**
     * Being Boolean?, the flag has three states; a reader must treat null, the value on a fresh
     * instance, separately from false.
     */
    var useTopVisiblePage: Boolean? = null
    get() {
        if (AndroidInstantRuntime.support(`$ipChange`,"107802")){
            // A dispatch result that is neither a Boolean nor null throws ClassCastException at
            // this cast.
            return  `$ipChange`!!.`ipc$dispatch`("107802",arrayOf(this)) as Boolean?
        }
        return field
    }
    set(value){
        if (AndroidInstantRuntime.support(`$ipChange`,"107843")){
            `$ipChange`!!.`ipc$dispatch`("107843", arrayOf(this,value))
        } else {
            field = value
        }
    }

}
