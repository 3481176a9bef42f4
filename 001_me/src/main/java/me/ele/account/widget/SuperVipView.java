/*
 * Compound personal-centre VIP widget. It inflates its layout, keeps references to the child
 * views, and in setData shows either a join banner or a member entrance depending on the model's
 * status. setData also attaches exposure tags and click handlers. The entrance and main banner
 * open the model's action url through UrlRouter, and the Taobao banner navigates to a separate
 * url. All tracking uses the fixed spm values "personalCenterVip" and "1".
 */
package me.ele.account.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import me.ele.account.R;
import me.ele.base.image.EleImageView;
import me.ele.base.image.ImageUrls;
import me.ele.base.utils.NavigationUtils;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.SpanUtils;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.TrackUtils;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.router.UrlRouter;
import me.ele.service.account.model.VipModel;

public class SuperVipView extends LinearLayout {

    /**
     * These fields are filled by init in every constructor, so they are set before any setData
     * call.
     */
    public View entrance;
    public TextView title;
    public TextView description;
    public EleImageView banner;
    public EleImageView taobaoVipBanner;

    public SuperVipView(Context context) {
        super(context);
        init();
    }

    public SuperVipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SuperVipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflation must come first, because the lookups that follow search this view's children
        // and would find nothing before it.
        inflate(getContext(), R.layout.super_vip_view, this);
        findViewById();
    }

    /**
     * This no-argument private method overloads the framework's findViewById(int). The calls
     * inside pass ids, so they resolve to the framework lookup and not back to this method.
     */
    private void findViewById() {
        entrance = findViewById(R.id.entrance);
        title = (TextView) findViewById(R.id.title);
        description = (TextView) findViewById(R.id.description);
        banner = (EleImageView) findViewById(R.id.banner);
        taobaoVipBanner = (EleImageView) findViewById(R.id.image_taobao_vip_banner);

    }

    /**
     * Null data leaves every view unchanged. A status other than NOT_JOINED_CAN or JOINED changes
     * no visibility or text, but the click listeners below are still attached.
     */
    public void setData(final VipModel data) {
        if (data == null) {
            return;
        }
        // The user can join but has not, so only the main banner shows and it gets the exposure
        // tag.
        if (data.getStatus() == VipModel.Status.NOT_JOINED_CAN) {
            banner.setVisibility(VISIBLE);
            entrance.setVisibility(GONE);
            taobaoVipBanner.setVisibility(GONE);
            banner.setImageUrl(ImageUrls.get(data.getBannerUrl()));
            trackExposure(banner, data);
        } else if (data.getStatus() == VipModel.Status.JOINED) {
            title.setText(data.getTitle());
            // Members get the trailing title icon and no banners. For non-members the icon is
            // cleared, and the Taobao banner shows only when its url is not blank.
            if (data.isMember()) {
                title.setCompoundDrawablesWithIntrinsicBounds(null, null, ResourceUtils.getDrawable(R.drawable.super_vip_title_icon), null);
                banner.setVisibility(GONE);
                taobaoVipBanner.setVisibility(GONE);
            } else {
                title.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                banner.setVisibility(GONE);
                if (anet.channel.util.StringUtils.isNotBlank(data.getTaobaoBannerUrl())) {
                    taobaoVipBanner.setVisibility(VISIBLE);
                    taobaoVipBanner.setImageUrl(ImageUrls.get(data.getTaobaoBannerUrl()));
                } else {
                    taobaoVipBanner.setVisibility(GONE);
                }
            }
            entrance.setVisibility(VISIBLE);
            trackExposure(entrance, data);
            VipModel.Tip tip = data.getTip();
            // With a null tip the description keeps whatever text it had. The highlight colour is
            // an opaque ARGB literal.
            if (tip != null) {
                description.setText(SpanUtils.highlight(tip.getText(), tip.getHighlight(), 0xFFFF6000));
            }
        }
        // Listeners are reattached on each call and capture this data object. An empty action url
        // makes the click do nothing, including no tracking. Otherwise the route opens first and
        // the click is tracked after.
        entrance.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (StringUtils2.isEmpty(data.getActionUrl())) return;
                UrlRouter.from(getContext(), data.getActionUrl()).open();
                trackClick(view, data);
            }
        });
        banner.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (StringUtils2.isEmpty(data.getActionUrl())) return;
                UrlRouter.from(getContext(), data.getActionUrl()).open();
                trackClick(view, data);
            }
        });
        // Acts only for non-members with a non-blank Taobao url, and then tracks event 105010 with
        // source 0.
        taobaoVipBanner.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!data.isMember()) {
                    if (anet.channel.util.StringUtils.isNotBlank(data.getTaobaoUrl())) {
                        NavigationUtils.navigate(getContext(), data.getTaobaoUrl());
                        TrackUtils.track(v, 105010, "source", 0);
                    }
                }
            }
        });
    }

    /**
     * "type" is "0" for NOT_JOINED_CAN and "1" for any other status. gandalf_id is always 100094.
     */
    private void trackClick(View view, VipModel vip) {
        Map<String, String> data = new HashMap<>();
        data.put("gandalf_id", "100094");
        data.put("type", vip.getStatus() == VipModel.Status.NOT_JOINED_CAN ? "0" : "1");
        UTTrackerUtil.trackClick(view, "Button-ClickSVip", data, new UTTrackerUtil.SpmProvider() {
            @Override
            public String getSpmc() {
                return "personalCenterVip";
            }

            @Override
            public String getSpmd() {
                return "1";
            }
        });
    }

    /**
     * Uses the same status-to-type mapping as trackClick, but without gandalf_id. It tags the view
     * for exposure instead of sending a click.
     */
    private void trackExposure(View view, VipModel vip) {
        Map<String, String> data = new HashMap<>();
        data.put("type", vip.getStatus() == VipModel.Status.NOT_JOINED_CAN ? "0" : "1");
        UTTrackerUtil.setExpoTag(view, "Exposure-ShowSVip", data, new UTTrackerUtil.SpmProvider() {
            @Override
            public String getSpmc() {
                return "personalCenterVip";
            }

            @Override
            public String getSpmd() {
                return "1";
            }
        });
    }

}
