/*
 * A drop-down popup that lists menu entries, each with an icon and a name, and reports the tapped
 * entry to a listener. The constructor inflates the container layout once and keeps its
 * root_content list. showItems rebuilds the rows on every call and anchors the popup to a parent
 * view. A tapped row calls the listener, if one is set, and then closes the popup.
 */
package me.ele.shopdetail.ui.shop.classic.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.widget.PopupWindowCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

import java.util.List;

import me.ele.base.utils.DensityUtils;
import me.ele.shopdetail.R;
import me.ele.shopdetail.ui.shop.classic.model.MenuMoreItem;

public class MenuMorePopWindow extends PopupWindow {
    public LinearLayout rootContent;
    public LayoutInflater inflater;
    public OnItemClickListener itemClickListener;

    public MenuMorePopWindow(Context context) {
        super(context);
        InstantFixClassMap.get(994, 5195);
        this.inflater = LayoutInflater.from(context);
        View view = this.inflater.inflate(R.layout.spd_popwindow_menu_more_layout, null);
        setContentView(view);
        // Color 0 gives a fully transparent background behind the inflated content.
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(false);
        setFocusable(true);
        this.rootContent = (LinearLayout) view.findViewById(R.id.root_content);
    }

    public void showItems(View parent, List<MenuMoreItem> menuItems) {
        IncrementalChange change = InstantFixClassMap.get(994, 5196);
        if (change != null) {
            change._access$dispatch(5196, this, parent, menuItems);
        } else if (this.rootContent != null) {
            // Dismissing first lets an already open window be filled again and anchored anew.
            if (isShowing()) {
                dismiss();
            }
            // Rows from the previous call are removed, so the list matches menuItems exactly. A
            // null menuItems would throw in the loop below.
            this.rootContent.removeAllViews();
            for (final MenuMoreItem item : menuItems) {
                // Null entries are skipped. An empty list still shows the popup, with no rows.
                if (item != null) {
                    final View itemView = this.inflater.inflate(R.layout.spd_popwindow_menu_more_items_layout, null);
                    TextView categoryTitle = (TextView) itemView.findViewById(R.id.category_title);
                    ImageView categoryIcon = (ImageView) itemView.findViewById(R.id.category_icon);
                    categoryIcon.setImageResource(item.getImageId());
                    categoryTitle.setText(item.getName());
                    // Each handler captures its own row's item and itemView, so a tap reports the
                    // entry that was tapped.
                    itemView.setOnClickListener(new View.OnClickListener() {

                        {
                            InstantFixClassMap.get(993, 5193);
                        }

                        @Override
                        public void onClick(View view) {
                            IncrementalChange clickChange = InstantFixClassMap.get(993, 5194);
                            if (clickChange != null) {
                                clickChange._access$dispatch(5194, this, view);
                                return;
                            }
                            // The listener is read at click time, so one set after showItems still
                            // receives the clicks.
                            if (MenuMorePopWindow.getItemClickListener(MenuMorePopWindow.this) != null) {
                                MenuMorePopWindow.getItemClickListener(MenuMorePopWindow.this).onItemClick(itemView, item);
                            }
                            // The popup closes after every tap, whether or not a listener is set.
                            MenuMorePopWindow.this.dismiss();
                        }
                    });
                    this.rootContent.addView(itemView);
                }
            }
            // The popup is anchored to parent and shifted up by 12 dp, converted to pixels for the
            // device density.
            PopupWindowCompat.showAsDropDown(this, parent, 0, -DensityUtils.dp2px(12.0f), 8388613);
        }
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        IncrementalChange change = InstantFixClassMap.get(994, 5197);
        if (change != null) {
            change._access$dispatch(5197, this, itemClickListener);
        } else {
            this.itemClickListener = itemClickListener;
        }
    }

    /**
     * A static accessor that the row click handlers use to read the current listener through the
     * window.
     */
    public static OnItemClickListener getItemClickListener(MenuMorePopWindow window) {
        IncrementalChange change = InstantFixClassMap.get(994, 5198);
        return change != null ? (OnItemClickListener) change._access$dispatch(5198, window) : window.itemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, MenuMoreItem item);
    }
}
