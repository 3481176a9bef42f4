package me.ele.naivetoast;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Builds a centred toast with an optional icon above a title and an optional description line.
 * The builder can be kept and shown again with new text.
 */
public class ToastBuilder {
    private final Context context;
    private CharSequence text;
    private CharSequence desc;
    private int iconRes;
    private final int duration;
    private Toast toast;

    private ToastBuilder(Context context, CharSequence text, int duration) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.text = text;
        this.duration = duration;
    }

    /**
     * duration is in milliseconds; up to 2000 shows a short toast, anything longer a long one.
     */
    public static ToastBuilder make(Context context, CharSequence text, int duration) {
        return new ToastBuilder(context, text, duration);
    }

    public ToastBuilder setText(CharSequence text) {
        this.text = text;
        return this;
    }

    public ToastBuilder setDesc(CharSequence desc) {
        this.desc = desc;
        return this;
    }

    public ToastBuilder setIcon(int iconRes) {
        this.iconRes = iconRes;
        return this;
    }

    public void show() {
        if (toast != null) {
            toast.cancel();
        }
        toast = new Toast(context);
        toast.setDuration(duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setView(buildView());
        toast.show();
    }

    private LinearLayout buildView() {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = dp(16);
        layout.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xCC000000);
        background.setCornerRadius(dp(8));
        layout.setBackground(background);
        if (iconRes != 0) {
            ImageView icon = new ImageView(context);
            icon.setImageResource(iconRes);
            layout.addView(icon, new LinearLayout.LayoutParams(dp(32), dp(32)));
        }
        if (!TextUtils.isEmpty(text)) {
            layout.addView(line(text, 15));
        }
        if (!TextUtils.isEmpty(desc)) {
            layout.addView(line(desc, 12));
        }
        return layout;
    }

    private TextView line(CharSequence value, int sizeSp) {
        TextView view = new TextView(context);
        view.setText(value);
        view.setTextColor(Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }
}
