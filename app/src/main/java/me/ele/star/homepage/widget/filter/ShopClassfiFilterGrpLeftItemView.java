/*
 * Renders one ShopFilterModel.Classify as a row of the left-hand classify list, made of a label, a
 * count and an arrow. The constructors inflate the layout and look up the three views. Each later
 * setItemModel call copies the model's message and its count in parentheses into the text views.
 * It also copies the model's selected flag onto all three views, and shows the arrow only when the
 * model has child classifies. The private helpers ignore null views and change a view only when
 * its state differs from the one requested. Each method body first asks InstantFixClassMap for a
 * replacement and hands the call to it when one is returned.
 */
package me.ele.star.homepage.widget.filter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

import me.ele.star.common.waimaihostutils.utils.Utils;
import me.ele.star.common.waimaihostutils.widget.BaseListItemView;
import me.ele.star.homepage.R;
import me.ele.star.homepage.model.ShopFilterModel;

public class ShopClassfiFilterGrpLeftItemView extends BaseListItemView<ShopFilterModel.Classify> {

    /**
     * These fields are filled by init from the inflated layout. They stay null if the layout lacks
     * the matching id, which is why the helper methods check for null.
     */
    public TextView infoTextView;
    public TextView numTextView;
    public ImageView arrorIcon;

    /**
     * Both constructors end in init, so the layout is inflated whichever one the caller uses. The
     * value returned by InstantFixClassMap.get is not used here.
     */
    public ShopClassfiFilterGrpLeftItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        InstantFixClassMap.get(14778, 75016);
        init(context);
    }

    public ShopClassfiFilterGrpLeftItemView(Context context) {
        super(context);
        InstantFixClassMap.get(14778, 75017);
        init(context);
    }

    private void init(Context context) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14778, 75018);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(75018, this, context);
        } else {
            // Inflating with this as the root attaches the layout's views as children of this
            // item, so the findViewById calls below find them.
            inflate(context, R.layout.starhomepage_listitem_shop_classify_left, this);
            infoTextView = (TextView) findViewById(R.id.item_text);
            numTextView = (TextView) findViewById(R.id.num_tv);
            arrorIcon = (ImageView) findViewById(R.id.arrow_icon);
        }

    }


    @Override
    public void setItemModel(ShopFilterModel.Classify classify) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14778, 75019);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(75019, this, classify);
        } else {
            // classify must not be null, because getMsg and the other getters are called on it
            // without a check.
            setText(this.infoTextView, classify.getMsg());
            // The selected flag is pushed to the label, the count and the arrow together, so any
            // selected-state styling applies to the whole row at once.
            if (classify.isSelected()) {
                selectView(this.infoTextView);
                selectView(this.numTextView);
                selectView(this.arrorIcon);
            } else {
                deselectView(this.infoTextView);
                deselectView(this.numTextView);
                deselectView(this.arrorIcon);
            }
            // A count of "12" is shown as "(12)". When Utils.isEmpty reports the count empty, it
            // is passed to the text view unchanged.
            String num = classify.getNum();
            if (!Utils.isEmpty(num)) {
                num = "(" + num + ")";
            }
            setText(this.numTextView, num);
            // INVISIBLE rather than GONE keeps the arrow's space. Rows with and without child
            // classifies then keep the same layout width.
            if (Utils.hasContent(classify.getChildClassify())) {
                arrorIcon.setVisibility(View.VISIBLE);
            } else {
                arrorIcon.setVisibility(View.INVISIBLE);
            }
        }

    }

    /**
     * Sets GONE only when the view is not already GONE. A null view is ignored.
     */
    private void hideView(View view) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14778, 75020);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(75020, this, view);
        } else if (view != null && view.getVisibility() != View.GONE) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Sets VISIBLE only when the view is not already VISIBLE. A null view is ignored.
     */
    private void showView(View view) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14778, 75021);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(75021, this, view);
        } else if (view != null && view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Calls setSelected(true) only when the view is not yet selected, so a view that already
     * matches is left alone. A null view is ignored.
     */
    private void selectView(View view) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14778, 75022);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(75022, this, view);
        } else if (view != null && !view.isSelected()) {
            view.setSelected(true);
        }
    }

    /**
     * Calls setSelected(false) only when the view is currently selected. A null view is ignored.
     */
    private void deselectView(View view) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14778, 75023);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(75023, this, view);
        } else if (view != null && view.isSelected()) {
            view.setSelected(false);
        }
    }

    /**
     * Writes str to tv only when tv exists, so a layout without the text view does not crash the
     * row.
     */
    private void setText(TextView tv, String str) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14778, 75024);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(75024, this, tv, str);
        } else if (tv != null) {
            tv.setText(str);
        }
    }
}
