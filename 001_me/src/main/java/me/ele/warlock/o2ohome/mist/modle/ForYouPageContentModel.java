/*
 * Dynamic model for the ForYou page content block: it treats every template load as valid, uses
 * that block's class name as the native id, and names each block by its runtime class.
 */
package me.ele.warlock.o2ohome.mist.modle;

import com.lorrezo.android.block.AbstractBlock;
import com.lorrezo.android.block.DynamicModel;
import com.lorrezo.android.mist.api.TemplateModel;

import me.ele.warlock.o2ohome.foryou.ForYouPageContentBlock;

public class ForYouPageContentModel extends DynamicModel {
    private static final String NATIVE_ID = ForYouPageContentBlock.class.getName();


    /**
     * The template model goes into the inherited templateModel field after the base constructor
     * runs.
     */
    public ForYouPageContentModel(TemplateModel model) {
        super();
        templateModel = model;
    }

    @Override
    public boolean isTemplateValid(boolean isTemplateLoadSuccess) {
        return true;
    }

    @Override
    public String getNativeId() {
        return NATIVE_ID;
    }

    @Override
    public String getBlockName(AbstractBlock block) {
        return block.getClass().getName();
    }


}
