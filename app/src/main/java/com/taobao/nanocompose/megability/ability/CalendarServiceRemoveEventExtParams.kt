/*
 * Holds two optional callbacks for a calendar event removal call: one takes an ErrorResult and one
 * takes no arguments. Each accessor first asks AndroidInstantRuntime.support with its own id. When
 * that check is accepted, the getter returns whatever ipc$dispatch returns, cast to the callback
 * type, and the setter forwards the value and returns without storing it.
 */
package com.taobao.nanocompose.megability.ability

import com.alibaba.ability.result.ErrorResult
import com.android.alibaba.ip.runtime.AndroidInstantRuntime
import com.android.alibaba.ip.runtime.IpChange
import com.taobao.nanocompose.megability.annotation.MegabilityExtParams
import com.taobao.nanocompose.megability.annotation.ReturnType
import com.taobao.nanocompose.megability.annotation.ReturnTypeMode

@MegabilityExtParams
class CalendarServiceRemoveEventExtParams {
    /**
     * Because this lives in the companion, a single ipChange is shared by every instance.
     */
    companion object {
        @JvmStatic
        @Transient
        private var ipChange: IpChange? = null
    }

    @ReturnType(ReturnTypeMode.CUSTOM)
    var onError: ((ErrorResult) -> Unit)? = null
        get() {
            if (AndroidInstantRuntime.support(ipChange, "108553")) {
                return ipChange?.`ipc$dispatch`("108553", arrayOf(this)) as ((ErrorResult) -> Unit)?
            }
            return field
        }
        set(value) {
            // When the call is forwarded, the backing field keeps its old value, so a later getter
            // that is not forwarded returns the previous callback.
            if (AndroidInstantRuntime.support(ipChange, "108583")) {
                ipChange?.`ipc$dispatch`("108583", arrayOf(this, value))
                return
            }
            field = value
        }


    @ReturnType(ReturnTypeMode.CUSTOM)
    var onResult: (() -> Unit)? = null
        get() {
            if (AndroidInstantRuntime.support(ipChange, "108566")) {
                return ipChange?.`ipc$dispatch`("108566", arrayOf(this)) as (() -> Unit)?
            }
            return field
        }
        set(value) {
            if (AndroidInstantRuntime.support(ipChange, "108609")) {
                ipChange?.`ipc$dispatch`("108609", arrayOf(this, value))
                return
            }
            field = value
        }

}
