/*
 * Drives a page flow as a linked list of workflow nodes. init loads workflow definitions into a
 * WorkflowRepo keyed by scene, taking them from the DSL string returned by OrangeUtil or, when
 * that is empty, from bundled asset files. initParams reads the scene from the launching intent,
 * and update supplies the current activity. next() then places a cursor on the node that matches
 * that activity, advances it one link, runs the interceptors, and either starts the next page for
 * a result or, on an "end" node, sets the collected result and pops all pages. The inner
 * BizRouterActivityStack receives activity results and new intents, steps the cursor back when the
 * user returns to the previous page, runs queued pop transactions, and tears the controller down
 * once the entrance activity is reached again.
 */
package com.taobao.taopai.business.bizrouter.linkList;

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

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.business.bizrouter.IControllerCallback;
import com.taobao.taopai.business.bizrouter.ITPControllerAdapter;
import com.taobao.taopai.business.bizrouter.TPConfiguration;
import com.taobao.taopai.business.bizrouter.TPControllerInstance;
import com.taobao.taopai.business.bizrouter.interceptor.InterceptorEngine;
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
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONObject;

/**
 * 使用链表结构构建导航图
 */
public class TPControllerList implements ITPControllerAdapter {
    /**
     * When this is set and supports a method's id, that method forwards its arguments to
     * ipc$dispatch and returns the dispatched result instead of running its own body; every method
     * below starts with this check.
     */
    private static transient IpChange $ipChange;

    public static final String TAG = "TPControllerManager";

    /**
     * Only asset files under WORKFLOW_DSL_DIR_NAME whose names start with this prefix are read as
     * workflow definitions by scanWorkflowJson.
     */
    public static final String WORKFLOW_DSL_PREFIX = "taopai_workflow_";
    public static final String WORKFLOW_DSL_DIR_NAME = "dsl";

    /**
     * workflowParser fills workflowRepo during init; every later lookup by scene goes through
     * workflowRepo.
     */
    private WorkflowParser workflowParser;
    private WorkflowRepo workflowRepo;
    private TPConfiguration tpConfiguration;
    private BizRouterActivityStack stack;

    private InterceptorEngine interceptorEngine;
    /**
     * Null until the first next() call positions it on the node for the current activity. next()
     * moves it forward, realExec moves it back one link, and destroySelf resets it to null.
     */
    private TPLinkedList.Link<WorkflowNode> cursor = null;
    /**
     * The page used for navigation and results. Only update sets it and destroySelf clears it; the
     * constructor leaves it null.
     */
    private Activity activity;
    /**
     * Parsed from the launching intent's data by initParams; its scene selects the workflow used
     * by next, hasScene and isEntranceActivity.
     */
    private TaopaiParams mTaopaiParams;
    /**
     * Starts true and becomes false only at the end of init, so an instance whose init has
     * finished reports live until destroySelf. volatile so a change made on one thread is visible
     * to readers on another.
     */
    private volatile boolean isDestroyed = true;

    static {
        ReportUtil.addClassCallTime(-1582197999);
        ReportUtil.addClassCallTime(1258089962);
    }

    public TPControllerList(Activity activity) {
        // Builds the stack, repo, parser and interceptors and loads the workflows, so the instance
        // is usable as soon as construction returns.
        init(activity);
    }

    @Override
    public boolean isDestroyed() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136468")) {
            return ((Boolean)ipChange.ipc$dispatch("136468", new Object[]{this})).booleanValue();
        }
        return isDestroyed;
    }

    @Override
    public IControllerCallback getControllerCallback() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136375")) {
            return (IControllerCallback)ipChange.ipc$dispatch("136375", new Object[]{this});
        }
        // init normally creates the stack; this guard creates one when it is absent so the
        // callback is never taken from a null stack.
        if (stack == null) {
            stack = new BizRouterActivityStack();
        }
        return stack.getCtrlCallback();
    }

    @Override
    public boolean isEntranceActivity(Activity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136471")) {
            return ((Boolean)ipChange.ipc$dispatch("136471", new Object[]{this, activity})).booleanValue();
        }
        if (activity == null) {
            return false;
        }
        // Without a scene there is no workflow to consult, so the activity is checked against the
        // default record pages.
        if (mTaopaiParams == null || TextUtils.isEmpty(mTaopaiParams.scene)) {
            return isDefaultEntrance(activity);
        }
        Workflow workflow = workflowRepo.getWorkflow(mTaopaiParams.scene);
        if (workflow == null) {
            return isDefaultEntrance(this.activity);
        }
        // The entrance of a scene is the page of its workflow's start node, converted from a page
        // name to a URL and resolved against the activity.
        WorkflowNode workflowNode = workflow.getStartNode();
        String url = WorkflowParser.page2Url(workflowNode.pageName);
        return isUrlCombineWithActivity(url, activity);
    }

    public boolean isDefaultEntrance(Activity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136458")) {
            return ((Boolean)ipChange.ipc$dispatch("136458", new Object[]{this, activity})).booleanValue();
        }
        if (activity == null) {
            return false;
        }
        Log.e(TAG, "go default: " + activity.getClass().getName());
        // True when the activity is the one that handles any of the four default record page URLs.
        return
                isUrlCombineWithActivity(PageUrlConstants.VIDEO_RECORD_PAGE_URL, activity) || // 单拍页面
                isUrlCombineWithActivity(PageUrlConstants.SOCIAL_VIDEO_RECORD_PAGE_URL, activity) || // 社区单拍页面
                isUrlCombineWithActivity(PageUrlConstants.SOCIAL_VIDEO_RECORD_PAGE_URL_V1, activity) || // 社区单拍页面
                isUrlCombineWithActivity(PageUrlConstants.SOCIAL_VIDEO_RECORD_REFACTOR_PAGE_URL, activity); // 社区单拍页面
    }

    public boolean isUrlCombineWithActivity(String url, Activity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136498")) {
            return ((Boolean)ipChange.ipc$dispatch("136498", new Object[]{this, url, activity})).booleanValue();
        }
        // An empty URL or a null activity never matches.
        if (TextUtils.isEmpty(url) || activity == null) {
            return false;
        }
        // Builds an ACTION_VIEW intent for the URL, limited to the app's own package, and asks the
        // package manager which activity would handle it.
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage(activity.getPackageName());
        intent.setData(uri);
        ResolveInfo resolveInfo = activity.getApplicationContext().getPackageManager().resolveActivity(intent, 0);
        if (resolveInfo == null) {
            return false;
        }
        String name = activity.getClass().getName();
        String className = resolveInfo.activityInfo.name;
        // Compares fully qualified class names, so two different URLs that resolve to the same
        // activity class both match it.
        if (name.equals(className)) {
            return true;
        }
        return false;
    }

    public String getEntrance(String scene, String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136385")) {
            return (String)ipChange.ipc$dispatch("136385", new Object[]{this, scene, key});
        }
        // Scene and key are joined into one repo key: scene "a" with key "b" looks up workflow
        // "ab".
        Workflow workflow = workflowRepo.getWorkflow(scene + key);
        if (workflow != null) {
            TPLinkedList.Link<WorkflowNode> startNode = workflow.peekLink();
            if (startNode != null) {
                return startNode.data.pageUrl;
            }
        }
        // An empty string means no workflow or no start link was found.
        return "";
    }

    @Override
    public void initParams(Intent intent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136456")) {
            ipChange.ipc$dispatch("136456", new Object[]{this, intent});
            return;
        }
        // A null intent or an intent without data leaves the previously parsed params in place.
        if (intent != null && intent.getData() != null) {
            mTaopaiParams = TaopaiParams.from(intent.getData());
        }
    }

    @Override
    public void update(Activity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136666")) {
            ipChange.ipc$dispatch("136666", new Object[]{this, activity});
            return;
        }
        this.activity = activity;
        // Keeps the stack's lastActivity in step with the controller's activity; this relies on
        // stack, which init creates.
        stack.lastActivity = activity;
    }

    public void moveCursorToNext() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136513")) {
            ipChange.ipc$dispatch("136513", new Object[]{this});
            return;
        }
        // Throws NullPointerException when cursor is still null, that is, before the first next()
        // or after destroySelf.
        cursor = cursor.next();
    }

    @Override
    public void destroySelf() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136353")) {
            ipChange.ipc$dispatch("136353", new Object[]{this});
            return;
        }
        // Clears only per-flow state (cursor, activity, the stack's lastActivity); the loaded
        // workflows and configuration stay in place.
        if (stack != null) {
            stack.destroy();
        }
        if (cursor != null) {
            cursor = null;
        }
        if (activity != null) {
            activity = null;
        }
        isDestroyed = true;
    }

    @Nullable
    public Intent addResult(Bundle bundle) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136332")) {
            return (Intent)ipChange.ipc$dispatch("136332", new Object[]{this, bundle});
        }
        // With no activity nothing is changed and null is returned, so callers such as next skip
        // exit.
        if (activity != null) {
            Intent intent = activity.getIntent();
            if (bundle != null) {
                // The bundle is merged into the intent that launched the current activity, so the
                // result carries the original extras plus the new ones.
                intent.putExtras(bundle);
            }
            // Unless includeSerializable is set, extras holding a TixelDocument, ShareVideoInfo or
            // TaopaiParams are removed before the result is returned. This dereferences
            // mTaopaiParams, so initParams must have parsed params first.
            if (!mTaopaiParams.includeSerializable) {
                for (String key : intent.getExtras().keySet()) {
                    if (intent.getExtras().get(key) instanceof TixelDocument || intent.getExtras().get(key) instanceof ShareVideoInfo || intent.getExtras().get(key) instanceof TaopaiParams) {
                        intent.removeExtra(key);
                    }
                }
            }
            // The intent is passed through SessionResult.sanitizeResult before being set as the
            // RESULT_OK result and handed back to the caller.
            SessionResult.sanitizeResult(intent, MediaModuleTracker.TRACKER);
            activity.setResult(Activity.RESULT_OK, intent);
            return intent;
        }
        return null;
    }

    public void pop(int steps) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136635")) {
            ipChange.ipc$dispatch("136635", new Object[]{this, Integer.valueOf(steps)});
            return;
        }
        // Without a stack or an activity, pop and popAll do nothing.
        if (stack != null && activity != null) {
            stack.pop(activity, steps);
        }
    }

    @Override
    public void popAll(@Nullable Intent intent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136648")) {
            ipChange.ipc$dispatch("136648", new Object[]{this, intent});
            return;
        }
        if (stack != null && activity != null) {
            stack.popAll(activity, intent);
        }
    }

    public void exit(Intent intent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136362")) {
            ipChange.ipc$dispatch("136362", new Object[]{this, intent});
            return;
        }
        // Exiting is exactly popAll with the result intent.
        popAll(intent);
    }

    private void init(Activity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136432")) {
            ipChange.ipc$dispatch("136432", new Object[]{this, activity});
            return;
        }
        interceptorEngine = new InterceptorEngine();
        stack = new BizRouterActivityStack();
        workflowRepo = new WorkflowRepo();
        workflowParser = new WorkflowParser();
        // 流程配置下发,如果没有，则读取本地预置
        String orangeDSL = OrangeUtil.getWorkFlowDsl();
        // A non-empty DSL from OrangeUtil wins; the asset files are read only when it is empty.
        if (!TextUtils.isEmpty(orangeDSL)) {
            workflowParser.parse(workflowRepo, orangeDSL);
        } else {
            // Each matching asset file is parsed into the same repo. A file that fails to read or
            // reads as empty is skipped, so one bad file does not stop the rest from loading.
            ArrayList<String> filenames = scanWorkflowJson(activity);
            for (String filename : filenames) {
                String content;
                try {
                    content = AssetUtil.getString(activity.getAssets(), WORKFLOW_DSL_DIR_NAME + "/" + filename);
                } catch (IOException e) {
                    e.printStackTrace();
                    continue;
                }
                if (TextUtils.isEmpty(content)) {
                    continue;
                }
                workflowParser.parse(workflowRepo, content);
            }
        }
        // The instance is marked live once the workflows are loaded; the configuration is fetched
        // after that.
        isDestroyed = false;
        tpConfiguration = new TPConfiguration();
        tpConfiguration.fetchConfig();
    }

    private ArrayList<String> scanWorkflowJson(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136656")) {
            return (ArrayList)ipChange.ipc$dispatch("136656", new Object[]{this, context});
        }
        ArrayList<String> filenames = new ArrayList<>(8);
        String[] files = null;
        try {
            // If listing fails, files stays null and an empty list is returned, so init loads no
            // asset workflows.
            files = context.getAssets().list(WORKFLOW_DSL_DIR_NAME);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (files == null) {
            return filenames;
        }
        for (String file : files) {
            if (!TextUtils.isEmpty(file) && file.startsWith(WORKFLOW_DSL_PREFIX)) {
                filenames.add(file);
            }
        }
        return filenames;
    }

    @Override
    public boolean hasScene() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136418")) {
            return ((Boolean)ipChange.ipc$dispatch("136418", new Object[]{this})).booleanValue();
        }
        // True only when a scene is set and a workflow is registered under exactly that scene.
        if (workflowRepo != null && mTaopaiParams != null && !TextUtils.isEmpty(mTaopaiParams.scene)) {
            Workflow workflow = workflowRepo.getWorkflow(mTaopaiParams.scene);
            return (workflow != null);
        }
        return false;
    }

    @Override
    public String getEntranceInternal(@NonNull Activity activity, String scene) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136396")) {
            return (String)ipChange.ipc$dispatch("136396", new Object[]{this, activity, scene});
        }
        Workflow workflow = workflowRepo.getWorkflow(scene);
        String url = "";
        if (workflow != null) {
            TPLinkedList.Link<WorkflowNode> startNode = workflow.peekLink();
            if (startNode != null) {
                url = startNode.data.pageUrl;
            }
        }
        // destroySelf runs before returning, so after this lookup the instance reports destroyed
        // and holds no cursor or activity.
        destroySelf();
        return url;
    }

    public JSONObject getBizConfig(String bizName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136369")) {
            return (JSONObject)ipChange.ipc$dispatch("136369", new Object[]{this, bizName});
        }
        // tpConfiguration is created and fetched in init; the config is read from it by business
        // name.
        return tpConfiguration.getConfig(bizName);
    }

    @Override
    public void nextTo(String pageUrl, Bundle bundle) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136567")) {
            ipChange.ipc$dispatch("136567", new Object[]{this, pageUrl, bundle});
            return;
        }
        try {
            // Starts the page for a result with request code 2001, the same code next() uses. Any
            // exception is printed and swallowed, so the caller gets no sign that navigation
            // failed.
            NavSupport.navigation(activity).forResult(2001).putExtra(bundle).start(pageUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void nextTo(String pageUrl, Bundle bundle, String siteId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136581")) {
            ipChange.ipc$dispatch("136581", new Object[]{this, pageUrl, bundle, siteId});
            return;
        }
        // siteId is not used; this is the same as nextTo(pageUrl, bundle).
        nextTo(pageUrl, bundle);
    }

    @Override
    public void nextTo(String pageUrl, Bundle bundle, int[] flags) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136589")) {
            ipChange.ipc$dispatch("136589", new Object[]{this, pageUrl, bundle, flags});
            return;
        }
        try {
            ITPNavAdapter navigator = NavSupport.navigation(activity).forResult(2001).putExtra(bundle);
            // Every flag is added before start. A null flags array throws inside the try, is
            // printed, and no page is started.
            for (int flag : flags) {
                navigator.addFlags(flag);
            }
            navigator.start(pageUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void nextTo(Fragment fragment, String pageUrl, Bundle bundle, int nextRequestCode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136599")) {
            ipChange.ipc$dispatch("136599", new Object[]{this, fragment, pageUrl, bundle, Integer.valueOf(nextRequestCode)});
            return;
        }
        try {
            // Navigation is built from the fragment, and the caller's request code is used instead
            // of 2001.
            NavSupport.navigation(activity).withFragment(fragment).forResult(nextRequestCode).putExtra(bundle).start(pageUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void nextTo(Fragment fragment, String pageUrl, Bundle bundle, int nextRequestCode, String siteId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136608")) {
            ipChange.ipc$dispatch("136608", new Object[]{this, fragment, pageUrl, bundle, Integer.valueOf(nextRequestCode), siteId});
            return;
        }
        // siteId is not used; this is the same as the four-argument fragment variant.
        nextTo(fragment, pageUrl, bundle, nextRequestCode);
    }

    @Override
    public void nextTo(String pageUrl, Bundle bundle, int nextRequestCode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136612")) {
            ipChange.ipc$dispatch("136612", new Object[]{this, pageUrl, bundle, Integer.valueOf(nextRequestCode)});
            return;
        }
        try {
            // Same as the two-argument nextTo, but with the caller's request code.
            NavSupport.navigation(activity).forResult(nextRequestCode).putExtra(bundle).start(pageUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void nextTo(String pageUrl, Bundle bundle, int nextRequestCode, String siteId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136623")) {
            ipChange.ipc$dispatch("136623", new Object[]{this, pageUrl, bundle, Integer.valueOf(nextRequestCode), siteId});
            return;
        }
        // siteId is not used.
        nextTo(pageUrl, bundle, nextRequestCode);
    }

    public boolean next() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136520")) {
            return ((Boolean)ipChange.ipc$dispatch("136520", new Object[]{this})).booleanValue();
        }
        // Advances without extra data; next(null) starts the target page without putExtra.
        return next(null);
    }

    @Override
    public boolean next(Bundle bundle, String afterPageName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136524")) {
            return ((Boolean)ipChange.ipc$dispatch("136524", new Object[]{this, bundle, afterPageName})).booleanValue();
        }
        // afterPageName is not used; the step always goes to the link after the cursor.
        return next(bundle);
    }

    @Override
    public boolean next(Bundle bundle, String afterPageName, int gap) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136533")) {
            return ((Boolean)ipChange.ipc$dispatch("136533", new Object[]{this, bundle, afterPageName, Integer.valueOf(gap)})).booleanValue();
        }
        // afterPageName and gap are not used; this advances exactly one link.
        return next(bundle);
    }

    @Override
    public boolean next(Bundle bundle, String afterPageName, int gap, Fragment fragment) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136544")) {
            return ((Boolean)ipChange.ipc$dispatch("136544", new Object[]{this, bundle, afterPageName, Integer.valueOf(gap), fragment})).booleanValue();
        }
        // afterPageName, gap and fragment are not used, and navigation starts from the activity,
        // not the fragment.
        return next(bundle);
    }

    @Override
    public boolean next(Bundle bundle) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136559")) {
            return ((Boolean)ipChange.ipc$dispatch("136559", new Object[]{this, bundle})).booleanValue();
        }
        // Each failure path logs a distinct numbered message (1 to 10) and returns false, so the
        // log shows where the step stopped.
        if (workflowRepo == null) {
            Log.e(TAG, "run to next fail: 1");
            return false;
        }
        if (mTaopaiParams == null) {
            Log.e(TAG, "run to next fail: 2");
            return false;
        }
        // workflow may be null here. The cursor search below only runs when it is not null, and
        // failure 6 catches the null case afterwards.
        Workflow workflow = workflowRepo.getWorkflow(mTaopaiParams.scene);
        if (cursor == null) {
            if (workflow != null) {
                // On the first call, the cursor starts at the workflow's first link and is then
                // moved to the node of the current page.
                cursor = workflow.peekLink();
            }
            // poll caps the search at 100 comparisons. If the current activity matches the third
            // node, the loop runs twice and poll ends at 98; after 100 mismatches it fails with
            // code 4.
            int poll = 100;
            if (cursor == null) {
                Log.e(TAG, "run to next fail: 3");
                return false;
            }
            // 定义向下查找的范围，如果找不到，则异常
            if (stack != null && !TextUtils.isEmpty(cursor.data.pageUrl)) {
                while (!stack.isActivityMatchName(cursor.data.pageUrl, activity)) {
                    poll--;
                    if (poll == 0) {
                        Log.e(TAG, "run to next fail: 4");
                        return false;
                    }
                    cursor = cursor.next();
                    // Reaching the "end" node before any match means the current page is not in
                    // this workflow, so failure 5 is returned.
                    if ("end".equals(cursor.data.pageUrl)) {
                        Log.e(TAG, "run to next fail: 5");
                        return false;
                    }
                }
            }
        }

        if (workflow == null) {
            Log.e(TAG, "run to next fail: 6");
            return false;
        }
        try {
            String currentPageName = cursor.data.pageName;
            TPLinkedList.Link<WorkflowNode> link = cursor.next();
            // When the cursor is on the workflow's last link, or has no next link, failure 7 is
            // returned and the cursor is left unchanged.
            if (link == null || cursor == workflow.getLastLink()) {
                // 导航节点没有找到，导航图中没有过多的节点，应当结束导航
                Log.e(TAG, "run to next fail: 7");
                return false;
            }
            String targetUrl = link.data.pageUrl;
            String targetPageName = link.data.pageName;
            // An interceptor that returns true takes over this step. next reports success but the
            // cursor does not move, so a later call retries the same transition.
            if (interceptorEngine.check(activity, bundle, currentPageName, targetPageName)) {
                Log.e(TAG, "run to next fail: 8");
                return true;
            }
            if (TextUtils.isEmpty(targetUrl)) {
                Log.e(TAG, "run to next fail: 9");
                return false;
            }
            // The cursor moves before navigation, so realExec later compares a returning activity
            // with the predecessor of this new node.
            cursor = link;
            Log.e(TAG, "run to next: " + cursor.data.pageName);
            // An "end" target finishes the flow. The result is put on the current activity's
            // intent, and all pages are popped only if addResult returned an intent.
            if ("end".equals(cursor.data.pageUrl)) {
                Intent intent = addResult(bundle);
                if (intent != null) {
                    exit(intent);
                }
                return true;
            }
            if (bundle == null) {
                NavSupport.navigation(activity).forResult(2001).start(targetUrl);
            } else {
                NavSupport.navigation(activity).forResult(2001).putExtra(bundle).start(targetUrl);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "run to next fail: 10: " + e.toString());
            return false;
        }
    }

    @Nullable
    public TaopaiParams getTaopaiParams() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136409")) {
            return (TaopaiParams)ipChange.ipc$dispatch("136409", new Object[]{this});
        }
        // Returns a clone rather than the held params, or null when no params were parsed or
        // cloning fails.
        if (mTaopaiParams == null) {
            return null;
        } else {
            try {
                return (TaopaiParams)mTaopaiParams.clone();
            } catch (CloneNotSupportedException e) {
                Log.e("TPControllerManager", "clone TaopaiParams failed", e);
                return null;
            }
        }
    }

    @Override
    public TaopaiParams getParams() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136402")) {
            return (TaopaiParams)ipChange.ipc$dispatch("136402", new Object[]{this});
        }
        return null;
    }

    @Override
    public boolean isGrapStructure() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136484")) {
            return ((Boolean)ipChange.ipc$dispatch("136484", new Object[]{this})).booleanValue();
        }
        return false;
    }

    @Override
    public void updateParams(TaopaiParams taopaiParams) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136670")) {
            ipChange.ipc$dispatch("136670", new Object[]{this, taopaiParams});
        }
    }

    /**
     * A non-static inner class, so its callback reads and moves the outer cursor and can call the
     * outer isEntranceActivity and destroySelf.
     */
    public class BizRouterActivityStack {
        private static transient IpChange $ipChange;

        /**
         * Written by update, setLastActivity and realExec, and cleared by destroy.
         */
        private Activity lastActivity = null;
        /**
         * pop and popAll queue a transaction just before finishing the activity. Each later result
         * or new intent runs the transaction at the head of the queue.
         */
        private ConcurrentLinkedQueue<RouterTransaction> transactionQueue = new ConcurrentLinkedQueue<>();

        private IControllerCallback ctrlCallback = new IControllerCallback() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1019725693);
                ReportUtil.addClassCallTime(929479886);
            }

            @Override
            public void onOnActivityResult(int requestCode, int resultCode, Intent data, Activity activity) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "136256")) {
                    ipChange.ipc$dispatch("136256", new Object[]{this, Integer.valueOf(requestCode), Integer.valueOf(resultCode), data, activity});
                    return;
                }
                realExec(requestCode, resultCode, data, activity);
            }

            @Override
            public void onOnNewIntent(Intent intent, Activity activity) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "136279")) {
                    ipChange.ipc$dispatch("136279", new Object[]{this, intent, activity});
                    return;
                }
                // A new intent is handled like a RESULT_OK result with request code 0.
                realExec(0, Activity.RESULT_OK, intent, activity);
            }

            private void realExec(int requestCode, int resultCode, Intent data, Activity activity) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "136286")) {
                    ipChange.ipc$dispatch("136286", new Object[]{this, Integer.valueOf(requestCode), Integer.valueOf(resultCode), data, activity});
                    return;
                }
                // 告诉编排节点，回栈了。类似：ABACD，编排为 ABCD
                if (cursor != null) {
                    TPLinkedList.Link<WorkflowNode> backNode = cursor.previous();
                    if (backNode != null) {
                        // Example: with the cursor on C in A-B-C, finishing C resumes B. B matches
                        // the link before C, so the cursor steps back to B and the next next()
                        // goes to C again.
                        if (backNode.data != null && !TextUtils.isEmpty(backNode.data.pageUrl) && isActivityMatchName(backNode.data.pageUrl, activity)) {
                            cursor = cursor.previous();
                            if (cursor.data != null && cursor.data.pageName != null) {
                                Log.e(TAG, "back to previous: " + cursor.data.pageName);
                            }
                        }
                    }
                }

                if (transactionQueue.isEmpty()) {
                    Log.e(TAG, "transactionQueue empty, TPControllerManager: " + TPControllerList.this.toString() + "Stack: " + TPControllerList.this.toString());
                    // 回来就回来，不需要干涉
                    return;
                }

                // Only the head transaction runs per callback, and it is removed only once it
                // reports finished, so a transaction that pops several pages stays at the head
                // across several callbacks.
                RouterTransaction transaction = transactionQueue.peek();
                if (transaction == null) {
                    // 异常情况
                    return;
                }
                transaction.execute(requestCode, resultCode, data, activity);
                if (transaction.isFinished()) {
                    transactionQueue.poll();
                }

                // Checked after the transaction runs. Arriving back at the entrance activity ends
                // the flow: the controller destroys itself and TPControllerInstance.relase() is
                // called; any other activity becomes lastActivity.
                if (isEntranceActivity(activity)) {
                    Log.e(TAG, "is entrance activity, destroy");
                    destroySelf();
                    TPControllerInstance.relase();
                } else {
                    lastActivity = activity;
                }
            }
        };

        static {
            ReportUtil.addClassCallTime(2092678896);
        }

        public IControllerCallback getCtrlCallback() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "136195")) {
                return (IControllerCallback)ipChange.ipc$dispatch("136195", new Object[]{this});
            }
            return ctrlCallback;
        }

        public boolean isActivityMatchName(String url, Activity activity) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "136201")) {
                return ((Boolean)ipChange.ipc$dispatch("136201", new Object[]{this, url, activity})).booleanValue();
            }
            // Resolves the URL the same way as isUrlCombineWithActivity, but without its empty and
            // null checks; next and realExec only call this with a non-empty URL.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setPackage(activity.getPackageName());
            intent.setData(uri);

            ResolveInfo resolveInfo = activity.getApplicationContext().getPackageManager().resolveActivity(intent, 0);
            if (resolveInfo == null) {
                return false;
            }
            if (activity.getClass().getName().equals(resolveInfo.activityInfo.name)) {
                return true;
            }
            return false;
        }

        public void pop(Activity activity, int times) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "136222")) {
                ipChange.ipc$dispatch("136222", new Object[]{this, activity, Integer.valueOf(times)});
                return;
            }
            if (!isAtStackTop(activity)) {
                return;
            }
            // The current activity is finished right here, so the transaction gets one fewer step:
            // pop(3) finishes this activity and passes 2 to PopRouterTransaction.
            RouterTransaction transaction = new PopRouterTransaction(times - 1);
            transactionQueue.add(transaction);
            activity.finish();
        }

        public void popAll(Activity activity, Intent resultIntent) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "136231")) {
                ipChange.ipc$dispatch("136231", new Object[]{this, activity, resultIntent});
                return;
            }
            if (!isAtStackTop(activity)) {
                return;
            }
            Log.e(TAG, "pop all, current activity: " + activity.getClass().getName());
            RouterTransaction transaction = new PopAllRouterTransaction();
            transactionQueue.add(transaction);
            // The result is set before finish so that resultIntent is delivered to the activity
            // below.
            activity.setResult(Activity.RESULT_OK, resultIntent);
            activity.finish();
        }

        public void destroy() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "136182")) {
                ipChange.ipc$dispatch("136182", new Object[]{this});
                return;
            }
            // Only lastActivity is cleared; queued transactions stay in transactionQueue.
            lastActivity = null;
        }

        public void setLastActivity(Activity activity) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "136236")) {
                ipChange.ipc$dispatch("136236", new Object[]{this, activity});
            } else {
                this.lastActivity = activity;
            }
        }

        private boolean isAtStackTop(Activity activity) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "136217")) {
                return ((Boolean)ipChange.ipc$dispatch("136217", new Object[]{this, activity})).booleanValue();
            }
            return true;
        }
    }
}
