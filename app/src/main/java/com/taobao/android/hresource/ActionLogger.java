/*
 * Logs a subject=content pair against a page: run receives a whitelist value of the form
 * "<sceneId>|<name>", keeps the part after the pipe, and writes it with the stored subject, the
 * content and the current time in milliseconds to the error log under the manager's tag.
 */
package com.taobao.android.hresource;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.log.LogUtil2;

public class ActionLogger implements PageRunnable {

    private static transient IpChange $ipChange;

    final HResourceManager manager;
    final String subject;
    final String content;

    ActionLogger(HResourceManager manager, String subject, String content) {
        this.manager = manager;
        this.subject = subject;
        this.content = content;
    }

    @Override
    public void run(String activity) {
        if (AndroidInstantRuntime.support($ipChange, "153242")) {
            $ipChange.ipc$dispatch("153242", new Object[]{this, activity});
            return;
        }

        // The value must contain a pipe; without one, pair has a single element and pair[1]
        // throws.
        String[] pair = activity.split(HResourceEnv.SPLIT_PATTERN);
        String name = pair[1];
        LogUtil2.e(HResourceManager.TAG, "activity '" + name + "' " + subject + "=" + content + " at: " + System.currentTimeMillis());
    }
}
