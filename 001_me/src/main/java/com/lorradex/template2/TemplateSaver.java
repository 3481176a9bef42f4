/*
 * Saves an ad's template off the calling thread. saveTemplate returns at once, without touching
 * the callback, when info is null, when AdMaterialLoader says to skip the template, or when no
 * template request can be built. Otherwise it queues a named task on BackgroundExecutor2, and that
 * task passes the request to TemplateStore.save. The store's success is relayed as
 * callback.onSuccess(null) and its failure as callback.onFailure(). The callback may be null: the
 * save still runs but reports nothing.
 */
package com.lorradex.template2;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.autotest.AdInfo;
import com.lorradex.autotest.AdMaterialLoader;
import com.lorradex.component.LoadCallback;
import com.quatabex.manifest.RequestBuilder;
import com.lorradex.template3.TemplateStore;
import com.lorradex.thread3.BackgroundExecutor2;
import com.lorradex.thread3.NamedRunnable;

@VersionInfo(value = {0, 1, 1381, 39})
public class TemplateSaver {
    private static transient IpChange $ipChange;

    public static void saveTemplate(AdInfo info, final LoadCallback callback) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "192969")) {
            if (info == null) {
                return;
            }
            if (AdMaterialLoader.shouldSkipTemplate(info)) {
                return;
            }
            // Kept final so the queued task can still read it after saveTemplate has returned.
            final RequestBuilder request = AdMaterialLoader.getTemplateRequest(info);
            if (request == null) {
                return;
            }
            BackgroundExecutor2.execute(new NamedRunnable("saveTemplate") {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "193011")) {
                        ipChange.ipc$dispatch("193011", new Object[]{this});
                        return;
                    }
                    // Runs inside the background task, so the store call and the callbacks below
                    // run on whatever thread the executor uses, not the caller's.
                    TemplateStore.getInstance().save(request, new TemplateStore.SaveCallback() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void onSuccess() {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "192937")) {
                                ipChange.ipc$dispatch("192937", new Object[]{this});
                            } else if (callback != null) {
                                callback.onSuccess(null);
                            }
                        }

                        @Override
                        public void onFailure() {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "192932")) {
                                ipChange.ipc$dispatch("192932", new Object[]{this});
                            } else if (callback != null) {
                                callback.onFailure();
                            }
                        }
                    });
                }
            }, 10);
            return;
        }
        // Reached only when the instant runtime supports this key; the checks and the background
        // save above are then bypassed entirely.
        ipChange.ipc$dispatch("192969", new Object[]{info, callback});
    }
}
