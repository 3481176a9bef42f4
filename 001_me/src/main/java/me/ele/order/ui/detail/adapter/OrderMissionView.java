/*
 * Renders an order's mission card: a title, a subtitle, an action shown either as text or as an
 * indicator, and a horizontal row of progress steps. Tapping anywhere on the card opens the action
 * URL. render stores the mission type and order id in a tracking map that both the exposure tag
 * and onClick read, then fills the texts, the action views and the progress row. Taps do nothing
 * until renderActionView has stored a non-empty URL.
 */
package me.ele.order.ui.detail.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.List;

import me.ele.R;
import me.ele.base.ViewInjector;
import me.ele.base.image.EleImageView;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.utils.ColorDrawableUtil;
import me.ele.base.utils.ColorUtils;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.component.widget.NumTextView;
import me.ele.order.biz.model.ActionModel;
import me.ele.order.biz.model.MissionModel;
import me.ele.order.biz.model.OrderDetail;
import me.ele.order.biz.model.ProgressItemModel;
import me.ele.router.UrlRouter;

public class OrderMissionView extends LinearLayout implements View.OnClickListener {

    /**
     * Fallback connector colour, used when ColorUtils.parseColor cannot read a step's line colour.
     */
    private static final int DEFAULT_LINE_COLOR = Color.parseColor("#FFE6B5");

    protected TextView title;
    protected NumTextView subTitle;
    protected TextView action;
    protected View indicator;
    protected LinearLayout progressItems;

    private String mClickUrl;
    private String mOrderId;
    private String mMissionType;
    /**
     * Tracking arguments shared by the exposure tag in render and the click event in onClick;
     * render overwrites both keys on each call, so a click reports the most recently rendered
     * mission.
     */
    private HashMap mUTArgsMap = new HashMap();

    public OrderMissionView(Context context) {
        this(context, null);
    }

    public OrderMissionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundResource(R.drawable.od_item_bg);
        // RecyclerView layout params are set here so the view can serve directly as a full-width
        // list item.
        setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT));
        setClipChildren(false);
        setClipToPadding(false);

        inflate(context, R.layout.od_view_order_detail_mission, this);
        // Lookups must follow the inflate call, which attaches the layout's children to this view.
        initButterKnife_OrderMissionView(this);
        ViewInjector.inject(this);
        // The whole card is clickable, not just the action text.
        setOnClickListener(this);
    }

    void initButterKnife_OrderMissionView(View view) {
        title = (TextView) view.findViewById(R.id.title);
        subTitle = (NumTextView) view.findViewById(R.id.sub_title);
        action = (TextView) view.findViewById(R.id.action);
        indicator = view.findViewById(R.id.indicator);
        progressItems = (LinearLayout) view.findViewById(R.id.progress_items);
    }

    public void render(OrderDetail detail) {
        // A null detail or mission leaves the previously rendered content unchanged.
        if (detail == null || detail.getMission() == null) {
            return;
        }

        MissionModel mission = detail.getMission();
        mMissionType = mission.getType();
        mOrderId = detail.getId();
        mUTArgsMap.put("tasktype", mMissionType);
        mUTArgsMap.put("orderid", mOrderId);

        UTTrackerUtil.setExpoTag(this, "ordertask", mUTArgsMap, new UTTrackerUtil.SpmProvider() {
            @Override
            public String getSpmc() {
                return "ordertask";
            }

            @Override
            public String getSpmd() {
                return "1";
            }
        });
        title.setText(mission.getTitle());
        subTitle.setText(mission.getSubTitle());
        renderActionView(mission.getAction());
        renderProgressItems(mission);
    }

    public void renderActionView(ActionModel actionModel) {
        // Without a URL, mClickUrl is cleared so taps are ignored, and both views are hidden. With
        // a URL, the text label is shown when there is text, and the indicator is shown otherwise;
        // exactly one of the two is then visible.
        if (actionModel == null || !StringUtils2.isNotEmpty(actionModel.getUrl())) {
            mClickUrl = "";
            action.setVisibility(GONE);
            indicator.setVisibility(GONE);
            return;
        }

        mClickUrl = actionModel.getUrl();
        if (StringUtils2.isNotEmpty(actionModel.getText())) {
            action.setText(actionModel.getText());
            action.setVisibility(VISIBLE);
            indicator.setVisibility(GONE);
        } else {
            action.setVisibility(GONE);
            indicator.setVisibility(VISIBLE);
        }
    }

    private void renderProgressItems(MissionModel mission) {
        // Clears earlier steps so rebinding a recycled view does not append duplicates.
        progressItems.removeAllViews();
        // Weight-1 spacers at both ends centre the weight-2 steps; for 3 steps the weights are
        // 1,2,2,2,1, so the steps take 6/8 of the width.
        addSpace();

        List<ProgressItemModel> progressItemModelList = mission.getProgressItems();
        // The count includes null entries, so a skipped null still counts toward first-step and
        // last-step detection.
        int itemInAllCount = progressItemModelList.size();
        for (int index = 0; index < progressItemModelList.size(); index++) {
            ProgressItemModel progressItemModel = progressItemModelList.get(index);
            if (progressItemModel == null) {
                continue;
            }
            ProgressItemModel nextProgressItemModel = null;
            int nextIndex = index + 1;
            // The next entry supplies the right line's colour; the last step gets null.
            if (nextIndex < itemInAllCount) {
                nextProgressItemModel = progressItemModelList.get(nextIndex);
            }
            renderProgressItem(itemInAllCount, index, progressItemModel, nextProgressItemModel);
        }
        addSpace();
    }

    private void addSpace() {
        Space space = new Space(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        params.weight = 1;
        space.setLayoutParams(params);
        progressItems.addView(space);
    }

    private void renderProgressItem(int itemInAllCount, int index, ProgressItemModel progressItemModel,
                                    ProgressItemModel nextProgressItemModel) {
        if (progressItemModel == null) {
            return;
        }

        // Inflated without a parent; its LinearLayout params are set just before it is added.
        LinearLayout progressItemView = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.od_view_order_detail_mission_progress_item, null, false);
        TextView leftLine = (TextView) progressItemView.findViewById(R.id.left_line);
        TextView rightLine = (TextView) progressItemView.findViewById(R.id.right_line);
        EleImageView icon = (EleImageView) progressItemView.findViewById(R.id.progress_icon);
        NumTextView firstLine = (NumTextView) progressItemView.findViewById(R.id.first_line_txt);
        NumTextView secondLine = (NumTextView) progressItemView.findViewById(R.id.second_line_txt);

        ///设置left和right
        if (itemInAllCount == 1) {
            leftLine.setVisibility(INVISIBLE);
            rightLine.setVisibility(INVISIBLE);
        } else if (index == 0) {
            leftLine.setVisibility(INVISIBLE);
            rightLine.setVisibility(VISIBLE);
        } else if (index == itemInAllCount - 1) {
            leftLine.setVisibility(VISIBLE);
            rightLine.setVisibility(INVISIBLE);
        } else {
            leftLine.setVisibility(VISIBLE);
            rightLine.setVisibility(VISIBLE);
        }

        int lineColor = ColorUtils.parseColor(progressItemModel.getLineColor(), DEFAULT_LINE_COLOR);
        Drawable leftLineColor = ColorDrawableUtil.createDrawable(Color.TRANSPARENT, lineColor);
        leftLine.setBackground(leftLineColor);
        // The right line uses the next step's colour, matching that step's left line, so each
        // connector between two steps is a single colour. A null next entry leaves the layout's
        // own background.
        if (nextProgressItemModel != null) {
            int lineColor2 = ColorUtils.parseColor(nextProgressItemModel.getLineColor(), DEFAULT_LINE_COLOR);
            Drawable rightLineColor = ColorDrawableUtil.createDrawable(Color.TRANSPARENT, lineColor2);
            rightLine.setBackground(rightLineColor);
        }

        ////设置icon
        icon.setPlaceHoldImageResId(R.drawable.progress_icon_default);
        // The icon is requested at size 20, with a placeholder shown meanwhile.
        icon.setImageUrl(ImageUrlBuilder.from(progressItemModel.getIconUrl()).size(20));

        ///设置文案
        firstLine.setText(progressItemModel.getFirstLineText());
        secondLine.setText(progressItemModel.getSecondLineText());

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        params.weight = 2;
        progressItemView.setLayoutParams(params);
        progressItems.addView(progressItemView);
    }

    @Override
    public void onClick(View v) {
        // No URL stored means no navigation and no click event.
        if (!StringUtils2.isNotEmpty(mClickUrl)) {
            return;
        }
        // Opens the route, then reports the click with the same arguments as the exposure tag.
        UrlRouter.from(v.getContext(), mClickUrl).open();
        UTTrackerUtil.trackClick(this, "ordertask", mUTArgsMap, new UTTrackerUtil.SpmProvider() {
            @Override
            public String getSpmc() {
                return "ordertask";
            }

            @Override
            public String getSpmd() {
                return "1";
            }
        });
    }
}
