/*
 * Describes a dynamic block whose template is accepted whether local or remote, whose native id is
 * the ForYouPageContentBlock class name, and whose block name is the runtime class name of the
 * given block.
 */
package me.ele.warlock.o2okb.mist.modle;

import com.lorrezo.android.block.AbstractBlock;
import com.lorrezo.android.block.DynamicModel;
import com.lorrezo.android.mist.api.TemplateModel;

import me.ele.warlock.o2okb.foryou.ForYouPageContentBlock;

public class ForYouPageContentModel extends DynamicModel {
    private final static String blockClassName = ForYouPageContentBlock.class.getName();

    /**
     * Stores the template into the inherited field.
     */
    public ForYouPageContentModel(TemplateModel templateModel) {
        this.templateModel = templateModel;
    }

    @Override
    public boolean isTemplateValid(boolean isLocalTemplate) {
        return true;
    }

    @Override
    public String getNativeId() {
        return blockClassName;
    }

    @Override
    public String getBlockName(AbstractBlock block) {
        return block.getClass().getName();
    }
}
