package com.taobao.monitor.terminator.impl;

import java.util.Map;

/**
 * One page's record: elements are added while the page is shown and finish() hands it on.
 */
public interface StageModel {
    void setPageType(String pageType);

    void setRedirectUrl(String redirectUrl);

    void addStageElement(StageElement element);

    void finish();

    boolean hasErrorCode();

    void setDuration(long duration);

    void setAppearance(Map<String, ?> appearance);
}
