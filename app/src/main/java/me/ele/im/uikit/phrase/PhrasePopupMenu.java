/*
 * Shows a small drop-down list anchored to a view, with a delete row and optionally an edit row,
 * and reports the chosen row through OnMenuSelectedListener. The inner MenuAdapter reads beOnlyDel
 * to decide how many rows exist. Row position alone decides both the icon and text shown and the
 * callback fired, so the adapter and the click handler must agree on order.
 */
package me.ele.im.uikit.phrase;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.ListPopupWindow;

import me.ele.R;
import me.ele.im.uikit.internal.Utils;

public class PhrasePopupMenu {
    private ListPopupWindow menu;
    /**
     * Once setOnlyDel sets this, nothing clears it, so the menu keeps only the delete row from
     * then on. It must be set before show to affect the row count.
     */
    private boolean beOnlyDel = false;

    PhrasePopupMenu(Context context, View anchor) {
        // The list gets a white background and an 88dp content width, and it is right-aligned with
        // a 16dp shift to the left of the anchor.
        menu = new ListPopupWindow(context);
        menu.setAnchorView(anchor);
        menu.setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        menu.setContentWidth(Utils.dp2px(context, 88));
        menu.setDropDownGravity(Gravity.RIGHT);
        menu.setHorizontalOffset(Utils.dp2px(context, -16));
        menu.setModal(true);
        menu.setAdapter(new MenuAdapter());
    }

    public void setOnlyDel() {
        beOnlyDel = true;
    }

    /**
     * Passing null removes the click handler, so tapping a row then neither calls back nor
     * dismisses the menu.
     */
    void setOnMenuSelectedListener(final OnMenuSelectedListener listener) {
        if (listener == null) {
            menu.setOnItemClickListener(null);
            return;
        }

        menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 maps to delete and every other position to edit, matching getView's
                // order. The menu is dismissed after the callback returns.
                if (i == 0) {
                    listener.onDeleteSelected();
                } else {
                    listener.onEditSelected();
                }
                menu.dismiss();
            }
        });
    }

    void show() {
        menu.show();
    }

    interface OnMenuSelectedListener {

        void onDeleteSelected();

        void onEditSelected();
    }

    /**
     * Holds a row view and its text view. update puts the icon in the left compound drawable and
     * takes the text from a string resource.
     */
    public static class MenuItemViewHolder {
        private final View itemView;
        private final TextView textView;

        static MenuItemViewHolder create(ViewGroup parent) {
            return new MenuItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.im_item_phrase_menu, parent, false));
        }

        MenuItemViewHolder(View itemView) {
            this.itemView = itemView;
            this.textView = (TextView) itemView.findViewById(R.id.text);
        }

        void update(@DrawableRes int drawableRes, @StringRes int stringRes) {
            textView.setCompoundDrawablesWithIntrinsicBounds(drawableRes, 0, 0, 0);
            textView.setText(stringRes);
        }
    }

    public class MenuAdapter extends BaseAdapter {

        @Override
        public int getCount() {
                 // One row in delete-only mode, otherwise two.
                 if(beOnlyDel)
                     return 1;
            return 2;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            MenuItemViewHolder holder;
            // Recycled rows carry their holder in the view tag. New rows are inflated and tagged
            // so that later reuse finds the holder.
            if (view != null) {
                holder = (MenuItemViewHolder) view.getTag();
            } else {
                holder = MenuItemViewHolder.create(viewGroup);
                view = holder.itemView;
                view.setTag(holder);
            }

            if (i == 0) {
                holder.update(R.drawable.im_ic_menu_delete, R.string.im_action_delete);
            } else {
                holder.update(R.drawable.im_ic_menu_edit, R.string.im_action_edit);
            }

            return view;
        }
    }
}
