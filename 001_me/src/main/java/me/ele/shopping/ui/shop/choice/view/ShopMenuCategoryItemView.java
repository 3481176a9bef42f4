/*
 * Renders one category entry of a shop menu list from a CategoryMenuItem. A hidden entry collapses
 * to zero size. A visible entry shows its name, selection styling, an optional icon with a spacer,
 * and a count badge.
 */
package me.ele.shopping.ui.shop.choice.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import butterknife.BindView;

import me.ele.R;
import me.ele.base.ViewInjector;
import me.ele.shopping.ui.shop.view.menu.CategoryMenuItem;
import me.ele.shopping.ui.shop.view.menu.MenuAdapter;

public class ShopMenuCategoryItemView extends FrameLayout implements MenuAdapter.ItemView<CategoryMenuItem> {

    @BindView(R.id.ll_login_panel)
    ImageView vIcon;

    @BindView(R.id.third_party_login_title_for_show)
    TextView vName;

    @BindView(R.id.pay_switch)
    Space vSpace;

    @BindView(R.id.city_view)
    TextView vNum;

    @BindView(R.id.password)
    View vIndicator;

    private CategoryMenuItem category;

    public ShopMenuCategoryItemView(Context context) {
        this(context, null);
    }

    public ShopMenuCategoryItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShopMenuCategoryItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, me.ele.shopping.R.layout.sp_view_item_choice_shop_menu_category, this);
        ViewInjector.inject(this);
    }

    @Override
    public void onEvent(String name) {
    }

    @Override
    public void bindItem(CategoryMenuItem item) {
        category = item;

        if (!item.isVisible()) {
            setVisibility(View.GONE);
            setLayoutParams(new ViewGroup.LayoutParams(0, 0));
        } else {
            // Visible entries get full-width, wrap-content params again, undoing the 0 x 0 params
            // that a hidden binding may have left on this reused view.
            setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            setVisibility(View.VISIBLE);

            // Selection drives four things together: a white or light grey background, a dark or
            // mid grey name, a bold or plain typeface, and whether the indicator is shown.
            setBackgroundColor(item.isSelected() ? Color.WHITE : 0xfff8f8f8);
            vName.setText(item.getName());
            vName.setTextColor(item.isSelected() ? 0xff333333 : 0xff666666);
            vName.setTypeface(item.isSelected() ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            vIndicator.setVisibility(item.isSelected() ? VISIBLE : View.INVISIBLE);
            // The icon and spacer are reset to GONE first, so an entry without an icon never keeps
            // one shown by an earlier binding.
            vIcon.setVisibility(View.GONE);
            vSpace.setVisibility(View.GONE);

            if (item.getIcon() != null) {
                vIcon.setVisibility(View.VISIBLE);
                vIcon.setImageDrawable(item.getIcon());
                vSpace.setVisibility(View.VISIBLE);
            }

            // A count of 0 hides the badge; a count of 3 shows the text "3".
            if (item.getCount() == 0) {
                vNum.setVisibility(GONE);
            } else {
                vNum.setVisibility(VISIBLE);
                vNum.setText(String.valueOf(item.getCount()));
            }
        }
    }

    @Override
    public CategoryMenuItem getItemData() {
        return category;
    }
}
