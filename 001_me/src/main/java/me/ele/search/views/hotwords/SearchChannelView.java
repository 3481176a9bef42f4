/*
 * Shows a block of four tappable channel cards in a two-column grid, filled from the channel items
 * of a hot-keyword response. The constructors inflate a layout and keep the title and the four
 * card containers. update then does the per-card work: it sizes each card, fills its icon, title,
 * description and background colour from one item, sets a click that opens the item's scheme, and
 * registers an exposure event. Each card is expected to hold an image at child 0 and text views at
 * children 1 and 2. Cards and items are paired by index, and the reported position is that index
 * plus one.
 */
package me.ele.search.views.hotwords;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.R;
import me.ele.search.SearchGlobal;
import me.ele.search.SearchSchemeHandler;
import me.ele.base.image.EleImageView;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.search.biz.model.HotKeywordResponse;
import me.ele.search.utils.SearchTrackUtils;
import me.ele.search.utils.SearchViewUtils;

public class SearchChannelView extends ConstraintLayout {
    TextView vTitle;
    /**
     * The four card containers in display order; update pairs channel1 to channel4 with channel
     * items 0 to 3.
     */
    RelativeLayout channel1;
    RelativeLayout channel2;
    RelativeLayout channel3;
    RelativeLayout channel4;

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

    private void init(Context context) {
        // Inflating with attachToRoot true makes the layout's views children of this view, so the
        // findViewById calls that follow can find them.
        LayoutInflater.from(context).inflate(R.layout.sc_channel_layout, this, true);
        vTitle = findViewById(R.id.title);
        channel1 = findViewById(R.id.sc_channel_1);
        channel2 = findViewById(R.id.sc_channel_2);
        channel3 = findViewById(R.id.sc_channel_3);
        channel4 = findViewById(R.id.sc_channel_4);
    }

    /**
     * Each call rewrites the cards from the given response, but values an item leaves empty, such
     * as its colour or icon, keep whatever the card showed before.
     */
    public void update(HotKeywordResponse response) {
        // A null response or fewer than four items hides the whole block, so the grid is never
        // shown partly filled.
        if (response == null || CollectionUtils2.collectionSize(response.getChannelItems()) < 4) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // With no title in the response, the title view keeps its current text.
        if (response.channelBlock != null && StringUtils2.isNotEmpty(response.channelBlock.meta.title)) {
            vTitle.setText(response.channelBlock.meta.title);
        }
        // Card width is half of the screen width left after a 12dp margin on each side and a 7dp
        // gap between columns; e.g. on a 1080px screen where 12dp is 36px and 7dp is 21px, (1080 -
        // 72 - 21) / 2 = 493px, with integer division dropping the remainder.
        int v = (ScreenUtil2.getScreenWidth() - ScreenUtil2.dpToPx(12.0F) * 2 - ScreenUtil2.dpToPx(7.0F)) / 2;
        List<RelativeLayout> channels = new ArrayList<>();
        channels.add(channel1);
        channels.add(channel2);
        channels.add(channel3);
        channels.add(channel4);

        List<HotKeywordResponse.Entity> channelItems = response.getChannelItems();
        // Bounded by the four cards, so items beyond the fourth are ignored.
        for (int i = 0; i < Math.min(channels.size(), channelItems.size()); i++) {
            final HotKeywordResponse.Entity entity = channelItems.get(i);
            // A null item leaves its card untouched, still showing whatever it held from an
            // earlier update.
            if (entity == null) continue;
            // One-based slot number sent as the spmd of both the click and the exposure event.
            final int position = i + 1;
            RelativeLayout channel = channels.get(i);
            // A card without the three expected children is hidden rather than failing on a
            // missing child.
            if (channel.getChildCount() < 3) {
                channel.setVisibility(GONE);
                continue;
            }
            channel.getLayoutParams().width = v;
            // The cast requires the card's background to be a GradientDrawable; its fill colour is
            // changed in place.
            GradientDrawable background = (GradientDrawable) channel.getBackground();
            String colorString = entity.bgColorBig;
            try {
                if (StringUtils2.isNotEmpty(colorString)) {
                    // Item colours come without the leading hash; an unparsable value makes
                    // parseColor throw, which is caught so the card keeps its previous colour.
                    background.setColor(Color.parseColor("#" + colorString));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            ((TextView) channel.getChildAt(1)).setText(entity.title);
            ((TextView) channel.getChildAt(2)).setText(entity.desc);

            if (StringUtils2.isNotEmpty(entity.iconBig)) {
                ((EleImageView) channel.getChildAt(0)).setImageUrl(ImageUrlBuilder.of(entity.iconBig).setSizeDp(42, 42));
            }
            // The listener is replaced on every update and captures this item and its position.
            channel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a scheme the tap only reports an error; no page flag or click event
                    // is recorded.
                    if (StringUtils2.isNotEmpty(entity.scheme)) {
                        SchemeDispatcher.dispatchUrl(getContext(), entity.scheme);
                        SearchGlobal.getInstance(getContext()).setCurrentPageWithFlag("CHANNEL_ITEMS", true);
                        // Copying the global extra params keeps the puts below out of the shared
                        // map.
                        Map<String, String> trackParams = new HashMap<>(SearchGlobal.getInstance(getContext()).getExtraParams());
                        trackParams.put("channel", entity.title);
                        trackParams.put("guideTrack", SearchGlobal.getInstance(getContext()).getKeyword());
                        trackParams.put("rainbow", SearchTrackUtils.getEncodedRainbowBuckets());
                        // Item-level track params are merged last, after the shared keys.
                        SearchViewUtils.mergeMap(trackParams, entity.trackParams);
                        UTTrackerUtil.trackClick("Button-Click_SearchMoreChannel", trackParams, new UTTrackerUtil.ClickTrackParams() {
                            @Override
                            public String getSpmc() {
                                return "SearchMoreChannel";
                            }

                            @Override
                            public String getSpmd() {
                                return String.valueOf(position);
                            }
                        });
                    } else {
                        SearchSchemeHandler.reportError(getContext(), null);
                    }
                }
            });

            // Same keys as the click event, built on every update so the exposure carries this
            // item's channel and position.
            Map<String, String> trackParams = new HashMap<>(SearchGlobal.getInstance(getContext()).getExtraParams());
            trackParams.put("channel", entity.title);
            trackParams.put("guideTrack", SearchGlobal.getInstance(getContext()).getKeyword());
            trackParams.put("rainbow", SearchTrackUtils.getEncodedRainbowBuckets());
            SearchViewUtils.mergeMap(trackParams, entity.trackParams);
            SearchTrackUtils.trackExposureWithoutChannel(this, "Exposure-Show_SearchMoreChannel", trackParams, new UTTrackerUtil.ClickTrackParams() {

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
