/*
 * Provides the Refreshable module as a singleton whose refresh defers the clearing of expired
 * records to the main thread. refresh calls postRefresh with 1, and postRefresh posts a runnable
 * that asks RecordManager to clear expired entries after a fixed 5000 ms.
 */
package me.ele.homepage.idle;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import javax.inject.Singleton;

import me.ele.base.thread.MainPoster;
import me.ele.homepage.edgelog.RecordManager;
import me.ele.j.reflect.ImplementsModule;
import me.ele.service.page.Refreshable;

@Singleton
@ImplementsModule(implementation = Refreshable.class)
public class IdleHomeService implements Refreshable {

    public static final  String SERVICE_NAME = "IdleHomeService";
    private static transient IpChange $ipChange

    ;

    static {
        ReportUtil.addClassCallTime(1614953132);
        ReportUtil.addClassCallTime(-1473224737);
    }

    @Override
    public void refresh() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change,"8779")) {
            change.ipc$dispatch("8779",new Object[]{this});
            return;
        }
        postRefresh(1);
    }

    /**
     * The argument does not set the wait, which is always 5000 ms; it is handed unchanged to
     * clearExpired when the runnable runs.
     */
    public void postRefresh(int delay) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change,"8790")) {
            change.ipc$dispatch("8790",new Object[]{this,delay});
            return;
        }
        MainPoster.postDelayed(new Runnable() {
            
            private static transient IpChange $ipChange

            ;

            static {
                ReportUtil.addClassCallTime(1486767161);
                ReportUtil.addClassCallTime(-1390502639);
            }

            @Override
            public void run() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change,"8757")) {
                    change.ipc$dispatch("8757",new Object[]{this});
                    return;
                }
                // delay is read from the enclosing parameter, so each posted runnable keeps the
                // value it was posted with.
                RecordManager.getInstance().clearExpired(delay);
            }

        }, 5000L);
    }

}
