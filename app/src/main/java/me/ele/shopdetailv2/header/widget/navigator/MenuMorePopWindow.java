/*
 * Shows a popup list of navigator menu items, each row an icon plus a name, below an anchor view,
 * and rebuilds the list on every showMenuItems call. The constructor inflates a fixed layout with
 * a close button and a LinearLayout container, and keeps the inflater so rows can be inflated
 * later. showMenuItems clears the container, adds one row per non-null item, and shows the window.
 * Tapping a row passes the row view and its item to the listener set through setClickListener, if
 * one is set, and then dismisses the window.
 */
package me.ele.shopdetailv2.header.widget.navigator;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.widget.PopupWindowCompat;

import java.util.List;

import me.ele.R;
import me.ele.base.image.EleImageView;
import me.ele.base.utils.ScreenUtil2;

public class MenuMorePopWindow extends PopupWindow {

    private LayoutInflater inflater;
    private LinearLayout contentLayout;
    private OnMenuItemClickListener clickListener;

    public MenuMorePopWindow(Context context) {
        super(context);
        inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(R.layout.spd2_popwindow_menu_more_layout, null);
        setContentView(contentView);

        // A transparent drawable gives the window a background without covering the layout's own
        // look; being focusable lets the popup take key focus while it is shown.
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(false);
        setFocusable(true);

        ImageView closeView = (ImageView) contentView.findViewById(R.id.iv_menu_close);
        closeView.setOnClickListener(v -> onCloseClicked(v));

        // Stays null if the layout has no root_content view, and showMenuItems then returns
        // without showing anything.
        contentLayout = (LinearLayout) contentView.findViewById(R.id.root_content);
    }

    private void onCloseClicked(View view) {
        dismiss();
    }

    public void showMenuItems(View anchor, List<NavigatorMenuItem> models) {
        if (contentLayout == null) return;

        // PopupWindow ignores a show call while it is already showing, so a visible window is
        // dismissed first to let the new list appear at the new anchor.
        if (isShowing()) {
            dismiss();
        }

        contentLayout.removeAllViews();

        // models must not be null; null entries are skipped, so the popup can still open with no
        // rows at all.
        for (NavigatorMenuItem item : models) {
            if (item == null) continue;

            View itemView = inflater.inflate(R.layout.spd2_popwindow_menu_more_items_layout, null);
            TextView title = (TextView) itemView.findViewById(R.id.category_title);
            EleImageView imageView = (EleImageView) itemView.findViewById(R.id.category_icon);

            imageView.setImageUrl(item.getImageUrl());
            title.setText(item.getName());

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onItemClick(itemView, item);
                    }
                    dismiss();
                }
            });

            contentLayout.addView(itemView);
        }

        // Drops down from the anchor, aligned to its end edge and pulled 12dp upward so it
        // overlaps the anchor.
        PopupWindowCompat.showAsDropDown(this, anchor, 0, -ScreenUtil2.dpToPx(12), Gravity.END);
    }

    public void setClickListener(OnMenuItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface OnMenuItemClickListener {
        void onItemClick(View itemView, NavigatorMenuItem item);
    }
}
