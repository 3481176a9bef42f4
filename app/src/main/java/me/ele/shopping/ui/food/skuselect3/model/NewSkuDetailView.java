/*
 * Extends SkuDetailView so that a spec item's row shows its id and a formatted price in one text
 * view. Each constructor calls init after the superclass constructor, and init sets up the
 * formatter and text view that update relies on. update lets the superclass fill the view first
 * and then overwrites the text. While the static $ipChange hook is set, init and update hand their
 * calls to it, and ipc$super gives the hook a way back to the superclass update.
 */
package me.ele.shopping.ui.food.skuselect3.model;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.text.DecimalFormat;

import me.ele.eleadapter.business.food.multispecs.MultiSpecsLayout;
import me.ele.eleadapter.business.food.multispecs.SkuDetailView;

public class NewSkuDetailView extends SkuDetailView {
    /**
     * Hook checked at the start of init and update; while it is null, both methods run their own
     * bodies.
     */
    public static transient volatile IpChange $ipChange;
    private DecimalFormat mDecimalFormat;
    private TextView mNameTextView;

    static {
        ReportUtil.addClassCallTime(-2015558471);
    }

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

    public void init() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("init.()V", new Object[]{this});
            return;
        }
        // The pattern keeps at least one integer digit and at most two fraction digits after a
        // fixed leading character, so 12.5 prints as that character then 12.5, and 3.0 as that
        // character then 3.
        this.mDecimalFormat = new DecimalFormat("\uffe50.##");
        // Runs after the superclass constructor, so the lookup searches the hierarchy that
        // constructor set up; a null result would make update throw for any priced item.
        this.mNameTextView = (TextView) findViewById(2131299164);
    }

    @Override
    public void update(MultiSpecsLayout.MultiSpecsData.SpecGroup.SpecItem item) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.update(item);
            // Show the price next to the name when the item has one
            if (item.price > 0.0d) {
                this.mNameTextView.setText(String.format("%s %s", item.id, this.mDecimalFormat.format(item.price)));
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("update.(Lme/ele/eleadapter/business/food/multispecs/MultiSpecsLayout$a$a$a;)V", new Object[]{this, item});
    }

    /**
     * Lets the hook call the superclass update by method name; any other name throws
     * InstantReloadException naming the name, its hash and this class.
     */
    public static Object ipc$super(NewSkuDetailView view, String name, Object... args) throws InstantReloadException {
        switch (name.hashCode()) {
            case 443460569:
                view.super$update((MultiSpecsLayout.MultiSpecsData.SpecGroup.SpecItem) args[0]);
                return null;
            default:
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        name, Integer.valueOf(name.hashCode()), "me/ele/shopping/ui/food/skuselect3/model/NewSkuDetailView"));
        }
    }

    private void super$update(MultiSpecsLayout.MultiSpecsData.SpecGroup.SpecItem item) {
        super.update(item);
    }
}
