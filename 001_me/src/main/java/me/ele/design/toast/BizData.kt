/*
 * Shows a short message as a NaiveToast, either as plain text or as a centered custom layout with
 * an icon or image next to the text. Every public entry point passes its arguments to showToast.
 * showToast ignores calls with a null context or empty text, builds the toast through createToast,
 * and enqueues it on the main thread. createToast chooses the layout by whether an icon unicode or
 * a nonzero drawable id is given.
 */
package me.ele.design.toast

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.TextView
import androidx.annotation.DrawableRes
import me.ele.R
import me.ele.design.iconfont.AlscIconView
import me.ele.naivetoast.NaiveToast

/**
 * 展示纯文字、iconfont 图标或图片资源的 Toast，统一在主线程展示
 */
object BizData {
    private fun showToast(
        context: Context?,
        msg: CharSequence?,
        unicode: String? = null,
        iconName: String? = null,
        @DrawableRes imgResId: Int? = null,
        duration: Int? = 1500
    ) {
        // A null context or a null or empty message makes the call a silent no-op, so nothing is
        // built or posted.
        if (context == null) return
        if (msg.isNullOrEmpty()) return

        // The toast and its view are built on the calling thread, and only enqueue is moved to the
        // main thread.
        val toast = createToast(context, msg, unicode, iconName, imgResId, duration)
        val runnable = Runnable {
            toast.enqueue()
        }

        // On the main thread the toast is enqueued at once; from any other thread it is posted to
        // the main-looper handler and shown later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run()
        } else {
            handler.post(runnable)
        }
    }

    private fun createToast(
        context: Context,
        msg: CharSequence,
        unicode: String? = null,
        iconName: String? = null,
        @DrawableRes imgResId: Int? = null,
        duration: Int? = 1500
    ): NaiveToast {
        // The icon layout is used only when unicode is non-empty or imgResId is nonzero, so an
        // iconName alone, or an empty unicode from showIcon, gives a plain-text toast.
        if (unicode.isNullOrEmpty() && (imgResId == null || imgResId == 0)) {
            // 未指定时长时，较长的文案展示更久
            val defaultDuration = if (duration != null) {
                duration
            } else if (msg.length > 16) {
                2500
            } else {
                1500
            }

            return NaiveToast.makeText(
                context,
                msg.toString(),
                defaultDuration
            )
        } else {
            val toast = NaiveToast(context)
            val root = LayoutInflater.from(context).inflate(
                R.layout.alsc_design_toast_with_icon,
                null
            )
            val ivAlscDesignToast = root.findViewById<AlscIconView>(R.id.ivAlscDesignToast)
            ivAlscDesignToast.setIconfontFileName(iconName)
            ivAlscDesignToast.setIconfontUnicode(unicode)
            ivAlscDesignToast.setImageResource(imgResId)
            val tvAlscDesignToast = root.findViewById<TextView>(R.id.tvAlscDesignToast)
            tvAlscDesignToast.text = msg
            toast.setView(root)
            toast.setGravity(Gravity.CENTER, 0, 0)
            // A null duration falls back to 1500 ms here, and the message-length rule does not
            // apply.
            toast.setDuration(duration ?: 1500)
            return toast
        }
    }

    /**
     * Bound to the main looper and created on the first call made off the main thread.
     */
    private val handler: Handler by lazy { Handler(Looper.getMainLooper()) }

    @JvmStatic
    @JvmOverloads
    fun show(context: Context, text: CharSequence, duration: Int? = null) {
        // duration is passed on even when null, so only this entry point reaches the length-based
        // default.
        showToast(context, text, duration = duration)
    }

    @JvmStatic
    @JvmOverloads
    fun showComplete(context: Context, text: CharSequence, duration: Int = 1500) {
        // The string resource is used as the iconfont unicode, so this method and the two after it
        // always take the icon layout with no font file name.
        showToast(
            context,
            text,
            context.getString(R.string.ICONFONT_TOAST_ONLY_COMPLETE_OUTLINED),
            duration = duration
        )
    }

    @JvmStatic
    @JvmOverloads
    fun showFailed(context: Context, text: CharSequence, duration: Int = 1500) {
        showToast(
            context,
            text,
            context.getString(R.string.ICONFONT_TOAST_ONLY_FAILED_OUTLINED),
            duration = duration
        )
    }

    @JvmStatic
    @JvmOverloads
    fun showAlert(context: Context, text: CharSequence, duration: Int = 1500) {
        showToast(
            context,
            text,
            context.getString(R.string.ICONFONT_TOAST_ONLY_ALERT_OUTLINED),
            duration = duration
        )
    }

    /**
     * @param context 当前运行的Context
     * @param text 提示文案
     * @param unicode Toast左侧图标信息
     * @param iconName 图标字体文件名
     */
    @JvmStatic
    @JvmOverloads
    fun showIcon(
        context: Context, text: CharSequence,
        unicode: String, iconName: String? = null,
        duration: Int = 1500
    ) {
        showToast(context, text, unicode, iconName, duration = duration)
    }

    @JvmStatic
    @JvmOverloads
    fun showDrawable(
        context: Context,
        text: CharSequence,
        @DrawableRes resId: Int,
        duration: Int = 1500
    ) {
        showToast(context, text, imgResId = resId, duration = duration)
    }
}
