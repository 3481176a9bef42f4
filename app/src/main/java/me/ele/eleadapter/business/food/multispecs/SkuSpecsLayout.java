/*
 * Adapts SkuDetailContainerLayout to spec groups: it sends item picks to the listener's selectSpec
 * and decides which item views are enabled. For each item view, it copies the current spec
 * selection, puts that item under this group's name, and asks the listener through isSpecsEnabled
 * whether the combination is allowed. updateDetailViews first disables every child and then runs
 * this check, so a view ends up enabled only if the listener accepts it. It relies on
 * mContainerLayout, mSpec, mSelectedFood and mListener from the base class.
 */
package me.ele.eleadapter.business.food.multispecs;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;

public class SkuSpecsLayout extends SkuDetailContainerLayout {
    private static transient IpChange $ipChange;

    /**
     * Implementers receive the full candidate selection, keyed by spec group name, rather than
     * just one item.
     */
    public interface SpecsEnabledChecker {
        boolean isSpecsEnabled(Map<String, MultiSpecsLayout.MultiSpecsData.SpecGroup.SpecItem> selectSpecs);
    }

    public SkuSpecsLayout(Context context) {
        super(context);
    }

    public SkuSpecsLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SkuSpecsLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void updateDetailViews() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "232853")) {
            change.ipc$dispatch("232853", new Object[]{this});
            return;
        }
        // Disabling every child first means any child the enable pass does not re-enable stays
        // disabled.
        int childCount = mContainerLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            mContainerLayout.getChildAt(i).setEnabled(false);
        }

        updateDetailViewEnable();
    }

    @Override
    protected void callOnSelectedListener(MultiSpecsLayout.MultiSpecsData.SpecGroup.SpecItem detail) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "232831")) {
            change.ipc$dispatch("232831", new Object[]{this, detail});
            return;
        }
        // Picks are dropped when no listener has been set.
        if (mListener != null) {
            mListener.selectSpec(mSpec.name, detail);
        }
    }

    public void updateDetailViewEnable() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "232845")) {
            change.ipc$dispatch("232845", new Object[]{this});
            return;
        }
        int childCount = mContainerLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            // The cast requires every child of the container to be a SkuDetailView.
            SkuDetailView skuDetailView = (SkuDetailView) mContainerLayout.getChildAt(i);
            MultiSpecsLayout.MultiSpecsData.SpecGroup.SpecItem detail = skuDetailView.getDetail();

            // Example: selection {size: M, crust: thin}, group "size", item L gives the candidate
            // {size: L, crust: thin}. A fresh copy per child keeps one item from leaking into the
            // next and leaves mSelectedFood unchanged.
            Map<String, MultiSpecsLayout.MultiSpecsData.SpecGroup.SpecItem> selectSpecs = new HashMap<>(mSelectedFood.getSpecs());
            selectSpecs.put(mSpec.name, detail);

            // A SkuIngredientsGroupLayout listener always answers true, so inside ingredient
            // groups every item is enabled.
            skuDetailView.setEnabled(mListener.isSpecsEnabled(selectSpecs));
        }
    }
}
