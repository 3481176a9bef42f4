/*
 * Drives page navigation from a workflow graph. On construction it loads a JSON DSL into a
 * WorkflowRepo, taking the OrangeUtil value first and a bundled asset as fallback; each scene
 * names one Workflow of linked page vertices. next() re-anchors the cursor on the vertex that
 * matches the current Activity, asks the workflow for the following vertex on a branch and runs
 * interceptors, then launches that page, unwinds several pages or exits the flow. Activity results
 * move the cursor back and feed queued pop transactions one result at a time. initParams or
 * updateParams must supply a scene before graph navigation works; without one, the nextTo
 * overloads navigate straight to the given target.
 */
package com.taobao.taopai.business.bizrouter.grap;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.taobao.taopai.business.bizrouter.IControllerCallback;
import com.taobao.taopai.business.bizrouter.ITPControllerAdapter;
import com.taobao.taopai.business.bizrouter.TPControllerInstance;
import com.taobao.taopai.business.bizrouter.interceptor.InterceptorEngine;
import com.taobao.taopai.business.bizrouter.transaction.PopAllRouterTransaction;
import com.taobao.taopai.business.bizrouter.transaction.PopRouterTransaction;
import com.taobao.taopai.business.bizrouter.transaction.RouterTransaction;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.util.AssetUtil;
import com.taobao.taopai.business.util.OrangeUtil;
import com.taobao.taopai.common.ITPNavAdapter;
import com.taobao.taopai.embed.NavSupport;

import java.io.IOException;
import java.util.concurrent.ConcurrentLinkedQueue;

import me.ele.base.log.AppLogger;

public class TPControllerGraph implements ITPControllerAdapter {

    public static final String TAG = "TPControllerGraph";
    public static final String WORKFLOW_DSL_DIR_NAME = "dsl";

    public static final String WORKFLOW_DSL = "workflow_graph_default.json";

    /**
     * Vertex of the current page. initCursor rewrites it on every next() call, a successful
     * forward launch advances it, activity results move it back, and destroySelf clears it.
     */
    private Graph.Vertex<WorkflowNode> cursor = null;
    private TaopaiParams mWorkParams;
    private Activity activity;
    private InterceptorEngine interceptorEngine;
    /**
     * Pending multi-step pop work, kept in FIFO order. realExec runs only the head and removes it
     * once it reports finished, so one transaction can consume several successive activity
     * results.
     */
    private ConcurrentLinkedQueue<RouterTransaction> transactionQueue = new
            ConcurrentLinkedQueue<>();
    private WorkflowRepo workflowRepo;
    private WorkflowParser workflowParser;
    /**
     * Starts true and turns false only when init obtains a non-empty DSL and parses it;
     * destroySelf sets it back to true.
     */
    private volatile boolean isDestroyed = true;

    private static volatile boolean isAlive = false;

    public TPControllerGraph(Activity activity) {
        init(activity);
    }

    @Override
    public boolean isDestroyed() {
        return isDestroyed;
    }

    /**
     * Drops the queue, params, activity and cursor but keeps workflowRepo, the parser and the
     * interceptor engine, so hasScene stays false until new params arrive.
     */
    @Override
    public void destroySelf() {
        if (transactionQueue != null) {
            transactionQueue.clear();
        }

        if (mWorkParams != null) {
            mWorkParams = null;
        }

        if (activity != null) {
            activity = null;
        }

        if (cursor != null) {
            cursor = null;
        }

        isDestroyed = true;
    }

    private void init(Activity activity) {
        interceptorEngine = new InterceptorEngine();
        workflowParser = new WorkflowParser();

        // The configured DSL takes priority. The bundled asset is read only when that value is
        // empty, and a read failure is printed and leaves the DSL empty.
        String wofklowDsl = OrangeUtil.getNewWorkFlowDsl();

        if (TextUtils.isEmpty(wofklowDsl)) {
            try {
                wofklowDsl = AssetUtil.getString(activity.getAssets(),
                        WORKFLOW_DSL_DIR_NAME + "/" + WORKFLOW_DSL);
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }

        // With no DSL from either source the repo stays null and the controller stays marked
        // destroyed, so next() returns false and hasScene is false.
        if (TextUtils.isEmpty(wofklowDsl)) {
            return;
        }

        workflowRepo = workflowParser.parse(wofklowDsl);

        isDestroyed = false;
    }

    /**
     * Params are replaced only when the intent carries a data Uri; otherwise any earlier params
     * are kept.
     */
    @Override
    public void initParams(Intent intent) {
        Uri uri;

        if (intent != null && intent.getData() != null) {
            uri = intent.getData();

            mWorkParams = TaopaiParams.from(uri);
        }
    }

    @Override
    public void updateParams(TaopaiParams params) {
        if (params != null) {
            this.mWorkParams = params;
        }
    }

    @Override
    public TaopaiParams getParams() {
        return mWorkParams;
    }

    /**
     * initCursor matches vertices against this activity and every navigation starts from it, so it
     * should point at the page currently in front.
     */
    @Override
    public void update(Activity activity) {
        this.activity = activity;
    }

    /**
     * True only when a repo was parsed, params name a non-empty scene and the repo has a workflow
     * for that scene. The branch-taking nextTo overloads use this to choose graph navigation over
     * the explicit target.
     */
    @Override
    public boolean hasScene() {
        return workflowRepo != null && mWorkParams != null
                && !TextUtils.isEmpty(mWorkParams.scene) && workflowRepo.getWorkflow(mWorkParams
                .scene) != null;
    }

    @Override
    public String getEntranceInternal(@NonNull Activity activity, String scene) {
        String entranceUrl = "";

        // Uses the scene argument rather than mWorkParams, and the entrance is the workflow's
        // first vertex. Both exits call destroySelf, so after this call the controller reports
        // destroyed; the empty string is returned when the scene or its first vertex is missing.
        Workflow workflow = workflowRepo.getWorkflow(scene);

        if (workflow != null) {
            Graph.Vertex<WorkflowNode> v = workflow.peekLink();

            if (v != null) {
                entranceUrl = v.data.pageUrl;

                destroySelf();

                return entranceUrl;
            }
        }

        destroySelf();

        return entranceUrl;
    }

    /**
     * Direct navigation with the fixed request code 2001, the same default the next overloads use.
     * Navigation exceptions are printed and swallowed.
     */
    @Override
    public void nextTo(String target, Bundle params) {
        try {
            NavSupport.navigation(activity)
                    .forResult(2001)
                    .putExtra(params)
                    .start(target);
        } catch (Exception es) {
            es.printStackTrace();
        }
    }

    @Override
    public void nextTo(String target, Bundle params, String branch) {
        // In graph mode the target argument is ignored, and the graph's next vertex for the branch
        // is launched instead.
        if (hasScene()) {
            next(params, branch);
        } else {
            nextTo(target, params);
        }
    }

    @Override
    public void nextTo(String target, Bundle params, int[] flags) {
        try {
            ITPNavAdapter navAdapter = NavSupport.navigation(activity)
                    .forResult(2001)
                    .putExtra(params);

            // Each flag is added to the navigation before start; an empty array adds none.
            for (int j : flags) {
                navAdapter.addFlags(j);
            }

            navAdapter.start(target);
        } catch (Exception es) {
            es.printStackTrace();
        }
    }

    @Override
    public void nextTo(Fragment fragment, String target, Bundle params, int requestCode) {
        try {
            NavSupport.navigation(activity)
                    .withFragment(fragment)
                    .forResult(requestCode)
                    .putExtra(params)
                    .start(target);
        } catch (Exception es) {
            es.printStackTrace();
        }
    }

    @Override
    public void nextTo(Fragment fragment, String target, Bundle params, int requestCode, String
            branch) {
        if (hasScene()) {
            next(params, branch, requestCode, fragment);
        } else {
            nextTo(fragment, target, params, requestCode);
        }
    }

    @Override
    public void nextTo(String target, Bundle params, int requestCode) {
        try {
            NavSupport.navigation(activity)
                    .forResult(requestCode)
                    .putExtra(params)
                    .start(target);
        } catch (Exception es) {
            es.printStackTrace();
        }
    }

    @Override
    public void nextTo(String target, Bundle params, int requestCode, String branch) {
        if (hasScene()) {
            next(params, branch, requestCode);
        } else {
            nextTo(target, params, requestCode);
        }
    }

    @Override
    public void popAll(Intent intent) {
        popAll(activity, intent);
    }

    /**
     * The shorter next overloads default the bundle to null, the branch to the empty string and
     * the request code to 2001.
     */
    public boolean next() {
        return next(null, "", 2001);
    }

    @Override
    public boolean next(Bundle params) {
        return next(params, "", 2001);
    }

    public boolean next(String branch) {
        return next(null, branch, 2001);
    }

    @Override
    public boolean next(Bundle params, String branch) {
        return next(params, branch, 2001);
    }

    public boolean next(String branch, int requestCode) {
        return next(null, branch, requestCode);
    }

    @Override
    public boolean next(Bundle params, String branch, int requestCode) {
        return next(params, branch, requestCode, null);
    }

    @Override
    public boolean next(Bundle params, String branch, int requestCode, Fragment fragment) {
        AppLogger.e(TAG, "---------->new WorkFlow");

        if (workflowRepo == null) {
            AppLogger.e(TAG, "run to next fail: workflowRepo");

            return false;
        }

        if (mWorkParams == null) {
            AppLogger.e(TAG, "run to next fail: params ");

            return false;
        }

        Workflow workflow = workflowRepo.getWorkflow(mWorkParams.scene);

        if (workflow == null) {
            AppLogger.e(TAG, "run to next fail: workflow");

            return false;
        }

        // Checks run in the order repo, params, workflow, cursor. Each failure logs and returns
        // false without navigating.
        if (!initCursor(workflow)) {
            return false;
        }

        try {
            String pageName = cursor.data.pageName;
            Graph.Vertex<WorkflowNode> nextLink = workflow.getNext(cursor, branch);

            if (nextLink != null) {
                String nextUrl = nextLink.data.pageUrl;
                String nextPageName = nextLink.data.pageName;

                // A true result from the interceptor engine is reported as success, but nothing is
                // launched and the cursor does not move.
                if (interceptorEngine.check(activity, params, pageName, nextPageName)) {
                    AppLogger.e(TAG, "run to next fail: 8");

                    return true;
                }

                if (TextUtils.isEmpty(nextUrl)) {
                    AppLogger.e(TAG, "run to next fail: 9");

                    return false;
                }

                // A vertex whose pageUrl is the literal end finishes the whole flow through exit
                // instead of launching a page.
                if ("end".equals(nextLink.data.pageUrl)) {
                    exit(params);
                    return true;
                }

                String flag = workflow.getFlag(pageName, nextPageName);

                // On an unWind edge the cursor stays put, and pop finishes the current activity
                // plus pathCount - 1 more. For example, a path count of 3 finishes this activity
                // now and queues a pop of 2 for later results.
                if (flag.equals("unWind")) {
                    int pathCount = workflow.hasPath(cursor, nextLink);

                    pop(params, activity, pathCount);
                } else {
                    // The cursor advances only after launchActivity returns. An exception from the
                    // launch reaches the catch below and leaves the cursor on the current page.
                    launchActivity(params, nextUrl, requestCode, fragment);

                    cursor = nextLink;

                    AppLogger.e(TAG, "run to next: " + cursor.data.pageName);
                }

                return true;
            }

            AppLogger.e(TAG, "run to next fail: 7");

            return false;
        } catch (Exception ex) {
            ex.printStackTrace();

            AppLogger.e(TAG, "run to next fail: 10: " + ex.toString());

            return false;
        }
    }

    /**
     * Re-anchors from the workflow's first vertex on every call and walks forward by vertex name
     * until one matches the current activity, so the cursor follows the page actually in front.
     * With retry starting at 100, the loop tests at most 100 vertices: on the hundredth mismatch
     * retry reaches 0 and it fails before advancing again. The matched vertex is recorded as a
     * path node.
     */
    private boolean initCursor(Workflow workflow) {
        if (workflow != null) {
            cursor = workflow.peekLink();
        }

        if (cursor == null) {
            AppLogger.e(TAG, "run to next fail: 3");

            return false;
        }

        // 沿链路向后查找与当前Activity匹配的节点，最多尝试100次
        int retry = 100;

        while (!WorkUtils.isActivityMatchName(cursor.data.pageUrl, activity)) {
            retry--;

            if (retry == 0) {
                AppLogger.e(TAG, "run to next fail: 4");

                return false;
            }

            cursor = workflow.getNext(cursor.name);

            if (cursor == null) {
                AppLogger.e(TAG, "run to next fail: 5");

                return false;
            }
        }

        workflow.addPathNode(cursor);

        return true;
    }

    private void launchActivity(Bundle params, String nextUrl, int requestCode, Fragment fragment) {
        // The flag is read from the current vertex, not the next one. newFlag launches without a
        // request code; any other value launches for a result with requestCode.
        if (cursor.data.pageFlag.equals("newFlag")) {
            NavSupport.navigation(activity)
                    .withFragment(fragment)
                    .putExtra(params)
                    .start(nextUrl);
        } else {
            NavSupport.navigation(activity)
                    .withFragment(fragment)
                    .forResult(requestCode)
                    .putExtra(params)
                    .start(nextUrl);
        }
    }

    public static boolean alived() {
        return isAlive;
    }

    @Override
    public IControllerCallback getControllerCallback() {
        return ctrlCallback;
    }

    private IControllerCallback ctrlCallback = new IControllerCallback() {

        @Override
        public void onOnNewIntent(Intent intent, Activity activity) {
        }

        @Override
        public void onOnActivityResult(int requestCode, int resultCode, Intent data, Activity
                result) {
            realExec(requestCode, resultCode, data, result);
        }

        // Each result first steps the cursor back to the previous vertex for the returning
        // activity, and returns before any queued transaction runs if none is found. With a null
        // cursor the step back is skipped and only the queue is processed.
        private void realExec(int requestCode, int resultCode, Intent data, Activity result) {
            if (cursor != null) {
                Workflow workflow = workflowRepo.getWorkflow(mWorkParams.scene);

                cursor = workflow.getPrevious(cursor, result);

                if (cursor == null) {
                    AppLogger.e(TAG, "can not find previous cursor");

                    return;
                }

                if (cursor.data != null && cursor.data.pageName != null) {
                    AppLogger.e(TAG, "back to previous: " + cursor.data.pageName);
                }
            }

            if (transactionQueue.isEmpty()) {
                AppLogger.e(TAG, "transactionQueue empty");

                return;
            }

            // Only the head transaction runs per result, and it stays queued until it reports
            // finished.
            RouterTransaction transaction = transactionQueue.peek();

            if (transaction == null) {
                return;
            }

            transaction.execute(requestCode, resultCode, data, result);

            if (transaction.isFinished()) {
                transactionQueue.poll();
            }

            // A result that lands on the entrance activity ends the flow: state is cleared and the
            // shared controller instance is released.
            if (isEntranceActivity(result)) {
                AppLogger.e(TAG, "is entrance activity, destroy");

                destroySelf();

                TPControllerInstance.relase();
            }
        }
    };

    /**
     * Merges the bundle into the current activity's own intent extras and hands that intent to
     * popAll as the result; without an activity nothing happens.
     */
    private void exit(Bundle result) {
        if (activity != null) {
            Intent data = activity.getIntent();

            if (result != null) {
                data.putExtras(result);
            }

            popAll(activity, data);
        }
    }

    /**
     * Finishes the given activity with RESULT_OK, using its intent plus the bundle as result data.
     * A count of 1 or less queues nothing; a larger count queues a PopRouterTransaction for count
     * - 1, which realExec drives on later results.
     */
    public void pop(Bundle result, Activity activity, int count) {
        if (count > 1) {
            RouterTransaction transaction = new PopRouterTransaction(count - 1);
            transactionQueue.add(transaction);
        }

        Intent data = activity.getIntent();

        if (result != null) {
            data.putExtras(result);
        }

        activity.setResult(Activity.RESULT_OK, data);

        activity.finish();
    }

    /**
     * Sets RESULT_OK with data and finishes the activity in both branches. On the entrance
     * activity it calls destroy; elsewhere it queues a PopAllRouterTransaction that realExec runs
     * on later activity results.
     */
    public void popAll(Activity activity, Intent data) {
        AppLogger.e(TAG, "pop all, current activity: " + activity.getClass().getName());

        activity.setResult(Activity.RESULT_OK, data);

        if (isEntranceActivity(activity)) {
            AppLogger.e(TAG, "is entrance activity, destroy");

            destroy();
        } else {
            RouterTransaction transaction = new PopAllRouterTransaction();
            transactionQueue.add(transaction);
        }

        activity.finish();
    }

    /**
     * The entrance name comes from page2Url applied to the first vertex's pageName, not from its
     * pageUrl. Returns false when there is no activity, no scene or no workflow for the scene.
     */
    @Override
    public boolean isEntranceActivity(Activity activity) {
        if (activity == null) {
            return false;
        }

        if (mWorkParams == null || TextUtils.isEmpty(mWorkParams.scene)) {
            return false;
        }

        Workflow workflow = workflowRepo.getWorkflow(mWorkParams.scene);

        if (workflow == null) {
            return false;
        }

        Graph.Vertex<WorkflowNode> v = workflow.peekLink();
        String entranceName = WorkflowParser.page2Url(v.data.pageName);

        return WorkUtils.isActivityMatchName(entranceName, activity);
    }

    public void destroy() {
    }

    /**
     * Marks this adapter as the graph-driven implementation by returning true on every call.
     */
    @Override
    public boolean isGrapStructure() {
        return true;
    }
}
