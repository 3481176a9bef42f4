/*
 * Shows a spec item in the sku picker by running the base update, then adding a formatted price to
 * the name text when the price is positive. Each constructor calls init after the superclass
 * constructor, so the format and name view are set before update runs.
 */
package me.ele.cartv2.ui.food.skuselect;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.text.DecimalFormat;

import me.ele.R;
import me.ele.eleadapter.business.food.multispecs.MultiSpecsLayout;
import me.ele.eleadapter.business.food.multispecs.SkuDetailView;

public class NewSkuDetailView extends SkuDetailView {

    static {
        ReportUtil.addClassCallTime(617725610);
    }

    private DecimalFormat mDecimalFormat;
    public TextView mNameTextView;

    public NewSkuDetailView(Context context) {
        super(context);
        init();
    }

    public NewSkuDetailView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NewSkuDetailView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    protected void init() {
        // Drops trailing zeros, keeping at most two decimals: 12.5 gives "￥12.5" and 3.0 gives
        // "￥3".
        mDecimalFormat = new DecimalFormat("￥0.##");
        mNameTextView = findViewById(R.id.name);
    }

    @Override
    public void update(MultiSpecsLayout.MultiSpecsData.SpecGroup.SpecItem data) {
        super.update(data);
        // A zero or negative price leaves the name exactly as super.update set it; label "Large"
        // with price 12.5 becomes "Large ￥12.5".
        if (data.price > 0) {
            mNameTextView.setText(String.format("%s %s", data.label, mDecimalFormat.format(data.price)));
        }

    }
}
