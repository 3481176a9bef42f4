/*
 * A FrameLayout that turns a shop model's welfare activity descriptions into label tags in a
 * LabelGroupLayout, with an arrow showing whether the label group is folded or unfolded. setModel
 * drives the flow: splitData rebuilds the shared tags list from the model, addWelfareDetailItem
 * loads the tags into the label group under the model's saved expanded state, and setWelfareIcon
 * shows the welfare layout. The label group's listener writes each expansion change back into the
 * current model and keeps the arrow's visibility and up or down drawable in step. The whole view
 * goes GONE when no tag remains.
 */
package me.ele.star.common.waimaihostutils.widget;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.LinkedList;
import java.util.List;

import me.ele.star.common.waimaihostutils.model.BaseShopInfoModel;
import me.ele.star.common.waimaihostutils.model.WelfareActInfo;
import me.ele.star.common.waimaihostutils.utils.Utils;
import me.ele.star.homepage.R;

public class ShopWelfareView<I extends BaseShopInfoModel> extends FrameLayout {

    /**
     * Created lazily and then cleared and refilled in place for each model, so it stays null until
     * the first model that has welfare infos.
     */
    public List<WelfareType> tags;

    /**
     * Expansion changes are stored into this model, so a later setModel with the same model
     * restores the folded or unfolded state through isExpanded.
     */
    public I mModel;

    public Context mContext;
    public View mWelfareLayout;
    public LabelGroupLayout mLabelGroupLayout;
    public ImageView mWelfareArrow;

    public ShopWelfareView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    public ShopWelfareView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int
            defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    /**
     * Any of the looked-up views may be null if the inflated layout lacks that id, hence the null
     * checks below.
     */
    private void init(Context context) {
        mContext = context;
        inflate(context, R.layout.starcommon_shop_welfare_layout, this);

        mWelfareLayout = findViewById(R.id.shoplist_welfare_layout);
        mLabelGroupLayout = (LabelGroupLayout) findViewById(R.id.label_group_main_layout);
        mWelfareArrow = (ImageView) findViewById(R.id.shoplist_item_welfare_detail_arrow);

        if (mLabelGroupLayout != null) {
            mLabelGroupLayout.setExpandingStatusListener(new LabelGroupLayout
                    .ExpandingStatusListener() {
                @Override
                public void expandingStatusChange(boolean isExpanded) {
                    // The model is null until setModel has been called.
                    if (mModel != null) {
                        mModel.setExpanded(isExpanded);
                    }
                    if (mWelfareArrow != null) {
                        // The arrow appears only when the label group reports labels that must be
                        // hidden; otherwise it becomes INVISIBLE, which still keeps its space in
                        // the layout.
                        if (mLabelGroupLayout.isNeedHide()) {

                            mWelfareArrow.setVisibility(View.VISIBLE);

                            mWelfareArrow.setImageDrawable(
                                    getContext().getResources().getDrawable(
                                            mLabelGroupLayout.getExpandingStatus() ?
                                                    R.drawable.starcommon_shoplist_unfold_arrow_up
                                                    : R.drawable
                                                    .starcommon_shoplist_unfold_arrow_down));
                        } else {
                            mWelfareArrow.setVisibility(View.INVISIBLE);
                        }

                    }
                }

                @Override
                public void layoutChange() {
                    if (mWelfareArrow != null) {
                        if (mLabelGroupLayout.isNeedHide()) {
                            // An arrow that is already visible keeps its current drawable on
                            // layout changes; only a newly shown arrow gets a drawable picked
                            // here.
                            if (mWelfareArrow.getVisibility() != VISIBLE) {
                                mWelfareArrow.setVisibility(View.VISIBLE);
                                mWelfareArrow.setImageDrawable(
                                        getContext().getResources().getDrawable(
                                                mLabelGroupLayout.getExpandingStatus() ? R
                                                        .drawable
                                                        .starcommon_shoplist_unfold_arrow_up
                                                        : R.drawable
                                                        .starcommon_shoplist_unfold_arrow_down));
                            }
                        } else {
                            mWelfareArrow.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            });
        }
    }

    /**
     * splitData must run first because hasData and addWelfareDetailItem read the tags it builds.
     */
    public void setModel(I model) {
        mModel = model;
        splitData(model);

        if (hasData()) {
            setVisibility(VISIBLE);
            addWelfareDetailItem(mModel.isExpanded());
            setWelfareIcon();
        } else {
            setVisibility(GONE);
        }
    }

    /**
     * Each description becomes one or more tags sharing its info's type, e.g. "a,b" with type "t"
     * gives ("a","t") and ("b","t"). The ASCII comma is checked before the full-width one, so a
     * text holding both splits only on ASCII commas.
     */
    private void splitData(I model) {

        if (model == null
                || !Utils.hasContent(model.getWelfareActInfos())) {
            // drop tags left over from a previous model
            if (tags != null) {
                tags.clear();
            }
            return;
        }

        if (tags == null) {
            tags = new LinkedList<>();
        } else {
            tags.clear();
        }

        List<WelfareActInfo> mWelfareActInfo = model.getWelfareActInfos();

        for (WelfareActInfo info : mWelfareActInfo) {
            // Null infos and infos with an empty description add no tag.
            if (info == null) {
                continue;
            }

            String act_desc = info.getAct_desc();
            String type = info.getType();
            if (TextUtils.isEmpty(act_desc)) {
                continue;
            }

            if (act_desc.contains(",")) {
                // String.split drops trailing empty pieces, so "a,b," yields two tags, while
                // "a,,b" keeps an empty middle tag.
                String[] strings = act_desc.split(",");

                for (int i = 0; i < strings.length; i++) {
                    tags.add(new WelfareType(strings[i], type));
                }
            } else if (act_desc.contains("，")) {
                String[] strings = act_desc.split("，");
                for (int i = 0; i < strings.length; i++) {
                    tags.add(new WelfareType(strings[i], type));
                }
            } else {
                tags.add(new WelfareType(act_desc, type));
            }
        }
    }

    /**
     * True only when at least one tag was produced by the last splitData.
     */
    private boolean hasData() {
        return tags != null && Utils.hasContent(tags);
    }

    /**
     * Hides the whole view when there are no tags, and otherwise shows the welfare layout and
     * notifies the label group through expandingChange.
     */
    public void setWelfareIcon() {
        if (hasData()) {
            mWelfareLayout.setVisibility(View.VISIBLE);
            if (mLabelGroupLayout != null) {
                mLabelGroupLayout.expandingChange();
            }
        } else {
            setVisibility(GONE);
        }
    }

    /**
     * Restores the model's saved expanded state before handing over the tags, then sets the arrow
     * by the same isNeedHide and expanding-status rule the listener uses.
     */
    private void addWelfareDetailItem(boolean isExpanded) {
        if (mLabelGroupLayout != null) {
            mLabelGroupLayout.resetStatus();
            mLabelGroupLayout.setExpandingStatus(isExpanded);
            mLabelGroupLayout.setLabels(tags);
            if (mLabelGroupLayout.isNeedHide()) {
                mWelfareArrow.setVisibility(View.VISIBLE);
                mWelfareArrow.setImageDrawable(
                        getContext().getResources().getDrawable(
                                mLabelGroupLayout.getExpandingStatus() ?
                                        R.drawable
                                                .starcommon_shoplist_unfold_arrow_up :
                                        R.drawable.starcommon_shoplist_unfold_arrow_down));
            } else {
                mWelfareArrow.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Reports false when the label group view is missing.
     */
    public boolean isHide() {
        if (mLabelGroupLayout != null) {
            return mLabelGroupLayout.isNeedHide();
        }

        return false;
    }

    public ImageView getWelfareArrow() {
        return mWelfareArrow;
    }

    /**
     * One label: a piece of a description together with the type of the info it came from.
     */
    public static class WelfareType {

        public String mTag;
        public String mType;

        public WelfareType(String tag, String type) {
            mTag = tag;
            mType = type;
        }


        public String getTag() {
            return mTag;
        }

        public void setTag(String tag) {
            mTag = tag;
        }

        public String getType() {
            return mType;
        }

        public void setType(String type) {
            mType = type;
        }
    }
}
