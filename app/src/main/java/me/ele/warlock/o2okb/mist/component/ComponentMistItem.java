/*
 * A MistItem nested inside another item. It takes the parent's context and environment at
 * construction and sends state updates up to the parent rather than to itself.
 */
package me.ele.warlock.o2okb.mist.component;

import com.lorrezo.android.mist.api.TemplateModel;
import com.lorrezo.android.mist.flex.MistItem;

import java.util.Map;

public class ComponentMistItem extends MistItem {
    MistItem parentMistItem;

    public ComponentMistItem(MistItem parentMistItem, TemplateModel templateModel, Object extData){
        // parentMistItem is dereferenced before the field is set, so a null parent fails here.
        super(parentMistItem.getMistContext().context, parentMistItem.getMistContext().env, templateModel, extData);
        this.parentMistItem = parentMistItem;
    }
    /**
     * Updates the parent's state, not this item's.
     */
    public void postParentUpdateState(Map state) {
        parentMistItem.postUpdateState(state);
    }
    public MistItem getParentMistItem() {
        return parentMistItem;
    }
}
