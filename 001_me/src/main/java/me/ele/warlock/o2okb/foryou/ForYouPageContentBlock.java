/*
 * Registers four delegates for the main page block, all sharing its template model: load more,
 * empty tab, failure and page footer. They take consecutive indexes, and the method returns the
 * next free one. Starting at 3, they take 3 to 6 and 7 is returned.
 */
package me.ele.warlock.o2okb.foryou;

import com.lorrezo.android.block.DynamicDelegate;
import com.lorrezo.android.block.DynamicModel;
import com.lorrezo.android.block.TemplateBlock;

import java.util.List;

import me.ele.warlock.o2okb.mist.delegate.ForYouTabEmptyDelegate;
import me.ele.warlock.o2okb.mist.delegate.LoadMoreDelegate;
import me.ele.warlock.o2okb.mist.delegate.MerchantFailedDelegate;
import me.ele.warlock.o2okb.mist.delegate.PageFooterDelegate;

/**
 *
 * 猜你喜欢主block
 */
public class ForYouPageContentBlock extends TemplateBlock {


    public ForYouPageContentBlock(DynamicModel model) {
        super(model);
    }

    @Override
    public int requireDelegate(List<DynamicDelegate> dynamicDelegates, int index) {
        dynamicDelegates.add(new LoadMoreDelegate(model.templateModel, index++));
        dynamicDelegates.add(new ForYouTabEmptyDelegate(model.templateModel, index++));
        dynamicDelegates.add(new MerchantFailedDelegate(model.templateModel, index++));

        // 首页footer模版
        dynamicDelegates.add(new PageFooterDelegate(model.templateModel, index++));


        return index;
    }
}
