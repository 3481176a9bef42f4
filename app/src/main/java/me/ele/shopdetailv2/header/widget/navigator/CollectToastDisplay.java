/*
 * Supplies the follow and unfollow toast texts and shows a toast whose icon reflects whether the
 * shop is favored.
 */
package me.ele.shopdetailv2.header.widget.navigator;

import android.content.Context;

import me.ele.R;
import me.ele.naivetoast.ToastBuilder;
import me.ele.shopdetailv2.plugin.WMShopFavorScene;

public class CollectToastDisplay implements ShopActionCallback {

    private ToastBuilder builder;

    @Override
    public String getKey() {
        return WMShopFavorScene.enableOftenBuy() ? "关注成功\n可在首页-常点查看" : "关注成功";
    }

    @Override
    public void open(Context context, boolean isTrue, String text, String desc) {
        if (builder == null) {
            // Built once with the first caller's context and a 2000 ms duration; later calls reuse
            // it and only replace the text, description and icon.
            builder = ToastBuilder.make(context, text, 2000);
        }
        builder.setText(text).setDesc(desc).setIcon(
                isTrue ? R.drawable.spd2_collected_heart_dark : R.drawable.spd2_collect_heart_light).show();
    }

    @Override
    public String getTitle() {
        return "已取消关注";
    }

}
