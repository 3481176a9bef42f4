/*
 * Builds one row of the order detail menu, an icon and a label read from XML attributes and laid
 * out horizontally, plus a click listener that menu items extend. Subclasses of the listener do
 * their own action and then call through to it, so each such click also posts an order refresh
 * event and records the click.
 */
package me.ele.order.ui.detail;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import me.ele.ClickTracker;
import me.ele.base.EventBus2;
import me.ele.order.R;
import me.ele.order.event.OrderRefreshEvent;

public class OrderDetailMenuItemView extends LinearLayout {

    private int iconRes;
    private String text;

    public OrderDetailMenuItemView(Context context) {
        this(context, null);
    }

    public OrderDetailMenuItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.OrderDetailMenuItemView);
        // Falls back to od_icon_menu_item_hongbao when detail_src is absent; text stays null if
        // unset, which leaves the label empty.
        iconRes = a.getResourceId(R.styleable.OrderDetailMenuItemView_detail_src, R.drawable.od_icon_menu_item_hongbao);
        text = a.getString(R.styleable.OrderDetailMenuItemView_text);
        // Must be recycled after reading; the values are already held in fields.
        a.recycle();

        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        inflate(context, R.layout.od_view_detail_menu_item, this);
        ImageView icon = ((ImageView) findViewById(R.id.menu_icon));
        TextView menuText = ((TextView) findViewById(R.id.menu_text));
        icon.setImageResource(iconRes);
        menuText.setText(text);
    }

    public static class MenuItemClickListener extends DebouncingOnClickListener {
        @Override
        public void doClick(View v) {

            EventBus2.getInstance().post(new OrderRefreshEvent());

            try {
                // Tracking errors are caught so they cannot break the click after the refresh
                // event has been posted.
                ClickTracker.track(v, this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
