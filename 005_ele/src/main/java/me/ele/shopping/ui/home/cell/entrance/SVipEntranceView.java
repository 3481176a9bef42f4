/*
 * Fills a super-VIP banner view from an EntranceContainer. The constructor inflates the layout,
 * injects the bound views and sizes the banner from the screen width, so all of that is done
 * before bindData runs. bindData picks the flagged entrance and writes its highlighted title and
 * subtitle, description and progress. It then loads a promotion image and a background image, and
 * installs a click handler that opens the entrance URL and records tracking events. buildTitleSpan
 * colors the highlighted part of each title text.
 */
package me.ele.shopping.ui.home.cell.entrance;

import android.content.Context;
import android.graphics.drawable.Drawable;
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

import me.ele.BaseClickListener;
import me.ele.ClickTracker;
import me.ele.EventTracker;
import me.ele.ListUtils;
import me.ele.RouteUtils;
import me.ele.ScreenUtils;
import me.ele.StringUtils;
import me.ele.ViewUtils;
import me.ele.base.image.ImageLoadListener;
import me.ele.base.image.ImageLoader;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.Entrance;
import me.ele.shopping.biz.model.EntranceContainer;
import me.ele.shopping.widget.SuperVIPProgressIndicator;

public class SVipEntranceView extends RelativeLayout {

    @BindView(R.id.order_list_container)
    TextView subtitle;

    @BindView(R.id.torch)
    TextView title;

    @BindView(R.id.rider_rate_content)
    SuperVIPProgressIndicator progressIndicator;

    @BindView(R.id.not_ratable_and_not_rated)
    TextView hongbaoDescription;

    @BindView(R.id.rating_bar)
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

    /**
     * This runs from the constructor, before bindData writes to the views that inject fills in.
     * The height is 0.387 of the screen width less 10dp on each side. If dpToPx(10) returns 30 on
     * a 1080-pixel-wide screen, that is (1080 - 60) * 0.387 = 394.74, truncated to 394.
     */
    private void initView() {
        inflate(getContext(), R.layout.sp_svip_entrance_layout, this);
        me.ele.base.ViewInjector.inject(this);
        int bannerHeight = (int) ((ScreenUtils.getScreenWidth() - 2 * ScreenUtils.dpToPx(10.0f)) * 0.387);
        // -1 is MATCH_PARENT, so the banner spans its parent's width at a fixed height. The 10dp
        // side margins match the width subtracted above.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, bannerHeight);
        layoutParams.setMargins(ScreenUtils.dpToPx(10.0f), 0, ScreenUtils.dpToPx(10.0f), ScreenUtils.dpToPx(8.0f));
        setLayoutParams(layoutParams);
    }

    /**
     * Returns false without touching any view when the container has no entrances or the chosen
     * entrance yields no SVipInfo. It returns true once every view and the click handler are set.
     */
    public boolean bindData(final EntranceContainer container) {
        if (ListUtils.isEmpty(container.getEntrances())) {
            return false;
        }
        Entrance.SVipInfo sVipInfo = null;
        Entrance entrance = null;
        // the last entrance flagged as super VIP (21) wins
        for (Entrance item : container.getEntrances()) {
            if (item.getBusinessFlag() == 21) {
                entrance = item;
                // If the last flagged entrance has no SVipInfo, sVipInfo becomes null again. An
                // earlier flagged entrance is then not used, and the method returns false.
                sVipInfo = entrance.getMore(Entrance.SVipInfo.class);
            }
        }
        if (sVipInfo == null) {
            return false;
        }
        subtitle.setText(buildTitleSpan(sVipInfo.getSubtitle()));
        title.setText(buildTitleSpan(sVipInfo.getTitle()));
        hongbaoDescription.setText(sVipInfo.getDescription());
        progressIndicator.setupItems(sVipInfo.getProgress(), sVipInfo.getTotal());
        // The indicator is given the fixed value 600, whatever progress and total were passed to
        // setupItems.
        progressIndicator.setProgress(600);

        int promotionWidth = 130;
        int promotionHeight = 100;
        ImageLoader
                .getInstance()
                .resize(promotionWidth, promotionHeight)
                .load(sVipInfo.getImageUrl()).into(promotionPic);

        // This is the same size as the banner height from initView, so the background is loaded at
        // the size it is drawn.
        int width = ScreenUtils.getScreenWidth() - 2 * ScreenUtils.dpToPx(10.0f);
        int height = (int) (width * 0.387);
        ImageLoader.getInstance().load(entrance.getBackground()).size(width, height)
                .listener(new ImageLoadListener() {
                    @Override
                    public void onLoadingComplete(String s, View view, Drawable drawable) {
                        super.onLoadingComplete(s, view, drawable);
                        // The background is replaced only when loading completes; until then, or
                        // if loading fails, the view keeps the background it had.
                        ViewUtils.setBackground(SVipEntranceView.this, drawable);
                    }
                }).start();

        // The loop reassigns entrance, so the listener captures this final copy. It is non-null
        // here because sVipInfo is only set together with it.
        final Entrance clickEntrance = entrance;

        setOnClickListener(new BaseClickListener() {
            @Override
            public void onSingleClick(View view) {
                // Navigation happens first, so the tracking calls below cannot stop the route;
                // ClickTracker exceptions are caught and printed.
                RouteUtils.open(view.getContext(), clickEntrance.getUrl());
                Map map = new HashMap<>();
                map.put("url", clickEntrance.getUrl());
                map.put("rank_id", container.getRankId());
                EventTracker.track(view, 100939, map);
                try {
                    ClickTracker.track(view, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return true;
    }

    /**
     * Returns an empty span when text is null or its string is empty by StringUtils.isNotEmpty.
     * Only the first occurrence of the highlight is colored, in opaque 0xffea5225. For text "save
     * 5 now" with highlight "5", indexOf gives 5 and the span covers [5, 6). A highlight not found
     * in the text leaves it uncolored.
     */
    private SpannableString buildTitleSpan(Entrance.SVipInfo.HighlightText text) {
        SpannableString spannableString;
        if (text == null || !StringUtils.isNotEmpty(text.getText())) {
            spannableString = new SpannableString("");
        } else {
            String sub = text.getText();
            spannableString = new SpannableString(sub);
            if (StringUtils.isNotEmpty(text.getHighlight())) {
                int start = sub.indexOf(text.getHighlight());
                if (start >= 0) {
                    spannableString.setSpan(new ForegroundColorSpan(0xffea5225), start, start + text.getHighlight().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        return spannableString;
    }
}
