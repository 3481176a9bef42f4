/*
 * Header for an empty search result. It shows either a default no-result message or the wish-list
 * text from the server, and only in the second case makes the text open the wish list's jump URL.
 */
package me.ele.star.homepage.search.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import me.ele.star.common.router.web.WebRouter;
import me.ele.star.common.waimaihostutils.utils.Utils;
import me.ele.star.homepage.R;
import me.ele.star.homepage.model.SearchModel.SearchResultListModel;

/**
 * 【没有搜索结果页面的布局】
 */
public class NoSearchResultHeader extends RelativeLayout {
    public TextView mTextView;
    public Context mContext;

    public NoSearchResultHeader(Context context) {
        super(context);
        init(context);
    }

    public NoSearchResultHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NoSearchResultHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Inflates through getContext() and caches the single text view that setData updates.
     */
    private void init(Context context) {
        this.mContext = context;
        View view = View.inflate(getContext(), R.layout.starhomepage_no_search_result_header_view, this);
        mTextView = (TextView) view.findViewById(R.id.ward_text);
    }

    /**
     * A null wish list or empty show text falls back to the string resource and sets no click
     * listener, so a listener from an earlier call stays attached. Otherwise the server text is
     * shown, and tapping it routes its jump URL through WebRouter.
     */
    public void setData(final SearchResultListModel.WishList wishList) {
        if (wishList == null || Utils.isEmpty(wishList.getShow_text())) {
            mTextView.setVisibility(VISIBLE);
            mTextView.setText(getResources().getString(R.string.starhomepage_waimai_showtips_no_search_result_dish));
        } else {
            mTextView.setVisibility(View.VISIBLE);
            mTextView.setText(wishList.getShow_text());
            //添加跳转事件
            mTextView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (wishList != null && !TextUtils.isEmpty(wishList.getJump_url())) {
                        WebRouter.open(wishList.getJump_url(), mContext);
                    }
                }
            });
        }
    }
}
