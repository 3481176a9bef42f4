/*
 * Red dot badge built on a text view, hidden but still taking layout space until showRedDot runs.
 * showRedDot sets the drawable and positions the view at the top centre according to its parent's
 * layout params type. It then sizes the view to 6dp, offsets it and makes it visible.
 */
package me.ele.component.widget.floatwindow

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatTextView
import me.ele.R
import me.ele.base.utils.ScreenUtils2

/**
 * 圆点
 *
 */
class ItemBadgeDotView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    AppCompatTextView(context, attrs, defStyleAttr) {
    
    init {
        initView()
    }
    
    private fun initView() {
        text = ""
        visibility = View.INVISIBLE
    }
    
    fun showRedDot() {
        setBackgroundResource(R.drawable.item_badge_dot)
        setBadgeViewLayout()
        // Layout params exist only once the view has a parent; without them only the background
        // and visibility change. Inside CustomerServiceFloatView they are FrameLayout params, so
        // the dot gets top-centre gravity and the margins below.
        val params = layoutParams
        params?.let {
            it.width = ScreenUtils2.dp2px(6f)
            it.height = ScreenUtils2.dp2px(6f)
            // Zeroing the text view's minimum size keeps it from enlarging the 6dp size.
            minWidth = 0;
            minHeight = 0;
            if (it is ViewGroup.MarginLayoutParams) {
                it.topMargin = ScreenUtils2.dp2px(16f)
                it.leftMargin = ScreenUtils2.dp2px(18f)
            }
        }
        visibility = View.VISIBLE
    }
    
    fun hide() {
        visibility = View.INVISIBLE
    }
    
    private fun setBadgeViewLayout() {
        val params = layoutParams
        params?.let {
            if (it is FrameLayout.LayoutParams) {
                it.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
            } else if (it is LinearLayout.LayoutParams) {
                it.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
            } else if (it is RelativeLayout.LayoutParams) {
                it.addRule(RelativeLayout.CENTER_IN_PARENT)
                it.addRule(RelativeLayout.ALIGN_PARENT_TOP)
            }
        }
    }
    
}
