/*
 * A template block that registers four delegates on its model's template, for load more, an empty
 * tab, a merchant failure and the page footer.
 */
package me.ele.warlock.o2ohome.foryou;

import com.lorrezo.android.block.DynamicDelegate;
import com.lorrezo.android.block.DynamicModel;
import com.lorrezo.android.block.TemplateBlock;
import com.lorrezo.android.mist.api.TemplateModel;

import java.util.List;

import me.ele.warlock.o2okb.mist.delegate.ForYouTabEmptyDelegate;
import me.ele.warlock.o2okb.mist.delegate.LoadMoreDelegate;
import me.ele.warlock.o2okb.mist.delegate.MerchantFailedDelegate;
import me.ele.warlock.o2okb.mist.delegate.PageFooterDelegate;

public class ForYouPageContentBlock extends TemplateBlock {

    public ForYouPageContentBlock(DynamicModel model) {
        super(model);
    }

    @Override
    public int requireDelegate(List<DynamicDelegate> delegates, int viewType) {
        TemplateModel templateModel = model.templateModel;
        delegates.add(new LoadMoreDelegate(templateModel, viewType++));
        delegates.add(new ForYouTabEmptyDelegate(templateModel, viewType++));
        delegates.add(new MerchantFailedDelegate(templateModel, viewType++));
        delegates.add(new PageFooterDelegate(templateModel, viewType++));
        return viewType;
    }
}
