/*
 * Carries the options for one pop-up request as four nullable properties: a string id, a
 * StdPopConfig and two callbacks, one taking a string-keyed map on close and one taking an
 * ErrorResult on error. Each getter and setter first asks AndroidInstantRuntime whether a patch
 * supports that accessor's own id string. If it does, the call goes to the shared $ipChange
 * dispatcher; otherwise the backing field is read or written directly. Because the dispatcher sits
 * in the companion object, one installed patch changes the behavior of every instance at once.
 */
package com.taobao.nanocompose.megability.ability

import com.alibaba.ability.result.ErrorResult
import com.android.alibaba.ip.runtime.AndroidInstantRuntime
import com.android.alibaba.ip.runtime.IpChange
import com.taobao.nanocompose.megability.annotation.MegabilityExtParams
import com.taobao.nanocompose.megability.annotation.ReturnType
import com.taobao.nanocompose.megability.annotation.ReturnTypeMode

/**
 * There are no constructor parameters, so an instance starts with every property null and is
 * filled through the setters in any order.
 */
@MegabilityExtParams
class StdPopShowDxExtParams {
    var bizId: String? = null
        get() {
            // Copying the dispatcher into a local makes the support check and the dispatch use the
            // same reference, even if the companion field is replaced in between.
            val change = `$ipChange`
            // When id "108863" is supported, the patch's return value replaces the field entirely;
            // it is cast to String?, so a patch returning another type throws ClassCastException
            // here.
            return if (AndroidInstantRuntime.support(
                    change,
                    "108863"
                )
            ) change!!.`ipc$dispatch`(
                "108863",
                arrayOf<Any>(this)
            ) as String? else field
        }
        set(value) {
            val change = `$ipChange`
            if (AndroidInstantRuntime.support(
                    change,
                    "108914"
                )
            ) {
                // A dispatched set leaves the backing field untouched, so an unpatched getter
                // keeps returning the earlier value.
                change!!.`ipc$dispatch`(
                    "108914",
                    arrayOf(this, value)
                )
            } else {
                field = value
            }
        }

    var popConfig: StdPopConfig? = null
        get() {
            val change = `$ipChange`
            return if (AndroidInstantRuntime.support(
                    change,
                    "108896"
                )
            ) change!!.`ipc$dispatch`(
                "108896",
                arrayOf<Any>(this)
            ) as StdPopConfig? else field
        }
        set(value) {
            val change = `$ipChange`
            if (AndroidInstantRuntime.support(
                    change,
                    "108932"
                )
            ) {
                change!!.`ipc$dispatch`(
                    "108932",
                    arrayOf(this, value)
                )
            } else {
                field = value
            }
        }

    @ReturnType(ReturnTypeMode.CUSTOM)
    var onClose: ((Map<String, Any>) -> Unit)? = null
        get() {
            val change = `$ipChange`
            return if (AndroidInstantRuntime.support(
                    change,
                    "108875"
                )
            ) change!!.`ipc$dispatch`(
                "108875",
                arrayOf<Any>(this)
            ) as ((Map<String, Any>) -> Unit)? else field
        }
        set(value) {
            val change = `$ipChange`
            if (AndroidInstantRuntime.support(
                    change,
                    "108923"
                )
            ) {
                change!!.`ipc$dispatch`(
                    "108923",
                    arrayOf(this, value)
                )
            } else {
                field = value
            }
        }

    @ReturnType(ReturnTypeMode.CUSTOM)
    var onError: ((ErrorResult) -> Unit)? = null
        get() {
            val change = `$ipChange`
            return if (AndroidInstantRuntime.support(
                    change,
                    "108891"
                )
            ) change!!.`ipc$dispatch`(
                "108891",
                arrayOf<Any>(this)
            ) as ((ErrorResult) -> Unit)? else field
        }
        set(value) {
            val change = `$ipChange`
            if (AndroidInstantRuntime.support(
                    change,
                    "108928"
                )
            ) {
                change!!.`ipc$dispatch`(
                    "108928",
                    arrayOf(this, value)
                )
            } else {
                field = value
            }
        }

    companion object {
        // Set by the instant-patch runtime, which finds it by name
        @Transient
        private var `$ipChange`: IpChange? = null
    }
}
