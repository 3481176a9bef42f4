/*
 * Binds one favored famous shop to a list row. create inflates the item layout, and the private
 * constructor looks up the four child views once. bind then copies the logo, name, subtitle and
 * banner from the model into those cached views each time the row is reused.
 */
package me.ele.shopping.ui.favor;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import me.ele.R;
import me.ele.base.image.EleImageView;
import me.ele.shopping.utils.EMViewHolder2;

public class ListShopFavorFamousViewHolder extends EMViewHolder2<FavoredFamousModel.FavoredShop> {

    protected EleImageView iconView;
    protected TextView titleView;
    protected TextView subtitleView;
    protected EleImageView bannerView;

    /**
     * Inflating with attachToRoot false lets the RecyclerView attach the row itself, while passing
     * the parent still applies the layout's own layout params.
     */
    static ListShopFavorFamousViewHolder create(ViewGroup parent) {
        View view = LayoutInflater
            .from(parent.getContext())
            .inflate(R.layout.sp_favored_famous_shop_item, parent, false);
        return new ListShopFavorFamousViewHolder(view);
    }

    private ListShopFavorFamousViewHolder(final View itemView) {
        super(itemView);
        iconView = (EleImageView) itemView.findViewById(R.id.iv_icon);
        titleView = (TextView) itemView.findViewById(R.id.tv_title);
        subtitleView = (TextView) itemView.findViewById(R.id.tv_subtitle);
        bannerView = (EleImageView) itemView.findViewById(R.id.iv_banner);
    }

    @Override
    public void bind(FavoredFamousModel.FavoredShop favoredShop) {
        iconView.setImageUrl(favoredShop.getLogoUrl());
        titleView.setText(favoredShop.getName());
        subtitleView.setText(favoredShop.getSubTitle());
        bannerView.setImageUrl(favoredShop.getBannerUrl());
    }
}
