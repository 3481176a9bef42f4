/*
 * A set-meal item view that adds setThemeColor, recolouring the title text and the background
 * together from one colour string through ThemeHelper; all construction and layout come from
 * SetMealItemView.
 */
package me.ele.cartv2.ui.food.setmeal;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.R;
import me.ele.cartv2.util.ThemeHelper;
import me.ele.performance.core.AppMethodBeat;

public class SetMealWithThemeItemView extends SetMealItemView {
    private static transient IpChange $ipChange;

    static {
        AppMethodBeat.i(17923);
        ReportUtil.addClassCallTime(1872394785);
        AppMethodBeat.o(17923);
    }

    public SetMealWithThemeItemView(Context context) {
        super(context);
    }

    public SetMealWithThemeItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SetMealWithThemeItemView(Context context, @Nullable AttributeSet attrs,
                                    int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Relies on the superclass layout containing spd_shop_set_meal_item_text_view; without it
     * findViewById yields null and setTextColor throws. The same colour string feeds both the text
     * colour and the background, so they always change together, and each call simply overwrites
     * the previous theme.
     */
    public void setThemeColor(@Nullable String color) {
        AppMethodBeat.i(17922);
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11154")) {
            change.ipc$dispatch("11154", new Object[]{this, color});
            AppMethodBeat.o(17922);
            return;
        }
        TextView textView = findViewById(R.id.spd_shop_set_meal_item_text_view);
        textView.setTextColor(ThemeHelper.getTextColor(color));
        setBackground(ThemeHelper.getBackground(getContext(), color));
        AppMethodBeat.o(17922);
    }


}
