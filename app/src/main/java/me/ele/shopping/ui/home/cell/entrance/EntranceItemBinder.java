/*
 * Binds one entrance item: chained setters gather the views and data, then bind() picks what to
 * show. An item with neither title nor image is hidden, an image wins over the title when an icon
 * view exists, and the action view shows only with a click listener.
 */
package me.ele.shopping.ui.home.cell.entrance;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import me.ele.base.image.ImageLoader;
import me.ele.shopping.utils.ViewActions;

class EntranceItemBinder {
    private View root;
    private TextView titleView;
    private ImageView iconView;
    private TextView actionView;

    private String title;
    // -1 means no custom title color
    private int titleColor = -1;
    private String imageUrl;
    private View.OnClickListener clickListener;

    private EntranceItemBinder(View root) {
        this.root = root;
    }

    static EntranceItemBinder create(View root) {
        return new EntranceItemBinder(root);
    }

    EntranceItemBinder setTitleView(TextView titleView) {
        this.titleView = titleView;
        return this;
    }

    EntranceItemBinder setIconView(ImageView iconView) {
        this.iconView = iconView;
        return this;
    }

    EntranceItemBinder setActionView(TextView actionView) {
        this.actionView = actionView;
        return this;
    }

    EntranceItemBinder setTitle(String title) {
        this.title = title;
        return this;
    }

    EntranceItemBinder setTitleColor(int titleColor) {
        this.titleColor = titleColor;
        return this;
    }

    EntranceItemBinder setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    EntranceItemBinder setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }

    void bind() {
        // TextUtils.isEmpty treats null and "" alike, so fields never set count as empty.
        if (TextUtils.isEmpty(title) && TextUtils.isEmpty(imageUrl)) {
            ViewActions.hide(root);
        } else {
            ViewActions.show(root);
            // Without an icon view an image URL is ignored and this falls to the title branch,
            // even when the title is empty.
            if (!TextUtils.isEmpty(imageUrl) && iconView != null) {
                ViewActions.show(iconView);
                ViewActions.hide(titleView);
                ImageLoader.getInstance().load(imageUrl).into(iconView);
            } else {
                ViewActions.show(titleView);
                // This branch needs setTitleView to have been called, since titleView is used with
                // no null check.
                titleView.setText(title);
                // Without a custom color the view keeps its current color, including one applied
                // by an earlier bind.
                if (titleColor != -1) {
                    titleView.setTextColor(titleColor);
                }
                if (iconView != null) {
                    ViewActions.hide(iconView);
                }
            }
        }

        // With no listener the action view is hidden, but a listener attached by an earlier bind
        // stays on it.
        if (actionView != null) {
            if (clickListener != null) {
                ViewActions.show(actionView);
                actionView.setOnClickListener(clickListener);
            } else {
                ViewActions.hide(actionView);
            }
        }
    }
}
