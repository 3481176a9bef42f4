/*
 * Drives a capture session through a multi-page workflow. The first use creates one shared
 * instance in a static field, loads workflow definitions from asset JSON files, and reads session
 * parameters from the launching intent's data URI. A cursor walks the workflow's linked list of
 * nodes. next() finds the node that matches the current activity, runs the interceptors, and opens
 * the following page's URL; on an "end" node it writes the result and pops every page. The inner
 * activity stack queues pop transactions and finishes the activity. Its callback, fed from
 * onActivityResult and onNewIntent, steps the cursor back and runs the queued transaction in the
 * activity returned to. destroySelf clears the shared instance and sets isDestroyed.
 */
package com.taobao.taopai.business.bizrouter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.taobao.taopai.business.bizrouter.interceptor.InterceptorEngine;
import com.taobao.taopai.business.bizrouter.linkList.TPLinkedList;
import com.taobao.taopai.business.bizrouter.linkList.Workflow;
import com.taobao.taopai.business.bizrouter.linkList.WorkflowNode;
import com.taobao.taopai.business.bizrouter.linkList.WorkflowParser;
import com.taobao.taopai.business.bizrouter.linkList.WorkflowRepo;
import com.taobao.taopai.business.bizrouter.transaction.PopAllRouterTransaction;
import com.taobao.taopai.business.bizrouter.transaction.PopRouterTransaction;
import com.taobao.taopai.business.bizrouter.transaction.RouterTransaction;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.session.SessionResult;
import com.taobao.taopai.business.share.model.ShareVideoInfo;
import com.taobao.taopai.business.ut.MediaModuleTracker;
import com.taobao.taopai.business.util.AssetUtil;
import com.taobao.taopai.business.util.OrangeUtil;
import com.taobao.taopai.business.util.PageUrlConstants;
import com.taobao.taopai.common.ITPNavAdapter;
import com.taobao.taopai.embed.NavSupport;
import com.taobao.taopai.logging.Log;
import com.taobao.tixel.dom.v1.TixelDocument;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONObject;

public class TPControllerManager {

    /**
     * File-name prefix that scanWorkflowJson requires for an asset to be parsed as a workflow.
     */
    public static final String WORKFLOW_DSL_PREFIX = "taopai_workflow_";
    /**
     * Assets subdirectory that is listed and read for workflow JSON.
     */
    public static final String WORKFLOW_DSL_DIR_NAME = "dsl";

    // ================== common config ==================
    private Activity activity;
    /**
     * Checked in next() before each move; a true result counts as handled, so next() returns true
     * without moving the cursor.
     */
    private InterceptorEngine interceptorEngine;
    /**
     * Workflows keyed by scene string; getEntrance looks them up by scene and destScene joined
     * together.
     */
    private WorkflowRepo workflowRepo;
    private WorkflowParser workflowParser;
    /**
     * Built in init; getInstance and realExec write its lastActivity.
     */
    private BizRouterActivityStack stack;
    private TPConfiguration tpConfiguration;

    /**
     * Set only by initParams from the intent's data URI; while null, next() fails and hasScene is
     * false.
     */
    private TaopaiParams mTaopaiParams;

    // ================== record ==================
    // current position in the workflow
    private TPLinkedList.Link<WorkflowNode> cursor = null;

    public static final String TAG = "TPControllerManager";

    private static TPControllerManager instance = null;
    private static ConcurrentHashMap<String, TPControllerManager> instanceMap = new ConcurrentHashMap<>();
    /**
     * Starts true, turns false when an instance is built, and is set true again by destroySelf.
     */
    private static volatile boolean isDestroyed = true;

    private TPControllerManager(Activity activity) {
        init(activity);
    }

    public static boolean isDestroyed() {
        return isDestroyed;
    }

    /**
     * Hosts forward onActivityResult and onNewIntent to this callback so queued pop transactions
     * get executed.
     */
    public ControllerCallback getControllerCallback() {
        if (stack == null) {
            stack = new BizRouterActivityStack();
        }
        return stack.getCtrlCallback();
    }

    /** whether is the start activity */
    public boolean isEntranceActivity(Activity activity) {
        if (activity == null) {
            return false;
        }
        // With no scene, the entrance is any of the default record pages.
        if (mTaopaiParams == null || TextUtils.isEmpty(mTaopaiParams.scene)) {
            return isDefaultEntrance(activity);
        }

        Workflow workflow = workflowRepo.getWorkflow(mTaopaiParams.scene);
        if (workflow == null) {
            return isDefaultEntrance(this.activity);
        }

        // With a workflow, the entrance is the activity that the start node's page name resolves
        // to, after conversion to a URL.
        return isUrlCombineWithActivity(WorkflowParser.page2Url(workflow.getStartNode().pageName), activity);
    }

    /** whether the activity is one of the record pages */
    public boolean isDefaultEntrance(Activity activity) {
        if (activity == null) {
            return false;
        }
        // Logs at error level on every call.
        Log.e(TAG, "go default: " + activity.getClass().getName());
        return isUrlCombineWithActivity(PageUrlConstants.VIDEO_RECORD_PAGE_URL, activity)
                || isUrlCombineWithActivity(PageUrlConstants.SOCIAL_VIDEO_RECORD_PAGE_URL, activity)
                || isUrlCombineWithActivity(PageUrlConstants.SOCIAL_VIDEO_RECORD_PAGE_URL_V1, activity)
                || isUrlCombineWithActivity(PageUrlConstants.SOCIAL_VIDEO_RECORD_REFACTOR_PAGE_URL, activity)
                ;
    }

    /**
     * Resolves the URL as an ACTION_VIEW intent restricted to this app's package. The result is
     * true only when the resolved activity class equals the given activity's class; an empty URL,
     * a null activity or no match gives false.
     */
    public boolean isUrlCombineWithActivity(String url, Activity activity) {
        if (TextUtils.isEmpty(url) || activity == null) {
            return false;
        }

        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage(activity.getPackageName());
        intent.setData(uri);
        ResolveInfo resolveInfo = activity.getApplicationContext().getPackageManager().resolveActivity(intent, 0);

        if (resolveInfo == null) {
            return false;
        }
        return activity.getClass().getName().equals(resolveInfo.activityInfo.name);
    }

    /**
     * Only the first call builds the instance and reads params from that activity's intent. Later
     * calls just rebind the activity and stack.lastActivity, so a second activity calling this
     * keeps the first one's params.
     */
    public static TPControllerManager getInstance(@NonNull Activity activity) {
        if (instance == null) {
            synchronized (TPControllerManager.class) {
                if (instance == null) {
                    instance = new TPControllerManager(activity);
                    Intent intent = activity.getIntent();
                    instance.initParams(intent);
                    isDestroyed = false;
                }
            }
        }
        instance.activity = activity;
        instance.stack.lastActivity = activity;
        return instance;
    }

    /**
     * Past the launcher check, this destroys the shared instance on every path, including one
     * built earlier by getInstance. The workflow key is the concatenation, so scene "a" with
     * destScene "b" looks up "ab". The result is the head node's page URL, or "" when there is
     * none.
     */
    public static String getEntrance(@NonNull Activity activity, String scene, String destScene) {
        if (OrangeUtil.useLauncherPage()) {
            return PageUrlConstants.LAUNCHER_PAGE_URL;
        }
        if (instance == null) {
            synchronized (TPControllerManager.class) {
                if (instance == null) {
                    instance = new TPControllerManager(activity);
                    isDestroyed = false;
                }
            }
        }

        Workflow workflow = instance.workflowRepo.getWorkflow(scene + destScene);
        if (workflow != null) {
            TPLinkedList.Link<WorkflowNode> headLink = workflow.peekLink();
            if (headLink != null) {
                instance.destroySelf();
                return headLink.data.pageUrl;
            }
        }
        instance.destroySelf();
        return "";
    }

    /**
     * Same as getEntrance but keyed by scene alone and without the launcher check; it also ends by
     * destroying the shared instance.
     */
    public static String getEntranceInternal(@NonNull Activity activity, String scene) {
        if (instance == null) {
            synchronized (TPControllerManager.class) {
                if (instance == null) {
                    instance = new TPControllerManager(activity);
                    isDestroyed = false;
                }
            }
        }

        Workflow workflow = instance.workflowRepo.getWorkflow(scene);
        if (workflow != null) {
            TPLinkedList.Link<WorkflowNode> headLink = workflow.peekLink();
            if (headLink != null) {
                instance.destroySelf();
                return headLink.data.pageUrl;
            }
        }
        instance.destroySelf();
        return "";
    }

    /**
     * Leaves any earlier params in place when the intent has no data URI.
     */
    public void initParams(Intent intent) {
        if (intent != null && intent.getData() != null) {
            mTaopaiParams = TaopaiParams.from(intent.getData());
        }
    }

    /**
     * Requires a non-null cursor; past the last link the cursor can become null.
     */
    public void moveCursorToNext() {
        cursor = cursor.next();
    }

    /**
     * Key is the class simple name followed by the activity's hashCode; a null activity maps to
     * "".
     */
    private static String getInstanceKey(Activity a) {
        if (a == null) {
            return "";
        }
        return a.getClass().getSimpleName() + a.hashCode();
    }

    /**
     * Removes the manager stored under the activity's key and destroys it; a null activity is
     * ignored.
     */
    public static void destroy(Activity a) {
        if (a == null) {
            return;
        }
        TPControllerManager tpControllerManager = instanceMap.remove(getInstanceKey(a));
        if (tpControllerManager != null) {
            tpControllerManager.destroySelf();
        }
    }

    /**
     * Acts on the static instance whatever object it is called on. The stack's transaction queue
     * is not cleared here, only its lastActivity.
     */
    public void destroySelf() {
        if (stack != null) {
            stack.destroy();
        }
        if (TPControllerManager.instance != null) {
            TPControllerManager.instance.cursor = null;
            TPControllerManager.instance.activity = null;
            TPControllerManager.instance = null;
            isDestroyed = true;
        }
    }

    @Nullable
    public Intent addResult(Bundle data) {
        if (activity == null) {
            return null;
        }
        // The result reuses the current activity's own launching intent, with the given extras
        // merged into it.
        Intent intent = activity.getIntent();
        if (data != null) {
            intent.putExtras(data);
        }
        // mTaopaiParams must be non-null here. When serializable output is off, TixelDocument,
        // ShareVideoInfo and TaopaiParams extras are removed. getExtras() returns a copy, so
        // removeExtra does not disturb the key set being iterated.
        if (!mTaopaiParams.includeSerializable){
            Set<String> keys = intent.getExtras().keySet();
            for (String key : keys){
                if(intent.getExtras().get(key) instanceof TixelDocument
                        || intent.getExtras().get(key) instanceof ShareVideoInfo
                        || intent.getExtras().get(key) instanceof TaopaiParams){
                    intent.removeExtra(key);
                }
            }
        }
        // The cleaned intent is set as RESULT_OK on the activity and also returned, so the caller
        // can pass it to exit.
        SessionResult.sanitizeResult(intent, MediaModuleTracker.TRACKER);
        activity.setResult(Activity.RESULT_OK, intent);
        return intent;
    }

    /**
     * No-op once destroySelf has cleared the activity.
     */
    public void pop(int num) {
        if (stack != null && activity != null) {
            stack.pop(activity, num);
        }
    }

    public void popAll(@Nullable Intent intent) {
        if (stack != null && activity != null) {
            stack.popAll(activity, intent);
        }
    }

    /**
     * Pops every workflow page, carrying the intent as the result.
     */
    public void exit(Intent intent) {
        popAll(intent);
    }

    /**
     * Order matters: the repo and parser must exist before the assets are parsed, and the
     * configuration is fetched last.
     */
    private void init(Activity activity) {
        interceptorEngine = new InterceptorEngine();
        stack = new BizRouterActivityStack();
        workflowRepo = new WorkflowRepo();
        workflowParser = new WorkflowParser();

        OrangeUtil.getWorkFlowDsl();

        // local config
        ArrayList<String> files = scanWorkflowJson(activity);
        String json = null;
        for (String file : files) {
            try {
                json = AssetUtil.getString(activity.getAssets(), WORKFLOW_DSL_DIR_NAME + "/" + file);
            } catch (IOException e) {
                e.printStackTrace();
                continue;
            }
            if (TextUtils.isEmpty(json)) {
                return;
            }
            workflowParser.parse(workflowRepo, json);
        }

        tpConfiguration = new TPConfiguration();
        tpConfiguration.fetchConfig();
    }

    /**
     * Lists the dsl asset directory; an IO failure or a null listing yields an empty list. Only
     * prefixed names are kept, so "taopai_workflow_a.json" passes and "a.json" does not.
     */
    private ArrayList<String> scanWorkflowJson(Context context) {
        ArrayList<String> result = new ArrayList<>(8);
        String[] files = null;
        try {
            files = context.getAssets().list(WORKFLOW_DSL_DIR_NAME);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (files == null) {
            return result;
        }
        for (String file : files) {
            if (TextUtils.isEmpty(file)) {
                continue;
            }
            if (file.startsWith(WORKFLOW_DSL_PREFIX)) {
                result.add(file);
            }
        }
        return result;
    }

    /**
     * True only when the repo exists, params carry a non-empty scene, and a workflow is registered
     * for that scene.
     */
    public boolean hasScene() {
        return !(workflowRepo == null
                || mTaopaiParams == null
                || TextUtils.isEmpty(mTaopaiParams.scene))
                && workflowRepo.getWorkflow(mTaopaiParams.scene) != null;
    }


    /**
     * tpConfiguration is assigned at the end of init.
     */
    public JSONObject getBizConfig(String bizKey) {
        return tpConfiguration.getConfig(bizKey);
    }

    /**
     * Uses request code 2001, the same as next(). Exceptions are caught and printed, so the caller
     * gets no sign of failure.
     */
    public void nextTo(String path, Bundle args) {
        try {
            NavSupport.navigation(activity)
                    .forResult(2001)
                    .putExtra(args)
                    .start(path);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Flags are added in array order; a null array throws inside the try and is swallowed.
     */
    public void nextTo(String path, Bundle args, int[] flags) {
        try {
            ITPNavAdapter itpNavAdapter = NavSupport.navigation(activity)
                    .forResult(2001)
                    .putExtra(args);
            for (int flag : flags) {
                itpNavAdapter.addFlags(flag);
            }
            itpNavAdapter.start(path);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The result goes back through the given fragment with the caller's request code.
     */
    public void nextTo(Fragment fragment, String path, Bundle args, int requestCode) {
        try {
            NavSupport.navigation(activity)
                    .withFragment(fragment)
                    .forResult(requestCode)
                    .putExtra(args)
                    .start(path);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void nextTo(String path, Bundle args, int requestCode) {
        try {
            NavSupport.navigation(activity)
                    .forResult(requestCode)
                    .putExtra(args)
                    .start(path);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Advances without extras.
     */
    public boolean next() {
        return next(null);
    }

    public boolean next(Bundle bundle) {
        if (workflowRepo == null) {
            Log.e(TAG,"run to next fail: 1");
            return false;
        }
        if (mTaopaiParams == null) {
            Log.e(TAG,"run to next fail: 2");
            return false;
        }
        // May be null; a cursor already set from earlier is then kept until the check below.
        Workflow workflow = workflowRepo.getWorkflow(mTaopaiParams.scene);
        // On the first call, the cursor starts at the head and advances until its URL resolves to
        // the current activity. It fails after 99 advances with no match, with 100 nodes checked,
        // or on reaching an "end" node. If the head URL is empty, the search is skipped and the
        // cursor stays on the head.
        if (this.cursor == null) {
            if (workflow != null) {
                this.cursor = workflow.peekLink();
            }
            if (this.cursor == null) {
                Log.e(TAG,"run to next fail: 3");
                return false;
            }
            int i = 100;
            // advance the cursor to the node matching the current activity
            if (stack != null && !TextUtils.isEmpty(this.cursor.data.pageUrl)) {
                while (!stack.isActivityMatchName(this.cursor.data.pageUrl, this.activity)) {
                    i--;
                    if (i == 0) {
                        Log.e(TAG,"run to next fail: 4");
                        return false;
                    }
                    this.cursor = this.cursor.next();
                    if ("end".equals(this.cursor.data.pageUrl)) {
                        Log.e(TAG,"run to next fail: 5");
                        return false;
                    }
                }
            }
        }

        if (workflow == null) {
            Log.e(TAG,"run to next fail: 6");
            return false;
        }

        try {
            String prePageName = this.cursor.data.pageName;
            TPLinkedList.Link<WorkflowNode> my = this.cursor.next();
            // Fails when the cursor has no successor or already sits on the workflow's last link.
            if (my == null || this.cursor == workflow.getLastLink()) {
                Log.e(TAG,"run to next fail: 7");
                return false;
            }

            String currentPageUrl = my.data.pageUrl;
            String currentPageName = my.data.pageName;
            // An interceptor claiming the move returns true even though it logs as a failure; the
            // cursor stays put.
            if (interceptorEngine.check(activity, bundle, prePageName, currentPageName)) {
                Log.e(TAG,"run to next fail: 8");
                return true;
            }

            if (TextUtils.isEmpty(currentPageUrl)) {
                Log.e(TAG,"run to next fail: 9");
                return false;
            }

            // The cursor moves before navigation, so realExec can step it back when the new page
            // returns. If a later step throws, the cursor stays advanced.
            this.cursor = my;
            Log.e(TAG,"run to next: " + this.cursor.data.pageName);
            // An "end" node finishes the flow. The result goes into the current activity's intent
            // and every page is popped, and true is returned even when addResult gives null.
            if ("end".equals(this.cursor.data.pageUrl)) {
                Intent intent = addResult(bundle);
                if (intent != null) {
                    exit(intent);
                }
                return true;
            }

            // Extras are attached only when a bundle was passed; either way the request code is
            // 2001.
            if (bundle == null) {
                NavSupport.navigation(activity)
                        .forResult(2001)
                        .start(currentPageUrl);
            } else {
                NavSupport.navigation(activity)
                        .forResult(2001)
                        .putExtra(bundle)
                        .start(currentPageUrl);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG,"run to next fail: 10: " + e.toString());
            return false;
        }
    }

    /**
     * Both methods reach the same realExec logic in the stack.
     */
    public interface ControllerCallback {
        void onOnActivityResult(int requestCode, int resultCode, Intent data, Activity activity);

        void onOnNewIntent(Intent intent, Activity activity);
    }

    @Nullable
    public TaopaiParams getTaopaiParams() {
        if (mTaopaiParams == null) {
            return null;
        }
        try {
            // Hands out a clone() rather than the held object; a failed clone gives null.
            return (TaopaiParams) mTaopaiParams.clone();
        } catch (CloneNotSupportedException e) {
            Log.e(TAG, "clone TaopaiParams failed", e);
            return null;
        }
    }

    /**
     * Non-static inner class, so it reads and writes the outer cursor and calls the outer
     * destroySelf and isEntranceActivity.
     */
    public class BizRouterActivityStack {
        /**
         * Written by getInstance and realExec, and cleared by destroy.
         */
        private Activity lastActivity = null;
        /**
         * Pending pop transactions in FIFO order. Only the head runs on each callback, and it
         * leaves the queue only once it reports finished.
         */
        private ConcurrentLinkedQueue<RouterTransaction> transactionQueue =
                new ConcurrentLinkedQueue<>();

        private ControllerCallback ctrlCallback = new ControllerCallback() {
            @Override
            public void onOnActivityResult(int requestCode, int resultCode, Intent data, Activity activity) {
                realExec(requestCode, resultCode, data, activity);
            }

            @Override
            public void onOnNewIntent(Intent intent, Activity activity) {
                // A new intent is treated as a result with request code 0 and RESULT_OK.
                realExec(0, Activity.RESULT_OK, intent, activity);
            }

            private void realExec(int requestCode, int resultCode, Intent data, Activity activity) {
                // move cursor to previous
                if (cursor != null) {
                    // The cursor steps back one node only when the previous node's URL resolves to
                    // the activity receiving the callback, the page being returned to.
                    TPLinkedList.Link<WorkflowNode> pre = cursor.previous();
                    if (pre != null
                            && pre.data != null
                            && !TextUtils.isEmpty(pre.data.pageUrl)) {
                        // 仅仅当前activity和仅仅cursor前一个才能执行
                        if (isActivityMatchName(pre.data.pageUrl, activity)) {
                            cursor = cursor.previous();
                            if (cursor.data != null && cursor.data.pageName != null) {
                                Log.e(TAG, "back to previous: " + cursor.data.pageName);
                            }
                        }
                    }
                }

                // An empty queue returns early, which also skips the entrance check and the
                // lastActivity update below.
                if (transactionQueue.isEmpty()) {
                    Log.e(TAG, "transactionQueue empty, TPControllerManager: " + TPControllerManager.this.toString() + "Stack: " + TPControllerManager.this.toString());
                    return;
                }
                RouterTransaction transaction = transactionQueue.peek();
                if (transaction == null) {
                    return;
                }
                // An unfinished transaction stays at the head and runs again on the next callback.
                transaction.execute(requestCode, resultCode, data, activity);
                // check whether execute is done
                if (transaction.isFinished()) {
                    transactionQueue.poll();
                }
                // Reaching the entrance activity tears down the whole manager; any other activity
                // becomes lastActivity.
                if (isEntranceActivity(activity)) {
                    Log.e(TAG, "is entrance activity, destroy");
                    TPControllerManager.this.destroySelf();
                } else {
                    lastActivity = activity;
                }
            }
        };

        public ControllerCallback getCtrlCallback() {
            return ctrlCallback;
        }

        /**
         * Same resolution as isUrlCombineWithActivity but without guards. The url and activity
         * must be non-null, since Uri.parse throws on a null string.
         */
        public boolean isActivityMatchName(String url, Activity activity) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setPackage(activity.getPackageName());
            intent.setData(uri);
            ResolveInfo resolveInfo = activity.getApplicationContext().getPackageManager().resolveActivity(intent, 0);
            if (resolveInfo == null) {
                return false;
            }
            return activity.getClass().getName().equals(resolveInfo.activityInfo.name);
        }

        public void pop(Activity activity, int num) {
            //if last activity is the lowest activity, stop execute and return.
            if (!isAtStackTop(activity)) {
                return;
            }
            // Finishing this activity counts as the first pop, so pop(3) finishes it and queues a
            // transaction built with 2.
            PopRouterTransaction transaction = new PopRouterTransaction(num - 1);
            transactionQueue.add(transaction);
            activity.finish();
        }

        public void popAll(Activity activity, Intent intent) {
            //if last activity is the lowest activity, stop execute and return.
            if (!isAtStackTop(activity)) {
                return;
            }
            Log.e(TAG, "pop all, current activity: " + activity.getClass().getName());
            PopAllRouterTransaction transaction = new PopAllRouterTransaction();
            transactionQueue.add(transaction);
            // The result is set before finish so the intent reaches the activity below, whose
            // onActivityResult feeds realExec.
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }

        /**
         * Always treats the activity as the stack top.
         */
        private boolean isAtStackTop(Activity activity) {
            return true;
        }

        /**
         * Clears only lastActivity; the queue and callback are kept.
         */
        public void destroy() {
            this.lastActivity = null;
        }

        public void setLastActivity(Activity lastActivity) {
            this.lastActivity = lastActivity;
        }
    }

}
