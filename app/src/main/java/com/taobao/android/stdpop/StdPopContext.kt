/*
 * Carries the state around one standard pop panel: the launching context, a view, an arbitrary
 * user object, the originating Intent, the source container and a request code. Context and view
 * are stored behind WeakReferences, so reading them returns null once the referent has been
 * collected, and callers must be ready for that. Every getter and setter first checks
 * AndroidInstantRuntime. When ipChange accepts the call, the accessor forwards it under its own
 * string id and skips the local storage entirely.
 */
package com.taobao.android.stdpop

import android.content.Context
import android.content.Intent
import android.view.View
import com.android.alibaba.ip.runtime.AndroidInstantRuntime
import com.android.alibaba.ip.runtime.IpChange
import java.lang.ref.WeakReference

class StdPopContext() {
    
    /**
     * Backing reference for context; it stays null until a context is set.
     */
    private var weakContext: WeakReference<Context>? = null
    
    var context: Context?
        get() {
            val ipChange = ipChange
            if (AndroidInstantRuntime.support(
                    ipChange,
                    "95794"
                )
            ) {
                return ipChange!!.`ipc$dispatch`("95794", arrayOf<Any>(this)) as Context?
            }
            // Null both when nothing was set and when the Context has been garbage collected.
            return weakContext?.get()
        }
        set(value) {
            val ipChange = ipChange
            if (AndroidInstantRuntime.support(
                    ipChange,
                    "95806"
                )
            ) {
                ipChange!!.`ipc$dispatch`("95806", arrayOf<Any?>(this, value))
                return
            }
            // Assigning null drops the reference instead of wrapping null, so the getter then
            // returns null through the safe call.
            weakContext = value?.let {
                WeakReference<Context>(
                    it
                )
            }
        }
    /**
     * Backing reference for view, handled the same way as weakContext.
     */
    private var weakView: WeakReference<View>? = null
    var view: View?
        get() {
            val ipChange = ipChange
            if (AndroidInstantRuntime.support(
                    ipChange,
                    "95804"
                )
            ) {
                return (ipChange!!.`ipc$dispatch`("95804", arrayOf<Any>(this)) as View?)
            }
            return weakView?.get()
        }
        set(value) {
            val ipChange = ipChange
            if (AndroidInstantRuntime.support(
                    ipChange,
                    "95825"
                )
            ) {
                ipChange!!.`ipc$dispatch`("95825", arrayOf<Any?>(this, value))
                return
            }
            // As with context, setting a null view clears the holder.
            weakView = value?.let {
                WeakReference<View>(
                    it
                )
            }
        }
    /**
     * Stored strongly, unlike context and view, so whatever is placed here stays reachable as long
     * as this object does.
     */
    var userContext: Any? = null
        get() {
            val ipChange = ipChange
            if (AndroidInstantRuntime.support(
                    ipChange,
                    "95801"
                )
            ) {
                return (ipChange!!.`ipc$dispatch`("95801", arrayOf<Any>(this)))
            }
            return field
        }
        set(value) {
            val ipChange = ipChange
            if (AndroidInstantRuntime.support(
                    ipChange,
                    "95818"
                )
            ) {
                ipChange!!.`ipc$dispatch`("95818", arrayOf<Any?>(this, value))
                return
            }
            field = value
        }
    /**
     * Held strongly, so the Intent and its extras remain reachable while this context lives.
     */
    var originIntent: Intent? = null
        get() {
            val ipChange = ipChange
            if (AndroidInstantRuntime.support(
                    ipChange,
                    "95798"
                )
            ) {
                return (ipChange!!.`ipc$dispatch`("95798", arrayOf<Any>(this)) as Intent?)
            }
            return field
        }
        set(value) {
            val ipChange = ipChange
            if (AndroidInstantRuntime.support(
                    ipChange,
                    "95812"
                )
            ) {
                ipChange!!.`ipc$dispatch`("95812", arrayOf<Any?>(this, value))
                return
            }
            field = value
        }
    /**
     * Holds a WeakReference supplied by the caller rather than wrapping one itself. Callers build
     * the reference, and readers must call get() and handle null on it.
     */
    var fromContainer: WeakReference<Any?>? = null
        get() {
            val ipChange = ipChange
            if (AndroidInstantRuntime.support(
                    ipChange,
                    "95796"
                )
            ) {
                return (ipChange!!.`ipc$dispatch`("95796", arrayOf<Any>(this)) as WeakReference<Any?>?)
            }
            return field
        }
        set(value) {
            val ipChange = ipChange
            if (AndroidInstantRuntime.support(
                    ipChange,
                    "95809"
                )
            ) {
                ipChange!!.`ipc$dispatch`("95809", arrayOf<Any?>(this, value))
                return
            }
            field = value
        } //面板来源(需要弱引用)
    /**
     * Nullable, so null marks the absence of a request code as distinct from any integer,
     * including 0.
     */
    var requestCode: Int? = null
        get() {
            val ipChange = ipChange
            if (AndroidInstantRuntime.support(
                    ipChange,
                    "95799"
                )
            ) {
                return (ipChange!!.`ipc$dispatch`("95799", arrayOf<Any>(this)) as Int?)
            }
            return field
        }
        set(value) {
            val ipChange = ipChange
            if (AndroidInstantRuntime.support(
                    ipChange,
                    "95814"
                )
            ) {
                ipChange!!.`ipc$dispatch`("95814", arrayOf<Any?>(this, value))
                return
            }
            field = value
        } //返回码

    companion object {
        @Transient
        private var ipChange: IpChange? = null
    }
}
