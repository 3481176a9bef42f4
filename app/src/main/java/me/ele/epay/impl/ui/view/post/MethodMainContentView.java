/*
 * Lays out a payment method's main text block: a row holding a single-line name and a small
 * tappable icon, with a tips view below it. setData rejects unavailable buttons, then fills the
 * name, icon and tips from the same PostNameTipsButton in that order. The child views are built
 * once in init and only updated afterwards.
 */
package me.ele.epay.impl.ui.view.post;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import me.ele.epay.observer.DataAvailability;
import me.ele.epay.display.metrics.DisplayUtils2;
import me.ele.epay.impl.ui.view.post.field.DataView2;
import me.ele.epay.impl.util.LogUtils2;

public final class MethodMainContentView extends LinearLayout implements DataView2<PostNameTipsButton> {

    private static final boolean LOG = true;

    private static final String TAG = "MethodMainContentView";

    /**
     * Last accepted button; a rejected setData leaves it and every child view unchanged.
     */
    private PostNameTipsButton data;

    private EndEllipsisTextView name;

    private MethodMainTipsView tips;

    private IconView descIconView;

    public MethodMainContentView(@NonNull Context context) {
        super(context);
        init(context);
    }

    @Nullable
    @Override
    public PostNameTipsButton getData() {
        return data;
    }

    @Override
    public void setData(@Nullable PostNameTipsButton data) {
        logI("---[setData]---------------------------------------------------------------------------");
        logI("---[setData]---data---" + data);
        if (!DataAvailability.isAvailable(data)) {
            logW("---[setData]---data-is-not-available---");
            return;
        }
        this.data = data;

        setName(data);
        setDesc(data);
        setTips(data);
    }

    private void init(@NonNull Context context) {
        // Vertical orientation stacks the name row above the tips.
        setOrientation(LinearLayout.VERTICAL);
        initName(context);
        initTips(context);
    }

    private void initName(@NonNull Context context) {
        name = new EndEllipsisTextView(context);
        LinearLayout.LayoutParams nameLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        name.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        name.setLayoutParams(nameLayoutParams);
        name.setMaxLines(1);
        name.setTextAlignment(TEXT_ALIGNMENT_CENTER);
        name.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f); // 字号 16
        name.setTextColor(0xFF191919);


        // The icon box is fixed at 11 x 11 dp with a 4 dp gap after the name.
        descIconView = new IconView(context);
        LinearLayout.LayoutParams descLayoutParams = new LinearLayout.LayoutParams(
                DisplayUtils2.dpToPx(context, 11),
                DisplayUtils2.dpToPx(context, 11));
        descLayoutParams.setMargins(DisplayUtils2.dpToPx(context, 4), 0, 0, 0);
        descIconView.setLayoutParams(descLayoutParams);

        // The wrapper row keeps the name and icon side by side and vertically centred.
        LinearLayout nameWrapperView = new LinearLayout(context);
        nameWrapperView.setGravity(Gravity.CENTER_VERTICAL);
        nameWrapperView.addView(name);
        nameWrapperView.addView(descIconView);

        addView(nameWrapperView);
    }

    private void initTips(@NonNull Context context) {
        tips = new MethodMainTipsView(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, DisplayUtils2.dpToPx(context, 6), 0, 0);
        tips.setLayoutParams(layoutParams);
        tips.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        addView(tips);
    }

    private void setName(@NonNull PostNameTipsButton data) {
        name.setText(data.name);
        // Disabled buttons show the name in grey instead of the default dark colour.
        name.setTextColor(data.enabled ? 0xFF191919 : 0xFF999999);
    }

    private void setDesc(@NonNull PostNameTipsButton data) {
        // With no extra button, or a disabled one, the icon is left untouched, so it keeps any
        // image and click handler from an earlier button.
        if (data.extraButton == null || !data.extraButton.enabled) {
            return;
        }
        descIconView.setData(data.extraButton);
        descIconView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forwards the click to the extra button's own listener, passing the button itself
                // as the second argument.
                data.extraButton.onClickListener.onClick(v, data.extraButton);
            }
        });
    }

    private void setTips(@NonNull PostNameTipsButton data) {
        // Tips that fail the availability check are hidden rather than cleared.
        if (DataAvailability.isAvailable(data.tips)) {
            tips.setData(data.tips);
            tips.setVisibility(VISIBLE);
        } else {
            tips.setVisibility(GONE);
        }
    }

    /**
     * As in IconView, logI writes at warn level and logW at error level, and only while LOG is
     * true.
     */
    private static void logI(@NonNull String message) {
        if (LOG) {
            LogUtils2.warn(TAG, message);
        }
    }

    private static void logW(@NonNull String message) {
        if (LOG) {
            LogUtils2.error(TAG, message);
        }
    }
}
