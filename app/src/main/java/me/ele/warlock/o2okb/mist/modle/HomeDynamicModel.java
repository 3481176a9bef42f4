/*
 * Home-page dynamic block model holding an id and a keyed map of sub-template models; it accepts a
 * template as valid only when it is local.
 */
package me.ele.warlock.o2okb.mist.modle;

import com.lorrezo.android.block.DynamicModel;
import com.lorrezo.android.mist.api.TemplateModel;

import java.util.HashMap;
import java.util.Map;

public class HomeDynamicModel extends DynamicModel{

    public String id;

    public Map<String,TemplateModel> subModels=new HashMap<>();

    @Override
    public boolean isTemplateValid(boolean isLocalTemplate) {
        return isLocalTemplate;
    }


}
