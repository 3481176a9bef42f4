/*
 * Block that contributes nothing. It adds no data and no delegate, and returns startViewType
 * unchanged, so it uses no view types.
 */
package com.lorrezo.android.block;

import java.util.List;

public class EmptyBlock extends AbstractBlock<DynamicModel> {

    public EmptyBlock(DynamicModel model) {
        super(model);
    }

    @Override
    public void parse(List<IDelegateData> hosts) {

    }

    @Override
    public void preProcessInWorker(boolean isFormCache) {
    }

    @Override
    public int requireDelegate(List<DynamicDelegate> hosts, int startViewType) {
        return startViewType;
    }
}
