/*
 * Bundles an error callback, a result callback, a nullable Boolean flag and a nullable
 * String-to-Any map, all null on construction. Every accessor first calls
 * AndroidInstantRuntime.support with the companion's static `$ipChange` and a key unique to that
 * accessor. If the call returns true, the read or write is delegated to `ipc$dispatch` with this
 * (and the new value for setters); if false, the plain backing field is used. No accessor depends
 * on another, so properties may be set in any order.
 */
package com.taobao.nanocompose.megability.ability

import com.alibaba.ability.result.ErrorResult
import com.android.alibaba.ip.runtime.AndroidInstantRuntime
import com.android.alibaba.ip.runtime.IpChange
import com.taobao.nanocompose.megability.annotation.MegabilityExtParams
import com.taobao.nanocompose.megability.annotation.ReturnType
import com.taobao.nanocompose.megability.annotation.ReturnTypeMode

@MegabilityExtParams
class UTUpdatePagePropertiesExtParams {

    companion object {
        @Transient
        private var `$ipChange` : IpChange? = null
    }

    @ReturnType(ReturnTypeMode.CUSTOM)
    var onError: Function1<ErrorResult, Unit>? = null
    get() {
        if (AndroidInstantRuntime.support(`$ipChange`,"108991")){
            return  `$ipChange`!!.`ipc$dispatch`("108991",arrayOf(this)) as Function1<ErrorResult, Unit>?
        }
        return field
    }
    set(value){
        // A forwarded set leaves the backing field unchanged, so a fallback get afterwards returns
        // the value stored before.
        if (AndroidInstantRuntime.support(`$ipChange`,"109068")){
            `$ipChange`!!.`ipc$dispatch`("109068", arrayOf(this,value))
        } else {
            field = value
        }
    }

    @ReturnType(ReturnTypeMode.CUSTOM)
    var onResult: Function1<UTResult, Unit>? = null
    get() {
        if (AndroidInstantRuntime.support(`$ipChange`,"108994")){
            return  `$ipChange`!!.`ipc$dispatch`("108994",arrayOf(this)) as Function1<UTResult, Unit>?
        }
        return field
    }
    set(value){
        if (AndroidInstantRuntime.support(`$ipChange`,"109074")){
            `$ipChange`!!.`ipc$dispatch`("109074", arrayOf(this,value))
        } else {
            field = value
        }
    }

    /**
     * Null is the default and is distinct from false, so code reading this flag needs a case for
     * all three values.
     */
    var useTopVisiblePage: Boolean? = null
    get() {
        if (AndroidInstantRuntime.support(`$ipChange`,"109045")){
            return  `$ipChange`!!.`ipc$dispatch`("109045",arrayOf(this)) as Boolean?
        }
        return field
    }
    set(value){
        if (AndroidInstantRuntime.support(`$ipChange`,"109092")){
            `$ipChange`!!.`ipc$dispatch`("109092", arrayOf(this,value))
        } else {
            field = value
        }
    }

    var utData: Map<String, Any>? = null
    get() {
        if (AndroidInstantRuntime.support(`$ipChange`,"109050")){
            // Only the Map class survives erasure here, so the String keys and Any values of a
            // dispatched result are not checked until they are used.
            return  `$ipChange`!!.`ipc$dispatch`("109050",arrayOf(this)) as Map<String, Any>?
        }
        return field
    }
    set(value){
        if (AndroidInstantRuntime.support(`$ipChange`,"109101")){
            `$ipChange`!!.`ipc$dispatch`("109101", arrayOf(this,value))
        } else {
            field = value
        }
    }

}
