/*
 * Supplies a constant tag string through getTag.
 */
package me.ele.component.widget.floatwindow

object FloatTag {
    private var tag="CustomerServiceFloatWindow"

    fun getTag() :String{
        return tag
    }
}
