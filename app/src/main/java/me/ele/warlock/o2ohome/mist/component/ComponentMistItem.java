/*
 * A MistItem built from a parent item's context and environment that keeps that parent so state
 * updates can be sent up to it.
 */
package me.ele.warlock.o2ohome.mist.component;

import com.lorrezo.android.mist.api.TemplateModel;
import com.lorrezo.android.mist.flex.MistItem;

import java.util.Map;

public class ComponentMistItem extends MistItem {

    MistItem parentMistItem;

    public ComponentMistItem(MistItem parentMistItem, TemplateModel model, Object data) {
        // The parent must be non-null with a Mist context, since both values are read from it.
        super(parentMistItem.getMistContext().context, parentMistItem.getMistContext().env, model, data);
        this.parentMistItem = parentMistItem;
    }

    /**
     * Updates the parent's state, not this item's.
     */
    public void postParentUpdateState(Map data){
        parentMistItem.postUpdateState(data);
    }

    public MistItem getParentMistItem() {
        return parentMistItem;
    }
}
