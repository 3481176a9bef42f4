/*
 * Shows one membership banner picked from an EntranceGroup: a styled title, an optional three-part
 * bonus line and a background image, with a click that opens the entrance url and reports it.
 * Every constructor ends in init, which inflates the layout, injects the fields and sets gravity,
 * padding and 10dp side margins. bind then picks the entrance with business flag 21 and fills the
 * views, and buildTitle turns that entrance's title text into a span with one bold part.
 */
package me.ele.shopping.ui.home.cell.entrance;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import java.util.HashMap;
import java.util.Map;

import me.ele.ClickTracker;
import me.ele.CollectionUtils;
import me.ele.DisplayUtils;
import me.ele.SafeClickListener;
import me.ele.StringUtils2;
import me.ele.TrackUtils;
import me.ele.UrlRouter3;
import me.ele.ViewUtils2;
import me.ele.base.ViewInjector;
import me.ele.base.image.ImageLoadListener;
import me.ele.base.image.ImageLoader;
import me.ele.component.widget.NumTextView;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.Entrance;
import me.ele.shopping.biz.model.EntranceGroup;

public class SuperVipView extends LinearLayout {

    @BindView(R.id.transition_layout_save)
    TextView vTitle;

    @BindView(R.id.iv_texture)
    TextView vBonusTitleLeft;

    @BindView(R.id.tv_zone_sub_title)
    TextView vBonusTitleRight;

    @BindView(R.id.tv_zone_title)
    NumTextView vBonusHighlight;

    public SuperVipView(@NonNull Context context) {
        this(context, null);
    }

    public SuperVipView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SuperVipView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.sp_entrance_super_vip, this);
        ViewInjector.bind(this);
        setGravity(Gravity.CENTER_VERTICAL);
        // Padding is 15dp left, 10dp top, 11dp right and 10dp bottom.
        setPadding(DisplayUtils.dp2px(15f),
                DisplayUtils.dp2px(10f),
                DisplayUtils.dp2px(11f),
                DisplayUtils.dp2px(10f));
        // These margin params apply until a parent supplies its own when the view is added.
        ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        margin.leftMargin = DisplayUtils.dp2px(10f);
        margin.rightMargin = DisplayUtils.dp2px(10f);
        setLayoutParams(margin);
    }

    /**
     * Returns false with the views untouched when there are no entrances or the first flag-21
     * entrance gives no title payload; otherwise fills the views and returns true.
     */
    public boolean bind(final EntranceGroup group) {
        if (CollectionUtils.isEmpty(group.getEntrances())) {
            return false;
        }
        Entrance.EntranceTitle title = null;
        Entrance entrance = null;
        for (Entrance item : group.getEntrances()) {
            // 21 marks the super vip entrance
            if (item.getBusinessFlag() == 21) {
                // The loop breaks on the first flag-21 entrance even when this yields null, so a
                // later flag-21 entrance is never tried.
                title = item.getMore(Entrance.EntranceTitle.class);
                entrance = item;
                break;
            }
        }

        if (title == null) {
            return false;
        }

        vTitle.setText(buildTitle(title.getTitle2()));
        String bonusPrefix = title.getBonusPrefix();
        // Each bonus part is hidden when its text is null or empty, so the line collapses to
        // whichever parts are present.
        vBonusTitleLeft.setVisibility(StringUtils2.isNotEmpty(bonusPrefix) ? VISIBLE : GONE);
        vBonusTitleLeft.setText(bonusPrefix);
        String highlight = title.getBonusHighlight();
        vBonusHighlight.setVisibility(StringUtils2.isNotEmpty(highlight) ? VISIBLE : GONE);
        vBonusHighlight.setText(highlight);
        String bonusSuffix = title.getBonusSuffix();
        vBonusTitleRight.setVisibility(StringUtils2.isNotEmpty(bonusSuffix) ? VISIBLE : GONE);
        vBonusTitleRight.setText(bonusSuffix);

        // The image width is the screen width less the two 10dp margins, and its height is 11% of
        // that, truncated; on a 1080 px screen at density 3 that is 1020 wide and 112 high.
        int targetWidth = DisplayUtils.getScreenWidth() - DisplayUtils.dp2px(10f) * 2;
        ImageLoader.getInstance().load(entrance.getBackground())
                .resize(targetWidth, (int) (targetWidth * 0.11f))
                .listener(new ImageLoadListener() {
                    @Override
                    public void onSuccess(String loadedImageUrl, View view, Drawable resource) {
                        // The background is replaced only after a successful load; with no failure
                        // handler, a failed load keeps the previous background.
                        ViewUtils2.setBackground(SuperVipView.this, resource);
                    }
                }).fetch();

        final Entrance finalEntrance = entrance;
        setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                UrlRouter3.open(view.getContext(), finalEntrance.getUrl());

                Map<String, Object> args = new HashMap<>();
                args.put("url", finalEntrance.getUrl());
                args.put("rank_id", group.getRankId());
                // The event is sent after navigation starts, and exceptions from the click tracker
                // are caught and printed.
                TrackUtils.trackEvent(view, 100939, args);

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
     * Puts a dot separator in front of the text and bolds the first occurrence of the highlight;
     * for example, text "Save 5" with highlight "5" gives "· Save 5", with index 7 to 8 in bold.
     */
    private SpannableString buildTitle(Entrance.EntranceTitle.TextHighlight textHighlight) {
        SpannableString ss = null;
        if (textHighlight != null && StringUtils2.isNotEmpty(textHighlight.getText())) {
            String seperator = "· ";
            String text = seperator + textHighlight.getText();
            ss = new SpannableString(text);
            if (StringUtils2.isNotEmpty(textHighlight.getHighlight())) {
                // The search runs on the prefixed text, so the offset already counts the two
                // separator characters; a highlight that is not found leaves the text plain.
                int start = text.indexOf(textHighlight.getHighlight());
                if (start >= 0) {
                    StyleSpan bold = new StyleSpan(Typeface.BOLD);
                    ss.setSpan(bold, start, start + textHighlight.getHighlight().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        } else {
            // Null or empty text yields an empty span, which clears any earlier title.
            ss = new SpannableString("");
        }
        return ss;
    }

}
