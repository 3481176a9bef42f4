/*
 * Supplies the favor feedback: a success text that gains a second line when
 * WMShopFavorScene.enableOftenBuy() is true, a fixed cancel text, and a toast whose heart icon
 * follows the favored flag.
 */
package me.ele.shopdetailv2.header.widget.navigator;

import android.content.Context;

import me.ele.R;
import me.ele.shopdetailv2.plugin.WMShopFavorScene;

public class DefaultFavorFeedback implements FavorFeedback {

    private FavorToast toast;

    @Override
    public String getSuccessText() {
        return WMShopFavorScene.enableOftenBuy() ? "关注成功\n可在首页-常点查看" : "关注成功";
    }

    @Override
    public void showFeedback(Context context, boolean favored, String title, String subtitle) {
        // The toast is built once, with the first call's context and title, and reused for later
        // calls, each of which resets its title, subtitle and icon.
        if (null == toast) {
            toast = FavorToast.create(context, title, 2000);
        }
        toast.setTitle(title).setSubtitle(subtitle)
                .setIcon(favored ? R.drawable.spd2_collected_heart_dark
                        : R.drawable.spd2_collect_heart_light)
                .show();
    }

    @Override
    public String getCancelText() {
        return "已取消关注";
    }
}
