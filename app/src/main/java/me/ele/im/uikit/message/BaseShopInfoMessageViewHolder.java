/*
 * Shows a shop card message in a chat row and wires its clicks. The constructor looks up the row's
 * views once and fixes a 60dp square size for the shop icon. baseBindData then fills the icon,
 * name, subtitle and prices, and attaches new avatar and card listeners that hold the bound
 * message. A card tap logs a tracking event. If msgCallback is set, it passes the message's extra
 * map, plus its target url when there is one, with code 12, and it always ends with
 * UTClickCustomMessage.
 */
package me.ele.im.uikit.message;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import me.ele.im.uikit.widget.AvatarView;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

import me.ele.R;
import me.ele.im.base.ut.EIMUTManager;
import me.ele.im.base.utils.BizUtils;
import me.ele.im.location.LocationUtils;
import me.ele.im.uikit.EIMImageLoaderAdapter;
import me.ele.im.uikit.internal.DebouncingOnClickListener;
import me.ele.im.uikit.message.model.ShopInfoMessage;

/**
 * Every id looked up in the constructor must exist in a subclass layout, because baseBindData uses
 * each view without a null check.
 */
public abstract class BaseShopInfoMessageViewHolder extends BaseMessageViewHolder {
    private static transient IpChange $ipChange;

    protected Context context;
    protected AvatarView avatar;
    protected TextView nickname;
    protected ImageView ivContent;
    protected TextView tvTitle;
    protected TextView tvSubtitle;
    protected TextView tvPriceReal;
    protected TextView tvPriceOrigin;
    /**
     * These are pixel sizes sent to the image loader as the requested quality, so 60dp comes to
     * 180px on a screen whose density factor is 3.
     */
    protected int imageFixedWidth;
    protected int imageFixedHeight;
    protected View vContent;

    static {
        ReportUtil.addClassCallTime(112880683);
    }

    public BaseShopInfoMessageViewHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        // Assigns the res field inherited from BaseMessageViewHolder, which is not declared in
        // this class.
        res = context.getResources();
        avatar = itemView.findViewById(R.id.avatar);
        nickname = itemView.findViewById(R.id.nickname);
        ivContent = itemView.findViewById(R.id.iv_content);
        tvTitle = itemView.findViewById(R.id.tv_title);
        tvSubtitle = itemView.findViewById(R.id.tv_subtitle);
        tvPriceReal = itemView.findViewById(R.id.tv_price_real);
        tvPriceOrigin = itemView.findViewById(R.id.tv_price_origin);
        imageFixedWidth = me.ele.im.uikit.internal.Utils.dp2px(context, 60);
        imageFixedHeight = me.ele.im.uikit.internal.Utils.dp2px(context, 60);

        vContent = itemView.findViewById(R.id.layout_content);
    }

    protected void baseBindData(final ShopInfoMessage shopMessage) {
        IpChange change = $ipChange;
        // When a replacement is registered for "65142", the call is handed to it with this holder
        // and the message, and nothing below runs.
        if (AndroidInstantRuntime.support(change, "65142")) {
            change.ipc$dispatch("65142", new Object[]{this, shopMessage});
            return;
        }
        // The listener is built again on each bind so that it holds the message now shown, since a
        // recycled holder would otherwise act on an earlier message.
        avatar.setOnClickListener(new DebouncingOnClickListener() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1104155128);
            }

            @Override
            public void doClick(View v) {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "65188")) {
                    change1.ipc$dispatch("65188", new Object[]{this, v});
                    return;
                }
                onAvatarAction(v.getContext(), shopMessage);
            }
        });
        imageLoader.loadImage(shopMessage.getShopIcon(), ivContent, new
                EIMImageLoaderAdapter.Quality(imageFixedWidth, imageFixedHeight), 10002);

        tvTitle.setText(shopMessage.getShopName());
        // Visibility is restored first because a previous bind on this holder may have left it
        // INVISIBLE. A sale count of "500" with a rate of "98%" shows "500  98%" with two spaces.
        tvSubtitle.setVisibility(View.VISIBLE);
        if (!LocationUtils.isBlank(shopMessage.getSaleCount()) &&
                !LocationUtils.isBlank(shopMessage.getGoodEvaluationRate())) {
            tvSubtitle.setText(shopMessage.getSaleCount() + "  " + shopMessage.getGoodEvaluationRate());
        } else if (!LocationUtils.isBlank(shopMessage.getSaleCount())) {
            tvSubtitle.setText(shopMessage.getSaleCount());
        } else if (!LocationUtils.isBlank(shopMessage.getGoodEvaluationRate())) {
            tvSubtitle.setText(shopMessage.getGoodEvaluationRate());
        } else {
            // INVISIBLE rather than GONE keeps the row's space, so the price line below does not
            // shift.
            tvSubtitle.setVisibility(View.INVISIBLE);
        }
        tvPriceReal.setText(shopMessage.getRealPrice());
        // The blank check is made on getOriginPrice, but the text shown is getShowOriginPrice.
        if (!LocationUtils.isBlank(shopMessage.getOriginPrice())) {
            tvPriceOrigin.setText(shopMessage.getShowOriginPrice());
        }
        // setFlags replaces all paint flags, so only strike-through and anti-aliasing stay set on
        // the original price.
        tvPriceOrigin.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        vContent.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1104155129);
                ReportUtil.addClassCallTime(-1201612728);
            }

            @Override
            public void onClick(View v) {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "65231")) {
                    change1.ipc$dispatch("65231", new Object[]{this, v});
                    return;
                }
                EIMUTManager.getInstance().trackClickEvent(v, "Page_elemeIM",
                        "ShangPingKaPian-click", String.format("%s.%s.%s", "13908179", "c1594123204769", "d1594123204769"), new HashMap<String, String>() {
                    static {
                        ReportUtil.addClassCallTime(236158022);
                    }

                    {
                        put("id", BizUtils.getImPaaSUserId());
                    }
                });
                // Tracking has already run at this point, so a tap is logged even when no callback
                // is set.
                if (msgCallback != null) {
                    String targetUrl = shopMessage.getTargetUrl();
                    Map<String, String> extra = shopMessage.getExtra();
                    if (!TextUtils.isEmpty(targetUrl)) {
                        // The url is written into the map returned by getExtra, and that same map
                        // is passed to the callback.
                        extra.put("url", targetUrl);
                    }
                    msgCallback.onMsgClick(v.getContext(), 12, extra);
                }
                // Runs whether or not a callback exists.
                UTClickCustomMessage(v, shopMessage);
            }
        });
    }

}
