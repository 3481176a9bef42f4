/*
 * Handles order scheme calls. open fetches an order list for the scheme's scene through
 * CouponHelper and shows it once the callback delivers. showOrder rebuilds one OrderListBean from
 * JSON and displays it. getOrderTitle maps the scene to a title. All inputs are query parameters
 * that default to an empty string, and each method forwards to $ipChange when it is set.
 */
package me.ele.im.limoo.plugin.imp;

import android.content.Context;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

import me.ele.im.base.utils.GsonUtils;
import me.ele.im.limoo.plugin.LIMScheme;
import me.ele.im.uikit.EIMCallback;
import me.ele.im.uikit.bean.OrderListBean;
import me.ele.im.uikit.coupon.CouponHelper;
import me.ele.im.uikit.coupon.CouponScene;
import me.ele.im.uikit.order.OrderUtils;

public class LIMOrderPlugin {
    public static transient volatile IpChange $ipChange;
    public static String NAME = "order";

    static {
        ReportUtil.addClassCallTime(1938672174);
    }

    public LIMOrderPlugin() {
    }

    public void open(LIMScheme scheme) {
        IpChange $ipChange = LIMOrderPlugin.$ipChange;
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("open.(Lme/ele/im/limoo/plugin/LIMScheme;)V", new Object[]{this, scheme});
        } else {
            // context, scene and title are captured by the anonymous callback below. Java
            // therefore needs them final, and they are read only when onResult runs.
            final Context context = scheme.getContext();
            final String scene = scheme.getQueryParameter("scene", "");
            final String title = scheme.getQueryParameter("title", "");
            CouponHelper.requestOrderList(scene, new EIMCallback<List<OrderListBean>>() {
                @Override
                public void onResult(List<OrderListBean> result) {
                    // The same scene string is both the request key and, through
                    // CouponScene.fromString, the scene given to the list. A missing scene
                    // parameter puts an empty string in both places.
                    OrderUtils.openOrderList(context, title, result, CouponScene.fromString(scene));
                }
            });
        }
    }

    public void showOrder(LIMScheme scheme) {
        IpChange $ipChange = LIMOrderPlugin.$ipChange;
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("showOrder.(Lme/ele/im/limoo/plugin/LIMScheme;)V", new Object[]{this, scheme});
        } else {
            Context context = scheme.getContext();
            String orderString = scheme.getQueryParameter("orderListBean", "");
            // The bean arrives as JSON text in the orderListBean query parameter. When that
            // parameter is absent, the empty default is what gets parsed, and the result goes
            // straight to OrderUtils.showOrder.
            OrderListBean orderListBean = GsonUtils.singleton().fromJson(orderString,
                    OrderListBean.class);
            OrderUtils.showOrder(context, orderListBean);
        }
    }

    public String getOrderTitle(LIMScheme scheme) {
        IpChange $ipChange = LIMOrderPlugin.$ipChange;
        if ($ipChange instanceof IpChange) {
            return (String) $ipChange.ipc$dispatch("getOrderTitle.(Lme/ele/im/limoo/plugin/LIMScheme;)Ljava/lang/String;", new Object[]{this, scheme});
        }
        scheme.getContext();
        String scene = scheme.getQueryParameter("scene", "");
        // The title depends only on scene. Unlike open, any title query parameter is ignored here.
        String title = OrderUtils.getOrderTitle(scene);
        return title;
    }
}
