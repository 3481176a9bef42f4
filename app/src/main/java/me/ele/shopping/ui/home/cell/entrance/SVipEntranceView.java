/*
 * Shows the super VIP entrance card of a home-screen entrance group: bindData picks the flagged
 * item, fills the titles, red-packet text and progress, loads a promotion image and a background
 * bitmap, and makes the whole card open the item's link. Construction inflates the layout and
 * injects the fields first, so bindData must come after it. When no usable entry exists, bindData
 * returns false and leaves the views as they were.
 */
package me.ele.shopping.ui.home.cell.entrance;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import java.util.HashMap;
import java.util.Map;

import me.ele.CollectionUtils;
import me.ele.ClickTracker;
import me.ele.DisplayUtils;
import me.ele.shopping.biz.model.Entrance;
import me.ele.shopping.biz.model.EntranceItem;
import me.ele.shopping.biz.model.EntranceGroup;
import me.ele.EventTracker;
import me.ele.R;
import me.ele.SafeClickListener;
import me.ele.SchemeRouter;
import me.ele.StringUtils;
import me.ele.ViewUtils3;
import me.ele.base.ViewInjector;
import me.ele.base.image.ImageLoadListener;
import me.ele.base.image.ImageLoader;
import me.ele.shopping.widget.SuperVIPProgressIndicator;

public class SVipEntranceView extends RelativeLayout {
    @BindView(R.id.flavor_filter_wheel1)
    TextView title;
    @BindView(me.ele.shopping.R.id.bottom_tip_view)
    TextView subtitle;
    @BindView(R.id.coupon_intro)
    SuperVIPProgressIndicator progressIndicator;
    @BindView(R.id.order_pay)
    TextView hongbaoDescription;
    @BindView(R.id.super_vip_tips)
    ImageView promotionPic;

    public SVipEntranceView(@NonNull Context context) {
        this(context, null);
    }

    public SVipEntranceView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SVipEntranceView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), me.ele.shopping.R.layout.sp_svip_entrance_layout, this);
        ViewInjector.inject(this);
        // Height is 0.387 of the width left after the two 10dp side margins; e.g. a 1080px screen
        // at 30px per 10dp gives (1080 - 60) * 0.387 = 394.7, cut to 394px.
        int entranceHeight = (int) ((DisplayUtils.getScreenWidth() - DisplayUtils.dp2px(10.0F) * 2) * 0.387);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams
                .MATCH_PARENT, entranceHeight);
        params.setMargins(DisplayUtils.dp2px(10.0F), 0, DisplayUtils.dp2px(10.0F), DisplayUtils.dp2px(8.0F));
        setLayoutParams(params);
    }

    public boolean bindData(final EntranceGroup group) {
        if (CollectionUtils.isEmpty(group.getEntrances())) {
            return false;
        }
        Entrance.EntranceDetail entranceDetail = null;
        // keeps the last entrance flagged as super VIP (business flag 21)
        EntranceItem clickEntrance = null;
        // A non-flagged item is swapped for the item kept so far, so only a flagged item replaces
        // it, and it replaces the detail in the same step. A non-null detail therefore always
        // comes with a kept item from the same entry, which the background load and click handler
        // below rely on. If the last flagged item has no detail, the method returns false even
        // when an earlier flagged item had one.
        for (EntranceItem entrance : group.getEntrances()) {
            if (entrance.getBusinessFlag() == 21) {
                entranceDetail = entrance.getMore(Entrance.EntranceDetail.class);
            } else {
                entrance = clickEntrance;
            }
            clickEntrance = entrance;
        }
        if (entranceDetail == null) {
            return false;
        }
        subtitle.setText(buildHighlightTitle(entranceDetail.getSubtitle()));
        title.setText(buildHighlightTitle(entranceDetail.getTitle()));
        hongbaoDescription.setText(entranceDetail.getHongbaoDescription());
        progressIndicator.setupItems(entranceDetail.getTotalProgress(), entranceDetail.getCurrentProgress());
        progressIndicator.setProgress(600);

        // This is the card's width, and the height below, width * 0.387, matches the height set in
        // initView, so the bitmap gets the card's aspect ratio.
        int promotionPicWidth = DisplayUtils.getScreenWidth() - DisplayUtils.dp2px(10.0F) * 2;
        ImageLoader.create().sizeDp(130, 100).url(entranceDetail.getPromotionImageUrl()).into(promotionPic);

        // The bitmap is only fetched here and becomes the card's background in onSuccess; nothing
        // in this code changes the background when the load fails.
        ImageLoader.create().url(clickEntrance.getBackground()).resize(promotionPicWidth, (int) (promotionPicWidth * 0.387)).listener
                (new ImageLoadListener() {
                    @Override
                    public void onSuccess(BitmapDrawable loadedDrawable) {
                        super.onSuccess(loadedDrawable);
                        ViewUtils3.setBackground(SVipEntranceView.this, loadedDrawable);
                    }
                }).fetch();

        // A final copy for the anonymous listener, since the loop reassigns clickEntrance.
        final EntranceItem clickedEntrance = clickEntrance;
        setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Routing runs before tracking, so a tracking failure cannot undo navigation;
                // ClickTracker exceptions are caught and printed so they do not leave the click
                // handler.
                SchemeRouter.route(v.getContext(), clickedEntrance.getUrl());
                Map<String, Object> parameters = new HashMap<>();
                parameters.put("url", clickedEntrance.getUrl());
                parameters.put("rank_id", group.getRankId());
                EventTracker.track(v, 100939, parameters);
                try {
                    ClickTracker.trackClick(v, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return true;
    }

    /**
     * Gives an empty span for null or empty text. Otherwise only the first occurrence of the
     * highlight text gets the fixed ARGB color 0xFFEA5125; e.g. "Save 5 now" with highlight "5"
     * spans 5..6. A highlight that is not found gives indexOf -1, and the text stays plain.
     * Exclusive flags keep text inserted at either edge uncolored.
     */
    private SpannableString buildHighlightTitle(Entrance.EntranceDetail.DetailText title) {
        SpannableString spannableString;
        if (title == null || !StringUtils.isNotEmpty(title.getText())) {
            spannableString = new SpannableString("");
        } else {
            String text = title.getText();
            spannableString = new SpannableString(text);
            if (StringUtils.isNotEmpty(title.getHighlightText())) {
                int highlightStart = text.indexOf(title.getHighlightText());
                if (highlightStart >= 0) {
                    spannableString.setSpan(new ForegroundColorSpan(0xFFEA5125),
                            highlightStart, highlightStart + title.getHighlightText().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        return spannableString;
    }

}
