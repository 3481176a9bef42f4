/*
 * A radio button for one remark option: the constructor applies the remark text style attribute,
 * wrap-content layout, 13sp main-colour text, left and vertically centred alignment, and 8dp
 * horizontal and 6dp vertical padding, then stores the remark as both tag and shown text.
 */
package me.ele.echeckout.biz.batchorder.ui.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatRadioButton;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.base.utils.DensityUtils;
import me.ele.base.utils.ResourceUtils;
import me.ele.echeckout.R;

public class RemarkButton extends AppCompatRadioButton {
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1881799221);
    }

    public RemarkButton(Context context, String text) {
        super(context, null, R.attr.eco_remark_text_style);
        // Clears both the TextView and View minimum widths so a short remark shrinks to fit its
        // text.
        setMinWidth(0);
        setMinimumWidth(0);
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // getText reads this tag, so the tag holds the remark text.
        setTag(text);
        setText(text);
        setTextSize(13f);
        setTextColor(ResourceUtils.getColor(R.color.eco_color_main_text));
        setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        setPadding(DensityUtils.dp2px(8.0F), DensityUtils.dp2px(6.0F), DensityUtils.dp2px(8.0F), DensityUtils.dp2px(6.0F));
    }

    // The remark text is kept in the tag
    @Override
    public CharSequence getText() {
        IpChange ipChange = $ipChange;
        // instanceof is false for null, so with no dispatcher set this returns the tag's string.
        return ipChange instanceof IpChange ? (CharSequence) ipChange.ipc$dispatch("getText.()Ljava/lang/CharSequence;", new Object[]{this}) : getTag().toString();
    }
}
