/*
 * Startup task that forces creation of the fulltrace DumpManager singleton by calling getInstance
 * and discarding the result, so that construction happens when the launcher runs this task.
 */
package me.ele.altriax.init;

import android.app.Application;

import androidx.annotation.NonNull;

import com.ali.ha.fulltrace.dump.DumpManager;

import me.ele.altriax.launcher.real.time.data.TimedTask;

public class FulltraceDumpInitTask extends TimedTask {
    private static FulltraceDumpInitTask instance;

    /**
     * The constructor is public, so callers can still build instances outside this cache.
     */
    public static FulltraceDumpInitTask getInstance(@NonNull Application app) {
        if (instance == null) {
            instance = new FulltraceDumpInitTask(app, "InitAPMFulltraceDumpSo");
        }
        return instance;
    }

    public FulltraceDumpInitTask(@NonNull Application app,  @NonNull String name) {
        super(app, name);
    }

    @Override
    public void doTask(){
        try {
            // Any Exception from getInstance is swallowed, so it never propagates out of doTask.
            DumpManager.getInstance();
        } catch (Exception e){}
    }
}
