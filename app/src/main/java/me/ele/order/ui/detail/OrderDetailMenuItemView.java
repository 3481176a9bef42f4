/*
 * Shows a horizontal row with an icon and a label read from XML attributes, built by inflating a
 * layout into itself. The nested listener does not act on clicks itself; it posts a menu-click
 * event to the shared event bus for subscribers to handle.
 */
package me.ele.order.ui.detail;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import me.ele.R;
import me.ele.base.EventBus;
import me.ele.order.event.MenuClickEvent;
import me.ele.order.listener.OnViewClickListener;

public class OrderDetailMenuItemView extends LinearLayout {

    private int resIcon;
    private String text;

    public OrderDetailMenuItemView(Context context) {
        this(context, null);
    }

    public OrderDetailMenuItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.OrderDetailMenuItemView);
        // Falls back to the hongbao drawable when no icon attribute is set.
        resIcon = ta.getResourceId(R.styleable.OrderDetailMenuItemView_detail_src, R.drawable.od_icon_menu_item_hongbao);
        // Yields null when the attribute is unset.
        text = ta.getString(R.styleable.OrderDetailMenuItemView_text);
        ta.recycle();

        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Inflating attaches the children to this view, so it must happen before the findViewById
        // lookups below.
        inflate(context, R.layout.od_view_detail_menu_item, this);

        ImageView menuIcon = findViewById(R.id.menu_icon);
        TextView menuText = findViewById(R.id.menu_text);

        menuIcon.setImageResource(resIcon);
        menuText.setText(text);
    }

    public static class ClickListener extends OnViewClickListener {

        @Override
        public void onViewClick(View v) {
            // The event carries no data, so subscribers cannot tell which view was clicked.
            EventBus.getInstance().post(new MenuClickEvent());
        }
    }
}
