/*
 * Adapter delegate bound to one TemplateModel. It claims a list item only when the item is of its
 * verified class and, where both sides have a block unique key, when those keys are equal.
 */
package com.lorrezo.android.block;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.lorrezo.android.block.delegate.DynamicAdapterDelegate;
import com.lorrezo.android.mist.api.TemplateModel;

import java.util.List;

public abstract class DynamicDelegate extends DynamicAdapterDelegate<List<IDelegateData>> {
    protected TemplateModel model;

    public DynamicDelegate(TemplateModel model, int viewType) {
        super(viewType);
        this.model = model;
    }

    /**
     * Subclasses return the IDelegateData type this delegate can render.
     */
    public abstract Class<? extends IDelegateData> getVerifiedClass();

    @Override
    public boolean isForViewType(@NonNull List<IDelegateData> items, int position) {
        // Example: a TemplateData with key "k1" matches only the delegate whose model's
        // blockUniqueKey is "k1". An item with an empty key matches any delegate of the verified
        // class.
        IDelegateData item = items.get(position);
        if (getVerifiedClass().isInstance(item)) {
            if (model != null && !TextUtils.isEmpty(item.uniqueKey())) {
                return TextUtils.equals(model.blockUniqueKey, item.uniqueKey());
            }
            return true;
        }
        return false;
    }

    public String getTemplateKey() {
        return model != null ? model.blockUniqueKey : "";
    }

    @Override
    public String toString() {
        return super.toString() + "[" + getTemplateKey() + "]";
    }
}
