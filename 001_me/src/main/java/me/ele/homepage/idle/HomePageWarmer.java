/*
 * Prepares the home page engine on the first launch of the process or on a forced refresh, and
 * edits flags on a loaded home page result. The static firstLaunch flag is shared by every call.
 * prepareEngine clears it on the first non-forced run, or when a saved Bundle shows a restored
 * instance, and after that only forceRefresh gets past its checks. Both paths postpone the
 * engine's downloads, but only a forced run schedules them to resume here, 8000 ms later on the
 * main thread.
 */
package me.ele.homepage.idle;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.base.BaseApplication;
import me.ele.base.thread.MainPoster;
import me.ele.component.magex.MagexEngine;
import me.ele.homepage.repository.HomePageResult;
import me.ele.service.page.PageLoader;

public class HomePageWarmer {

    /**
     * Starts true and is only ever set to false in this class; AtomicBoolean keeps its value
     * visible across threads.
     */
    private static final AtomicBoolean firstLaunch = new AtomicBoolean(true);
    private static transient IpChange $ipChange

    ;

    static {
        ReportUtil.addClassCallTime(-689142941);
    }

    /**
     * Walks the chain transform.data.pageInfo and sets reuse to false; a null anywhere along that
     * chain makes the call do nothing.
     */
    public static void resetPageInfoFlag(@Nullable HomePageResult homePageResult) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change,"8825")) {
            change.ipc$dispatch("8825",new Object[]{homePageResult});
            return;
        }
        if (homePageResult != null && homePageResult.transform != null
                && homePageResult.transform.data != null && homePageResult.transform.data.pageInfo != null) {
            homePageResult.transform.data.pageInfo.reuse = false;
        }
    }

    /**
     * Uses the same null-guarded walk as resetPageInfoFlag, but tags the page info with loadMode
     * "async".
     */
    public static void markAsync(@Nullable HomePageResult homePageResult) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change,"8832")) {
            change.ipc$dispatch("8832",new Object[]{homePageResult});
            return;
        }
        if (homePageResult != null && homePageResult.transform != null
                && homePageResult.transform.data != null && homePageResult.transform.data.pageInfo != null) {
            homePageResult.transform.data.pageInfo.loadMode = "async";
        }
    }

    public static void prepareEngine(@Nullable PageLoader pageLoader,
                                     @Nullable MagexEngine magexEngine,
                                     final boolean forceRefresh,
                                     @Nullable Bundle bundle) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change,"8798")) {
            change.ipc$dispatch("8798",new Object[]{pageLoader,magexEngine,forceRefresh,bundle});
            return;
        }
        // A restored instance never counts as the first launch
        if (bundle != null && !forceRefresh) {
            HomePageWarmer.firstLaunch.set(false);
            return;
        }

        // With forceRefresh true the method always continues. With it false the method continues
        // only while firstLaunch is still true, for example on the first start that has no saved
        // Bundle.
        if (!forceRefresh && !HomePageWarmer.firstLaunch.get()) {
            return;
        }

        if (magexEngine != null) {
            magexEngine.setDownloadPostponed(true);
        }
        // The loader must really be a LauncherHomeManager at runtime, or this cast throws
        // ClassCastException.
        if (pageLoader != null) {
            ((LauncherHomeManager) pageLoader).setEngine(magexEngine);
        }
        // Forced refreshes leave firstLaunch untouched, so a later non-forced call can still take
        // the first-launch path.
        if (!forceRefresh) {
            HomePageWarmer.firstLaunch.set(false);
        }
        if (forceRefresh) {
            // The runnable looks up the loader again through BaseApplication instead of using the
            // arguments. It therefore resumes whatever engine LauncherHomeManager holds when it
            // runs, and does nothing if that engine is null.
            MainPoster.postDelayed(new Runnable() {
                
                private static transient IpChange $ipChange

                ;

                static {
                    ReportUtil.addClassCallTime(-841401552);
                    ReportUtil.addClassCallTime(-1390502639);
                }

                @Override
                public void run() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change,"8838")) {
                        change.ipc$dispatch("8838",new Object[]{this});
                        return;
                    }
                    PageLoader pageLoader = (PageLoader) BaseApplication.getInstance(PageLoader.class);
                    MagexEngine engine = ((LauncherHomeManager) pageLoader).getMagexEngine();
                    if (engine != null) {
                        engine.startPostponedDownload();
                    }
                }
            }, 8000L);
        }
    }
}
