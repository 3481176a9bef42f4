/*
 * Shows a row of selectable category tags and reports selection changes. setData rebuilds one
 * TextView per tag and stores each tag's id as that view's tag. One shared click listener toggles
 * mCurrentSelectId, and updateViews then repaints every tag, highlighting the one whose id
 * matches. The selected id is kept across setData calls, so a tag whose id shows up again in new
 * data is highlighted again.
 */
package me.ele.star.homepage.shoplist.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import me.ele.star.homepage.R;
import me.ele.star.homepage.model.ShopFilterModel;

/**
 * 分类头部 tag选择
 */

public class ShopListTagHeader extends LinearLayout {
    public List<TextView> mTagNames;
    public LinearLayout mTagContainer;
    public Context mContext;
    /**
     * An empty string means no tag is selected. It is also the value passed to the listener after
     * a deselect.
     */
    public String mCurrentSelectId = "";
    public OnTagClickListener mOutTagClickListener;
    public Resources mRes;


    public ShopListTagHeader(Context context) {
        super(context);
        init(context);
    }

    public ShopListTagHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ShopListTagHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    private void init(Context context) {
        mTagNames = new ArrayList<>();
        inflate(context, R.layout.starhomepage_shop_list_tag_header_view, this);
        mContext = context;
        mRes = mContext.getResources();
        mTagContainer = (LinearLayout) findViewById(R.id.tag_container);

    }


    public void setData(List<ShopFilterModel.HotClassifyTag> data) {
        // Old views and references are dropped first, so repeated calls never duplicate tags. This
        // also runs for empty data before the header is hidden.
        mTagContainer.removeAllViews();
        mTagNames.clear();
        if (data == null || data.size() == 0) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            for (ShopFilterModel.HotClassifyTag m : data) {
                View tagItem = inflate(mContext, R.layout.starhomepage_shoplist_tag_item, null);
                TextView tagText = (TextView) tagItem.findViewById(R.id.shoplist_tag_text);
                tagText.setText(m.getName());
                // The click handler and updateViews read this id back as a String and compare it
                // with mCurrentSelectId.
                tagText.setTag(m.getId());
                tagText.setOnClickListener(mItemClickListener);
                mTagNames.add(tagText);
                mTagContainer.addView(tagItem);
            }
            updateViews();
        }
    }

    private void updateViews() {
        for (TextView tv : mTagNames) {
            // Tags with a null id are always drawn unselected. For example, with ids a, b and c
            // and selection b, only b gets the red text and the selected background.
            if (tv.getTag() != null && ((String) tv.getTag()).equals(mCurrentSelectId)) {
                tv.setTextColor(mRes.getColor(R.color.starcommon_waimai_red));
                tv.setBackgroundResource(R.drawable.starhomepage_shoplist_tag_item_bg_select);
            } else {
                tv.setTextColor(mRes.getColor(R.color.starcommon_gray_66));
                tv.setBackgroundResource(R.drawable.starhomepage_shoplist_tag_item_bg);
            }
        }
    }

    public void setOnTagClickListener(OnTagClickListener l) {
        mOutTagClickListener = l;
    }

    public OnClickListener mItemClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getTag() == null) {
                return;
            }
            String tag = (String) v.getTag();
            // Clicking the selected tag clears the selection, and clicking another tag switches to
            // it, so at most one tag is highlighted. For example, with a selected, tapping a gives
            // "" and tapping b gives b.
            if (tag.equals(mCurrentSelectId)) {
                // 取消
                mCurrentSelectId = "";
            } else {
                mCurrentSelectId = tag;
            }
            updateViews();
            // The listener is told after the tags are repainted, and only if one has been set.
            if (mOutTagClickListener != null) {
                mOutTagClickListener.onTagClick(mCurrentSelectId);
            }
        }
    };

    public interface OnTagClickListener {
        void onTagClick(String tagId);
    }


}
