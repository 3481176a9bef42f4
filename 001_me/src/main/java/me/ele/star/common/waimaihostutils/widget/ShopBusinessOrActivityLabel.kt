/*
 * Shows one of two labels inside a RelativeLayout: an image loaded from a URL, or a text label
 * whose background depends on a status code. Each setter shows its own view and hides the other,
 * so the last setter that acts decides what is shown, and either setter may return without
 * changing anything.
 */
package me.ele.star.common.waimaihostutils.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import me.ele.base.image.EleImageView
import me.ele.R

class ShopBusinessOrActivityLabel(var mContext: Context, var attrs: AttributeSet? = null, var defStyleAttr: Int) : RelativeLayout(mContext, attrs, defStyleAttr) {

    /**
     * This block must stay above the view fields, because Kotlin runs init blocks and property
     * initializers in declaration order; if it came after them, each findViewById would run before
     * inflation and return null.
     */
    init {
        inflate(mContext, R.layout.starcommon_shop_business_status_label_layout, this)
    }

    val mPredetermineLabelLayout: LinearLayout? = findViewById<LinearLayout>(R.id.predetermine_label_layout)
    val mShopIconFrame: EleImageView? = findViewById<EleImageView>(R.id.waimai_shoplist_adapter_item_shop_icon_frame)
    val mPredetermineLabelName: TextView? = findViewById<TextView>(R.id.predetermine_label_name)

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * 设置商家标
     */
    fun setShopMarkInfo(shopMarkPic: String?) {
        // A null or empty URL changes nothing, so the label keeps whatever it showed before.
        if (!TextUtils.isEmpty(shopMarkPic)) {
            mPredetermineLabelLayout?.visibility = View.GONE
            mShopIconFrame?.visibility = View.VISIBLE
            mShopIconFrame?.setImageUrl(shopMarkPic)
        }
    }

    /**
     * 设置非营业时间
     */
    fun setNonBusinessData(statusCode: String, info: String?) {
        // Status "3" leaves both views as they were; any other code shows the text label.
        if ("3" != statusCode) {
            mPredetermineLabelLayout?.visibility = View.VISIBLE
            mShopIconFrame?.visibility = View.GONE
            mPredetermineLabelName?.text = info
            // For example, "5" gets the order background, "8" the business one, and "1" falls to
            // the rest background.
            when (statusCode) {
                "2",
                "5" -> {
                    mPredetermineLabelName?.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.starcommon_shop_status_order_bg))
                }
                "6",
                "8" -> {
                    mPredetermineLabelName?.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.starcommon_shop_status_buiness_bg))
                }
                else -> {
                    mPredetermineLabelName?.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.starcommon_shop_status_rest_bg))
                }
            }
        }
    }

}
