/*
 * Carries two optional callbacks, one taking an ErrorResult and one taking a UTResult, plus an
 * optional String-to-Any map, all null until set. Every getter and setter first passes the
 * companion's `$ipChange` and its own string key to AndroidInstantRuntime.support. When that
 * returns true, the access is forwarded to `ipc$dispatch` with this (and, for setters, the new
 * value); otherwise the backing field is used. The companion field is static, so one `$ipChange`
 * governs every instance.
 */
package com.taobao.nanocompose.megability.ability

import com.alibaba.ability.result.ErrorResult
import com.android.alibaba.ip.runtime.AndroidInstantRuntime
import com.android.alibaba.ip.runtime.IpChange
import com.taobao.nanocompose.megability.annotation.MegabilityExtParams
import com.taobao.nanocompose.megability.annotation.ReturnType
import com.taobao.nanocompose.megability.annotation.ReturnTypeMode

@MegabilityExtParams
class UTUpdateNextPagePropertiesExtParams {

    companion object {
        @Transient
        private var `$ipChange` : IpChange? = null
    }

    @ReturnType(ReturnTypeMode.CUSTOM)
    var onError: Function1<ErrorResult, Unit>? = null
    get() {
        if (AndroidInstantRuntime.support(`$ipChange`,"108821")){
            // Type arguments are erased, so this cast checks only for Function1; a dispatch result
            // of any other class throws ClassCastException.
            return  `$ipChange`!!.`ipc$dispatch`("108821",arrayOf(this)) as Function1<ErrorResult, Unit>?
        }
        return field
    }
    set(value){
        // On the forwarded path the backing field is not written, so a later getter that falls
        // back to the field still returns the earlier value.
        if (AndroidInstantRuntime.support(`$ipChange`,"108871")){
            `$ipChange`!!.`ipc$dispatch`("108871", arrayOf(this,value))
        } else {
            field = value
        }
    }

    @ReturnType(ReturnTypeMode.CUSTOM)
    var onResult: Function1<UTResult, Unit>? = null
        get() {
            if (AndroidInstantRuntime.support(`$ipChange`,"108838")){
                return  `$ipChange`!!.`ipc$dispatch`("108838",arrayOf(this)) as Function1<UTResult, Unit>?
            }
            return field
        }
        set(value){
            if (AndroidInstantRuntime.support(`$ipChange`,"108885")){
                `$ipChange`!!.`ipc$dispatch`("108885", arrayOf(this,value))
            } else {
                field = value
            }
        }

    var utData: Map<String, Any>? = null
        get() {
            if (AndroidInstantRuntime.support(`$ipChange`,"108849")){
                return  `$ipChange`!!.`ipc$dispatch`("108849",arrayOf(this)) as Map<String, Any>?
            }
            return field
        }
        set(value){
            if (AndroidInstantRuntime.support(`$ipChange`,"108898")){
                `$ipChange`!!.`ipc$dispatch`("108898", arrayOf(this,value))
            } else {
                field = value
            }
        }

}
