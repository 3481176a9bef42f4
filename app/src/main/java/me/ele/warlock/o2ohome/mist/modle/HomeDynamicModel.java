/*
 * Block model that holds an id and a string-keyed map of template models, starting with an empty
 * map; its validity check returns the flag it is given unchanged.
 */
package me.ele.warlock.o2ohome.mist.modle;

import com.lorrezo.android.block.DynamicModel;
import com.lorrezo.android.mist.api.TemplateModel;

import java.util.HashMap;
import java.util.Map;

public class HomeDynamicModel extends DynamicModel {
    public String id;
    public Map<String, TemplateModel> subModels;

    public HomeDynamicModel() {
        subModels = new HashMap<String, TemplateModel>();
    }

    @Override
    public boolean isTemplateValid(boolean b) {
        return b;
    }
}
