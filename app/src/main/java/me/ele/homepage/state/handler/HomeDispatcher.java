/*
 * Single dispatcher that passes a page context, page entity and scroll flag to a fixed list of
 * four EventHandler tasks. dispatch runs them one after another on the calling thread, in the
 * order the constructor added them. It skips them all when CollectionUtils2 reports the entity's
 * tsfmData map empty.
 */
package me.ele.homepage.state.handler;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.List;

import me.ele.android.lmagex.PageContext2;
import me.ele.base.utils.CollectionUtils2;
import me.ele.homepage.repository.PageEntity;
import me.ele.homepage.task.InitElemeTask;
import me.ele.homepage.task.TimelineRefreshTask;
import me.ele.homepage.task.UtExposureTask;
import me.ele.homepage.task.VideoPreloadTask;

public class HomeDispatcher {
    private static transient IpChange $ipChange;
    private List<EventHandler> handlers = new ArrayList<>();

    public static HomeDispatcher getInstance() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "47360") ? (HomeDispatcher) ipChange.ipc$dispatch("47360", new Object[0]) : SingletonHolder.instance;
    }

    /**
     * Registration order is run order, with UtExposureTask first and TimelineRefreshTask last, so
     * a handler that relies on another's work must be added after it.
     */
    private HomeDispatcher() {
        this.handlers.add(new UtExposureTask());
        this.handlers.add(new VideoPreloadTask());
        this.handlers.add(new InitElemeTask());
        this.handlers.add(new TimelineRefreshTask());
    }

    public void dispatch(PageContext2 pageContext, PageEntity pageEntity, boolean isScroll) {
        IpChange iipc = $ipChange;
        if (AndroidInstantRuntime.support(iipc, "47371")) {
            iipc.ipc$dispatch("47371", new Object[]{this, pageContext, pageEntity, Boolean.valueOf(isScroll)});
        } else if (!CollectionUtils2.isMapEmpty(pageEntity.tsfmData)) {
            for (EventHandler handler : this.handlers) {
                // Null entries are skipped, but an exception thrown by one handler stops the
                // handlers after it.
                if (handler != null) {
                    handler.handle(pageContext, pageEntity, isScroll);
                }
            }
        }
    }

    private static final class SingletonHolder {
        private static final HomeDispatcher instance = new HomeDispatcher();
    }
}
