/*
 * Shows a super-VIP card whose content depends on the member's status. On construction it inflates
 * view_super_vip into itself and binds its child views through ViewInjector. setData then picks
 * between a banner image and an entrance block with title and description, and makes the content
 * view open the info's URL when tapped.
 */
package me.ele.account.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import me.ele.ClickTracker;
import me.ele.BlockWordsChecker;
import me.ele.StringUtils2;
import me.ele.SuperVipInfo;
import me.ele.TrackUtils;
import me.ele.UrlRouter;
import me.ele.account.R;
import me.ele.base.ViewInjector;
import me.ele.base.image.AppDraweeView;
import me.ele.base.image.ImageUrlBuilder;

public class SuperVipView extends LinearLayout {
    @BindView(R.id.input_bar)
    protected AppDraweeView banner;
    @BindView(R.id.web_view)
    protected View contentView;
    @BindView(R.id.custom_view_holder)
    protected View entrance;
    @BindView(R.id.textWatcher)
    protected TextView title;
    @BindView(R.id.desc)
    protected TextView description;

    public SuperVipView(Context context) {
        super(context);
        initView();
    }

    public SuperVipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SuperVipView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * Every constructor ends here, so the bound fields are set before setData can be called;
     * calling setData earlier would find them null.
     */
    private void initView() {
        inflate(getContext(), R.layout.view_super_vip, this);
        ViewInjector.inject(this);
    }

    /**
     * A null info changes nothing and sets no click listener. A status other than the two handled
     * leaves visibility and text as they were, but still sets the listener.
     */
    public void setData(final SuperVipInfo info) {
        if (info != null) {
            // Not joined but able to join: only the banner is shown, and its image is loaded from
            // the info's banner URL.
            if (info.getStatus() == SuperVipInfo.VipStatus.NOT_JOINED_CAN) {
                banner.setVisibility(VISIBLE);
                entrance.setVisibility(GONE);
                banner.setImageURL(ImageUrlBuilder.create(info.getBannerImage()));
            } else if (info.getStatus() == SuperVipInfo.VipStatus.JOINED) {
                banner.setVisibility(GONE);
                entrance.setVisibility(VISIBLE);
                title.setText(info.getTitle());
                SuperVipInfo.Detail detail = info.getDetail();
                // With no detail, the description keeps whatever text it had before.
                if (detail != null) {
                    String sendFeeDesc = detail.getSendFeeDesc();
                    String timeBenefitDesc = detail.getTimeBenefitDesc();
                    description.setText(BlockWordsChecker.highlight(
                            sendFeeDesc,
                            timeBenefitDesc,
                            -40960)
                    );
                }
            }
            // A later call to setData replaces this listener, so taps always use the latest info.
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!StringUtils2.isEmpty(info.getUrl())) {
                        UrlRouter.from(getContext(), info.getUrl()).open();
                        // The tracked "type" is 0 for a not-joined-can member and 1 for any other
                        // status. It is sent only when a URL was opened.
                        TrackUtils.trackClick(v, 100094, "type", info.getStatus() == SuperVipInfo.VipStatus.NOT_JOINED_CAN ? 0 : 1);
                    }
                    // The failure of ClickTracker is caught and printed, so it never breaks the
                    // click.
                    try {
                        ClickTracker.track(v, this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
