/*
 * Shows short toast messages through NaiveToast, optionally with an iconfont glyph or a drawable
 * beside the text. Every public entry point funnels into display, which drops calls that have no
 * context or empty text, builds the toast with createToast and shows it on the main thread. When
 * called from another thread it posts through a shared, lazily created main-looper handler.
 * createToast picks a centered icon layout when a glyph or nonzero drawable is given, and a plain
 * text toast otherwise. The success, error and warning presets read their glyphs from string
 * resources and default to 1500 ms.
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

object IconToast {
    /**
     * Created on first use and only used to post show runnables to the main looper from other
     * threads.
     */
    private val handler: Handler by lazy {
        Handler(Looper.getMainLooper())
    }

    @JvmStatic
    @JvmOverloads
    fun showText(context: Context, text: CharSequence) {
        showWithDuration(context, text)
    }

    @JvmStatic
    @JvmOverloads
    fun showWithDuration(context: Context, text: CharSequence, duration: Int? = null) {
        display(context, text, duration = duration)
    }

    @JvmStatic
    @JvmOverloads
    fun showSuccess(context: Context, text: CharSequence, duration: Int = 1500) {
        // The glyph comes from a string resource with no iconfont file name, so this always takes
        // the icon branch of createToast.
        display(context, text, unicode = context.getString(R.string.ICONFONT_TOAST_ONLY_COMPLETE_OUTLINED), duration = duration)
    }

    @JvmStatic
    @JvmOverloads
    fun showError(context: Context, text: CharSequence, duration: Int = 1500) {
        display(context, text, unicode = context.getString(R.string.ICONFONT_TOAST_ONLY_FAILED_OUTLINED), duration = duration)
    }

    @JvmStatic
    @JvmOverloads
    fun showWarning(context: Context, text: CharSequence, duration: Int = 1500) {
        display(context, text, unicode = context.getString(R.string.ICONFONT_TOAST_ONLY_ALERT_OUTLINED), duration = duration)
    }

    /**
     * [unicode] 为 Unicode
     */
    @JvmStatic
    @JvmOverloads
    fun showUnicode(context: Context, text: CharSequence, unicode: String) {
        showIconfont(context, text, unicode)
    }

    @JvmStatic
    @JvmOverloads
    fun showUnicodeNamed(context: Context, text: CharSequence, unicode: String, unicodeFile: String?) {
        showIconfont(context, text, unicode, unicodeFile)
    }

    @JvmStatic
    @JvmOverloads
    fun showIconfont(context: Context, text: CharSequence, unicode: String, unicodeFile: String? = null, duration: Int = 1500) {
        display(context, text, unicode, unicodeFile, duration = duration)
    }

    @JvmStatic
    @JvmOverloads
    fun showIconResDefault(context: Context, text: CharSequence) {
        // Delegates to showSuccess, so it shows the success glyph for 1500 ms, not a drawable.
        showSuccess(context, text)
    }

    @JvmStatic
    @JvmOverloads
    fun showErrorDefault(context: Context, text: CharSequence) {
        showError(context, text)
    }

    @JvmStatic
    @JvmOverloads
    fun showWarningDefault(context: Context, text: CharSequence) {
        showWarning(context, text)
    }

    @JvmStatic
    @JvmOverloads
    fun showIconResId(context: Context, text: CharSequence, @DrawableRes icon: Int) {
        showIconRes(context, text, icon)
    }

    @JvmStatic
    @JvmOverloads
    fun showIconRes(context: Context, text: CharSequence, @DrawableRes icon: Int, duration: Int = 1500) {
        display(context, text, icon = icon, duration = duration)
    }

    private fun display(
        context: Context?,
        text: CharSequence?,
        unicode: String? = null,
        unicodeFile: String? = null,
        @DrawableRes icon: Int? = null,
        duration: Int? = 1500
    ) {
        if (context == null || text.isNullOrEmpty()) return
        // The toast and its inflated view are built on the calling thread; only show is moved to
        // the main thread.
        val toast = createToast(context, text, unicode, unicodeFile, icon, duration)
        val runnable = Runnable { toast.show(); }
        // Show directly on the main thread, otherwise post to it
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run()
        } else {
            handler.post(runnable)
        }

    }

    private fun createToast(
        context: Context,
        text: CharSequence,
        unicode: String?,
        unicodeFile: String?,
        @DrawableRes icon: Int?,
        duration: Int?): NaiveToast {
        when {
            // Because && binds tighter than ||, the icon layout is used when unicode is non-empty,
            // or when icon is non-null and nonzero; icon 0 with empty unicode falls to the text
            // toast.
            !unicode.isNullOrEmpty() || icon != null && icon != 0 -> {
                val toast = NaiveToast(context)
                val view = LayoutInflater.from(context).inflate(R.layout.alsc_design_toast_with_icon, null)
                view.findViewById<AlscIconView>(R.id.ivAlscDesignToast).apply {
                    // File name, glyph and drawable are all passed through, even when only one was
                    // given and the others are null.
                    setIconfontFileName(unicodeFile)
                    setIconfontUnicode(unicode)
                    setImageResource(icon)
                }
                view.findViewById<TextView>(R.id.tvAlscDesignToast).apply {
                    this.text = text
                }
                toast.setView(view)
                // Centered with no x or y offset.
                toast.setGravity(Gravity.CENTER, 0, 0)
                // Only this branch falls back to a flat 1500 ms when duration is null.
                val durationOut = if (duration != null) duration else 1500
                toast.setDuration(durationOut)
                return toast
            }
            else -> {
                // Longer texts stay visible longer unless a duration is given
                val durationOut = if (duration != null) duration else if (text.length <= 16) 1500 else 2500
                // With a null duration, a 16-character text gets 1500 ms and a 17-character one
                // gets 2500 ms. The string template turns text into a String, so styling spans are
                // dropped.
                val toast = NaiveToast.makeText(context, "$text", durationOut)
                return toast
            }
        }
    }
}
