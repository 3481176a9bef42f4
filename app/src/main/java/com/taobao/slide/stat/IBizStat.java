package com.taobao.slide.stat;

/**
 * Receives the reports of a resource's use and download.
 */
public interface IBizStat {
    void commitUse(BizStatData bizStatData);

    void commitDownload(BizStatData bizStatData);
}
