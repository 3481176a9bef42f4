/*
 * Shows a block of four channel cards under an optional title, filled from a HotKeywordResponse.
 * The constructors inflate the layout into this view and bind the title and the four card
 * containers. update hides the whole block unless at least four channel items are present.
 * Otherwise it sizes each card to half the usable width and paints its background, text and icon.
 * It also attaches a click handler that opens the item's scheme and logs a click, and registers an
 * exposure tag per card with 1-based positions.
 */
package me.ele.search.views.suggest;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.ele.base.ViewInjector;
import me.ele.base.image.EleImageView;
import me.ele.base.image.ImageRequest;
import me.ele.base.utils.RouterUtils;
import me.ele.base.utils.ScreenUtils;
import me.ele.base.utils.StringUtils;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.search.R;
import me.ele.search.SearchConfig;
import me.ele.search.biz.model.HotKeywordResponse;
import me.ele.search.utils.RainbowHelper;

public class SearchChannelView extends ConstraintLayout {

    @BindView(R.id.vTitle)
    public TextView vTitle;

    @BindView(R.id.channel1)
    public RelativeLayout channel1;

    @BindView(R.id.channel2)
    public RelativeLayout channel2;

    @BindView(R.id.channel3)
    public RelativeLayout channel3;

    @BindView(R.id.channel4)
    public RelativeLayout channel4;


    public SearchChannelView(Context context) {
        this(context, null);
    }

    public SearchChannelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchChannelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Inflation has to come before ViewInjector.inject, so that the views bound to the annotated
     * fields already exist.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.sl_view_guess_search_channel, this, true);
        ViewInjector.inject(this);
    }

    public void update(HotKeywordResponse response) {
        // With fewer than four items nothing is shown, so a partly filled set of cards never
        // appears. With more than four, only the first four are used, because the loop stops at
        // the four containers.
        if (response == null || CollectionUtils2.size(response.getChannelItems()) < 4) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // The title is replaced only when one is supplied; otherwise vTitle keeps whatever text it
        // already had.
        if (response.channelBlock != null && StringUtils.isNotBlank(response.channelBlock.meta.title)) {
            vTitle.setText(response.channelBlock.meta.title);
        }

        // two cards per row: screen width minus both side margins and the gap between the cards
        int w = (ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(12.0f) * 2 - ScreenUtils.dp2px(7.0f)) / 2;

        // The order of this list fixes placement: item i fills channel(i+1).
        List<RelativeLayout> rllist = new ArrayList<RelativeLayout>();
        rllist.add(channel1);
        rllist.add(channel2);
        rllist.add(channel3);
        rllist.add(channel4);

        List<HotKeywordResponse.Entity> items = response.getChannelItems();

        for (int i = 0; i < Math.min(rllist.size(), items.size()); i++) {
            final HotKeywordResponse.Entity item = items.get(i);
            // A null item is skipped without touching its card, so that card keeps its layout
            // defaults or the content from an earlier update.
            if (item == null) {
                continue;
            }
            final RelativeLayout rl = rllist.get(i);
            // Each card must hold the image at child 0, the title at 1 and the description at 2; a
            // card with fewer children is hidden instead.
            if (rl.getChildCount() < 3) {
                rl.setVisibility(GONE);
                continue;
            }
            // Example: on a 1080 px screen at 3x density the margins are 36 px each and the gap is
            // 21 px, so w = (1080 - 72 - 21) / 2 = 493 after integer division.
            rl.getLayoutParams().width = w;

            // bgColorBig carries a hex color without the leading '#'. A blank value leaves the
            // current background color.
            GradientDrawable drawable = (GradientDrawable) rl.getBackground();
            String color = item.bgColorBig;
            try {
                if (StringUtils.isNotBlank(color)) {
                    drawable.setColor(Color.parseColor("#" + color));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            ((TextView) rl.getChildAt(1)).setText(item.title);

            ((TextView) rl.getChildAt(2)).setText(item.desc);

            // With no icon URL the image view is left as it is.
            if (StringUtils.isNotBlank(item.iconBig)) {
                EleImageView v = (EleImageView) rl.getChildAt(0);
                v.setImageUrl(ImageRequest.of(item.iconBig).size(42, 42));
            }
            // This 1-based card position serves as the spm d value for both click and exposure
            // logging.
            final int position = i + 1;
            rl.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // If the item has no scheme, the card does nothing on click and logs nothing.
                    if (StringUtils.isNotBlank(item.scheme)) {
                        RouterUtils.open(getContext(), item.scheme);

                        HashMap<String, String> map = new HashMap<>(SearchConfig.getInstance().getBaseTrackParams());
                        map.put("channel", item.title);
                        map.put("guideTrack", SearchConfig.getInstance().getGuideTrack());
                        map.put("rainbow", RainbowHelper.getRainbow());
                        UTTrackerUtil.trackClick("Button-Click_SearchMoreChannel", map, new UTTrackerUtil.SpmProvider() {
                            @Override
                            public String getSpmc() {
                                return "SearchMoreChannel";
                            }

                            @Override
                            public String getSpmd() {
                                return String.valueOf(position);
                            }
                        });
                    }
                }
            });

            // Exposure parameters match the click parameters: base track params plus the channel
            // title, guide track and rainbow value.
            HashMap<String, String> map = new HashMap<>(SearchConfig.getInstance().getBaseTrackParams());
            map.put("channel", item.title);
            map.put("guideTrack", SearchConfig.getInstance().getGuideTrack());
            map.put("rainbow", RainbowHelper.getRainbow());
            RainbowHelper.setExpoTag(this, "Exposure-Show_SearchMoreChannel", map, new UTTrackerUtil.SpmProvider() {
                @Override
                public String getSpmc() {
                    return "SearchMoreChannel";
                }

                @Override
                public String getSpmd() {
                    return String.valueOf(position);
                }
            });

        }
    }

}
