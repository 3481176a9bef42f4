/*
 * RxJava error consumer for loading a conversation's members. On the first error it retries
 * activity.loadMembers once. Later errors report "LoadConvMemberFail". The throwable itself is not
 * inspected.
 */
package me.ele.im.lmagex.activity;

import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;

import me.ele.im.base.log.EIMLogManager;

/**
 * 会话页异常处理
 */
public class LoadErrorConsumer implements Consumer<Throwable> {

    private final WeakReference<EIMActivity> activityRef;

    public LoadErrorConsumer(EIMActivity activity) {
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public void accept(Throwable throwable) throws Exception {
        handleLoadError(throwable);
    }

    public void handleLoadError(Throwable throwable) throws Exception {
        if (activityRef.get() == null || activityRef.get().isFinishing()) {
            return;
        }
        // The counter lives on the activity and is shared by every consumer for it. At 0 it
        // becomes 1 and the load retries once; at 1 or more the error is reported.
        if (activityRef.get().memberRefreshCount < 1) {
            activityRef.get().memberRefreshCount++;
            activityRef.get().loadMembers();
        } else {
            EIMLogManager.getInstance().reportIMError("LoadConvMemberFail", null);
        }
    }
}
