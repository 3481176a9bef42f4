/*
 * Holds the float window's log tag, readable only through getTag.
 */
package me.ele.component.widget.floatwindow

object FloatWindowConfig {
    private var TAG = "CustomerServiceFloatWindow"

    fun getTag() = TAG
}
