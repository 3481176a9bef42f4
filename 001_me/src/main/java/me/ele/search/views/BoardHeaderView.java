/*
 * Shows a keyword board header above search results: a background image, a main title, a board
 * item list and a jump icon, all filled by update from a SearchEntryData. update stores the query,
 * entry code, rank id and board info in fields that the exposure and click tracking read later, so
 * those helpers rely on update having accepted data first. Clicks on the header body and on the
 * jump icon share one handler, which opens the board URL and tracks the click with an area code.
 */
package me.ele.search.views;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import java.util.Map;

import me.ele.base.ViewInjector;
import me.ele.base.image.EleImageView;
import me.ele.base.utils.SingleClickListener;
import me.ele.base.utils.StringUtils;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.navigator.LinkNavigator;
import me.ele.search.R;
import me.ele.search.biz.model.SearchResponse;
import me.ele.search.newsearch.view.BaseViewHolder;
import me.ele.search.common.ReferFormatter;
import me.ele.search.utils.RainbowHelper;
import me.ele.search.data.SearchEntryData;

public class BoardHeaderView extends LinearLayout {
    @BindView(R.id.board_iv_background)
    public EleImageView vBackground;
    @BindView(R.id.board_container)
    public SearchBoardListView vBoardList;
    @BindView(R.id.board_tv_title)
    public TextView vMainTitle;
    @BindView(R.id.board_item_jump)
    public ImageView vJump;

    /**
     * Set only by update when data is present; expo and onBoardClick read it without a null check.
     */
    private SearchResponse.KeywordBoardInfo mBoardInfo;
    private String mQueryString;
    private String mRankId;
    private int mSearchEntryCode;

    public BoardHeaderView(Context context) {
        this(context, null);
    }

    public BoardHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BoardHeaderView(@NonNull Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Full width and content height, with children stacked vertically.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Inflate before injecting, so the bound child views exist.
        inflate(getContext(), R.layout.sp_layout_search_board_header, this);
        ViewInjector.inject(this);
    }

    public void update(SearchEntryData searchEntryData) {
        // Starts from the local background, so a header with no board image URL, including one
        // reused from earlier data, shows the default.
        vBackground.setImageDrawable(getResources().getDrawable(R.drawable.sp_bg_search_board));

        if (searchEntryData != null && searchEntryData.getKeywordBoardInfo() != null) {
            mQueryString = searchEntryData.getQueryStr();
            mSearchEntryCode = searchEntryData.getSearchEntryCode();
            mRankId = searchEntryData.getRankId();
            mBoardInfo = searchEntryData.getKeywordBoardInfo();

            vMainTitle.setText(mBoardInfo.getBoardMainTitle());
            if (StringUtils.isNotEmpty(mBoardInfo.getBoardBackImage())) {
                vBackground.setImageUrl(mBoardInfo.getBoardBackImage());
            }
            // The list gets the same query, entry code and rank id for its own items.
            vBoardList.update(mBoardInfo, mBoardInfo.getBoardItemInfoList(), mQueryString, mSearchEntryCode, mRankId);
            // A click on the header body reports area "0", and a click on the jump icon reports
            // "1".
            setOnClickListener(new SingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    onBoardClick(v, "0");
                }
            });

            vJump.setOnClickListener(new SingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    onBoardClick(v, "1");
                }
            });
            // Exposure is recorded after the listeners are set, on each update that has data.
            expo(this);
        } else {
            // 没有数据的时候整个都不显示
            setVisibility(GONE);
        }
    }

    private void expo(View v) {
        Map<String, String> args = new ArrayMap<>();
        // A missing query is sent as an empty keyword, not null.
        args.put("keyword", StringUtils.isNotEmpty(mQueryString) ? mQueryString : "");
        args.put("board_id", String.valueOf(mBoardInfo.getBoardId()));
        args.put("board_title", mBoardInfo.getBoardMainTitle() == null ? "" : mBoardInfo.getBoardMainTitle());
        // The page source is sent as the fixed value "1".
        args.put("page_from", String.valueOf(1));
        args.put("rank_id", mRankId);
        // index is the raw board position, while spm d adds one: position 0 sends index "0" and
        // spm d "1".
        args.put("index", String.valueOf(mBoardInfo.getBoardPosition()));
        args.put("refer", ReferFormatter.format(mSearchEntryCode));
        RainbowHelper.trackExposure(v, "Exposure_Show_RetailTopBanner", args, new UTTrackerUtil.SpmProvider() {
            @Override
            public String getSpmc() {
                return "RetailTopBanner";
            }

            @Override
            public String getSpmd() {
                return String.valueOf(mBoardInfo.getBoardPosition() + 1);
            }
        });
    }

    private void onBoardClick(View v, String clkArea) {
        // With no board URL, neither click area navigates or tracks.
        if (StringUtils.isEmpty(mBoardInfo.getBoardUrl())) {
            return;
        }

        // Navigation starts before the click is tracked. The args match the exposure's, plus
        // clk_area.
        LinkNavigator.from(v.getContext(), mBoardInfo.getBoardUrl()).open();
        Map<String, String> args = new ArrayMap<>();
        args.put("clk_area", clkArea);
        args.put("keyword", StringUtils.isNotEmpty(mQueryString) ? mQueryString : "");
        args.put("board_id", String.valueOf(mBoardInfo.getBoardId()));
        args.put("board_title", mBoardInfo.getBoardMainTitle() == null ? "" : mBoardInfo.getBoardMainTitle());
        args.put("page_from", String.valueOf(1));
        args.put("rank_id", mRankId);
        args.put("index", String.valueOf(mBoardInfo.getBoardPosition()));
        args.put("refer", ReferFormatter.format(mSearchEntryCode));
        RainbowHelper.trackClick(v, "Button-Click_RetailTopBanner", args, new UTTrackerUtil.SpmProvider() {
            @Override
            public String getSpmc() {
                return "RetailTopBanner";
            }

            @Override
            public String getSpmd() {
                return String.valueOf(mBoardInfo.getBoardPosition() + 1);
            }
        });
    }

    /**
     * Holder built only through create; it binds each entry by calling update, and a null entry
     * hides the header.
     */
    public static class BoardHeaderViewHolder extends BaseViewHolder<SearchEntryData> {
        private BoardHeaderViewHolder(View itemView) {
            super(itemView);
        }

        public static BaseViewHolder create(Context context) {
            return new BoardHeaderViewHolder(new BoardHeaderView(context));
        }

        @Override
        public void bind(SearchEntryData data) {
            ((BoardHeaderView) itemView).update(data);
        }
    }
}
