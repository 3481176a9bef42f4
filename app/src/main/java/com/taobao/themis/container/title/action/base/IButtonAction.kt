/*
 * Declares a contract for a button that can be shown or hidden, and given light and dark icons, as
 * drawables or strings, plus an optional click listener.
 */
package com.taobao.themis.container.title.action.base

import android.graphics.drawable.Drawable
import android.view.View

interface IButtonAction {
    fun showButton(): Boolean
    fun hideButton(): Boolean
    fun setButton(lightIcon: Drawable?, darkIcon: Drawable?, listener: View.OnClickListener?)
    fun setButton(lightIcon: String?, darkIcon: String?, listener: View.OnClickListener?)

    /**
     * Holds the string icon pair with a nullable listener, matching the arguments of the string
     * overload of setButton.
     */
    data class ButtonParams(
        val lightIcon: String,
        val darkIcon: String,
        val listener: View.OnClickListener?,
    )

}
