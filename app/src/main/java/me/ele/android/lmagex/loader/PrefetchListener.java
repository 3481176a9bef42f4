/*
 * Declares a ServiceModule that is handed a page together with a list of
 * PrefetchTask.PrefetchState values.
 */
package me.ele.android.lmagex.loader;

import java.util.List;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.repository.impl.tasks.PrefetchTask;

/**
 * 预加载监听器接口
 */
public interface PrefetchListener extends ServiceModule {

    void onPrefetchStates(PageContext2 pageContext2, List<PrefetchTask.PrefetchState> prefetchStates);

}
