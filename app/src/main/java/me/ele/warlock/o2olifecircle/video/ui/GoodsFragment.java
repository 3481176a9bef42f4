/*
 * Displays the goods as a two-column grid, where each cell is a MistHolder that loads one fixed
 * template with one JSON object from the data array. newInstance packs the optional template map
 * and the data array into the arguments. onCreate reads them back in parseArguments before the
 * layout is set, and onFragmentViewCreated builds the grid once the bound RecyclerView exists. The
 * adapter picks a view type from each position so the first row has no top margin and the left and
 * right columns get mirrored margins.
 */
package me.ele.warlock.o2olifecircle.video.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.Map;

import me.ele.base.ui.BaseFragment;
import me.ele.warlock.o2olifecircle.R;
import me.ele.warlock.o2olifecircle.utils.CommonUtils;
import me.ele.warlock.o2olifecircle.utils.DisplayMetricsHolder;
import me.ele.warlock.o2olifecircle.video.mist.MistHolder;
import me.ele.warlock.o2olifecircle.video.mist.MistUtils;

public final class GoodsFragment extends BaseFragment {

    public static final boolean LOG = true;

    /**
     * The four types are: left cell of the first row, right cell of the first row, left cell of
     * later rows, right cell of later rows. getLp compares against the literal values 0 to 2 that
     * these constants take.
     */
    public static final int VIEW_TYPE_HEADER_START = 0;
    public static final int VIEW_TYPE_HEADER_END = VIEW_TYPE_HEADER_START + 1;
    public static final int VIEW_TYPE_NORMAL_START = VIEW_TYPE_HEADER_END + 1;
    public static final int VIEW_TYPE_NORMAL_END = VIEW_TYPE_NORMAL_START + 1;

    public static final String TAG = GoodsFragment.class.getSimpleName();
    public static final String ARG_TEMPLATES = TAG + ".templates";
    public static final String ARG_DATA = TAG + ".data";

    @BindView(R.id.goods_list)
    public RecyclerView goodsList;

    public Map templates;
    public JSONArray data;

    /**
     * The body is empty, so messages logged while LOG is true go nowhere.
     */
    static void logE(@NonNull String error) {
    }

    /**
     * A null templates argument is left out of the bundle, while data is always stored.
     */
    public static GoodsFragment newInstance(@Nullable Serializable templates,
                                            @NonNull Serializable data) {
        GoodsFragment fragment = new GoodsFragment();

        Bundle bundle = new Bundle();
        if (templates != null) {
            bundle.putSerializable(ARG_TEMPLATES, templates);
        }
        bundle.putSerializable(ARG_DATA, data);

        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parseArguments();
        setContentView(R.layout.life_fragment_goods);
    }

    @Override
    public void onFragmentViewCreated(View fragmentView, Bundle savedInstanceState) {
        super.onFragmentViewCreated(fragmentView, savedInstanceState);
        initViews();
    }

    private void parseArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            Serializable templates = bundle.getSerializable(ARG_TEMPLATES);
            // If an argument is missing or has another type, its field stays null. The adapter
            // then treats null data as an empty list.
            if (templates instanceof Map) {
                this.templates = (Map) templates;
            }

            Serializable data = bundle.getSerializable(ARG_DATA);
            if (data instanceof JSONArray) {
                this.data = (JSONArray) data;
            }
        }
    }

    private void initViews() {
        // A span count of 2, with each item taking one span, gives two items per row. Item parity
        // therefore matches the column.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        layoutManager.setSmoothScrollbarEnabled(false);

        goodsList.setLayoutManager(layoutManager);

        goodsList.setAdapter(new RecyclerView.Adapter<MyViewHolder>() {
            @Override
            public MyViewHolder onCreateViewHolder(ViewGroup parent,
                                                   int viewType) {
                // Layout params are fixed when the holder is created. They depend only on
                // viewType, so a holder recycled within its own type keeps the right margins.
                MistHolder view = new MistHolder(parent.getContext());
                view.setLayoutParams(getLp(viewType));
                return new MyViewHolder(view);
            }

            @Override
            public void onBindViewHolder(MyViewHolder holder, int position) {
                if (data != null) {
                    // Any failure while reading the item or loading the template leaves that cell
                    // unbound instead of crashing the list.
                    try {
                        JSONObject jsonObj = data.getJSONObject(position);
                        holder.goods.load("LORREZO@lc_short_video_goods_list_item", MistUtils.getTemplateInfo2(templates,
                                "LORREZO@lc_short_video_goods_list_item"), jsonObj);
                    } catch (Throwable e) {
                        if (LOG) {
                            logE("---onBindViewHolder---error---" + e);
                        }
                    }
                }
            }

            @Override
            public int getItemCount() {
                return data != null ? data.size() : 0;
            }

            @Override
            public int getItemViewType(int position) {
                int viewType;
                // Examples: position 0 gives 0 and position 1 gives 1. Position 4 is even, so it
                // gives VIEW_TYPE_NORMAL_START (left column), and position 5 gives
                // VIEW_TYPE_NORMAL_END (right column).
                if (position == 0) {
                    viewType = VIEW_TYPE_HEADER_START;
                } else if (1 == position) {
                    viewType = VIEW_TYPE_HEADER_END;
                } else {
                    if (position % 2 == 0) {
                        viewType = VIEW_TYPE_NORMAL_START;
                    } else {
                        viewType = VIEW_TYPE_NORMAL_END;
                    }
                }
                return viewType;
            }

            // Width is half the screen width, rounded, so a 1080 px screen gives 540. If no
            // metrics are available, the width falls back to 180 dp. Height is always 232.33 dp.
            // Margins are 12 dp on the outer side and 4 dp on the inner side, and rows after the
            // first also get an 8 dp top margin.
            private ViewGroup.MarginLayoutParams getLp(int viewType) {
                ViewGroup.MarginLayoutParams lp;
                DisplayMetrics metrics = DisplayMetricsHolder.instance(getContext())
                        .getScreenDisplayMetrics();

                int width;
                if (metrics == null) {
                    width = CommonUtils.dp2Px(180);
                } else {
                    float divide = metrics.widthPixels / 2f;
                    width = Math.round(divide);
                }
                int height = CommonUtils.dp2Px(232.33f);
                lp = new ViewGroup.MarginLayoutParams(width, height);
                if (viewType == 0) {
                    lp.setMargins(CommonUtils.dp2Px(12), 0, CommonUtils.dp2Px(4), 0);
                } else if (1 == viewType) {
                    lp.setMargins(CommonUtils.dp2Px(4), 0, CommonUtils.dp2Px(12), 0);
                } else if (2 == viewType) {
                    lp.setMargins(CommonUtils.dp2Px(12), CommonUtils.dp2Px(8), CommonUtils.dp2Px(4), 0);
                } else {
                    lp.setMargins(CommonUtils.dp2Px(4), CommonUtils.dp2Px(8), CommonUtils.dp2Px(12), 0);
                }

                return lp;
            }
        });

    }

    public static final class MyViewHolder extends RecyclerView.ViewHolder {
        public final MistHolder goods;

        private MyViewHolder(View itemView) {
            super(itemView);
            // The cast holds because onCreateViewHolder always passes a MistHolder.
            this.goods = (MistHolder) itemView;
        }
    }

}
