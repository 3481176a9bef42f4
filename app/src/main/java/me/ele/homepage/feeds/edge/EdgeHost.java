/*
 * Interface the trigger depends on. The host builds the request model for each feature, says
 * whether each feature is disabled, supplies the visible and item counts, and receives results,
 * failures and smart wind reports. The EdgeFeedTrigger constructor calls attach, and reset calls
 * onPageReset.
 */
package me.ele.homepage.feeds.edge;

import java.util.Map;

import me.ele.homepage.edgelog.EdgeEventRecord;
import me.ele.homepage.feeds.edge.insert.BaseWind;
import me.ele.homepage.feeds.edge.trigger.EdgeFeedInfo;

/**
 * 本模块的宿主，负责提供信息给本模块
 */
public interface EdgeHost {

    /**
     * 成功获取到数据
     */
    public void onRefreshResult(EdgeEventRecord eventRecord, EdgeFeedInfo feedInfo);

    /**
     * 获取数据失败
     */
    public void onRefreshFailed(String action,long startTime,String errType,String errMsg);

    /**
     * Rerank and refresh compare this with getVisibleCount. The smart wind listener reads it again
     * to measure how far the list has moved past the request index.
     */
    public int getItemCount();

    /**
     * 执行Refresh需要的数据源，如果返回null，表示无法执行Refresh
     * @return EdgeFeedInfo或者子类
     */
    public EdgeFeedInfo buildRefreshModel(String scene);

    //重排
    public void onRerankResult(EdgeEventRecord eventRecord, EdgeFeedInfo feedInfo);
    public void onRerankFailed(String action,long startTime,String errType,String errMsg);

    public EdgeFeedInfo buildRerankModel(String scene);



    /**
     * The trigger passes its current counters. Returning null stops the request after an error
     * log.
     */
    public EdgeFeedInfo buildSmartWindModel(String scene, int windIndex, int extraCount);

    public void onSmartWindDrop(boolean smartWindClick,String event, EdgeEventRecord eventRecord, EdgeFeedInfo feedInfo);
    public void onSmartWindReport(boolean success,boolean smartWindClick,String action, long startTime, String errType, String errMsg);

    public boolean isRerankDisabled();

    public boolean isRefreshDisabled();

    public boolean isSmartWindDisabled();

    public boolean isCardDisabled();

    public Map<String,Object> getExtraParams();

    public int getVisibleCount();

    //用于绑定对象
    public void attach(EdgeFeedTrigger trigger);

    //解绑定，回收对象
    public void onPageReset();
    public void onPageAppear2();
    public void onPageStop();
    BaseWind getWindvaneBridge();
}
