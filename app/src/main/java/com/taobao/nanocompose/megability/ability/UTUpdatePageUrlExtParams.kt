/*
 * Holds an error callback, a result callback and a nullable Boolean flag, with every property
 * starting as null. Each getter and setter tests AndroidInstantRuntime.support using the static
 * companion `$ipChange` and its own key. It forwards to `ipc$dispatch` on success and touches only
 * the backing field otherwise. No validation or default value is applied beyond null.
 */
package com.taobao.nanocompose.megability.ability

import com.alibaba.ability.result.ErrorResult
import com.android.alibaba.ip.runtime.AndroidInstantRuntime
import com.android.alibaba.ip.runtime.IpChange
import com.taobao.nanocompose.megability.annotation.MegabilityExtParams
import com.taobao.nanocompose.megability.annotation.ReturnType
import com.taobao.nanocompose.megability.annotation.ReturnTypeMode

@MegabilityExtParams
class UTUpdatePageUrlExtParams {

    companion object {
        @Transient
        private var `$ipChange` : IpChange? = null
    }

    @ReturnType(ReturnTypeMode.CUSTOM)
    var onError: Function1<ErrorResult, Unit>? = null
    get() {
        if (AndroidInstantRuntime.support(`$ipChange`,"108046")){
            return  `$ipChange`!!.`ipc$dispatch`("108046",arrayOf(this)) as Function1<ErrorResult, Unit>?
        }
        return field
    }
    set(value){
        // If this dispatch is taken, the field keeps its old value, which a later non-dispatched
        // get will return.
        if (AndroidInstantRuntime.support(`$ipChange`,"108080")){
            `$ipChange`!!.`ipc$dispatch`("108080", arrayOf(this,value))
        } else {
            field = value
        }
    }

    @ReturnType(ReturnTypeMode.CUSTOM)
    var onResult: Function1<UTResult, Unit>? = null
    get() {
        if (AndroidInstantRuntime.support(`$ipChange`,"108061")){
            return  `$ipChange`!!.`ipc$dispatch`("108061",arrayOf(this)) as Function1<UTResult, Unit>?
        }
        return field
    }
    set(value){
        if (AndroidInstantRuntime.support(`$ipChange`,"108098")){
            `$ipChange`!!.`ipc$dispatch`("108098", arrayOf(this,value))
        } else {
            field = value
        }
    }

    /**
     * Unset means null here, not false, so a fresh instance reports neither true nor false.
     */
    var useTopVisiblePage: Boolean? = null
    get() {
        if (AndroidInstantRuntime.support(`$ipChange`,"108071")){
            return  `$ipChange`!!.`ipc$dispatch`("108071",arrayOf(this)) as Boolean?
        }
        return field
    }
    set(value){
        if (AndroidInstantRuntime.support(`$ipChange`,"108107")){
            `$ipChange`!!.`ipc$dispatch`("108107", arrayOf(this,value))
        } else {
            field = value
        }
    }

}
