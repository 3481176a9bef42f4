/*
 * Wraps a PageVo consumer so that every delivery is bracketed by start and end messages sent on
 * the DataCenter.
 */
package me.ele.homepage.utils;

import com.me.ele.android.datacenter.DataCenter;

import io.reactivex.functions.Consumer;

import me.ele.homepage.address.PageVo;

public class PageDataAction implements Consumer {

  private Consumer<PageVo> consumer;

  private DataCenter dataCenter;

  @Override
  public void accept(Object o) throws Exception {
    // An object that is not a PageVo throws ClassCastException before any message is sent.
    dispatchPageData((PageVo) o);
  }

  public PageDataAction(DataCenter dataCenter, Consumer<PageVo> consumer) {
    this.consumer = consumer;
    this.dataCenter = dataCenter;
  }

  public void dispatchPageData(PageVo o) throws Exception {
    /**
     * 通知页面数据请求开始
     */
    dataCenter.sendMessage("event_page_data_start", null);
    // If the consumer throws, the end message is skipped and the exception propagates.
    consumer.accept(o);
    /**
     * 通知页面数据请求完毕
     */
    dataCenter.sendMessage("event_page_data_end", null);
  }

}
