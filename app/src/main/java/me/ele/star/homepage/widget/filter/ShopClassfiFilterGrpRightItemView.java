/*
 * Renders one ShopFilterModel.Classify as a row of the right-hand classify list, showing the
 * message and the count in parentheses. The selected state of both text views follows the model.
 * Unlike the left row it has no arrow. Its selection is set directly on the two views on every
 * call, without the null checks that its setText helper applies.
 */
package me.ele.star.homepage.widget.filter;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

import me.ele.star.common.waimaihostutils.utils.Utils;
import me.ele.star.common.waimaihostutils.widget.BaseListItemView;
import me.ele.star.homepage.R;
import me.ele.star.homepage.model.ShopFilterModel;

public class ShopClassfiFilterGrpRightItemView extends BaseListItemView<ShopFilterModel.Classify> {
    /**
     * Both fields are looked up in init. msgTextView takes the model's message and numTextView the
     * formatted count.
     */
    public TextView msgTextView;
    public TextView numTextView;

    /**
     * Both constructors run init, so the layout exists whichever constructor is used.
     */
    public ShopClassfiFilterGrpRightItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        InstantFixClassMap.get(14779, 75026);
        init(context);
    }

    public ShopClassfiFilterGrpRightItemView(Context context) {
        super(context);
        InstantFixClassMap.get(14779, 75027);
        init(context);
    }

    private void init(Context context) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14779, 75028);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(75028, this, context);
        } else {
            // The layout is inflated into this view, and the ids item_text and item_num are then
            // resolved inside it.
            inflate(context, R.layout.starhomepage_listitem_shop_classify_right, this);
            msgTextView = (TextView) findViewById(R.id.item_text);
            numTextView = (TextView) findViewById(R.id.item_num);
        }
    }

    @Override
    public void setItemModel(ShopFilterModel.Classify classify) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14779, 75029);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(75029, this, classify);
        } else {
            // classify must not be null, because its getters are called without a check.
            setText(msgTextView, classify.getMsg());
            // A count of "5" becomes "(5)". An empty count, as Utils.isEmpty judges it, is shown
            // as given.
            String num = classify.getNum();
            if (!Utils.isEmpty(num)) {
                num = "(" + num + ")";
            }
            setText(numTextView, num);
            // Both branches set the flag explicitly, so a recycled row never keeps the selection
            // of the model it showed before.
            if (classify.isSelected()) {
                msgTextView.setSelected(true);
                numTextView.setSelected(true);
            } else {
                msgTextView.setSelected(false);
                numTextView.setSelected(false);
            }
        }

    }

    /**
     * Skips the write when tv is null, so a layout missing a text view still binds.
     */
    private void setText(TextView tv, String str) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14779, 75030);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(75030, this, tv, str);
        } else if (tv != null) {
            tv.setText(str);

        }
    }
}
