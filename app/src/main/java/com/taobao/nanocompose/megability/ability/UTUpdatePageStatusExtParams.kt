/*
 * Keeps an error callback, a result callback, a nullable Boolean flag and a nullable UTStatus,
 * each null until assigned. Reads and writes both begin with AndroidInstantRuntime.support, given
 * the shared companion `$ipChange` and the accessor's own key. When support is reported,
 * `ipc$dispatch` receives this (and the value on writes) and its answer is used. Otherwise the
 * backing field is returned or assigned. Since `$ipChange` is a companion field, that decision is
 * the same across all instances.
 */
package com.taobao.nanocompose.megability.ability

import com.alibaba.ability.result.ErrorResult
import com.android.alibaba.ip.runtime.AndroidInstantRuntime
import com.android.alibaba.ip.runtime.IpChange
import com.taobao.nanocompose.megability.annotation.MegabilityExtParams
import com.taobao.nanocompose.megability.annotation.ReturnType
import com.taobao.nanocompose.megability.annotation.ReturnTypeMode

@MegabilityExtParams
class UTUpdatePageStatusExtParams {

    companion object {
        @Transient
        private var `$ipChange` : IpChange? = null
    }

    @ReturnType(ReturnTypeMode.CUSTOM)
    var onError: Function1<ErrorResult, Unit>? = null
    get() {
        if (AndroidInstantRuntime.support(`$ipChange`,"107892")){
            return  `$ipChange`!!.`ipc$dispatch`("107892",arrayOf(this)) as Function1<ErrorResult, Unit>?
        }
        return field
    }
    set(value){
        // Writes go through dispatch instead of the field, never both, so the field holds only
        // values set while the check was false.
        if (AndroidInstantRuntime.support(`$ipChange`,"107956")){
            `$ipChange`!!.`ipc$dispatch`("107956", arrayOf(this,value))
        } else {
            field = value
        }
    }

    @ReturnType(ReturnTypeMode.CUSTOM)
    var onResult: Function1<UTResult, Unit>? = null
    get() {
        if (AndroidInstantRuntime.support(`$ipChange`,"107909")){
            return  `$ipChange`!!.`ipc$dispatch`("107909",arrayOf(this)) as Function1<UTResult, Unit>?
        }
        return field
    }
    set(value){
        if (AndroidInstantRuntime.support(`$ipChange`,"107980")){
            `$ipChange`!!.`ipc$dispatch`("107980", arrayOf(this,value))
        } else {
            field = value
        }
    }

    /**
     * The flag defaults to null rather than false; a caller that needs a plain Boolean must decide
     * what null means.
     */
    var useTopVisiblePage: Boolean? = null
    get() {
        if (AndroidInstantRuntime.support(`$ipChange`,"107923")){
            return  `$ipChange`!!.`ipc$dispatch`("107923",arrayOf(this)) as Boolean?
        }
        return field
    }
    set(value){
        if (AndroidInstantRuntime.support(`$ipChange`,"108017")){
            `$ipChange`!!.`ipc$dispatch`("108017", arrayOf(this,value))
        } else {
            field = value
        }
    }

    var utStatus: UTStatus? = null
    get() {
        if (AndroidInstantRuntime.support(`$ipChange`,"107934")){
            // The cast checks the result against UTStatus; any other non-null class throws
            // ClassCastException, and null passes through.
            return  `$ipChange`!!.`ipc$dispatch`("107934",arrayOf(this)) as UTStatus?
        }
        return field
    }
    set(value){
        if (AndroidInstantRuntime.support(`$ipChange`,"108040")){
            `$ipChange`!!.`ipc$dispatch`("108040", arrayOf(this,value))
        } else {
            field = value
        }
    }

}
