/*
 * Renders one topic card in search results: icon, title, subtitle, heat text, a description that
 * can expand past two lines, support tags and a horizontal food list. update fills every view from
 * a TopicData, then posts a DescriptionRefresher so that widths and line counts are worked out
 * after layout. When the host calls switchVisible(false), the card shows a condensed header
 * instead. Tapping the expand arrow then builds a second TopicLayout from the same data, switches
 * it to its popup form and shows it in a TopicPopupWindow; the copy keeps a back-reference so its
 * collapse button can close the popup. update must run before dismissWindow, getSupportTags or
 * onClickExpand, because they read fields it sets.
 */
package me.ele.search.views.brand;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.base.ViewInjector;
import me.ele.base.image.EleImageView;
import me.ele.base.image.ImageRequest;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.StringUtils;
import me.ele.base.utils.TouchAreaUtil;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.ScreenUtils;
import me.ele.component.widget.FlowLayout;
import me.ele.search.R;
import me.ele.search.data.TopicData;
import me.ele.search.biz.model.SearchFood;
import me.ele.search.biz.model.SearchResponse;
import me.ele.search.biz.model.SearchSupportTag;
import me.ele.search.utils.RainbowHelper;
import me.ele.search.SearchConfig;

public class TopicLayout extends LinearLayout {

    /**
     * Read once at class load; they size the image requests for the full-card icon and for the
     * condensed-header icon.
     */
    private static final int ICON_SIZE = ResourceUtils.getDimensionPixelSize(R.dimen.sc_br_icon_topic_size);
    private static final int SUB_ICON_SIZE = ResourceUtils.getDimensionPixelSize(R.dimen.sc_br_sub_icon_topic_size);

    @BindView(R.id.ll_top_separate)
    public View vTopSeparate;
    @BindView(R.id.con_topic)
    public ConstraintLayout vBottomContainer;
    @BindView(R.id.v_bottom_separate)
    public View vBottomSeparate;

    @BindView(R.id.top_line)
    public View vTopLine;
    @BindView(R.id.bottom_line)
    public View vBottomLine;

    @SuppressWarnings("WeakerAccess")
    @BindView(R.id.iv_topic_icon)
    public EleImageView vTopicIcon;

    @SuppressWarnings("WeakerAccess")
    @BindView(R.id.iv_topic_subtitle_icon)
    public EleImageView vTopicSubIcon;

    @SuppressWarnings("WeakerAccess")
    @BindView(R.id.tv_topic_desc)
    public TextView vTopicDesc;

    @SuppressWarnings("WeakerAccess")
    @BindView(R.id.tv_topic_title)
    public TextView vTopicTitle;

    @SuppressWarnings("WeakerAccess")
    @BindView(R.id.tv_topic_title_collapse)
    public TextView vTopicTitleCP;

    @SuppressWarnings("WeakerAccess")
    @BindView(R.id.tv_topic_subtitle)
    public TextView vTopicSubTitle;

    @SuppressWarnings("WeakerAccess")
    @BindView(R.id.tv_topic_hot)
    public TextView vTopicHot;

    @SuppressWarnings("WeakerAccess")
    @BindView(R.id.tv_sub_separate)
    public TextView vSeparate;

    @SuppressWarnings("WeakerAccess")
    @BindView(R.id.rv_topic_food_list)
    public RecyclerView vFoodList;

    @SuppressWarnings("WeakerAccess")
    @BindView(R.id.iv_triangle)
    public View tagTriangle;

    @SuppressWarnings("WeakerAccess")
    @BindView(R.id.fl_tags_container)
    public FlowLayout tagsContainer;

    @SuppressWarnings("WeakerAccess")
    @BindView(R.id.fl_tags_container_collapse)
    public FlowLayout tagsContainerCP;

    @SuppressWarnings("WeakerAccess")
    @BindView(R.id.iv_collapse)
    public ImageView vBtnCollapse;

    @SuppressWarnings("WeakerAccess")
    @BindView(R.id.pl_tags_container)
    public ViewGroup tagsParent;

    @SuppressWarnings("WeakerAccess")
    @BindView(R.id.pl_tags_container_collapse)
    public ViewGroup tagsParentCP;

    @SuppressWarnings("WeakerAccess")
    @BindView(R.id.iv_expand)
    public ImageView expandTriangle;

    @BindView(R.id.ll_collapse)
    public LinearLayout vConCollapse;

    /**
     * Set by switchVisible; true while the condensed header is shown, and only then does the
     * expand arrow open the popup.
     */
    private boolean isCollapse = false;
    private TopicFoodAdapter mAdapter = new TopicFoodAdapter();
    private TopicPopupWindow mFilterPopupWindow;
    private TopicData mTopicItem;
    /**
     * The card that opened the popup holding this copy; it stays null for a card shown directly in
     * the list.
     */
    private TopicLayout mParent;
    /**
     * Whether the description shows all of its lines. The triangle toggles it, and both the
     * refresher and switchVisible read it, so the choice survives relayout.
     */
    private boolean isExpand = false;
    /**
     * update sets this to true when the topic has neither foods nor a description. No shown code
     * sets it back to false.
     */
    private boolean isSimpleMode = false;

    public void setParent(TopicLayout parent) {
        mParent = parent;
    }

    public TopicLayout(Context context) {
        this(context, null);
    }

    public TopicLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopicLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.WHITE);
        setOrientation(LinearLayout.VERTICAL);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The layout is inflated into this view first, then ViewInjector binds the @BindView
        // fields. Binding must happen before vFoodList is used below, or that field is still null.
        inflate(getContext(), R.layout.sc_br_topic_layout, this);
        ViewInjector.inject(this);
        vFoodList.setAdapter(mAdapter);
        vFoodList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        vFoodList.addItemDecoration(new TopicFoodAdapter.SpacingItemDecoration());
    }

    @SuppressLint("ClickableViewAccessibility")
    @SuppressWarnings("ConstantConditions")
    public void update(TopicData topicItem) {
        // A null item returns early and leaves the views showing whatever they held before.
        if (topicItem == null) return;
        mTopicItem = topicItem;
        // Simple mode means no foods and a blank description, so the separators around the detail
        // area are hidden.
        if (CollectionUtils2.isEmpty(topicItem.getTopicItem().foods) && StringUtils.isBlank(topicItem.getTopicItem().desc)) {
            isSimpleMode = true;
            vTopSeparate.setVisibility(GONE);
            vBottomSeparate.setVisibility(GONE);
        }
        updateContent(topicItem.getTopicItem());
        updateFood(topicItem);
        updateTags();
        utTrack(topicItem);
        // Widens the tap area of each of the three small arrow buttons by 30 on every side.
        TouchAreaUtil.expandTouchArea(tagTriangle, 30, 30, 30, 30);
        TouchAreaUtil.expandTouchArea(vBtnCollapse, 30, 30, 30, 30);
        TouchAreaUtil.expandTouchArea(expandTriangle, 30, 30, 30, 30);
        // A new popup window is made on every update. dismissWindow and onClickExpand use this
        // field, so calling them before update meets a null window.
        mFilterPopupWindow = new TopicPopupWindow(getContext());
        expandTriangle.setRotation(180);
        // Swallows clicks on the layout without doing anything
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Switches a freshly built copy into its popup form: the top separator turns grey, the bottom
     * separator and the bottom container are hidden, and the collapse row with its button is
     * shown.
     */
    public void onPopupWindow() {
        vTopSeparate.setBackgroundColor(getResources().getColor(R.color.bg_color_f5));
        vBottomSeparate.setVisibility(GONE);
        vConCollapse.setVisibility(VISIBLE);
        vBottomContainer.setVisibility(GONE);
    }

    public void dismissWindow() {
        if (mFilterPopupWindow.isShowing()) {
            mFilterPopupWindow.close();
        }
    }

    /**
     * Inside the popup copy, asks the card that opened it to close the popup. On a card with no
     * parent it does nothing.
     */
    @OnClick(R.id.iv_collapse)
    public void onClickCollapse() {
        if (mParent != null) {
            mParent.dismissWindow();
        }
    }

    /**
     * Both containers are cleared first so that repeated updates do not pile up tags. Each tag
     * builds two separate views because one view can have only one parent. A null or empty list
     * hides both tag rows.
     */
    private void updateTags() {
        List<SearchSupportTag> supportTags = getSupportTags();
        if (CollectionUtils2.isNotEmpty(supportTags)) {
            tagsParent.setVisibility(View.VISIBLE);
            tagsParentCP.setVisibility(View.VISIBLE);
            tagsContainer.removeAllViews();
            tagsContainerCP.removeAllViews();
            for (SearchSupportTag tag : supportTags) {
                tagsContainer.addView(tag.toPromotionIcon().createView(getContext()), new FlowLayout.LayoutParams(
                        FlowLayout.LayoutParams.WRAP_CONTENT, FlowLayout.LayoutParams.WRAP_CONTENT));

                tagsContainerCP.addView(tag.toPromotionIcon().createView(getContext()), new FlowLayout.LayoutParams(
                        FlowLayout.LayoutParams.WRAP_CONTENT, FlowLayout.LayoutParams.WRAP_CONTENT));
            }
        } else {
            tagsParent.setVisibility(View.GONE);
            tagsParentCP.setVisibility(View.GONE);
        }
    }

    /**
     * Reads through the stored item, so it throws if update has not stored one yet.
     */
    public List<SearchSupportTag> getSupportTags() {
        return mTopicItem.getTopicItem().supportTags;
    }

    /**
     * Sends the exposure event. is_detail is "1" when the description is non-blank and "0"
     * otherwise; the spm parts are "HotBoardResult" and "1".
     */
    private void utTrack(TopicData topicItem) {
        Map<String, String> map = new HashMap<>();
        map.put("is_detail", StringUtils.isBlank(topicItem.getTopicItem().desc) ? "0" : "1");
        map.put("content", topicItem.getTopicItem().title);
        map.put("channel", "app");
        map.put("guideTrack", SearchConfig.getInstance().getGuideTrack());
        map.put("rankId", topicItem.getRankId());
        map.put("rainbow", RainbowHelper.getRainbow());
        RainbowHelper.trackExposure(this, "Exposure-Show_HotBoardResult", map, new UTTrackerUtil.SpmProvider() {
            @Override
            public String getSpmc() {
                return "HotBoardResult";
            }

            @Override
            public String getSpmd() {
                return String.valueOf(1);
            }
        });
    }

    /**
     * The adapter only gets the topic when there are foods. The list is scrolled back to its first
     * item so a rebound card does not keep an old scroll offset. With no foods the list is hidden.
     */
    private void updateFood(TopicData topicItem) {
        List<SearchFood> foods = topicItem.getTopicItem().foods;
        if (CollectionUtils2.isNotEmpty(foods)) {
            mAdapter.setTopic(mTopicItem);
            vFoodList.scrollToPosition(0);
        }
        vFoodList.setVisibility(CollectionUtils2.isEmpty(foods) ? GONE : VISIBLE);
    }

    private void updateContent(SearchResponse.TopicItem topicItem) {
        // Caps the description at the screen width minus 44dp.
        vTopicDesc.setMaxWidth(ScreenUtils.getWidth() - ScreenUtils.dp2px(44f));
        // Both icons load the same URL at different sizes.
        vTopicIcon.setImageUrl(ImageRequest.of(topicItem.icon).size(ICON_SIZE));
        vTopicSubIcon.setImageUrl(ImageRequest.of(topicItem.icon).size(SUB_ICON_SIZE));
        vTopicDesc.setText(topicItem.desc);
        vTopicTitle.setText(topicItem.title);
        vTopicTitleCP.setText(topicItem.title);
        vTopicSubTitle.setText(topicItem.subtitle);
        vTopicHot.setText(topicItem.heatText);

        // The separator between subtitle and heat text stays visible only when both are non-blank.
        if (StringUtils.isBlank(topicItem.subtitle) || StringUtils.isBlank(topicItem.heatText)) {
            vSeparate.setVisibility(GONE);
        }

        // With no subtitle, the heat text drops its left margin so it starts where the subtitle
        // would have been.
        if (StringUtils.isBlank(topicItem.subtitle)) {
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) vTopicHot.getLayoutParams();
            params.leftMargin = 0;
        }

        // Posting defers the width and line-count work until after layout, when getWidth and
        // getLineCount return real values.
        vTopicDesc.post(new DescriptionRefresher(this));
    }

    /**
     * Fits the titles to the space left beside the tag row and the icon. Example: a 1080px screen,
     * 200px of tags, a 120px icon, a 30px side margin and 9dp = 27px at density 3 give a title max
     * width of 1080-200-120-60-27 = 673px.
     */
    private void resetWidth() {
        vTopicTitle.setMaxWidth((int) (ScreenUtils.getWidth() - tagsParent.getWidth() - vTopicIcon.getWidth() - 2 * getContext().getResources().getDimension(R.dimen.sc_br_left_center_margin) - ScreenUtils.dp2px(9f)));
        vTopicSubTitle.setMaxWidth((int) (ScreenUtils.getWidth() - vTopicHot.getWidth() - vTopicIcon.getWidth() - 2 * getContext().getResources().getDimension(R.dimen.sc_br_left_center_margin) - ScreenUtils.dp2px(32f)));
        vTopicTitleCP.setMaxWidth(ScreenUtils.getWidth() - tagsParent.getWidth() - vTopicSubIcon.getWidth() - ScreenUtils.dp2px(65f));
    }

    /**
     * Needs the line count, which is only valid after layout. An empty text hides both the
     * description and the arrow. Two lines or fewer hides the arrow. More than two shows the
     * arrow, rotated 180 when expanded, and limits the text to two lines when collapsed.
     */
    private void initDescription(boolean isExpand) {
        if (StringUtils.isEmpty(vTopicDesc.getText())) {
            vTopicDesc.setVisibility(GONE);
            tagTriangle.setVisibility(GONE);
        } else if (vTopicDesc.getLineCount() <= 2) {
            tagTriangle.setVisibility(GONE);
            vTopicDesc.setMaxLines(2);
        } else if (vTopicDesc.getLineCount() > 2) {
            tagTriangle.setVisibility(VISIBLE);
            tagTriangle.setRotation(isExpand ? 180f : 0f);
            vTopicDesc.setMaxLines(isExpand ? Integer.MAX_VALUE : 2);
        }
    }

    /**
     * Only sets the arrow angle and line limit; unlike initDescription, it does not check the text
     * or change visibility.
     */
    private void updateDescription(boolean isExpand) {
        tagTriangle.setRotation(isExpand ? 180f : 0f);
        vTopicDesc.setMaxLines(isExpand ? Integer.MAX_VALUE : 2);
    }

    @OnClick(R.id.iv_triangle)
    public void onClickTags() {
        // The content description names the action the next tap will perform: collapse while
        // expanded, expand while collapsed.
        isExpand = !isExpand;
        tagTriangle.setContentDescription(isExpand ? ResourceUtils.getString(R.string.voice_collapse)
                : ResourceUtils.getString(R.string.voice_expand));
        updateDescription(isExpand);
    }

    @OnClick(R.id.iv_expand)
    public void onClickExpand() {
        // Opens only in condensed mode and only if the popup is not already showing. The popup
        // content is a new card filled with the same data.
        if (isCollapse && !mFilterPopupWindow.isShowing()) {
            TopicLayout tc = new TopicLayout(getContext());
            tc.update(mTopicItem);
            tc.onPopupWindow();
            tc.setParent(this);
            mFilterPopupWindow.show(vTopLine, tc);
        }
    }

    /**
     * True when the food adapter has no items and the description text is empty.
     */
    public boolean isEmpty() {
        return mAdapter != null && mAdapter.getItemCount() <= 0 && StringUtils.isEmpty(vTopicDesc.getText());
    }

    /**
     * false gives the condensed state: the detail views turn INVISIBLE, so they keep their space,
     * while the lines, the expand arrow and the bottom container are shown. true does the reverse.
     * The description's line limit and arrow are then reapplied from isExpand.
     */
    public void switchVisible(boolean isVisible) {
        isCollapse = !isVisible;
        vTopicIcon.setVisibility(isVisible ? VISIBLE : View.INVISIBLE);
        vTopicDesc.setVisibility(isVisible ? VISIBLE : View.INVISIBLE);
        vTopicSubTitle.setVisibility(isVisible ? VISIBLE : View.INVISIBLE);
        vTopicHot.setVisibility(isVisible ? VISIBLE : View.INVISIBLE);
        vFoodList.setVisibility(isVisible ? VISIBLE : View.INVISIBLE);
        vTopSeparate.setVisibility(isVisible ? VISIBLE : View.INVISIBLE);
        vBottomSeparate.setVisibility(isVisible ? VISIBLE : View.INVISIBLE);

        vTopLine.setVisibility(isVisible ? View.INVISIBLE : VISIBLE);
        vBottomLine.setVisibility(isVisible ? View.INVISIBLE : VISIBLE);
        expandTriangle.setVisibility(isVisible ? View.INVISIBLE : VISIBLE);

        vBottomContainer.setVisibility(isVisible ? View.INVISIBLE : VISIBLE);
        updateDescription(isExpand);
    }

    public boolean isSimpleMode() {
        return isSimpleMode;
    }

    // Runs after layout so the description's line count and view widths are known
    public static class DescriptionRefresher implements Runnable {
        /**
         * A weak reference lets a pending runnable avoid holding a discarded layout in memory; run
         * does nothing once the layout has been collected.
         */
        private WeakReference<TopicLayout> layoutRef;

        public DescriptionRefresher(TopicLayout layout) {
            layoutRef = new WeakReference<>(layout);
        }

        @Override
        public void run() {
            if (layoutRef != null && layoutRef.get() != null) {
                layoutRef.get().tagTriangle.setContentDescription(layoutRef.get().isExpand ? ResourceUtils.getString(R.string.voice_collapse)
                        : ResourceUtils.getString(R.string.voice_expand));
                // Widths are reset before the line count is checked in initDescription.
                layoutRef.get().resetWidth();
                layoutRef.get().initDescription(layoutRef.get().isExpand);
            }
        }
    }
}
