/*
 * Stores an error callback taking ErrorResult, a result callback taking UTResult and a nullable
 * String, with no logic beyond routing each access. A getter or setter calls
 * AndroidInstantRuntime.support with the companion `$ipChange` and its own key. It then either
 * forwards to `ipc$dispatch`, passing this and, for setters, the value, or falls back to the
 * backing field. Because `$ipChange` lives in the companion, the choice is shared by all
 * instances.
 */
package com.taobao.nanocompose.megability.ability

import com.alibaba.ability.result.ErrorResult
import com.android.alibaba.ip.runtime.AndroidInstantRuntime
import com.android.alibaba.ip.runtime.IpChange
import com.taobao.nanocompose.megability.annotation.MegabilityExtParams
import com.taobao.nanocompose.megability.annotation.ReturnType
import com.taobao.nanocompose.megability.annotation.ReturnTypeMode

@MegabilityExtParams
class UTUpdateNextPageUtparamExtParams {

    companion object {
        @Transient
        private var `$ipChange` : IpChange? = null
    }

    @ReturnType(ReturnTypeMode.CUSTOM)
    var onError: Function1<ErrorResult, Unit>? = null
    get() {
        if (AndroidInstantRuntime.support(`$ipChange`,"107714")){
            return  `$ipChange`!!.`ipc$dispatch`("107714",arrayOf(this)) as Function1<ErrorResult, Unit>?
        }
        return field
    }
    set(value){
        if (AndroidInstantRuntime.support(`$ipChange`,"107742")){
            `$ipChange`!!.`ipc$dispatch`("107742", arrayOf(this,value))
        } else {
            field = value
        }
    }

    @ReturnType(ReturnTypeMode.CUSTOM)
    var onResult: Function1<UTResult, Unit>? = null
    get() {
        if (AndroidInstantRuntime.support(`$ipChange`,"107722")){
            return  `$ipChange`!!.`ipc$dispatch`("107722",arrayOf(this)) as Function1<UTResult, Unit>?
        }
        return field
    }
    set(value){
        // When this branch runs, the assignment below is skipped, so whatever `ipc$dispatch` does
        // is the whole effect of the set.
        if (AndroidInstantRuntime.support(`$ipChange`,"107753")){
            `$ipChange`!!.`ipc$dispatch`("107753", arrayOf(this,value))
        } else {
            field = value
        }
    }

    var utParamJsonStr: String? = null
    get() {
        if (AndroidInstantRuntime.support(`$ipChange`,"107735")){
            return  `$ipChange`!!.`ipc$dispatch`("107735",arrayOf(this)) as String?
        }
        return field
    }
    set(value){
        if (AndroidInstantRuntime.support(`$ipChange`,"107781")){
            `$ipChange`!!.`ipc$dispatch`("107781", arrayOf(this,value))
        } else {
            field = value
        }
    }

}
