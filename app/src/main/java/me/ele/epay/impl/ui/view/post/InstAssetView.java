/*
 * Builds a two-row picker. The upper horizontal list shows sub pay options, and the lower one,
 * under a title, shows the installment plans of the selected sub option. Both lists use
 * InstAssetAdapter over the same item layout, switched by a detail-mode flag, and read this view's
 * shared lists and selection fields directly. setData replaces those fields and refreshes the
 * adapters. Clicks in either list only go to OnInstAssetClickListener with the parent option code,
 * and the view never changes the selection itself.
 */
package me.ele.epay.impl.ui.view.post;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import me.ele.R;
import me.ele.base.image.EleImageView;
import me.ele.epay.impl.mtop.PostBizData;
import me.ele.pay.ui.util.DimenUtils;

public class InstAssetView extends LinearLayout {

    private RecyclerView mInstAssetListView;

    private RecyclerView mInstAssetDetailListView;

    private TextView mInstTitle;

    private InstAssetAdapter adapter;

    private InstAssetAdapter detailAdapter;

    /**
     * Code of the payment option these sub options belong to; it is passed back unchanged with
     * every click.
     */
    private String mParentPayOptionCode;

    /**
     * The selected sub option and its index are found in setData and used by plan-row clicks to
     * name the sub option a plan belongs to.
     */
    private PostBizData.PayOptionInfo.SubPayOptionInfo mSelectedSubPayOption;

    private OnInstAssetClickListener mOnClickListener;

    public InstAssetView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Backing list for the upper row; setData swaps in the caller's list, which the adapter then
     * reads directly.
     */
    private List<PostBizData.PayOptionInfo.SubPayOptionInfo> subPayOptionCoList = new ArrayList<>();

    private int mSelectedSubPayOptionIndex = -1;

    private List<PostBizData.PayOptionInfo.InstAssetVo> instAssetVoList = new ArrayList<>();

    /**
     * Relies on init having created the adapters, which the constructor does. The listener is
     * stored before the notify calls so that rows bound afterwards get click handlers.
     */
    public void setData(String parentPayOptionCode, List<PostBizData.PayOptionInfo.SubPayOptionInfo> subPayOptionCoList, OnInstAssetClickListener mOnClickListener) {
        this.subPayOptionCoList.clear();
        this.instAssetVoList.clear();
        this.mOnClickListener = mOnClickListener;
        this.mParentPayOptionCode = parentPayOptionCode;
        this.subPayOptionCoList = subPayOptionCoList;

        if (subPayOptionCoList != null) {
            // Only the first option with selected set is taken, and the index, option and plan
            // list are assigned only when such an option is found.
            for (int i = 0; i < subPayOptionCoList.size(); i++) {
                if (subPayOptionCoList.get(i).selected) {
                    mSelectedSubPayOptionIndex = i;
                    mSelectedSubPayOption = subPayOptionCoList.get(i);
                    this.instAssetVoList = subPayOptionCoList.get(i).instAssetCOList;
                    break;
                }
            }
        }
        // The upper row is always refreshed, even for a null option list, where getItemCount
        // returns 0.
        adapter.notifyDataSetChanged();

        // The title and lower row are hidden when the selected option has no plans, and the detail
        // adapter is refreshed only while they are shown.
        if (instAssetVoList == null || instAssetVoList.isEmpty()) {
            mInstTitle.setVisibility(GONE);
            mInstAssetDetailListView.setVisibility(GONE);
        } else {
            mInstTitle.setVisibility(VISIBLE);
            mInstAssetDetailListView.setVisibility(VISIBLE);
            detailAdapter.notifyDataSetChanged();
        }
    }

    private void init(Context context) {
        View source = LayoutInflater.from(context).inflate(R.layout.inst_asset_layout, this);

        mInstAssetListView = source.findViewById(R.id.inst_asset_container);
        mInstAssetDetailListView = source.findViewById(R.id.inst_asset_detail_container);
        mInstTitle = source.findViewById(R.id.inst_asset_title);

        mInstAssetListView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        mInstAssetListView.addItemDecoration(new InstAssetView.InstAssetItemDecoration());

        mInstAssetDetailListView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        mInstAssetDetailListView.addItemDecoration(new InstAssetView.InstAssetItemDecoration());

        adapter = new InstAssetView.InstAssetAdapter(false);
        // Stable ids must be set before setAdapter, because RecyclerView refuses the change once
        // the adapter has observers. Here the ids equal positions.
        adapter.setHasStableIds(true);

        mInstAssetListView.setAdapter(adapter);

        detailAdapter = new InstAssetView.InstAssetAdapter(true);
        detailAdapter.setHasStableIds(true);

        mInstAssetDetailListView.setAdapter(detailAdapter);
    }


    private class InstAssetViewHolder extends RecyclerView.ViewHolder {
        private ConstraintLayout layout;

        private EleImageView iconView;

        private TextView nameText;

        private TextView descText;

        public InstAssetViewHolder(@NonNull View itemView) {
            super(itemView);

            layout = itemView.findViewById(R.id.inst_asset_detail_layout);
            iconView = itemView.findViewById(R.id.inst_icon);
            nameText = itemView.findViewById(R.id.inst_name);
            descText = itemView.findViewById(R.id.inst_desc);
        }
    }

    /**
     * detailMode false binds SubPayOptionInfo items from subPayOptionCoList; true binds
     * InstAssetVo items from instAssetVoList.
     */
    public class InstAssetAdapter extends RecyclerView.Adapter<InstAssetViewHolder> {

        private boolean detailMode;

        public InstAssetAdapter(boolean detailMode) {
            this.detailMode = detailMode;
        }

        @NonNull
        @Override
        public InstAssetViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View source = LayoutInflater.from(parent.getContext()).inflate(R.layout.inst_asset_detail_item, parent, false);

            return new InstAssetViewHolder(source);
        }

        @Override
        public void onBindViewHolder(@NonNull InstAssetViewHolder instAssetViewHolder, int position) {

            // Sub option row: shows an icon, a name and an optional tip tag, and marks selection
            // with the selected state and a highlight text colour.
            if (!detailMode) {
                final PostBizData.PayOptionInfo.SubPayOptionInfo subOption = subPayOptionCoList.get(position);
                instAssetViewHolder.layout.setSelected(subOption.selected);

                instAssetViewHolder.iconView.setVisibility(VISIBLE);
                instAssetViewHolder.iconView.setImageUrl(subOption.payOptionIconUrl);
                instAssetViewHolder.nameText.setText(subOption.payOptionName);
                instAssetViewHolder.nameText.setSelected(subOption.selected);
                if (subOption.selected) {
                    instAssetViewHolder.nameText.setTextColor(Color.parseColor("#02B6FD"));
                } else {
                    instAssetViewHolder.nameText.setTextColor(Color.parseColor("#191919"));
                }

                if (TextUtils.isEmpty(subOption.payOptionTips)) {
                    instAssetViewHolder.descText.setVisibility(GONE);
                } else {
                    instAssetViewHolder.descText.setVisibility(VISIBLE);
                    instAssetViewHolder.descText.setText(subOption.payOptionTips);
                    instAssetViewHolder.descText.setTextColor(Color.parseColor("#FF4B33"));
                    instAssetViewHolder.descText.setBackground(getResources().getDrawable(R.drawable.inst_tag_bg));
                }

                // A click handler is attached only when a listener exists at bind time.
                if (mOnClickListener != null) {
                    instAssetViewHolder.layout.setOnClickListener(v -> onSubOptionClick(instAssetViewHolder, subOption, v));
                }
            } else {
                // Plan row: the icon is hidden, the name shows fqDetail and the description shows
                // interestDetail, both highlighted when the plan is selected.
                final PostBizData.PayOptionInfo.InstAssetVo subOption = instAssetVoList.get(position);

                instAssetViewHolder.layout.setSelected(subOption.selected);
                instAssetViewHolder.iconView.setVisibility(GONE);
                instAssetViewHolder.nameText.setSelected(subOption.selected);

                instAssetViewHolder.descText.setVisibility(VISIBLE);
                instAssetViewHolder.descText.setSelected(subOption.selected);

                if (subOption.selected) {
                    instAssetViewHolder.nameText.setTextColor(Color.parseColor("#02B6FD"));
                    instAssetViewHolder.descText.setTextColor(Color.parseColor("#02B6FD"));
                } else {
                    instAssetViewHolder.nameText.setTextColor(Color.parseColor("#191919"));
                    instAssetViewHolder.descText.setTextColor(Color.parseColor("#999999"));
                }

                instAssetViewHolder.nameText.setText(subOption.fqDetail);
                instAssetViewHolder.descText.setText(subOption.interestDetail);

                if (mOnClickListener != null) {

                    instAssetViewHolder.layout.setOnClickListener(v -> onInstAssetItemClick(instAssetViewHolder, subOption, v));
                }
            }
        }

        /**
         * Reports a sub option choice with plan index -1 and an empty plan id, since no plan was
         * picked. getAdapterPosition is read at click time and can be RecyclerView.NO_POSITION
         * between a data change and the next layout.
         */
        private void onSubOptionClick(InstAssetViewHolder instAssetViewHolder, PostBizData.PayOptionInfo.SubPayOptionInfo subOption, View v) {
            mOnClickListener.onInstAssetClick(mParentPayOptionCode, instAssetViewHolder.getAdapterPosition(), subOption.payOptionId, -1, "");
        }

        /**
         * Reports a plan choice together with the sub option found in the last setData; the plan's
         * own payOptionId is sent as the plan id.
         */
        private void onInstAssetItemClick(InstAssetViewHolder instAssetViewHolder, PostBizData.PayOptionInfo.InstAssetVo subOption, View v) {
            mOnClickListener.onInstAssetClick(mParentPayOptionCode, mSelectedSubPayOptionIndex, mSelectedSubPayOption.payOptionId, instAssetViewHolder.getAdapterPosition(), subOption.payOptionId);
        }

        @Override
        public int getItemCount() {

            if (!detailMode) {
                // Null lists count as empty, so setData may receive null without breaking either
                // adapter.
                return subPayOptionCoList == null ? 0 : subPayOptionCoList.size();
            } else {
                return instAssetVoList == null ? 0 : instAssetVoList.size();
            }
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }

    public interface OnInstAssetClickListener {

        /**
         * Sub option clicks pass -1 and an empty string for the plan index and id.
         */
        void onInstAssetClick(String parentPayOptionCode, int subOptionIndex, String subOptionId, int instAssetIndex, String instAssetId);
    }

    public class InstAssetItemDecoration extends RecyclerView.ItemDecoration {

        private InstAssetItemDecoration() {
        }

        /**
         * RecyclerView resets outRect before each call, so every item but the first keeps a zero
         * left offset. At density 2 the first item gets 72 px left and 16 px right, and every
         * other item gets 16 px right.
         */
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            // first item has larger margin
            int leftMargin;

            if (parent.getChildAdapterPosition(view) == 0) {
                leftMargin = DimenUtils.dpToPx(view.getContext(), 36f);

                // add left margin for 0-index item
                outRect.left = leftMargin;
            }

            int rightMargin = DimenUtils.dpToPx(view.getContext(), 8f);

            // add right margin for all
            outRect.right = rightMargin;
        }
    }
}
