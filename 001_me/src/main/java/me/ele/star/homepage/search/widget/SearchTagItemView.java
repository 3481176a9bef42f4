/*
 * One tag chip in the search tag strip. setItemModel sets the tag text with padding that depends
 * on its length, then picks the selected or normal background and text color from the item's
 * selected flag. init inflates the layout in both constructors, so mTagText is ready before the
 * first bind.
 */
package me.ele.star.homepage.search.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import me.ele.star.common.waimaihostutils.utils.Utils;
import me.ele.star.common.waimaihostutils.widget.BaseListItemView;
import me.ele.star.homepage.R;
import me.ele.star.homepage.model.SearchModel.SearchResultTagModel;

public class SearchTagItemView extends BaseListItemView<SearchResultTagModel> {
    public TextView mTagText;
    public Context mContext;

    public SearchTagItemView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public SearchTagItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    @Override
    public void setItemModel(SearchResultTagModel item) {
        setTextWithPadding(mTagText, item.getValue());
        // Selected tags get white text on the selected background, and others use selector
        // drawables and colors that react to press state.
        if (item.isSelected()) {
            Utils.setBackground(mTagText, getResources().getDrawable(R.drawable.starhomepage_search_tag_item_bg_selector));
            mTagText.setTextColor(getResources().getColor(R.color.white));
        } else {
            Utils.setBackground(mTagText, getResources().getDrawable(R.drawable.starhomepage_search_tag_bg_selector));
            mTagText.setTextColor(getResources().getColorStateList(R.color.starhomepage_hot_search_text_color_selector));
        }
    }

    private void init() {
        inflate(mContext, R.layout.starhomepage_search_tag_item, this);
        mTagText = (TextView) findViewById(R.id.search_tag_text);
        // Gives the chip its normal text color even before the first bind.
        mTagText.setTextColor(getResources().getColorStateList(R.color.starhomepage_hot_search_text_color_selector));
    }

    public String getTagText() {
        // Returns the text currently shown, which after a bind is the tag value.
        return mTagText.getText().toString();
    }


    /**
     * set text and auto add padding
     */
    private void setTextWithPadding(TextView textView, String text) {
        // Null or empty text changes nothing, so the chip keeps the text and padding it had
        // before.
        if (!Utils.isEmpty(text)) {
            textView.setText(text);
            int paddingVertical = Utils.dip2px(getContext(), 4);
            int paddingHorizontal = Utils.dip2px(getContext(), 4);
            int length = text.length();
            // Shorter text gets more side padding so that chips come out closer in width. For
            // example, a 2-character tag gets 22dp, sent as dip2px(22) times 2 on each side, and
            // vertical padding is dip2px(4) times 4 on top and bottom.
            int paddingDp = 0;
            if (length == 1) {
                paddingDp = 20;
            } else if (length == 2 || length == 3) {
                paddingDp = 22;
            } else if (length == 4) {
                paddingDp = 12;
            } else {
                paddingDp = 10;
            }
            paddingHorizontal = Utils.dip2px(getContext(), paddingDp);
            textView.setPadding(paddingHorizontal * 2, paddingVertical * 4, paddingHorizontal * 2, paddingVertical * 4);
        }
    }
}
