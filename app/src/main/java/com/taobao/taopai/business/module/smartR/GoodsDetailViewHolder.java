/*
 * Fills one goods row with the product image, title and price text. setImageOptions runs once when
 * the adapter creates the holder, while onBind runs on every bind and looks up its views each
 * time.
 */
package com.taobao.taopai.business.module.smartR;

import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.taopai.business.image.adaptive.image.ImageOptions;
import com.taobao.taopai.business.request.share.GoodsDetail;
import com.taobao.taopai.embed.ImageSupport;
import com.taobao.taopai.util.NumberUtil;

import me.ele.R;

public class GoodsDetailViewHolder extends RecyclerView.ViewHolder {

    public GoodsDetailViewHolder(View itemView) {
        super(itemView);
    }

    public void setImageOptions(ImageOptions imageOptions) {
        ImageView imageView = itemView.findViewById(R.id.tp_goods_img);
        ImageSupport.setImageOptions(imageView, imageOptions);
    }

    public void onBind(GoodsDetail detail) {
        Resources resources = itemView.getResources();

        ImageView goodsImageView = itemView.findViewById(R.id.tp_goods_img);
        ImageSupport.setImageUrl(goodsImageView, detail.picUrl);
        TextView textView = itemView.findViewById(R.id.tp_goods_des);
        textView.setText(detail.title);

        TextView priceTextView = itemView.findViewById(R.id.tv_goods_price);
        String priceString = detail.price;
        // Whole-number prices are shown without a fractional part.
        float priceValue = NumberUtil.parseFloat(priceString, Float.NaN);
        if (NumberUtil.isIntegerValue(priceValue)) {
            priceString = Integer.toString((int) priceValue);
        }
        // The possibly shortened price is inserted into the taopai_price_pattern string resource.
        priceTextView.setText(resources.getString(R.string.taopai_price_pattern, priceString));
    }

}
