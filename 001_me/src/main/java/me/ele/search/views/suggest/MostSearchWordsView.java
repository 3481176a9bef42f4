/*
 * Shows a list of hot search words as tappable chips in a flow layout. Each chip gets an optional
 * icon, optional custom colours, a click handler and an exposure tag. The constructor inflates the
 * layout and fixes the line limit: unlimited when XSearch is enabled and not downgraded, otherwise
 * two. update() then rebuilds every chip from a fresh list. After layout, a posted task hides the
 * chips that fall beyond that limit. Clicks report tracking data first, then save the guide track
 * and forward the entity to the item listener.
 */
package me.ele.search.views.suggest;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.base.image.EleImageView;
import me.ele.base.image.ImageRequest;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.ScreenUtils;
import me.ele.base.utils.StringUtils;
import me.ele.base.utils.TrackUtils;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.component.widget.FlowLayout;
import me.ele.search.R;
import me.ele.search.SearchConfig;
import me.ele.search.biz.model.HotKeywordResponse;
import me.ele.search.utils.RainbowHelper;
import me.ele.search.xsearch.XSearchConfig;

public class MostSearchWordsView extends LinearLayout {

    public static final int HOT_ICON_SIZE = 12;
    private static final int MAX_LINE_COUNT_2 = 2;
    private static final int MAX_LINE_COUNT_MAX = Integer.MAX_VALUE;
    private FlowLayout hotWordsContainer;

    private LayoutInflater layoutInflater;

    private ItemClickListener itemClickListener;

    private String guideTrack = "";

    public MostSearchWordsView(Context context) {
        this(context, null);
    }

    public MostSearchWordsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The layout is inflated straight into this view (attachToRoot true), so the container lookup
     * below finds the inflated child. updateUi() runs last because it needs those children to
     * exist.
     */
    public MostSearchWordsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.setOrientation(VERTICAL);
        layoutInflater = LayoutInflater.from(context);
        layoutInflater.inflate(R.layout.layout_most_wanted_words, this, true);
        hotWordsContainer = (FlowLayout) findViewById(R.id.hot_words_container);

        if (XSearchConfig.getInstance().isXSearchEnabled() && !XSearchConfig.getInstance().isXSearchDowngraded()) {
            hotWordsContainer.setMaxLineCount(MAX_LINE_COUNT_MAX);
        } else {
            hotWordsContainer.setMaxLineCount(MAX_LINE_COUNT_2);
        }

        updateUi();
    }

    /**
     * Applies large-style sizing only. The section frame becomes 48dp high, and the title is 20dp
     * text without font padding in a 24dp-high box. Heights are only changed when layout params
     * are already present; otherwise they are skipped.
     */
    private void updateUi() {
        if (!SearchConfig.getInstance().isLargeStyle()) {
            return;
        }
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.rl_root_search_result_switch);
        if (frameLayout.getLayoutParams() != null) {
            frameLayout.getLayoutParams().height = ScreenUtils.dp2px(48);
        }
        TextView textView = (TextView) findViewById(2131301134);
        textView.setIncludeFontPadding(false);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        if (textView.getLayoutParams() != null) {
            textView.getLayoutParams().height = ScreenUtils.dp2px(24);
        }
        hotWordsContainer.setVerticalSpacing(ScreenUtils.dp2px(15.5f));
    }

    /**
     * Each call replaces all chips. A list of size 0 hides the whole view and adds nothing.
     */
    public void update(final List<HotKeywordResponse.Entity> hotWords, final String guideTrack, final String rankId) {
        // Kept in a field because the click handlers read it when tapped. Exposure properties
        // instead use the value passed to this call.
        this.guideTrack = guideTrack;
        hotWordsContainer.removeAllViews();
        final int size = CollectionUtils2.size(hotWords);
        if (size == 0) {
            this.setVisibility(GONE);
            return;
        }
        this.setVisibility(VISIBLE);
        // Collects every word followed by a comma, so ["a","b"] becomes "a,b," with a trailing
        // comma. It is sent in the summary track after the loop.
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < size; i++) {
            stringBuilder.append(hotWords.get(i).getWord()).append(",");
            // Inflated with attachToRoot false so the container's layout params apply. The chip is
            // added only at the end of the iteration.
            final LinearLayout linearLayout = (LinearLayout) layoutInflater.inflate(R.layout.layout_most_wanted_word_item, hotWordsContainer, false);
            TextView textView = (TextView) linearLayout.findViewById(R.id.item_word);
            if (SearchConfig.getInstance().isLargeStyle()) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            }
            EleImageView hotIcon = (EleImageView) linearLayout.findViewById(R.id.hot_icon);
            final HotKeywordResponse.Entity entity = hotWords.get(i);

            // Icon choice: a non-blank hash loads that image at a forced 12dp square. Failing
            // that, a highlighted word gets the default hot icon, and any other word has its icon
            // hidden.
            if(StringUtils.isNotBlank(entity.getIconHash())) {
                hotIcon.setImageUrl(ImageRequest.fromHash(entity.getIconHash()));
                ViewGroup.LayoutParams params = hotIcon.getImageView().getLayoutParams();
                params.width = ScreenUtils.dp2px(HOT_ICON_SIZE);
                params.height = ScreenUtils.dp2px(HOT_ICON_SIZE);
                hotIcon.getImageView().setLayoutParams(params);
            } else if (entity.isHighlight()){
                // 默认的热词 icon
                hotIcon.setImageDrawable(getResources().getDrawable(R.drawable.search_hot_words_tag__ic));
            } else {
                hotIcon.setVisibility(GONE);
            }

            // The chip shows the label, while all tracking uses getWord().
            textView.setText(entity.label);

            // Custom styling needs both colours non-blank. Values are given without the leading
            // "#", e.g. "FF5500" is parsed as "#FF5500".
            if (entity.wordStyle != null && StringUtils.isNotBlank(entity.wordStyle.color) && StringUtils.isNotBlank(
                    entity.wordStyle.bgColor)) {
                // A bad colour string makes parseColor throw, and the catch keeps the chip in its
                // default style. If only the background colour is bad, the text colour set just
                // before stays changed.
                try {
                    textView.setTextColor(Color.parseColor("#" + entity.wordStyle.color));
                    StateListDrawable stateListDrawable = new StateListDrawable();

                    GradientDrawable normalDrawable = new GradientDrawable();
                    normalDrawable.setColor(Color.parseColor("#" + entity.wordStyle.bgColor));
                    normalDrawable.setCornerRadius(ScreenUtils.dp2px(30));

                    GradientDrawable pressedDrawable = new GradientDrawable();
                    pressedDrawable.setColor(getResources().getColor(R.color.N12));
                    pressedDrawable.setCornerRadius(ScreenUtils.dp2px(30));

                    // The pressed state must be added before the empty state set. The empty set
                    // matches every state, and the first match wins, so in the other order the
                    // pressed colour would never show.
                    stateListDrawable.addState(new int[] { android.R.attr.state_pressed }, pressedDrawable);
                    stateListDrawable.addState(new int[] {}, normalDrawable);

                    linearLayout.setBackground(stateListDrawable);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Final copy of the loop index so the click handler can use this chip's position.
            final int index = i;
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String, String> clickProperties = new ArrayMap<>();
                    clickProperties.put("type", entity.type);
                    clickProperties.put("rank_id", rankId);
                    clickProperties.put("keyword", entity.getWord());
                    // Marks only the first chip with level "1".
                    clickProperties.put("level", index == 0 ? "1" : "0");
                    //标识跳转 deeplink 还是 querykeyword: words
                    clickProperties.put("word_type", entity.hasUrl() ? "1" : "0");
                    clickProperties.put("refer", "\u641c\u7d22\u53d1\u73b0");
                    clickProperties.put("guideTrack", MostSearchWordsView.this.guideTrack);
                    clickProperties.put("gandalf_id", String.valueOf(2876));
                    clickProperties.put("rainbow", RainbowHelper.getRainbow());
                    clickProperties.put("is_icon", TextUtils.equals("1", entity.icon) ? "1" : "0");
                    // Shared tracking parameters go in last, so they overwrite any key above with
                    // the same name.
                    clickProperties.putAll(SearchConfig.getInstance().getTrackParams());
                    UTTrackerUtil.trackClick("Button-Click_SearchHotWord", clickProperties, new UTTrackerUtil.SpmFullProvider() {
                        @Override
                        public String getSpma() {
                            return "a2ogi";
                        }

                        @Override
                        public String getSpmb() {
                            return "11834787";
                        }

                        @Override
                        public String getSpmc() {
                            return "SearchHotWord";
                        }

                        @Override
                        public String getSpmd() {
                            // Positions are reported 1-based: the first chip sends "1".
                            return String.valueOf(index + 1);
                        }
                    });
                    // Without a listener the click is still tracked, but the guide track is not
                    // saved. Saving happens before onItemClick, so the listener sees the stored
                    // value.
                    if (itemClickListener != null) {
                        SearchConfig.getInstance().saveGuideTrack(MostSearchWordsView.this.guideTrack);
                        itemClickListener.onItemClick(v, entity);
                    }
                }
            });

            Map<String, String> properties = new HashMap<>();
            properties.put("type", entity.type);
            properties.put("word_type", entity.hasUrl() ? "1" : "0");
            properties.put("keyword", entity.getWord());
            properties.put("refer", "\u641c\u7d22\u53d1\u73b0");
            properties.put("rank_id", rankId);
            properties.put("guideTrack", guideTrack);
            properties.put("rainbow", RainbowHelper.getRainbow());
            properties.put("is_icon", TextUtils.equals("1", entity.icon) ? "1" : "0");
            properties.putAll(SearchConfig.getInstance().getTrackParams());

            final int expoIndex = i;

            // Exposure tracking is attached to the chip view itself, with the same 1-based
            // position as the click.
            UTTrackerUtil.setExpoTag(linearLayout, "Exposure-Show_SearchHotWord", properties, new UTTrackerUtil.SpmProvider() {
                @Override
                public String getSpmc() {
                    return "SearchHotWord";
                }

                @Override
                public String getSpmd() {
                    return String.valueOf(expoIndex + 1);
                }
            });
            hotWordsContainer.addView(linearLayout);
        }

        // 布局完成后，隐藏超出最大行数的热词
        post(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < hotWordsContainer.getChildCount(); i++) {
                    if (i < hotWordsContainer.getVisibleChildCount()) {
                        hotWordsContainer.getChildAt(i).setVisibility(VISIBLE);
                    } else {
                        hotWordsContainer.getChildAt(i).setVisibility(GONE);
                    }
                }
            }
        });

        Map<String, Object> map = new HashMap<>();
        map.put("rainbow", RainbowHelper.getRainbow());
        map.put("keywords", stringBuilder.toString());
        // One summary event per rebuild with the comma-joined words. It is only sent for a
        // non-empty list, because the empty case returned early.
        TrackUtils.track(this, 100465, map);

    }

    /**
     * The listener is read at click time, so setting it after update() still affects existing
     * chips.
     */
    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        void onItemClick(View view, HotKeywordResponse.Entity hotWord);
    }
}
