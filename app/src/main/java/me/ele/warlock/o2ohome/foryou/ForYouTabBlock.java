/*
 * Defines a template block for a "for you" tab that is built on a wrapper around its DynamicModel.
 * In the worker pass it turns the model's bizData into ShopAreaData and reads pageType and
 * templateType before handing off to the parent. It also puts a load-more delegate ahead of the
 * parent's delegates and reports whether the parsed data holds shop details. The wrapper copies
 * the wrapped model's fields and passes cache state, template validity and native id calls through
 * to it. ForYouBlockInterface declares the callbacks a host can take for refreshing, scrolling,
 * resizing, rolling and tab-style switching.
 */
package me.ele.warlock.o2ohome.foryou;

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
    public ShopAreaData data;
    public String templateType;
    public String pageType;

    static DynamicModel createWrapper(DynamicModel model) {
        return new DynamicModelWrapper(model);
    }

    public ForYouTabBlock(DynamicModel model) {
        super(createWrapper(model));
    }

    @Override
    public void preProcessInWorker(boolean forceClaim) {
        if (model.bizData != null) {
            data = JSON.toJavaObject(model.bizData, ShopAreaData.class);
            pageType = data.pageType;

            // templateType stays unchanged when the share data has no such entry.
            if (mShareData.get("templateType") != null) {
                templateType = mShareData.get("templateType").toString();
            }
        }
        // The parent runs last, so it already sees data, pageType and templateType.
        super.preProcessInWorker(forceClaim);
    }

    @Override
    public String getBlockUniqueKey() {
        return super.getBlockUniqueKey();
    }
    public Map<String, Object> getShareData() {
        // Reads the share data from the inner model by casting, which depends on the constructor
        // having passed in a DynamicModelWrapper.
        return ((DynamicModelWrapper) model).wrapped.mShareData;
    }

    public DynamicModel getModel() {
        return model;
    }

    @Override
    public int requireDelegate(List<DynamicDelegate> delegates, int viewType) {
        // The load-more delegate takes the incoming viewType, and the parent gets the next value.
        // For example, with 10 passed in, load-more gets 10 and the parent starts at 11.
        delegates.add(new LoadMoreDelegate(null, viewType++));
        return super.requireDelegate(delegates, viewType);
    }

    public boolean isContainsCache() {
        // True only when labelShops.shopDetails exists and is non-empty, which needs
        // preProcessInWorker to have set data.
        return data != null
                && data.labelShops != null
                && data.labelShops.shopDetails != null && !data.labelShops.shopDetails.isEmpty();
    }

    static class DynamicModelWrapper extends DynamicModel {
        DynamicModel wrapped;

        public DynamicModelWrapper(DynamicModel wrapped) {
            this.wrapped = wrapped;
            // fromCache is copied once, but isFromCache and setFromCache below pass through to the
            // wrapped model, so that model stays the source of cache state.
            this.fromCache = wrapped.isFromCache();
            this.templateModel = wrapped.templateModel;
            this.bizData = wrapped.bizData;
            this.mShareData = wrapped.mShareData;
            this.mistItem = wrapped.mistItem;
        }

        @Override
        public boolean isFromCache() {
            return wrapped.isFromCache();
        }

        @Override
        public void setFromCache(boolean fromCache) {
            wrapped.setFromCache(fromCache);
        }

        @Override
        public boolean isTemplateValid(boolean refresh) {
            return wrapped.isTemplateValid(refresh);
        }

        @Override
        public String getNativeId() {
            return wrapped.getNativeId();
        }

        @Override
        public String getBlockName(AbstractBlock block) {
            // Names blocks by the runtime class of the given block rather than by anything in the
            // wrapped model.
            return block.getClass().getName();
        }
    }

    public interface ForYouBlockInterface {
        void refreshCurrentPage();

        void scrollToTop();

        void resizeBlock();

        void triggerRolling(int index);

        void switchTabStyle(boolean isAppear);
    }
}
