/*
 * ToolbarHost that places the shop information toolbar in the activity's R.id.content view.
 */
package me.ele.shopping.ui.shop.info;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import me.ele.base.ui.BaseActivity;
import me.ele.base.ui.ToolbarHost;
import me.ele.shopping.R;

public class ShopInfoToolbar extends ToolbarHost {

    public ShopInfoToolbar(BaseActivity activity, boolean transparent) {
        super(activity, transparent);
    }

    @Override
    public ViewGroup getContainer() {
        return (ViewGroup) getActivity().findViewById(R.id.content);
    }

    public ViewGroup createToolbarView(LayoutInflater inflater) {
        // Passing the toolbar parent with attachToRoot false gives the inflated view that parent's
        // layout params without adding it to the parent.
        return (ViewGroup) inflater.inflate(R.layout.sp_shop_info_toolbar_layout, getToolbarParent(), false);
    }
}
