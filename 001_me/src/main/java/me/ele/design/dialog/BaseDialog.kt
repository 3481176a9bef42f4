/*
 * Dialog base whose show() catches any Throwable from the platform call instead of passing it to
 * the caller; a theme id of 0 leaves the platform's default dialog theme.
 */
package me.ele.design.dialog

import android.app.Dialog
import android.content.Context
import androidx.annotation.StyleRes
import me.ele.design.DesignLog

open class BaseDialog : Dialog {

    @JvmOverloads
    constructor(context: Context, @StyleRes themeResId: Int = 0) : super(context, themeResId)

    companion object {

        private const val TAG = "BaseDialog"
    }

    /**
     * 捕获 show 过程中抛出的异常并记录日志
     */
    override fun show() {
        try {
            super.show()
        } catch (throwable: Throwable) {
            DesignLog.error(TAG, throwable)
        }
    }

}
