/*
 * Wraps a downstream PageEntity consumer so the page gets a data-start event before the downstream
 * call and a data-end event after it. A null MessageCenter skips both events.
 */
package me.ele.homepage.utils;

import io.reactivex.functions.Consumer;

import me.ele.android.lmagex.message.Message2;
import me.ele.android.lmagex.message.MessageCenter;
import me.ele.homepage.repository.PageEntity;

public class PageDataConsumer implements Consumer<PageEntity> {


    private Consumer<PageEntity> downstream;

    private MessageCenter eventDispatcher;

    public PageDataConsumer(MessageCenter eventDispatcher, Consumer<PageEntity> downstream) {
        this.downstream = downstream;
        this.eventDispatcher = eventDispatcher;
    }

    @Override
    public void accept(PageEntity pageEntity) throws Exception {
        // 数据下发前后分别通知页面
        if (eventDispatcher != null) {
            eventDispatcher.dispatch(Message2.ofPage("event_page_data_start", null));
        }
        // If downstream throws, the end event is not dispatched and the exception propagates to
        // the caller.
        downstream.accept(pageEntity);
        if (eventDispatcher != null) {
            eventDispatcher.dispatch(Message2.ofPage("event_page_data_end", null));
        }
    }
}
