/*
 * Shows one classify entry's message and copies the entry's selected flag onto both of its text
 * views. Each constructor inflates the layout and looks the views up once, so setItemModel can
 * bind a model onto them later.
 */
package me.ele.star.homepage.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import me.ele.star.common.waimaihostutils.widget.BaseListItemView;
import me.ele.star.homepage.R;
import me.ele.star.homepage.model.ShopFilterModel;

public class ShopClassfiFilterItemView extends BaseListItemView<ShopFilterModel.Classify> {

    public TextView introTextView;
    public TextView numTextView;

    public ShopClassfiFilterItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ShopClassfiFilterItemView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        // Inflating with this as the root attaches the layout to this view, so the findViewById
        // calls below search the new children.
        inflate(context, R.layout.starhomepage_listitem_shop_classify, this);
        introTextView = (TextView) findViewById(R.id.welfare_item_text);
        numTextView = (TextView) findViewById(R.id.num_tv);
    }

    @Override
    public void setItemModel(ShopFilterModel.Classify itemModel) {
        // itemModel must not be null. Only the message is bound; numTextView gets no text here and
        // only follows the selection state.
        setText(introTextView, itemModel.getMsg());

        if (itemModel.isSelected()) {
            selectView(introTextView);
            selectView(numTextView);
        } else {
            deselectView(introTextView);
            deselectView(numTextView);

        }
    }

    private void hideView(View view) {
        if (view != null && view.getVisibility() != View.GONE) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * show view
     *
     * @param view
     */
    private void showView(View view) {
        if (view != null && view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each helper ignores a null view and changes state only when it differs from the current one,
     * so no setter is called needlessly.
     */
    private void selectView(View view) {
        if (view != null && !view.isSelected()) {
            view.setSelected(true);
        }
    }

    private void deselectView(View view) {
        if (view != null && view.isSelected()) {
            view.setSelected(false);
        }
    }

    /**
     * set view text
     *
     * @param view
     * @param text
     */
    private void setText(TextView view, String text) {
        if (view != null) {
            view.setText(text);
        }
    }


}
