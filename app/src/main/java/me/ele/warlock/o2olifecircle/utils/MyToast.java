/*
 * Builds a Toast whose custom view is an inflated layout with a text label on a rounded orange
 * left-to-right gradient, placed near the top of the screen.
 */
package me.ele.warlock.o2olifecircle.utils;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import me.ele.warlock.o2olifecircle.R;
import me.ele.warlock.o2olifecircle.widgets.CommonShape;

public class MyToast {


    public MyToast() {

    }
    /**
     * Returns the Toast without showing it, so the caller must call show(); duration goes straight
     * to setDuration.
     */
    public static Toast makeText(Context context, CharSequence text, int duration) {

        Toast result = new Toast(context);

        LayoutInflater inflate = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflate.inflate(R.layout.life_my_toast, null);

        TextView tv = (TextView) v.findViewById(R.id.text);
        // A 20dp corner radius is converted to pixels so the rounding scales with screen density.
        int r = CommonUtils.dp2Px(context, 20.0F);
        tv.setBackground(CommonShape.build().setColors(GradientDrawable.Orientation.LEFT_RIGHT, 0xFFFF8000, 0xFFFF5900).setRadius(r).show());
        tv.setText(text);

        // The 300 offset is in raw pixels, not dp.
        result.setGravity(Gravity.TOP, 0, 300);
        result.setDuration(duration);
        result.setView(v);

        return result;
    }
}
