/*
 * Feeds the goods details of a PublishModel into a RecyclerView, one GoodsDetailViewHolder per
 * row, with the model supplying both the row count and the item at each position. One
 * rounded-corner ImageOptions is built in the constructor and handed to each holder once, when it
 * is created, rather than on every bind.
 */
package com.taobao.taopai.business.module.smartR;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.taopai.business.image.adaptive.image.ImageOptions;
import com.taobao.taopai.business.share.PublishModel;

import me.ele.R;

public class GoodsDetailListAdapter extends RecyclerView.Adapter<GoodsDetailViewHolder> {

    private final PublishModel model;
    private final ImageOptions imageOptions;

    public GoodsDetailListAdapter(Resources resources, PublishModel model) {
        this.model = model;
        this.imageOptions = new ImageOptions.Builder()
                .setBorderRadius(resources, R.dimen.taopai_item_filter_corner_radius)
                .build();

    }

    @Override
    public GoodsDetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView
                = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.taopai_item_goods_detail, parent, false);
        GoodsDetailViewHolder viewHolder = new GoodsDetailViewHolder(itemView);
        viewHolder.setImageOptions(imageOptions);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(GoodsDetailViewHolder holder, int position) {
        // The adapter position is passed straight to the model as the goods index.
        holder.onBind(model.getGoodsDetail(position));
    }

    @Override
    public int getItemCount() {
        return model.getGoodsDetailCount();
    }

}
