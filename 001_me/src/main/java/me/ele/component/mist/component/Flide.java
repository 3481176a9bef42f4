/*
 * Loads a Mist template item on a background thread and renders it into a container view.
 * createRequest starts one shared worker HandlerThread and creates a main-looper Handler; both are
 * kept in static fields for every request. A Request takes a context, then setTemplate, and then
 * bindContainer, which installs a callback that renders on load and schedules a check step on the
 * worker handler. WorkHandler routes steps by message code: check, create, download and refresh.
 * ResultHandler turns result codes into callback calls. Built items and templates move between
 * steps on the Request object.
 */
package me.ele.component.mist.component;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.api.MistCore;
import com.lorrezo.android.mist.api.TemplateModel;
import com.lorrezo.android.mist.flex.MistItem;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.downloader.util.Md5Util;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Map;

import me.ele.component.mist.MistRenderer;
import me.ele.component.mist.data.MistData;
import me.ele.component.mist.data.MistFileUtil;

/**
 * Static state here is shared by all requests, so createRequest must run before any request is
 * scheduled; until then both handlers are null.
 */
public class Flide {
    /**
     * Whenever this holds an IpChange, each method below passes its call, with a signature string
     * and its arguments, to ipc$dispatch, returns that result and skips its own body; the same
     * pattern repeats in every nested class.
     */
    public static transient volatile IpChange $ipChange;
    private static Handler mainHandler;
    private static Handler workHandler;
    /**
     * Created once, on the first createRequest, and never stopped here; its looper backs
     * workHandler.
     */
    private static HandlerThread workerThread;

    /**
     * Receives either the built item or the error for one request.
     */
    public interface LoadCallback {
        void onLoaded(MistItem mistItem);

        void onError(Throwable th);
    }

    public static class Request {
        public static transient volatile IpChange $ipChange;
        /**
         * Held weakly so a request does not keep the view alive; render reads it back with get().
         */
        private WeakReference<ViewGroup> container;
        /**
         * Held weakly so a pending request does not keep the activity alive; worker steps read it
         * and stop when it has been collected.
         */
        private WeakReference<Context> contextRef;
        /**
         * Stays null until bindContainer, and ResultHandler skips the callback while it is null.
         */
        private LoadCallback callback;
        /**
         * Set by the create and refresh steps; the success result hands this value to the
         * callback.
         */
        private MistItem item;
        /**
         * Must be set before bindContainer, because findTemplate and buildMistItem read its extras
         * without a null check.
         */
        private TemplateModel template;

        static {
            ReportUtil.addClassCallTime(941588581);
        }

        /**
         * Static accessors let the outer class and the other nested handlers reach private fields
         * without a Request method on each.
         */
        public static TemplateModel getTemplate(Request request) {
            return request.template;
        }

        /**
         * Returns the same item it stores, so a caller can store and use it in one expression.
         */
        public static MistItem setItem(Request request, MistItem mistItem) {
            request.item = mistItem;
            return mistItem;
        }

        public static WeakReference getContextRef(Request request) {
            return request.contextRef;
        }

        public static MistItem getItem(Request request) {
            return request.item;
        }

        public static LoadCallback getCallback(Request request) {
            return request.callback;
        }

        public static void renderItem(Request request, MistItem mistItem) {
            request.render(mistItem);
        }

        public Request(Context context) {
            this.contextRef = new WeakReference(context);
        }

        /**
         * Returns this so setTemplate can chain into bindContainer.
         */
        public Request setTemplate(TemplateModel templateModel) {
            Request obj;
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                obj = (Request) ipChange.ipc$dispatch("a.(Lcom/lorrezo/android/mist/api/TemplateModel;)Lme/ele/component/mist/component/Flide$Request;", new Object[]{this, templateModel});
            } else {
                this.template = templateModel;
                obj = this;
            }
            return obj;
        }

        /**
         * Starts the load; it needs the template to be set already, and the new callback replaces
         * any earlier one on this request.
         */
        public void bindContainer(ViewGroup viewGroup) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("a.(Landroid/view/ViewGroup;)V", new Object[]{this, viewGroup});
                return;
            }
            this.container = new WeakReference(viewGroup);
            // On success the item is rendered into this request's container; without a patch hook
            // the error is ignored and the container keeps whatever it showed before.
            this.callback = new LoadCallback() {
                public static transient volatile IpChange $ipChange;

                public void onLoaded(MistItem mistItem) {
                    IpChange ipChange = $ipChange;
                    if (ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("a.(Lcom/lorrezo/android/mist/flex/MistItem;)V", new Object[]{this, mistItem});
                    } else {
                        Request.renderItem(Request.this, mistItem);
                    }
                }

                public void onError(Throwable th) {
                    IpChange ipChange = $ipChange;
                    if (ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("a.(Ljava/lang/Throwable;)V", new Object[]{this, th});
                    }
                }
            };
            // Queues the check step, which runs later on the worker thread, so this method returns
            // at once.
            scheduleRequest(this);
        }

        /**
         * Runs the callback's render path; it replaces the container's content with the item's
         * view and ties the item's cleanup to the container.
         */
        private void render(MistItem mistItem) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("a.(Lcom/lorrezo/android/mist/flex/MistItem;)V", new Object[]{this, mistItem});
                return;
            }
            ViewGroup viewGroup = (ViewGroup) this.container.get();
            // The view is built before the old children are removed, so the old content is still
            // showing while renderConvertView runs.
            View renderConvertView = mistItem.renderConvertView(viewGroup.getContext(), viewGroup, null);
            if (viewGroup.getChildCount() > 0) {
                viewGroup.removeAllViews();
            }
            // Old children are already gone at this point, so a failed render leaves the container
            // empty.
            if (renderConvertView == null) {
                Log.e("Mist", "renderConvertView failed");
                return;
            }
            // Clears the item tagged by an earlier render before setTag below overwrites it; after
            // the overwrite the old item could no longer be reached to clear.
            recycleView(viewGroup);
            viewGroup.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                public static transient volatile IpChange $ipChange;

                public void onViewAttachedToWindow(View view) {
                    IpChange ipChange = $ipChange;
                    if (ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("onViewAttachedToWindow.(Landroid/view/View;)V", new Object[]{this, view});
                    }
                }

                public void onViewDetachedFromWindow(View view) {
                    IpChange ipChange = $ipChange;
                    if (ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("onViewDetachedFromWindow.(Landroid/view/View;)V", new Object[]{this, view});
                    } else {
                        // When the container leaves the window, the item tagged on it is cleared
                        // through recycleView.
                        Flide.recycleView(view);
                    }
                }
            });
            // the rendered item is kept on the container so it can be cleared later
            viewGroup.setTag(android.R.id.empty, mistItem);
            viewGroup.addView(renderConvertView);
        }
    }

    /**
     * Maps the result codes -1 (no url), -2 (create failed) and 0 (success) to callback calls.
     */
    public static class ResultHandler extends Handler {
        public static transient volatile IpChange $ipChange;
        private static final int MSG_CREATE_FAILED = -2;
        private static final int MSG_NO_URL = -1;
        private static final int MSG_SUCCESS = 0;

        static {
            ReportUtil.addClassCallTime(1502551087);
        }

        public ResultHandler(Looper looper) {
            super(looper);
        }

        public void handleMessage(Message message) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("handleMessage.(Landroid/os/Message;)V", new Object[]{this, message});
                return;
            }
            Request request;
            LoadCallback callback;
            MistData template;
            // The template name in the message is "null" when the extras hold no MistData, for
            // example "name:null,url is empty".
            if (message.what == -1) {
                request = (Request) message.obj;
                template = Flide.getTemplate(request);
                callback = Request.getCallback(request);
                if (callback != null) {
                    callback.onError(new FileNotFoundException("name:" + (template != null ? template.getName() : "null") + ",url is empty"));
                }
            } else if (message.what == -2) {
                request = (Request) message.obj;
                template = Flide.getTemplate(request);
                callback = Request.getCallback(request);
                if (callback != null) {
                    callback.onError(new Throwable("createMistItem failed name:" + (template != null ? template.getName() : "null")));
                }
            } else if (message.what == 0) {
                request = (Request) message.obj;
                callback = Request.getCallback(request);
                if (callback != null) {
                    callback.onLoaded(Request.getItem(request));
                }
            }
        }
    }

    /**
     * Runs the load steps on the worker thread; codes 1 to 4 select check, create, download and
     * refresh.
     */
    public static class WorkHandler extends Handler {
        public static transient volatile IpChange $ipChange;
        private static final int MSG_CHECK = 1;
        private static final int MSG_CREATE = 3;
        private static final int MSG_DOWNLOAD = 2;
        private static final int MSG_REFRESH = 4;

        static {
            ReportUtil.addClassCallTime(-1018722342);
        }

        private WorkHandler(Looper looper) {
            super(looper);
        }

        public void handleMessage(Message message) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("handleMessage.(Landroid/os/Message;)V", new Object[]{this, message});
                return;
            }
            int i = message.what;
            if (1 == i) {
                checkTemplate((Request) message.obj);
            } else if (3 == i) {
                createItem((Request) message.obj);
            } else if (2 == i) {
                startDownload((Request) message.obj);
            } else if (4 == i) {
                refreshItem((Request) message.obj);
            }
        }

        /**
         * Returns false when the extras hold no MistData, when the context has been collected, or
         * when the url is empty and no local template exists; otherwise returns true.
         */
        private static boolean checkTemplate(Request request) {
            boolean booleanValue = true;
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return ((Boolean) ipChange.ipc$dispatch("a.(Lme/ele/component/mist/component/Flide$Request;)Z", new Object[]{request})).booleanValue();
            }
            MistData template = Flide.getTemplate(request);
            if (template == null) {
                return false;
            }
            Context context = (Context) Request.getContextRef(request).get();
            if (context == null) {
                return false;
            }
            // The cache directory is prepared before anything is looked up or downloaded.
            Flide.ensureCacheDir();
            // Example: url empty and no local template gives false with a no-url result message;
            // url empty but a local template present still goes on to the create step.
            if (TextUtils.isEmpty(template.url) && !TemplateChecker.hasLocalTemplate(context, template.getName())) {
                booleanValue = false;
                Message.obtain(Flide.getMainHandler(), -1, request);
            } else {
                Message.obtain(Flide.getWorkHandler(), 3, request);
            }
            return booleanValue;
        }

        /**
         * Builds the item; on success stores it and builds both a success result and a download
         * step, otherwise a create-failed result.
         */
        private static void createItem(Request request) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("b.(Lme/ele/component/mist/component/Flide$Request;)V", new Object[]{request});
                return;
            }
            MistItem buildMistItem = buildMistItem(request);
            if (buildMistItem != null) {
                // The item is stored before either message is built, because both the result
                // handler and the download check read it from the request.
                Request.setItem(request, buildMistItem);
                Message.obtain(Flide.getMainHandler(), 0, request);
                Message.obtain(Flide.getWorkHandler(), 2, request);
                return;
            }
            Message.obtain(Flide.getMainHandler(), -2, request);
        }

        /**
         * Downloads only when a MistData exists and TemplateChecker reports that the stored item
         * needs a newer template.
         */
        private static void startDownload(Request request) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("c.(Lme/ele/component/mist/component/Flide$Request;)V", new Object[]{request});
                return;
            }
            MistData template = Flide.getTemplate(request);
            if (template != null && TemplateChecker.needsDownload(Request.getItem(request), template)) {
                downloadTemplate(request, template);
            }
        }

        /**
         * Rebuilds the item after a download and replaces the shown one only when the rebuilt
         * template model reports a newer version; otherwise the old item stays.
         */
        private static void refreshItem(Request request) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("d.(Lme/ele/component/mist/component/Flide$Request;)V", new Object[]{request});
                return;
            }
            MistItem buildMistItem = buildMistItem(request);
            if (buildMistItem != null && buildMistItem.getTemplateModel() != null && TemplateChecker.isNewerVersion(buildMistItem.getTemplateModel().getActuallyVersion())) {
                Request.setItem(request, buildMistItem);
                Message.obtain(Flide.getMainHandler(), 0, request);
            }
        }

        /**
         * Returns null when the context has been collected or MistCore's local template check
         * fails.
         */
        private static MistItem buildMistItem(Request request) {
            MistItem mistItem = null;
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return (MistItem) ipChange.ipc$dispatch("e.(Lme/ele/component/mist/component/Flide$Request;)Lcom/lorrezo/android/mist/flex/MistItem;", new Object[]{request});
            }
            Object parsedData;
            MistRenderer.Builder builder = new MistRenderer.Builder();
            builder.put("extras", Request.getTemplate(request).getExtras());
            Context context = (Context) Request.getContextRef(request).get();
            if (context == null) {
                return null;
            }
            // Checks only this request's template, passed as a one-element list.
            if (MistCore.getInstance().checkLocalTemplates(context, builder, Collections.singletonList(Request.getTemplate(request)))) {
                Map extras = Request.getTemplate(request).getExtras();
                if (extras != null) {
                    parsedData = extras.get("mist_template_data");
                } else {
                    parsedData = null;
                }
                // When the extras give no data, an empty JSONObject is used, so createMistItem
                // always gets a non-null data object.
                if (parsedData == null) {
                    parsedData = new JSONObject();
                }
                mistItem = MistCore.getInstance().createMistItem(context, Request.getTemplate(request), MistRenderer.env, parsedData);
                if (mistItem != null) {
                    // The display node is built here, on the worker thread, before the item is
                    // passed to the main handler.
                    mistItem.buildDisplayNode();
                }
            }
            return mistItem;
        }

        /**
         * Starts a download of the template file into the Mist cache directory; each file and
         * error event does nothing without a patch hook.
         */
        private static void downloadTemplate(final Request request, final MistData mistData) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("a.(Lme/ele/component/mist/component/Flide$Request;Lme/ele/component/mist/e/q;)V", new Object[]{request, mistData});
                return;
            }
            DownloadManager.DownloadListener2 anonymousClass1 = new DownloadManager.DownloadListener2() {
                public static transient volatile IpChange $ipChange;

                public void onDownloadFinish(String str, String str2) {
                    IpChange ipChange = $ipChange;
                    if (ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("onDownloadFinish.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, str, str2});
                    }
                }

                public void onDownloadError(String str, int i, String str2) {
                    IpChange ipChange = $ipChange;
                    if (ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("onDownloadError.(Ljava/lang/String;ILjava/lang/String;)V", new Object[]{this, str, new Integer(i), str2});
                    }
                }

                @SuppressLint({"CheckResult"})
                public void onFinish(boolean z) {
                    IpChange ipChange = $ipChange;
                    if (ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("onFinish.(Z)V", new Object[]{this, new Boolean(z)});
                    } else {
                        // Runs whether the batch succeeded or not, so the refresh step rebuilds
                        // from whatever is now cached.
                        Message.obtain(Flide.getWorkHandler(), 4, request);
                    }
                }
            };
            DownloadManager.DownloadRequest2 downloadRequest2 = new DownloadManager.DownloadRequest2();
            downloadRequest2.url = mistData.url;
            // The file name is the declared md5 when present; for example, with an empty md5 it
            // falls back to the md5 of the url text.
            downloadRequest2.name = TextUtils.isEmpty(mistData.md5) ? Md5Util.getTextMd5(mistData.url) : mistData.md5;
            downloadRequest2.md5 = mistData.md5;
            downloadRequest2.type = "MIST";
            downloadRequest2.dirPath = MistFileUtil.getCacheDir().toString();
            downloadRequest2.listener = anonymousClass1;
            DownloadManager.getInstance().download(downloadRequest2);
        }
    }

    static {
        ReportUtil.addClassCallTime(-1482497894);
    }

    /**
     * Clears the MistItem tagged on the view, if one is there.
     */
    public static void recycleView(View view) {
        clearMistItem(view);
    }

    /**
     * Only the check step is queued here; later steps are chosen on the worker thread.
     */
    public static void scheduleRequest(Request request) {
        sendLoadMessage(request);
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }

    public static Handler getWorkHandler() {
        return workHandler;
    }

    /**
     * Returns the MistData stored in the template's extras, not the TemplateModel itself.
     */
    public static MistData getTemplate(Request request) {
        return findTemplate(request);
    }

    /**
     * The thread and both handlers are created only while workerThread is null, so later calls
     * reuse the same worker.
     */
    public static Request createRequest(Activity activity) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (Request) ipChange.ipc$dispatch("a.(Landroid/app/Activity;)Lme/ele/component/mist/component/Flide$Request;", new Object[]{activity});
        }
        if (workerThread == null) {
            workerThread = new HandlerThread("Flide");
            workerThread.start();
            workHandler = new WorkHandler(workerThread.getLooper());
            // Bound to the main looper so that results reach callbacks on the UI thread.
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return new Request(activity);
    }

    /**
     * Returns true only when it had to create the directory and the creation succeeded.
     */
    public static boolean ensureCacheDir() {
        return createCacheDir();
    }

    private static void sendLoadMessage(Request request) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("c.(Lme/ele/component/mist/component/Flide$Request;)V", new Object[]{request});
        } else {
            // Throws if createRequest has not run, because workHandler is still null and
            // sendToTarget needs a target.
            Message.obtain(workHandler, 1, request).sendToTarget();
        }
    }

    /**
     * Returns null when the extras are missing or the "mist_template" value is not a MistData.
     */
    private static MistData findTemplate(Request request) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (MistData) ipChange.ipc$dispatch("d.(Lme/ele/component/mist/component/Flide$Request;)Lme/ele/component/mist/e/q;", new Object[]{request});
        }
        Map extras = Request.getTemplate(request).getExtras();
        if (extras == null) {
            return null;
        }
        Object template = extras.get("mist_template");
        return template instanceof MistData ? (MistData) template : null;
    }

    private static void clearMistItem(View view) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("b.(Landroid/view/View;)V", new Object[]{view});
        } else if (view != null) {
            Object tag = view.getTag(android.R.id.empty);
            if (tag instanceof MistItem) {
                ((MistItem) tag).clear();
            }
        }
    }

    private static boolean createCacheDir() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("d.()Z", new Object[0])).booleanValue();
        }
        File dir = MistFileUtil.getCacheDir();
        // An existing directory returns false as well, so false does not mean the directory is
        // missing; mkdir creates only the last part of the path.
        if (!dir.exists() && dir.mkdir()) {
            return true;
        }
        return false;
    }
}
