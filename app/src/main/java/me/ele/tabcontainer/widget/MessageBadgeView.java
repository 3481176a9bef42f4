package me.ele.tabcontainer.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * The red dot of the message tab. It is placed inside the tab view (a RelativeLayout) by layout
 * rules and kept on the tab view's tag, so attach returns the same dot for the same tab.
 */
public class MessageBadgeView extends View {

    private static final int TAG_KEY = MessageBadgeView.class.getName().hashCode();
    private static final int DOT_SIZE_DP = 8;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RelativeLayout.LayoutParams params;

    public MessageBadgeView(Context context) {
        super(context);
        int size = Math.round(DOT_SIZE_DP * context.getResources().getDisplayMetrics().density);
        params = new RelativeLayout.LayoutParams(size, size);
        paint.setColor(Color.parseColor("#FF3F3F"));
        setVisibility(GONE);
    }

    /** The dot of the target tab view, created and added to it on first use. */
    public static MessageBadgeView attach(View target) {
        Object tag = target.getTag(TAG_KEY);
        if (tag instanceof MessageBadgeView) {
            return (MessageBadgeView) tag;
        }
        MessageBadgeView badge = new MessageBadgeView(target.getContext());
        if (target instanceof ViewGroup) {
            ((ViewGroup) target).addView(badge, badge.params);
        }
        target.setTag(TAG_KEY, badge);
        return badge;
    }

    public MessageBadgeView addRule(int verb) {
        params.addRule(verb);
        setLayoutParams(params);
        return this;
    }

    public MessageBadgeView setMargins(int left, int top, int right, int bottom) {
        params.setMargins(left, top, right, bottom);
        setLayoutParams(params);
        return this;
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
    }
}
