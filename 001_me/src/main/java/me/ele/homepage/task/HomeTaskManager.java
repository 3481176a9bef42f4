/*
 * Keeps one shared manager that passes each home-page data load to a fixed, ordered list of tasks.
 * The constructor fills the list once. execute stops before any task when the entity's tsfmData is
 * empty. Otherwise it calls each non-null task in the order added, giving each the same page,
 * entity and cache flag. Tasks share nothing through the manager beyond these arguments.
 */
package me.ele.homepage.task;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.List;

import me.ele.android.lmagex.PageContext2;
import me.ele.base.utils.CheckUtils;
import me.ele.homepage.repository.PageEntity;
import me.ele.homepage.task.impl.InitElemeTask;
import me.ele.homepage.task.impl.TimelineRefreshTask;
import me.ele.homepage.task.impl.UtExposureTask;
import me.ele.homepage.task.impl.VideoPreloadTask;

public class HomeTaskManager {
    private static transient IpChange $ipChange;
    private List<HomeTask> tasks = new ArrayList<>();

    /**
     * Holder idiom: the instance is created the first time getInstance touches Holder, and class
     * initialization makes that happen once.
     */
    private static final class Holder {
        private static final HomeTaskManager instance = new HomeTaskManager();
    }

    public static HomeTaskManager getInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43591")) {
            return (HomeTaskManager) ipChange.ipc$dispatch("43591", new Object[0]);
        }
        return Holder.instance;
    }

    private HomeTaskManager() {
        // 添加各个任务
        tasks.add(new UtExposureTask());
        tasks.add(new VideoPreloadTask());
        tasks.add(new InitElemeTask());
        tasks.add(new TimelineRefreshTask());
    }

    public void execute(PageContext2 lmageXPage, PageEntity entity, boolean isCache) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43604")) {
            ipChange.ipc$dispatch("43604", new Object[]{this, lmageXPage, entity, Boolean.valueOf(isCache)});
            return;
        }
        // An empty tsfmData skips every task, including tasks that would ignore the payload.
        if (CheckUtils.isEmpty(entity.tsfmData)) {
            return;
        }
        for (HomeTask task : tasks) {
            if (task != null) {
                task.execute(lmageXPage, entity, isCache);
            }
        }
    }
}
