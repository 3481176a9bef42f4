/*
 * Fills an order-detail ad entrance block from a BatchOrderInfo. bindViews must run first to look
 * up the container, tip and icon views in the activity. After that, bindAd shows or hides the
 * block, loads the icon, sets the tip, registers exposure tracking and installs a click handler.
 * The shown flag holds the outcome of the latest bindAd, and isShown reads it. The SpmProvider and
 * parameter map built in bindAd are shared by the exposure tag and by every later click.
 */
package me.ele.order.ui.detail;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import me.ele.R;
import me.ele.base.ObjectWatcherUtils;
import me.ele.base.image.EleImageView;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.order.biz.model.BatchOrderInfo;
import me.ele.order.biz.model.TextBlock;
import me.ele.router.UriRequest;
import me.ele.service.account.AccountFacade;

public class AdEntranceView {

    /**
     * When AndroidInstantRuntime reports support for a method id, the method passes its arguments
     * to this dispatcher and returns its result instead of running the local body.
     */
    private static transient IpChange $ipChange;

    @Inject
    protected AccountFacade accountService;

    private LinearLayout adContainer;

    private TextView tipsView;

    private EleImageView imageView;

    /**
     * False until bindAd runs, and true only after the latest bindAd found a valid ad entrance.
     */
    private boolean shown;

    static {
        ReportUtil.addClassCallTime(1971830048);
    }

    public AdEntranceView() {
        ObjectWatcherUtils.watchObject(this);
    }

    public void bindViews(Activity activity){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41334")) {
            change.ipc$dispatch("41334", new Object[]{this, activity});
            return;
        }
        // findViewById returns null for ids that are not in the activity's layout. bindAd uses
        // adContainer on every path, so this method must be called first.
        adContainer = activity.findViewById(R.id.ad_entrace_container);
        tipsView = activity.findViewById(R.id.ad_entrace_tips);
        imageView = activity.findViewById(R.id.ad_entrace_image);
    }

    public void bindAd(BatchOrderInfo orderInfo){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41336")) {
            change.ipc$dispatch("41336", new Object[]{this, orderInfo});
            return;
        }
        // Null info, a missing entrance, or one whose isValid is false all hide the container.
        // INVISIBLE keeps the container's layout space, unlike GONE.
        if (orderInfo == null || orderInfo.getAdEntrance() == null || !orderInfo.getAdEntrance().isValid()) {
            shown = false;
            adContainer.setVisibility(View.INVISIBLE);
            return;
        }
        shown = true;
        final TextBlock textBlock = orderInfo.getAdEntrance().getTextBlock();
            adContainer.setVisibility(View.VISIBLE);
            // The icon is requested at 60 dp.
            ImageUrlBuilder imageUrl = ImageUrlBuilder.create(textBlock.getIconUrl()).setSizeDp(60);
            imageView.setImageUrl(imageUrl);
            // Empty text collapses the tip with GONE rather than showing an empty label.
            if (StringUtils2.isNotEmpty(textBlock.getText())) {
                tipsView.setText(textBlock.getText());
                tipsView.setVisibility(View.VISIBLE);
            } else {
                tipsView.setVisibility(View.GONE);
            }
            // Exposure and click events both report spm c as "fun" and spm d as "1" through this
            // single provider.
            UTTrackerUtil.SpmProvider spmProvider = new UTTrackerUtil.SpmProvider() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(848099757);
                    ReportUtil.addClassCallTime(974942724);
                }

                @Override
                public String getSpmc() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "41352")) {
                        return (String) change.ipc$dispatch("41352", new Object[]{this});
                    }
                    return "fun";
                }

                @Override
                public String getSpmd() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "41358")) {
                        return (String) change.ipc$dispatch("41358", new Object[]{this});
                    }
                    return "1";
                }
            };
            // The values are read once here, and the click handler reuses this same map. Clicks
            // therefore report the user, order and status captured at bind time, not any later
            // state.
            final Map<String, String> params = new HashMap<>();
            params.put("user_id", accountService.getUserId());
            params.put("order_id", orderInfo.getOrderId());
            params.put("orderstatus", orderInfo.getOrderStatus());
            params.put("type", textBlock.getType());
            // Attaches exposure reporting under the event name "Exposure_fun" to the container
            // view itself.
            UTTrackerUtil.setExpoTag(adContainer, "Exposure_fun", params, spmProvider);
            // Each valid bindAd replaces the previous listener, so a click uses the latest
            // textBlock and params.
            adContainer.setOnClickListener(new View.OnClickListener() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(848099758);
                    ReportUtil.addClassCallTime(-1201612728);
                }

                @Override
                public void onClick(View v) {
                    IpChange change1 = $ipChange;
                    if (AndroidInstantRuntime.support(change1, "40978")) {
                        change1.ipc$dispatch("40978", new Object[]{this, v});
                        return;
                    }
                    // A blank schema skips navigation, but the click is still tracked below.
                    if (StringUtils2.isNotBlank(textBlock.getSchema())) {
                        UriRequest.builder(adContainer.getContext(), textBlock.getSchema()).open();
                    }
                    UTTrackerUtil.trackClick("fun", params, spmProvider);
                }
            });
    }

    public boolean isShown() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41324")) {
            return (Boolean) change.ipc$dispatch("41324", new Object[]{this});
        }
        return shown;
    }
}
