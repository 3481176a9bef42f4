/*
 * Shows short messages as NaiveToast popups, either as plain text or with an icon taken from an
 * icon-font glyph or a drawable resource. Every public entry point funnels into showToast, which
 * drops null or empty text, builds the toast with createToast and then shows it on the main
 * thread. Calls from other threads are posted through a main-looper handler. Icon toasts use an
 * inflated layout centered on screen, while text-only toasts go through NaiveToast.makeText.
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

object AlscToast {
  /**
   * Created only on first use, which happens the first time a toast is requested from a thread
   * other than the main one.
   */
  private val handler: Handler by lazy {
    Handler(Looper.getMainLooper())
  }


  /**
   * 显示toast
   */
  @JvmStatic
  @JvmOverloads
  fun showText(context: Context, text: CharSequence, duration: Int? = null) {
    // Passing a null duration, unlike the other entry points, lets createToast pick the duration
    // from the text length.
    showToast(context, text, null, null, null, duration)
  }

  /**
   * 显示toast
   */
  @JvmStatic
  @JvmOverloads
  fun showSuccess(context: Context, text: CharSequence, duration: Int = 1500) {

    showToast(context, text, context.getString(R.string.ICONFONT_TOAST_ONLY_COMPLETE_OUTLINED), null, null, duration)
  }

  /**
   * 显示toast
   */
  @JvmStatic
  @JvmOverloads
  fun showFailed(context: Context, text: CharSequence, duration: Int = 1500) {
    showToast(
      context,
      text,
      context.getString(R.string.ICONFONT_TOAST_ONLY_FAILED_OUTLINED),
      null,
      null,
      duration
    )
  }

  /**
   * 显示toast
   */
  @JvmStatic
  @JvmOverloads
  fun showAlert(context: Context, text: CharSequence, duration: Int = 1500) {
    showToast(
      context,
      text,
      context.getString(R.string.ICONFONT_TOAST_ONLY_ALERT_OUTLINED),
      null,
      null,
      duration
    )
  }

  /**
   * 显示带icon的toast
   */
  @JvmStatic
  @JvmOverloads
  fun showIconText(
    context: Context,
    text: CharSequence,
    unicode: String,
    iconFontFileName: String? = null,
    duration: Int = 1500
  ) {
    showToast(
      context,
      text,
      unicode,
      iconFontFileName,
      null,
      duration
    )
  }

  /**
   * 显示带icon的toast
   */
  @JvmStatic
  @JvmOverloads
  fun showIcon(context: Context, text: CharSequence, @DrawableRes icon: Int, duration: Int = 1500) {
    showToast(
      context,
      text,
      null,
      null,
      icon,
      duration
    )
  }

  private fun showToast(
    context: Context?,
    text: CharSequence?,
    iconFont: String?,
    iconFontFileName: String?,
    @DrawableRes resId: Int?,
    duration: Int?
  ) {
    // Empty text returns silently, so nothing is shown and no handler post happens.
    if (context == null || text == null || text.isEmpty()) return
    val toast = createToast(context, text, iconFont, iconFontFileName, resId, duration)
    val runnable = object : Runnable {
      override fun run() {
        toast.show()
      }
    }
    // On the main thread the toast is shown synchronously; otherwise it runs later, after the main
    // looper reaches the posted runnable.
    if (Looper.myLooper() == Looper.getMainLooper()) {
      runnable.run()
    } else {
      handler.post(runnable)
    }
  }

  private fun createToast(
    context: Context,
    text: CharSequence,
    iconFont: String?,
    iconFontFileName: String?,
    @DrawableRes resId: Int?,
    duration: Int?
  ): NaiveToast {
    // A resId of 0 counts as no drawable, so showIcon with icon 0 falls through to the plain text
    // path.
    if (iconFont.isNullOrEmpty().not() || resId != null && resId != 0) {
      //有图标
      val toast = NaiveToast(context)
      val view = LayoutInflater.from(context)
        .inflate(R.layout.alsc_design_toast_with_icon, null)
      val alscIconView = view.findViewById<AlscIconView>(R.id.ivAlscDesignToast)
      alscIconView.setIconfontFileName(iconFontFileName)
      alscIconView.setIconfontUnicode(iconFont)
      alscIconView.setImageResource(resId)
      val textView = view.findViewById<TextView>(R.id.tvAlscDesignToast)
      textView.text = text
      toast.view = view
      toast.setGravity(Gravity.CENTER, 0, 0)
      // Falls back to 1500 when duration is null.
      toast.duration = duration ?: 1500
      return toast
    } else {
      //未传时长时按文本长度决定
      val legacyToastDuration = duration ?: when {
        text.length > 16 -> 2500
        else -> 1500
      }
      return NaiveToast.makeText(context, text.toString(), legacyToastDuration)
    }
  }


}
