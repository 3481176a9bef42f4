/*
 * A full-size cell showing a HomeNoShopView when the home list has no shops; create builds and
 * sizes the view and bind is empty, since the view needs no item data.
 */
package me.ele.shopping.ui.home.cell;

import android.view.View;
import android.view.ViewGroup;

import me.ele.shopping.ui.home.HomePageAdapter;
import me.ele.shopping.utils.EMViewHolder2;

public class NoShopsViewHolder extends EMViewHolder2<HomePageAdapter.NoShopsItem> {

    public NoShopsViewHolder(View itemView) {
        super(itemView);
    }

    public static NoShopsViewHolder create(ViewGroup parent) {

        HomeNoShopView homeNoShopView = new HomeNoShopView(parent.getContext());
        homeNoShopView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return new NoShopsViewHolder(homeNoShopView);
    }

    @Override
    public void bind(HomePageAdapter.NoShopsItem data) {
    }
}
