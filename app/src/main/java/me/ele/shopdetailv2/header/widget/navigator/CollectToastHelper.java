/*
 * Implements ShopFavorCallback by showing a FavorToast with the given text, gift text and a heart
 * icon that matches the favor state, creating the toast on the first update and reusing it
 * afterwards.
 */
package me.ele.shopdetailv2.header.widget.navigator;

import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.R;

public class CollectToastHelper implements ShopFavorCallback {
    private static transient IpChange $ipChange;
    /**
     * Created by the first updateFavor call with that call's context and a 2000 duration; later
     * calls only change its contents.
     */
    private FavorToast toastView;

    static {
        ReportUtil.addClassCallTime(-1980740436);
        ReportUtil.addClassCallTime(-708327744);
    }

    @Override
    public void updateFavor(Context context, boolean favor, String text, String giftText) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3024")) {
            ipChange.ipc$dispatch("3024", new Object[]{this, context, favor, text, giftText});
            return;
        }
        if (toastView == null) {
            toastView = FavorToast.create(context, text, 2000);
        }
        toastView.setText(text)
            .setGiftText(giftText)
            .setIcon(
                favor ? R.drawable.spd2_collected_heart_dark : R.drawable.spd2_collect_heart_light
            )
            .show();
    }

    @Override
    public String getShopId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3011")) {
            return (String) ipChange.ipc$dispatch("3011", new Object[]{this});
        }
        // No shop id is kept, so the id reported is the empty string.
        return "";
    }

    @Override
    public String getShopName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3019")) {
            return (String) ipChange.ipc$dispatch("3019", new Object[]{this});
        }
        return "取消关注成功";
    }
}
