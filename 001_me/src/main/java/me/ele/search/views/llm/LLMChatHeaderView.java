/*
 * Builds a chat header: a fixed-height strip with a centered indicator pill, and below it a
 * horizontal row of filter chips that stays hidden until filter data arrives. updateFilterData
 * fills the row's adapter, animates the header taller while sliding and fading the row in, and
 * reports one exposure event for the whole row. The adapter keeps at most one chip selected,
 * tracks each chip's first exposure and each tap, and on a tap asks the hosting search activity to
 * rerun the search with the selected keyword or with none. getFixedHeight gives the Pinnable logic
 * the header's current height. Each method first asks AndroidInstantRuntime.support about its key
 * and, when that returns true, hands the call to ipc$dispatch instead of running its own body.
 */
package me.ele.search.views.llm;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.R;
import me.ele.base.image.EleImageView;
import me.ele.base.utils.ResourceHelper;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.CollectionUtils2;
import me.ele.search.SearchGlobal;
import me.ele.search.XSearchActivity;
import me.ele.search.biz.model.SearchResponseMeta;
import me.ele.search.utils.ColorParser;
import me.ele.search.utils.SearchTrackUtils;
import me.ele.search.utils.SearchViewUtils;
import me.ele.search.views.llm.model.ChatFilterItem;
import me.ele.search.views.llm.model.ChatFilterResponse;
import me.ele.search.xsearch.XSearchDatasource;
import me.ele.search.xsearch.widgets.Pinnable;

public class LLMChatHeaderView extends FrameLayout implements Pinnable {

    private static transient IpChange $ipChange;
    private View mIndicatorView;
    private RecyclerView mRecyclerView;
    /**
     * Height of the indicator strip, 22dp. It is also the header's starting height in the grow
     * animation and the filter row's top margin.
     */
    private int mTopHeight = ScreenUtil2.dpToPx(22.0f);
    /**
     * Height of the filter row, 40dp. It is added to mTopHeight when the row animates in and when
     * getFixedHeight counts the row.
     */
    private int mFilterHeight = ScreenUtil2.dpToPx(40.0f);

    public LLMChatHeaderView(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public LLMChatHeaderView(@NonNull Context context) {
        this(context, null);
    }

    public LLMChatHeaderView(@NonNull Context context, @Nullable AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        init(context);
    }

    /**
     * Builds the view tree from every constructor: a full-width strip mTopHeight tall (-1 is
     * MATCH_PARENT) holding the indicator, then the filter RecyclerView placed directly under the
     * strip through its top margin.
     */
    private void init(@NonNull Context context) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "6689")) {
            FrameLayout frameLayout = new FrameLayout(context);
            addView(frameLayout, new FrameLayout.LayoutParams(-1, this.mTopHeight));
            this.mIndicatorView = new View(context);
            // The indicator is a 40x5dp pill 12dp from the strip top, and gravity 1 centers it
            // horizontally. That leaves 5dp below it inside the 22dp strip.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ScreenUtil2.dpToPx(40.0f), ScreenUtil2.dpToPx(5.0f));
            layoutParams.topMargin = ScreenUtil2.dpToPx(12.0f);
            layoutParams.gravity = 1;
            this.mIndicatorView.setBackground(SearchViewUtils.createRoundedBackground(ResourceHelper.getColor(R.color.sc_llm_chat_indicator_color), ScreenUtil2.dpToPx(5.0f)));
            frameLayout.addView(this.mIndicatorView, layoutParams);
            this.mRecyclerView = new RecyclerView(context);
            // Orientation 0 makes the chips scroll horizontally. With the item animator removed,
            // notifyItemChanged after a tap redraws the chip without a change animation.
            this.mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), 0, false));
            this.mRecyclerView.setItemAnimator(null);
            this.mRecyclerView.addItemDecoration(new ItemOffsetDecoration());
            // 6dp of padding above and below leaves 28dp of the 40dp row for the chips.
            this.mRecyclerView.setPadding(0, ScreenUtil2.dpToPx(6.0f), 0, ScreenUtil2.dpToPx(6.0f));
            FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(-1, this.mFilterHeight);
            layoutParams2.topMargin = this.mTopHeight;
            // The row starts hidden (8 is GONE) and is shown only when updateFilterData receives a
            // non-empty item list.
            this.mRecyclerView.setVisibility(8);
            addView(this.mRecyclerView, layoutParams2);
        } else {
            ipChange.ipc$dispatch("6689", new Object[]{this, context});
        }
    }

    /**
     * Shows the filter row for a response. An empty item list returns at once, so the header keeps
     * its current height and nothing is tracked. Each call installs a new adapter, so
     * selectedPosition starts again at -1.
     */
    public void updateFilterData(ChatFilterResponse chatFilterResponse) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "6691")) {
            if (!CollectionUtils2.isCollectionEmpty(chatFilterResponse.chatFilterItems)) {
                this.mRecyclerView.setVisibility(0);
                // Alpha starts at 0 so that the delayed fade animator below decides when the chips
                // appear.
                this.mRecyclerView.setAlpha(0.0f);
                this.mRecyclerView.setAdapter(new ChatFilterItemAdapter(chatFilterResponse));
                // Grow the header so the filter row slides in below the indicator
                ValueAnimator ofInt = ValueAnimator.ofInt(this.mTopHeight, this.mTopHeight + this.mFilterHeight);
                // On each frame the listener writes the animated height into the header's own
                // layout params and reapplies them so the parent lays it out again. It then
                // re-pins the view through SearchViewUtils.pinBelowHeader.
                ofInt.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                    private static transient IpChange $ipChange;

                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        IpChange ipChange2 = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange2, "6686")) {
                            ipChange2.ipc$dispatch("6686", new Object[]{this, valueAnimator});
                            return;
                        }
                        LLMChatHeaderView.this.getLayoutParams().height = ((Integer) valueAnimator.getAnimatedValue()).intValue();
                        LLMChatHeaderView lLMChatHeaderView = LLMChatHeaderView.this;
                        lLMChatHeaderView.setLayoutParams(lLMChatHeaderView.getLayoutParams());
                        SearchViewUtils.pinBelowHeader(LLMChatHeaderView.this);
                    }
                });
                // The row starts one full row height above its slot (-40dp) and slides down to 0
                // over 500ms, easing out.
                ObjectAnimator ofFloat = ObjectAnimator.ofFloat(this.mRecyclerView, "translationY", -this.mFilterHeight, 0.0f);
                ofFloat.setInterpolator(new DecelerateInterpolator());
                ofFloat.setDuration(500L);
                // The fade runs for 350ms after a 150ms delay, so it also ends at the 500ms mark.
                ObjectAnimator ofFloat2 = ObjectAnimator.ofFloat(this.mRecyclerView, "alpha", 0.0f, 1.0f);
                ofFloat2.setDuration(350L);
                ofFloat2.setStartDelay(150L);
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.playTogether(ofFloat, ofFloat2, ofInt);
                animatorSet.start();
                // Joins every keyword with commas and no trailing separator. For example, keywords
                // a, b and c give "a,b,c".
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < chatFilterResponse.chatFilterItems.size(); i++) {
                    sb.append(chatFilterResponse.chatFilterItems.get(i).keyword);
                    if (i < chatFilterResponse.chatFilterItems.size() - 1) {
                        sb.append(",");
                    }
                }
                // Later puts override earlier ones. The response's own track params are merged
                // over the base search params, then title, entrycode and isChatMode are set last
                // and win on equal keys.
                Map<String, String> buildSearchParams = SearchTrackUtils.buildSearchParams(getContext(), chatFilterResponse.meta, null);
                addSearchTrackParams(chatFilterResponse, buildSearchParams);
                buildSearchParams.put("title", sb.toString());
                buildSearchParams.put("entrycode", String.valueOf(SearchGlobal.getInstance(getContext()).getSortType()));
                buildSearchParams.put("isChatMode", "1");
                // One exposure is reported for the whole row with position "1". Each chip reports
                // its own exposure from bindItem.
                SearchTrackUtils.trackExposure(this.mRecyclerView, true, chatFilterResponse.trackInfo, String.valueOf(1), buildSearchParams);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("6691", new Object[]{this, chatFilterResponse});
    }

    /**
     * Returns the height used for pinning. It is the strip plus the filter row while the
     * RecyclerView has a parent, e.g. 22dp + 40dp = 62dp in pixels, and the strip alone otherwise.
     */
    @Override
    public int getFixedHeight() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "6688") ? ((Integer) ipChange.ipc$dispatch("6688", new Object[]{this})).intValue() : this.mTopHeight + (this.mRecyclerView.getParent() != null ? this.mFilterHeight : 0);
    }

    /**
     * Copies the response's searchTrackParams into map, overwriting equal keys. A null response,
     * map or params does nothing. Any exception from the copy is printed and swallowed, so the
     * caller continues with whatever the map holds.
     */
    private static void addSearchTrackParams(ChatFilterResponse chatFilterResponse, Map<String, String> map) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "6687")) {
            if (chatFilterResponse != null && map != null && chatFilterResponse.searchTrackParams != null) {
                try {
                    map.putAll((Map<? extends String, ? extends String>) (Map) chatFilterResponse.searchTrackParams);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            ipChange.ipc$dispatch("6687", new Object[]{chatFilterResponse, map});
        }
    }

    @Override
    public void setPined(boolean z) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "6690")) {
            return;
        }
        ipChange.ipc$dispatch("6690", new Object[]{this, Boolean.valueOf(z)});
    }

    /**
     * Adapter for the filter chips, backed by the response's item list. Selection and exposure
     * flags live on the items themselves, while the adapter only remembers which index it last
     * selected.
     */
    public static class ChatFilterItemAdapter extends RecyclerView.Adapter<ChatFilterItemAdapter.ViewHolder> {

        private static transient IpChange $ipChange;
        /**
         * The response is kept so that chip exposures and clicks can merge its searchTrackParams.
         */
        private ChatFilterResponse filterData;
        private List<ChatFilterItem> items;
        /**
         * meta is never null after construction: a missing meta is replaced by an empty
         * SearchResponseMeta, so tracking calls always receive one.
         */
        @NonNull
        private SearchResponseMeta meta;
        /**
         * Index of the single chip selected through this adapter, or -1 for none.
         */
        private int selectedPosition = -1;

        @Override
        public void onBindViewHolder(@NonNull ViewHolder viewHolder, @SuppressLint({"RecyclerView"}) int i) {
            bindItem(viewHolder, i);
        }

        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return createItemHolder(viewGroup, i);
        }

        public ChatFilterItemAdapter(ChatFilterResponse chatFilterResponse) {
            this.filterData = chatFilterResponse;
            if (chatFilterResponse != null) {
                this.meta = chatFilterResponse.meta;
                this.items = chatFilterResponse.chatFilterItems;
            }
            this.selectedPosition = -1;
            if (this.meta == null) {
                this.meta = new SearchResponseMeta();
            }
        }

        /**
         * Holds one chip's icon and title, plus two backgrounds that are built once per holder and
         * swapped in bind, so rebinding creates no new drawables.
         */
        public static class ViewHolder extends RecyclerView.ViewHolder {

            private static transient IpChange $ipChange;
            public EleImageView icon;
            private Drawable normalBackground;
            private GradientDrawable selectedBackground;
            public TextView title;

            public ViewHolder(View view) {
                super(view);
                this.icon = (EleImageView) view.findViewById(R.id.llm_chat_header_item_icon);
                this.title = (TextView) view.findViewById(R.id.llm_chat_header_item_title);
                // -1 is opaque white as an ARGB int. Both backgrounds use a 25dp corner radius,
                // and each color string falls back to white if it fails to parse.
                this.normalBackground = SearchViewUtils.createRoundedBackground(-1, ScreenUtil2.dpToPx(25.0f));
                this.selectedBackground = SearchViewUtils.createRoundedBackground(ColorParser.parseColorOrDefault("#E6F8FF", -1), ScreenUtil2.dpToPx(25.0f));
                // Only the selected background gets a 1dp outline.
                this.selectedBackground.setStroke(ScreenUtil2.dpToPx(1.0f), ColorParser.parseColorOrDefault("#CDF1FF", -1));
            }

            /**
             * Applies selection styling, icon and title from the item. Holders are recycled, so
             * every branch sets each property for both states and no styling carries over from an
             * item bound earlier.
             */
            public void bind(@NonNull ChatFilterItem chatFilterItem) {
                IpChange ipChange = $ipChange;
                if (!AndroidInstantRuntime.support(ipChange, "6697")) {
                    ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) this.title.getLayoutParams();
                    int dpToPx = ScreenUtil2.dpToPx(12.0f);
                    if (chatFilterItem.isSelected) {
                        this.itemView.setBackground(this.selectedBackground);
                        // Style 1 is bold and style 0 is normal.
                        this.title.setTypeface(null, 1);
                        this.title.setTextColor(ResourceHelper.getColor(R.color.sc_llm_chat_header_item_selected_color));
                    } else {
                        this.itemView.setBackground(this.normalBackground);
                        this.title.setTypeface(null, 0);
                        this.title.setTextColor(ResourceHelper.getColor(R.color.sc_llm_chat_header_item_normal_color));
                    }
                    // A visible icon narrows the title's left margin
                    if (StringUtils2.isNotEmpty(chatFilterItem.icon)) {
                        this.icon.setVisibility(0);
                        this.icon.setImageUrl(chatFilterItem.icon);
                        dpToPx = ScreenUtil2.dpToPx(9.0f);
                    } else {
                        this.icon.setVisibility(8);
                    }
                    // The title's margins are changed in place, so requestLayout is needed for
                    // them to take effect. The left margin is 9dp with an icon and 12dp without
                    // one, and the right margin is 12dp in both cases.
                    marginLayoutParams.setMargins(dpToPx, 0, ScreenUtil2.dpToPx(12.0f), 0);
                    this.title.requestLayout();
                    this.title.setText(chatFilterItem.text);
                    return;
                }
                ipChange.ipc$dispatch("6697", new Object[]{this, chatFilterItem});
            }
        }

        /**
         * Inflates one chip from sc_llm_chat_header_item_layout without attaching it to the
         * parent. The view type is ignored because every chip uses this layout.
         */
        public ViewHolder createItemHolder(ViewGroup viewGroup, int i) {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "6683") ? (ViewHolder) ipChange.ipc$dispatch("6683", new Object[]{this, viewGroup, Integer.valueOf(i)}) : new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.sc_llm_chat_header_item_layout, viewGroup, false));
        }

        /**
         * Binds item i, installs its tap handler and reports its exposure the first time the item
         * is bound. A null item returns early, so the holder keeps its previous content and
         * listener.
         */
        public void bindItem(final ViewHolder viewHolder, @SuppressLint({"RecyclerView"}) final int i) {
            IpChange ipChange = $ipChange;
            if (!AndroidInstantRuntime.support(ipChange, "6680")) {
                final ChatFilterItem chatFilterItem = this.items.get(i);
                if (chatFilterItem == null) {
                    return;
                }
                viewHolder.bind(chatFilterItem);
                // The listener captures this bind's position and item, and it acts only when the
                // view's context is an XSearchActivity. After updating the selection, it notifies
                // the list widget with state 50 and replaces the search with a JSON object holding
                // the selected keyword, or an empty one after an unselect.
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {

                    private static transient IpChange $ipChange;

                    @Override
                    public void onClick(View view) {
                        IpChange ipChange2 = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange2, "6698")) {
                            ipChange2.ipc$dispatch("6698", new Object[]{this, view});
                        } else if (view.getContext() instanceof XSearchActivity) {
                            // The item is flipped and redrawn before tracking, so is_selected
                            // reports the new state.
                            chatFilterItem.isSelected = !chatFilterItem.isSelected;
                            JSONObject jSONObject = new JSONObject();
                            ChatFilterItemAdapter.this.notifyItemChanged(i);
                            Map<String, String> buildSearchParams = SearchTrackUtils.buildSearchParams(viewHolder.itemView.getContext(), ChatFilterItemAdapter.this.meta, ChatFilterItemAdapter.this.getSearchKeyword(view.getContext()));
                            buildSearchParams.put("is_selected", chatFilterItem.isSelected ? "1" : "0");
                            LLMChatHeaderView.addSearchTrackParams(ChatFilterItemAdapter.this.filterData, buildSearchParams);
                            // Click positions are 1-based: the first chip reports "1".
                            SearchTrackUtils.trackClick(viewHolder.itemView, true, chatFilterItem.trackInfo, String.valueOf(i + 1), buildSearchParams);
                            // Only one filter can be selected at a time
                            if (chatFilterItem.isSelected) {
                                // The previous chip is cleared before this one is recorded. For
                                // example, with chip 2 selected, tapping chip 0 unselects and
                                // redraws chip 2 and sets selectedPosition to 0.
                                if (ChatFilterItemAdapter.this.selectedPosition >= 0) {
                                    ((ChatFilterItem) ChatFilterItemAdapter.this.items.get(ChatFilterItemAdapter.this.selectedPosition)).isSelected = false;
                                    ChatFilterItemAdapter chatFilterItemAdapter = ChatFilterItemAdapter.this;
                                    chatFilterItemAdapter.notifyItemChanged(chatFilterItemAdapter.selectedPosition);
                                }
                                ChatFilterItemAdapter.this.selectedPosition = i;
                                jSONObject.put("keyword", (Object) chatFilterItem.keyword);
                            } else {
                                // Tapping the selected chip again unselects it and leaves no chip
                                // selected.
                                ChatFilterItemAdapter.this.selectedPosition = -1;
                            }
                            ((XSearchActivity) view.getContext()).getSearchController().getResultWidget().getListWidget().notifyState(50);
                            ((XSearchActivity) view.getContext()).getSearchController().getSearchDispatcher().replaceSearch(jSONObject, null, true);
                        }
                    }
                });
                // isExposed is stored on the item, so binding the same item again after scrolling
                // reports no second exposure.
                if (!chatFilterItem.isExposed) {
                    chatFilterItem.isExposed = true;
                    HashMap<String, String> buildSearchParams = SearchTrackUtils.buildSearchParams(viewHolder.itemView.getContext(), this.meta, getSearchKeyword(viewHolder.itemView.getContext()));
                    LLMChatHeaderView.addSearchTrackParams(this.filterData, buildSearchParams);
                    SearchTrackUtils.trackExposure(viewHolder.itemView, true, chatFilterItem.trackInfo, String.valueOf(i + 1), buildSearchParams);
                    return;
                }
                return;
            }
            ipChange.ipc$dispatch("6680", new Object[]{this, viewHolder, Integer.valueOf(i)});
        }

        /**
         * Reads the keyword from the current search data source for the context, or returns null
         * when there is no data source.
         */
        private String getSearchKeyword(Context context) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "6675")) {
                return (String) ipChange.ipc$dispatch("6675", new Object[]{this, context});
            }
            XSearchDatasource currentDataSource = SearchViewUtils.getCurrentDataSource(context);
            if (currentDataSource != null) {
                return currentDataSource.getKeyword();
            }
            return null;
        }

        @Override
        public int getItemCount() {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "6671") ? ((Integer) ipChange.ipc$dispatch("6671", new Object[]{this})).intValue() : CollectionUtils2.collectionSize(this.items);
        }
    }

    /**
     * Spaces chips horizontally: 10dp to the left of each chip, 12dp before the first and 12dp
     * after the last. With three chips, position 0 gets left 12, position 1 gets left 10, and
     * position 2 gets left 10 and right 12. A single chip gets 12 on both sides.
     */
    public static class ItemOffsetDecoration extends RecyclerView.ItemDecoration {

        private static transient IpChange $ipChange;

        @Override
        public void getItemOffsets(@NonNull Rect rect, @NonNull View view, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.State state) {
            IpChange ipChange = $ipChange;
            if (!AndroidInstantRuntime.support(ipChange, "6685")) {
                super.getItemOffsets(rect, view, recyclerView, state);
                int childAdapterPosition = recyclerView.getChildAdapterPosition(view);
                // The count comes from the RecyclerView state, so the last-item check follows the
                // adapter's current size.
                int itemCount = state.getItemCount();
                int dpToPx = ScreenUtil2.dpToPx(12.0f);
                rect.left = ScreenUtil2.dpToPx(10.0f);
                if (childAdapterPosition == 0) {
                    rect.left = dpToPx;
                }
                if (childAdapterPosition == itemCount - 1) {
                    rect.right = dpToPx;
                    return;
                }
                return;
            }
            ipChange.ipc$dispatch("6685", new Object[]{this, rect, view, recyclerView, state});
        }
    }
}
