/*
 * A tab block that wraps its DynamicModel in DynamicModelWrapper. Cache state, template validity
 * and native id are read from the original model, while the block name becomes the block's class
 * name. In the worker, preProcessInWorker turns bizData into a ShopAreaData and reads templateType
 * from the shared data before the base processing runs. requireDelegate puts a LoadMoreDelegate
 * ahead of the base delegates.
 */
package me.ele.warlock.o2okb.foryou;

import com.alibaba.fastjson.JSON;
import com.lorrezo.android.block.AbstractBlock;
import com.lorrezo.android.block.DynamicDelegate;
import com.lorrezo.android.block.DynamicModel;
import com.lorrezo.android.block.TemplateBlock;

import java.util.List;
import java.util.Map;

import me.ele.warlock.o2okb.mist.delegate.LoadMoreDelegate;
import me.ele.warlock.o2okb.net.response.ShopAreaData;

public class ForYouTabBlock extends TemplateBlock {

    public String pageType;
    public String templateType;
    public ShopAreaData data;

    public ForYouTabBlock(DynamicModel model) {
        super(createWrapper(model));
    }

    static DynamicModel createWrapper(DynamicModel model) {
        return new DynamicModelWrapper(model);
    }

    @Override
    public void preProcessInWorker(boolean noUsed) {
        //预处理模型数据
        if (model.bizData != null) {
            // Parses the whole bizData with fastjson; data keeps the result for isContainsCache.
            data = JSON.toJavaObject(model.bizData, ShopAreaData.class);
            pageType = data.pageType;
            // 模版type
            if (mShareData.get("templateType") != null) {
                templateType = mShareData.get("templateType").toString();
            }
        }
        super.preProcessInWorker(noUsed);
    }

    @Override
    public String getBlockUniqueKey() {
        return super.getBlockUniqueKey();
    }

    public Map<String, Object> getShareData() {
        // The cast holds because the constructor always wraps the model; the map comes from the
        // original model.
        return ((DynamicModelWrapper) model).wrapped.mShareData;
    }



    public DynamicModel getModel() {
        return model;
    }

    @Override
    public int requireDelegate(List<DynamicDelegate> dynamicDelegates, int index) {
        // The index is advanced, so the base delegates start at the next position.
        dynamicDelegates.add(new LoadMoreDelegate(null, index++));
        return super.requireDelegate(dynamicDelegates, index);
    }

    /**
     * True only when the parsed data has at least one item.
     */
    public boolean isContainsCache() {
        return data != null && data.labelShops != null &&
            data.labelShops.shopDetails != null && !data.labelShops.shopDetails.isEmpty();
    }

    public interface ForYouBlockInterface {

        void refreshCurrentPage();

        void triggerRolling(int delay);

        void resizeBlock();

        void scrollToTop();

        void switchTabStyle(boolean jumpEnd);
    }

    /**
     * Copies the wrapped model's fields at construction; the cache flag, template check and native
     * id are read from the wrapped model on every call.
     */
    static class DynamicModelWrapper extends DynamicModel {
        DynamicModel wrapped;
        public DynamicModelWrapper(DynamicModel wrapped) {
            this.wrapped = wrapped;
            this.fromCache = wrapped.isFromCache();

            this.templateModel = wrapped.templateModel;
            this.bizData = wrapped.bizData;
            this.mShareData = wrapped.mShareData;
            this.mistItem = wrapped.mistItem;
        }

        @Override
        public boolean isFromCache() {
            return this.wrapped.isFromCache();
        }

        @Override
        public void setFromCache(boolean fromCache) {
            this.wrapped.setFromCache(fromCache);
        }

        @Override
        public boolean isTemplateValid(boolean throwOnLocalTemplate) {
            return this.wrapped.isTemplateValid(throwOnLocalTemplate);
        }

        @Override
        public String getNativeId() {
            return this.wrapped.getNativeId();
        }

        @Override
        public String getBlockName(AbstractBlock block) {
            // 以block的类名作为名称，复用时区分不同block
            return block.getClass().getName();
        }
    }
}
