/*
 * Shows up to three ranked board items side by side in a horizontally scrolling list, each cell
 * sized to a third of the screen minus margins. Callers push data through update, which stores the
 * board info, item list, query, entry code and rank id in fields that the adapter, the view holder
 * and the two tracking methods all read, then refreshes the adapter. Because the adapter is only
 * attached inside update, binding always runs after those fields are assigned. Each bind sets a
 * rank badge, sizes the cell, formats the price with a shorter fallback, wires a click that routes
 * and tracks, and registers an exposure event. A spacing decoration puts a gap after every cell
 * but the last.
 */
package me.ele.search.views;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.ArrayMap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;
import java.util.Map;

import me.ele.R;
import me.ele.base.BaseApplication;
import me.ele.base.image.EleImageView;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.utils.ColorUtils;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.ScreenUtils;
import me.ele.base.utils.SingleClickListener;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.component.widget.EMViewHolder;
import me.ele.component.widget.NumTextView;
import me.ele.ecamera.utils.ScreenUtil;
import me.ele.router.UrlRouter;
import me.ele.search.biz.model.SearchResponse;
import me.ele.search.utils.PriceUtil;
import me.ele.search.utils.RainbowHelper;
import me.ele.search.utils.SearchEntryRefer;
import me.ele.service.address.AddressService;

public class SearchBoardListView extends RecyclerView {

    /**
     * Upper bound on shown cells: getItemCount clamps the list size to it, and the rank badges in
     * bind cover exactly positions 0 to 2.
     */
    public static final int MAX_ITEM_NUMBER = 3;
    /**
     * Every method first checks this hook; when AndroidInstantRuntime.support accepts the method
     * id, the call goes to ipc$dispatch and the body below is skipped.
     */
    private static transient IpChange $ipChange;
    protected AddressService mAddressService;
    /**
     * Board-level data; the tracking methods read its id, main title and position, so it must be
     * set by update before any cell is bound.
     */
    private SearchResponse.KeywordBoardInfo mBoardInfo;
    private List<SearchResponse.BoardItemInfo> mBoardItemInfoList;
    /**
     * Turned into the refer tracking value by SearchEntryRefer.getRefer on every exposure and
     * click.
     */
    private int mSearchEntryCode;
    private String mQueryString;
    private String mRankId;
    /**
     * Cell width in pixels, computed once in init. For example, a 1080 px screen at density 3
     * gives (1080 - 192) / 3 = 296.
     */
    private int width;

    static {
        ReportUtil.addClassCallTime(865941281);
    }

    public SearchBoardListView(Context context) {
        this(context, null);
    }

    public SearchBoardListView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchBoardListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Runs from every constructor, so each instance gets the horizontal layout manager, one
     * spacing decoration and the cached width before any data arrives.
     */
    private void init() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30395")) {
            change.ipc$dispatch("30395", new Object[]{this});
            return;
        }
        mAddressService = BaseApplication.getInstance(AddressService.class);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(),
            RecyclerView.HORIZONTAL, false);
        setLayoutManager(linearLayoutManager);
        // Adds the spacing decoration only when none is attached yet, so one decoration supplies
        // the gaps.
        if (getItemDecorationAt(0) == null) {
            addItemDecoration(new ItemDecoration());
        }
        // three items share the screen width minus the side margins
        width = (ScreenUtil.getScreenWidth(getContext()) - ScreenUtils.dp2px(64)) / 3;
    }

    /**
     * Replaces all shared state at once and then rebinds every visible cell. A null list gives
     * zero cells, because getItemCount treats null as empty.
     */
    public void update(SearchResponse.KeywordBoardInfo boardInfo,
                       List<SearchResponse.BoardItemInfo> list,
                       String queryString,
                       int searchEntryCode,
                       String rankId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30403")) {
            change.ipc$dispatch("30403", new Object[]{this, boardInfo, list, queryString, searchEntryCode,
                rankId});
            return;
        }
        mBoardInfo = boardInfo;
        mBoardItemInfoList = list;
        mQueryString = queryString;
        mSearchEntryCode = searchEntryCode;
        mRankId = rankId;
        // The adapter holds no data of its own; it reads the outer fields, so later calls only
        // need the notify below.
        if (getAdapter() == null) {
            setAdapter(new SearchBoardListView.Adapter());
        }
        getAdapter().notifyDataSetChanged();
    }

    /**
     * Picks between the full and the short price text. For price 9.9 and origin price 12 it
     * returns the styled current price, a space, then the origin price from PriceUtil at size 12;
     * when the origin price is not above the price, only the styled current price comes back.
     */
    private static CharSequence getFormattedPrice(SearchResponse.BoardItemInfo food, int fontSize,
                                                  int decimalFontSize) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30382")) {
            return (CharSequence) change.ipc$dispatch("30382", new Object[]{food, fontSize,
                decimalFontSize});
        }
        if (food.getOriginPrice() > food.getPrice()) {// 原价 > 现价时才显示原价
            SpannableStringBuilder sb = new SpannableStringBuilder()
                    .append(getFormattedPricePiece(food.getPrice(), fontSize, decimalFontSize))
                    .append(" ")
                    .append(PriceUtil.formatOriginPrice(food.getOriginPrice(), 12));
            return sb;
        } else {
            return getFormattedPricePiece(food.getPrice(), fontSize, decimalFontSize);
        }
    }

    /**
     * Formats the price with StringUtils2, colors the whole string and makes it bold, then sizes
     * the first character with fontSize and the rest with decimalFontSize. Both sizes are in dip,
     * because the AbsoluteSizeSpan dip flag is true; bind passes 12 and 16.
     */
    public static CharSequence getFormattedPricePiece(double price, int fontSize,
                                                      int decimalFontSize) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30387")) {
            return (CharSequence) change.ipc$dispatch("30387", new Object[]{price, fontSize,
                decimalFontSize});
        }
        final int DEFAULT_COLOR = ColorUtils.parseColor("ff5339");
        final String sPrice = StringUtils2.formatPrice(price);
        SpannableString ss = new SpannableString(sPrice);
        ss.setSpan(
                new ForegroundColorSpan(DEFAULT_COLOR),
                0,
                ss.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        ss.setSpan(new AbsoluteSizeSpan(fontSize, true), 0, 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new AbsoluteSizeSpan(decimalFontSize, true), 1, ss.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new StyleSpan(Typeface.BOLD),
                0, ss.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    /**
     * Builds the exposure parameters for one cell and hands them to RainbowHelper with the
     * itemView. page_from and is_shop are fixed at 1, sort_index is the zero-based cell position,
     * and keyword falls back to an empty string when there is no query.
     */
    private void expo(View itemView, SearchResponse.BoardItemInfo boardItemInfo, int i) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30375")) {
            change.ipc$dispatch("30375", new Object[]{this, itemView, boardItemInfo, i});
            return;
        }
        Map<String, String> args = new ArrayMap<>();
        args.put("keyword", StringUtils2.isNotEmpty(mQueryString) ? mQueryString : "");
        args.put("board_id", String.valueOf(this.mBoardInfo.getBoardId()));
        args.put("board_title", this.mBoardInfo.getBoardMainTitle());
        args.put("page_from", String.valueOf(1));
        args.put("rank_id", mRankId);
        args.put("index", String.valueOf(this.mBoardInfo.getBoardPosition()));
        args.put("sort_index", String.valueOf(i));
        args.put("shop_id", boardItemInfo.getShopId());
        args.put("is_shop", String.valueOf(1));
        args.put("sku_id", String.valueOf(boardItemInfo.getFoodId()));
        args.put("refer", SearchEntryRefer.getRefer(mSearchEntryCode));
        // The spm c part is fixed, and the d part is the board position plus one, so board 0
        // reports "1".
        RainbowHelper.trackExposure(itemView, "Exposure_Show_RetailTopBannerFood", args, new UTTrackerUtil.SpmProvider() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-1054083218);
                ReportUtil.addClassCallTime(974942724);
            }

            @Override
            public String getSpmc() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "30526")) {
                    return (String) change.ipc$dispatch("30526", new Object[]{this});
                }
                return "RetailTopBannerFood";
            }

            @Override
            public String getSpmd() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "30530")) {
                    return (String) change.ipc$dispatch("30530", new Object[]{this});
                }
                return String.valueOf(mBoardInfo.getBoardPosition() + 1);
            }
        });
    }


    /**
     * Does nothing, neither routing nor tracking, when the item has no scheme. Otherwise it opens
     * the scheme and then sends a click event with the same parameters as the exposure.
     */
    private void onFoodClick(View view, SearchResponse.BoardItemInfo boardItemInfo, int position) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30398")) {
            change.ipc$dispatch("30398", new Object[]{this, view, boardItemInfo, position});
            return;
        }
        if (StringUtils2.isEmpty(boardItemInfo.getFoodScheme())) {
            return;
        }
        UrlRouter.from(view.getContext(), boardItemInfo.getFoodScheme()).open();
        Map<String, String> args = new ArrayMap<>();
        args.put("keyword", StringUtils2.isNotEmpty(mQueryString) ? mQueryString : "");
        args.put("board_id", String.valueOf(this.mBoardInfo.getBoardId()));
        args.put("board_title", this.mBoardInfo.getBoardMainTitle());
        args.put("page_from", String.valueOf(1));
        args.put("rank_id", mRankId);
        args.put("index", String.valueOf(this.mBoardInfo.getBoardPosition()));
        args.put("sort_index", String.valueOf(position));
        args.put("shop_id", boardItemInfo.getShopId());
        args.put("is_shop", String.valueOf(1));
        args.put("sku_id", String.valueOf(boardItemInfo.getFoodId()));
        args.put("refer", SearchEntryRefer.getRefer(mSearchEntryCode));
        RainbowHelper.trackClick(view, "Button-Click_RetailTopBannerFood", args, new UTTrackerUtil.SpmProvider() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-1054083217);
                ReportUtil.addClassCallTime(974942724);
            }

            @Override
            public String getSpmc() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "30541")) {
                    return (String) change.ipc$dispatch("30541", new Object[]{this});
                }
                return "RetailTopBannerFood";
            }

            @Override
            public String getSpmd() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "30544")) {
                    return (String) change.ipc$dispatch("30544", new Object[]{this});
                }
                // Unlike the exposure tracker, which uses the board position, the click tracker's
                // d part is the item position plus one, so the third cell reports "3".
                return String.valueOf(position + 1);
            }
        });
    }

    /**
     * Its constructor is private, so only the outer view creates it, and only inside update.
     */
    public class Adapter extends RecyclerView.Adapter {
        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(-778563412);
        }

        private Adapter() {}

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because createHolder, the only holder factory here, always builds a
            // VH.
            bindHolder((VH) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        public VH createHolder(ViewGroup parent, int viewType) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "30472")) {
                return (VH) change.ipc$dispatch("30472", new Object[]{this, parent, viewType});
            }
            return new VH(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.sc_search_board_item_view, parent, false));
        }

        public void bindHolder(VH holder, int position) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "30468")) {
                change.ipc$dispatch("30468", new Object[]{this, holder, position});
                return;
            }
            // position stays below the list size because getItemCount clamps the count to both the
            // list size and MAX_ITEM_NUMBER.
            holder.bind(mBoardItemInfoList.get(position), position);
        }

        @Override
        public int getItemCount() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "30462")) {
                return (Integer) change.ipc$dispatch("30462", new Object[]{this});
            }
            // With five items this gives 3, with two it gives 2, and with a null list it gives 0.
            return Math.min(MAX_ITEM_NUMBER, mBoardItemInfoList != null ?
                    mBoardItemInfoList.size() : 0);
        }
    }

    /**
     * Caches the cell's subviews once per inflated layout; recycled holders are rebound through
     * bind.
     */
    public class VH extends EMViewHolder {
        private static transient IpChange $ipChange;

        RelativeLayout rootLayout;
        EleImageView foodImage;
        EleImageView topImage;
        EleImageView shopImage;
        TextView tipsView;
        TextView nameView;
        NumTextView priceView;

        static {
            ReportUtil.addClassCallTime(1683159829);
        }

        VH(View itemView) {
            super(itemView);
            rootLayout = (RelativeLayout) itemView.findViewById(R.id.root);
            foodImage = (EleImageView) itemView.findViewById(R.id.item_food_img);
            topImage = (EleImageView) itemView.findViewById(R.id.item_food_top);
            shopImage = (EleImageView) itemView.findViewById(R.id.item_shop_img);
            tipsView = (TextView) itemView.findViewById(R.id.item_tips);
            nameView = (TextView) itemView.findViewById(R.id.item_name);
            priceView = (NumTextView) itemView.findViewById(R.id.item_price);
        }

        /**
         * Recycled cells keep state from earlier items, so bind resets the badge, size, images,
         * texts, price, click listener and exposure on every call.
         */
        void bind(@NonNull final SearchResponse.BoardItemInfo food, final int position) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "30430")) {
                change.ipc$dispatch("30430", new Object[]{this, food, position});
                return;
            }
            // There is no default branch; positions above 2 never reach here because the item
            // count is capped at 3.
            switch (position) {
                case 0:
                    topImage.setImageDrawable(ResourceUtils.getDrawable(R.drawable.sc_board_top1));
                    break;
                case 1:
                    topImage.setImageDrawable(ResourceUtils.getDrawable(R.drawable.sc_board_top2));
                    break;
                case 2:
                    topImage.setImageDrawable(ResourceUtils.getDrawable(R.drawable.sc_board_top3));
                    break;
            }
            // The root takes the shared cell width; the food image height is that width minus
            // twice the sc_board__margin dimension.
            rootLayout.getLayoutParams().width = width;
            foodImage.getLayoutParams().height = (int) (width - getResources().getDimension(
                    R.dimen.sc_board__margin) * 2);
            foodImage.setImageUrl(ImageUrlBuilder.of(food.getFoodImage()));
            shopImage.setImageUrl(ImageUrlBuilder.of(food.getShopLogo()));
            nameView.setText(food.getFoodName());
            bindDescription(food);
            // Tries the full text first; overflow can only be measured once this text is set on
            // priceView.
            priceView.setText(getFormattedPrice(food, 12, 16));
            // fall back to the current price alone when the full text does not fit
            if (PriceUtil.isTextOverflow(priceView)) {
                priceView.setText(getFormattedPricePiece(food.getPrice(), 12, 16));
            }
            // The listener captures the item and position from this bind, and each rebind replaces
            // it, so a click always reports the item currently shown.
            itemView.setOnClickListener(new SingleClickListener() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(-1686073758);
                }

                @Override
                public void onSingleClick(View v) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "30513")) {
                        change.ipc$dispatch("30513", new Object[]{this, v});
                        return;
                    }
                    onFoodClick(v, food, position);
                }
            });
            // The exposure is registered on each bind with the zero-based position as sort_index.
            expo(itemView, food, position);
        }

        /**
         * Hides the tips view with GONE when there is no description, so an empty tip takes no
         * space; otherwise it sets the text and shows it.
         */
        private void bindDescription(SearchResponse.BoardItemInfo foodModel) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "30445")) {
                change.ipc$dispatch("30445", new Object[]{this, foodModel});
                return;
            }
            if (StringUtils2.isNotEmpty(foodModel.getFoodDescription())) {
                tipsView.setText(foodModel.getFoodDescription());
                tipsView.setVisibility(VISIBLE);
            } else {
                tipsView.setVisibility(GONE);
            }
        }

    }

    /**
     * Adds a 6 dp gap to the right of every cell except the last, so the row ends flush.
     */
    public static class ItemDecoration extends RecyclerView.ItemDecoration {
        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(-1129720794);
        }

        ItemDecoration() {}

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                   RecyclerView.State state) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "30489")) {
                change.ipc$dispatch("30489", new Object[]{this, outRect, view, parent,
                    state});
                return;
            }
            if (isLastChild(parent, view)) {
                outRect.set(0, 0, 0, 0);
            } else {
                outRect.set(0, 0, ScreenUtils.dp2px(6), 0);
            }
        }

        /**
         * Compares the view's adapter position with the last index; with three items, only
         * position 2 counts as the last child.
         */
        private boolean isLastChild(@NonNull RecyclerView parent, @NonNull View view) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "30503")) {
                return (Boolean) change.ipc$dispatch("30503", new Object[]{this, parent, view});
            }
            int childAdapterPosition = parent.getChildAdapterPosition(view);
            int itemCount = parent.getAdapter().getItemCount() - 1;
            return childAdapterPosition == itemCount;
        }

    }
}
