package com.taobao.taopai.business;

import com.taobao.taopai.business.common.BaseActivity;

/**
 * The objects of the page that merges recorded clips.
 */
public interface MergePageComponent {
    void inject(TPMergeVideoActivity tPMergeVideoActivity);

    interface Builder {
        Builder setActivity(BaseActivity activity);

        MergePageComponent get();
    }
}
