/*
 * Builds a loading dialog from the design loading theme and inflates its layout once in the
 * constructor. It keeps that root view so setMessage can later show or hide the label.
 * createAndShow runs construction, message, cancelability and show in that order. Because show
 * goes through BaseDialog, a failure to display is logged, not thrown, and the dialog is returned
 * either way.
 */
package me.ele.design.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import me.ele.R

class AlscProgressDialog : BaseDialog {

    /**
     * Inflated root, kept so the label lookup searches this dialog's own layout.
     */
    private val view: View

    constructor(context: Context) : super(context, R.style.Theme_Design_Dialog_Loading) {
        view = LayoutInflater.from(context)
                .inflate(R.layout.alsc_design_progress_dialog, null)
        setContentView(view)
    }

    fun setMessage(message: CharSequence?) {
        // A null or empty message sets the label to GONE, so it takes no space; "" hides it just
        // as null does.
        if (message != null && message.isNotEmpty()) {
            val tvText = view.findViewById<TextView>(R.id.tvAlscDesignProgressDialog)
            tvText.visibility = View.VISIBLE
            tvText.text = message
        } else {
            val tvText = view.findViewById<TextView>(R.id.tvAlscDesignProgressDialog)
            tvText.visibility = View.GONE
        }
    }

    companion object {

        /**
         * 创建并显示一个可以自定义显示内容的ProgressDialog
         */
        @JvmStatic
        @JvmOverloads
        fun createAndShow(context: Context, message: CharSequence? = null,
                          cancelable: Boolean = true): AlscProgressDialog? {
            val progressDialog = AlscProgressDialog(context)
            progressDialog.setMessage(message)
            progressDialog.setCancelable(cancelable)
            progressDialog.show()
            // Never null here, despite the nullable return type.
            return progressDialog
        }
    }
}
