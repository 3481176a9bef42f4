/*
 * One SKU option chip, inflated from a layout that holds a text label and an ice icon, with the
 * re_sku_bg background set on the chip itself. The text and the icon's visibility are set from
 * outside.
 */
package me.ele.retail.ui.goods.widget;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import me.ele.base.utils.StringUtils2;
import me.ele.retail.R;

public class SkuSpecView extends FrameLayout {

    public TextView textView;

    public ImageView iceView;

    public SkuSpecView(@NonNull Context context) {
        this(context, null);
    }

    public SkuSpecView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SkuSpecView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.re_button_food_sku_value, this);
        textView = (TextView) findViewById(R.id.text_view);
        iceView = (ImageView) findViewById(R.id.cb_ice);
        // Set after inflating, on this FrameLayout, so it frames both the label and the icon.
        setBackgroundResource(R.drawable.re_sku_bg);
    }

    public void setText(String text) {
        textView.setText(text);
    }

    public String getText() {
        CharSequence text = textView.getText();
        // Returns "" instead of the label's text when StringUtils2.isEmptyText reports that text
        // empty, so callers get a String and never the CharSequence itself.
        return StringUtils2.isEmptyText(text) ? "" : text.toString();
    }

    public void setShowIce(boolean show) {
        // GONE rather than INVISIBLE, so a hidden icon takes no space in the chip.
        iceView.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
