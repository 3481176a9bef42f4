/*
 * Renders one ShopFilterModel.Sortby as a row with a label and a check image. setItemModel copies
 * the message into the label. When the model is selected it shows the check and marks the label
 * selected. Otherwise it removes the check with GONE and clears the label's selection. The private
 * helpers ignore null views and act only when a view's state differs from the one requested.
 */
package me.ele.star.homepage.widget.filter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

import me.ele.star.common.waimaihostutils.widget.BaseListItemView;
import me.ele.star.homepage.R;
import me.ele.star.homepage.model.ShopFilterModel;

public class ShopSortbyFilterItemView extends BaseListItemView<ShopFilterModel.Sortby> {

    /**
     * Filled by init from the inflated layout. They are null if the layout lacks welfare_item_text
     * or iv_check, and the helpers then skip them.
     */
    public TextView introTextView;
    public ImageView iv_check;

    /**
     * Both constructors end in init, so the layout is always inflated.
     */
    public ShopSortbyFilterItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        InstantFixClassMap.get(14794, 75145);
        init(context);
    }

    public ShopSortbyFilterItemView(Context context) {
        super(context);
        InstantFixClassMap.get(14794, 75146);
        init(context);
    }

    private void init(Context context) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14794, 75147);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(75147, this, context);
        } else {
            // The row reuses the welfare item layout, so that layout must contain both ids looked
            // up below.
            inflate(context, R.layout.starhomepage_listitem_shop_welfare, this);
            introTextView = (TextView) findViewById(R.id.welfare_item_text);
            iv_check = (ImageView) findViewById(R.id.iv_check);
        }
    }

    @Override
    public void setItemModel(ShopFilterModel.Sortby sortby) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14794, 75148);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(75148, this, sortby);
        } else {
            // sortby must not be null, because getMsg and isSelected are called without a check.
            setText(introTextView, sortby.getMsg());
            if (sortby.isSelected()) {
                // The check is shown only for the selected option.
                showView(iv_check);
                selectView(introTextView);
            } else {
                // GONE removes the check's space entirely, unlike the left classify row, which
                // keeps its arrow's space with INVISIBLE.
                hideView(iv_check);
                deselectView(introTextView);
            }
        }
    }


    /**
     * Sets GONE only when the view is not already GONE. A null view is ignored.
     */
    private void hideView(View view) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14794, 75149);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(75149, this, view);
        } else if (view != null && view.getVisibility() != View.GONE) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Sets VISIBLE only when the view is not already VISIBLE. A null view is ignored.
     */
    private void showView(View view) {
        IncrementalChange incrementalChange = InstantFixClassMap
                .get(14794, 75150);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(75150, this, view);
        } else if (view != null && view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Selects the view only when it is not yet selected. A null view is ignored.
     */
    private void selectView(View view) {
        IncrementalChange incrementalChange = InstantFixClassMap
                .get(14794, 75151);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(75151, this, view);
        } else if (view != null && !view.isSelected()) {
            view.setSelected(true);
        }
    }

    /**
     * Clears selection only when the view is selected. A null view is ignored.
     */
    private void deselectView(View view) {
        IncrementalChange incrementalChange = InstantFixClassMap
                .get(14794, 75152);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(75152, this, view);
        } else if (view != null && view.isSelected()) {
            view.setSelected(false);
        }
    }

    /**
     * Writes the text only when tv exists.
     */
    private void setText(TextView tv, String str) {
        IncrementalChange incrementalChange = InstantFixClassMap
                .get(14794, 75153);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(75153, this, tv, str);
        } else if (tv != null) {
            tv.setText(str);
        }
    }
}
