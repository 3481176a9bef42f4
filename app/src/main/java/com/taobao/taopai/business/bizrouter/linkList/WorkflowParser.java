/*
 * Turns a JSON workflow description into a WorkflowRepo and keeps a two-way table between page
 * names and page URLs. The tables are static and shared by all instances and by InterceptorEngine.
 * Built-in entries are filled at class load, and each constructor call adds the pairs returned by
 * OrangeUtil.getWorkFlowParse. parse reads the JSON into a WorkflowGroupModel, splits each path
 * entry into a source and a destination page, resolves both to URLs, and stores one Workflow per
 * scene name in the repo.
 */
package com.taobao.taopai.business.bizrouter.linkList;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.business.bizrouter.linkList.model.WorkflowGroupModel;
import com.taobao.taopai.business.bizrouter.linkList.model.WorkflowModel;
import com.taobao.taopai.business.util.OrangeUtil;
import com.taobao.taopai.business.util.PageUrlConstants;

import java.util.HashMap;
import java.util.List;

/**
 * 工作流解析
 */
public class WorkflowParser {
    private static transient IpChange $ipChange;
    /**
     * Maps page name to URL; page2Url and getPageUrlByName turn a missing entry into "" rather
     * than null.
     */
    private static HashMap<String, String> page2urlMap = new HashMap<>(32);
    /**
     * The reverse of page2urlMap, read by url2Page.
     */
    private static HashMap<String, String> url2pageMap = new HashMap<>(32);

    /**
     * Each new instance registers the configured pairs into the static tables again, so configured
     * entries can replace built-in ones with the same page or URL.
     */
    public WorkflowParser() {
        List<Parser> parsers = OrangeUtil.getWorkFlowParse();
        if (parsers != null) {
            for (Parser parser : parsers) {
                // Null entries in the list are skipped, and entries with an empty page or url are
                // dropped by registerPage2Url.
                if (parser == null) continue;
                registerPage2Url(parser.page, parser.url);
            }
        }
    }

    public static void registerPage2Url(String page, String url) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "136219")) {
            change.ipc$dispatch("136219", new Object[]{page, url});
            return;
        }
        // Both sides must be non-empty; otherwise neither table changes.
        if (TextUtils.isEmpty(page) || TextUtils.isEmpty(url)) return;
        // Writes both directions, so page2Url and url2Page agree for pairs added here.
        page2urlMap.put(page, url);
        url2pageMap.put(url, page);
    }


    static {
        ReportUtil.addClassCallTime(-1192282439);
        // "start" and "end" map to themselves, so they resolve to a non-empty URL and pass
        // InterceptorEngine.isTargetInvalid.
        page2urlMap.put("start", "start");
        page2urlMap.put("end", "end");
        page2urlMap.put("testoutput", PageUrlConstants.TEST_OUTPUT_URL);
        page2urlMap.put("record", PageUrlConstants.SOCIAL_VIDEO_RECORD_PAGE_URL);
        page2urlMap.put("recordrefactor", PageUrlConstants.SOCIAL_VIDEO_RECORD_REFACTOR_PAGE_URL);
        // tprecord is added to page2urlMap only; no reverse entry for its URL is made here.
        page2urlMap.put("tprecord", PageUrlConstants.VIDEO_RECORD_PAGE_URL);//taopai自带的录视频界面
        page2urlMap.put("preview", PageUrlConstants.SOCIAL_VIDEO_PREVIEW_PAGE_URL);
        page2urlMap.put("previewrefactor", PageUrlConstants.SOCIAL_VIDEO_PREVIEW_PAGE_REFACTOR_URL);
        page2urlMap.put("edit", PageUrlConstants.EDIT_PAGE_URL);
        page2urlMap.put("publish", PageUrlConstants.PUBLISH_PAGE_URL);
        page2urlMap.put("merge", PageUrlConstants.MERGE_VIDEO_PAGE_URL);
        page2urlMap.put("upload", PageUrlConstants.UPLOAD_MANAGER_PAGE_URL);
        url2pageMap.put("start", "start");
        url2pageMap.put("end", "end");

        url2pageMap.put(PageUrlConstants.TEST_OUTPUT_URL, "testoutput");
        url2pageMap.put(PageUrlConstants.SOCIAL_VIDEO_RECORD_PAGE_URL, "record");
        url2pageMap.put(PageUrlConstants.SOCIAL_VIDEO_RECORD_REFACTOR_PAGE_URL, "recordrefactor");
        url2pageMap.put(PageUrlConstants.SOCIAL_VIDEO_PREVIEW_PAGE_URL, "preview");
        url2pageMap.put(PageUrlConstants.SOCIAL_VIDEO_PREVIEW_PAGE_REFACTOR_URL, "previewrefactor");
        url2pageMap.put(PageUrlConstants.EDIT_PAGE_URL, "edit");
        url2pageMap.put(PageUrlConstants.PUBLISH_PAGE_URL, "publish");
        url2pageMap.put(PageUrlConstants.MERGE_VIDEO_PAGE_URL, "merge");
        url2pageMap.put(PageUrlConstants.UPLOAD_MANAGER_PAGE_URL, "upload");
    }

    /**
     * Returns "" for unknown or null names, never null, which lets callers test the result with
     * TextUtils.isEmpty.
     */
    public static String  page2Url(String pageName) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "136181")) {
            return (String) change.ipc$dispatch("136181", new Object[]{pageName});
        }
        String url = page2urlMap.get(pageName);
        return url == null ? "" : url;
    }

    /**
     * Same rule in reverse: an unknown or null URL gives "".
     */
    public static String  url2Page(String url) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "136245")) {
            return (String) change.ipc$dispatch("136245", new Object[]{url});
        }
        String page = url2pageMap.get(url);
        return page == null ? "" : page;
    }

    /**
     * 继承自上一次的repo
     * @param lastRepo 上一次的repo,更新以其为基准
     */
    public WorkflowRepo parse(WorkflowRepo lastRepo, String jsonString) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "136196")) {
            return (WorkflowRepo) change.ipc$dispatch("136196", new Object[]{this, lastRepo, jsonString});
        }
        // With a previous repo, the result is that same object updated in place, so scenes not
        // named in jsonString keep their old workflows.
        WorkflowRepo repo = lastRepo == null ? new WorkflowRepo() : lastRepo;

        // Only JSONException is caught: malformed JSON leaves the repo as it was, and it is still
        // returned.
        try {
            WorkflowGroupModel model = JSON.parseObject(jsonString, WorkflowGroupModel.class);
            transformModelToRepo(model, repo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return repo;
    }

    public WorkflowRepo parse(String jsonString) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "136211")) {
            return (WorkflowRepo) change.ipc$dispatch("136211", new Object[]{this, jsonString});
        }
        // Starts from a fresh, empty WorkflowRepo.
        return parse(null, jsonString);
    }


    private void transformModelToRepo(WorkflowGroupModel model, WorkflowRepo repo) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "136234")) {
            change.ipc$dispatch("136234", new Object[]{this, model, repo});
            return;
        }
        // A null model, or a null repo, leaves everything unchanged.
        if (model == null || repo == null) {
            return;
        }
        // An empty workflow list adds no scenes.
        if (model.workflows.size() == 0) {
            return;
        }

        for (WorkflowModel flowModel : model.workflows) {
            Workflow.Builder builder = new Workflow.Builder();

            for (String path : flowModel.path) {
                if (TextUtils.isEmpty(path)) continue;
                // Path entries have the form source_destination. "record_edit" gives record→edit,
                // "record_edit_publish" also gives only record→edit because later segments are
                // ignored, and "record" alone is skipped.
                String[] pages = path.split("_");
                if (pages.length >= 2) {
                    // An entry such as "_edit" splits into "" and "edit" and is skipped.
                    if (TextUtils.isEmpty(pages[0]) || TextUtils.isEmpty(pages[1])) continue;
                    WorkflowNode source = new WorkflowNode();
                    // Names not in page2urlMap still form a node, with pageUrl "".
                    source.pageUrl = getPageUrlByName(pages[0]);
                    source.pageName = pages[0];

                    WorkflowNode dest = new WorkflowNode();
                    dest.pageUrl = getPageUrlByName(pages[1]);
                    dest.pageName = pages[1];

                    builder.addPair(source, dest);
                }
            }

            // A scene whose paths were all skipped still gets a Workflow built from an empty
            // builder.
            Workflow workflow = builder.build();
            // A later scene with the same sceneName, in this JSON or a previous one, replaces the
            // earlier Workflow.
            repo.workflowMap.put(flowModel.sceneName, workflow);
        }
    }

    /**
     * Same lookup as page2Url, returning "" early for an empty or null name.
     */
    private String getPageUrlByName(String name) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "136166")) {
            return (String) change.ipc$dispatch("136166", new Object[]{this, name});
        }
        if (TextUtils.isEmpty(name)) {
            return "";
        }

        String url = page2urlMap.get(name);
        return url == null ? "" : url;
    }


    /**
     * One configured page-name and URL pair. The constructor reads page and url directly rather
     * than through these getters.
     */
    public static class Parser {
        private static transient IpChange $ipChange;
        String page;
        String url;

        static {
            ReportUtil.addClassCallTime(-1143868278);
        }

        public String getPage() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "136255")) {
                return (String) change.ipc$dispatch("136255", new Object[]{this});
            }
            return page;
        }

        public void setPage(String page) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "136267")) {
                change.ipc$dispatch("136267", new Object[]{this, page});
                return;
            }
            this.page = page;
        }

        public String getUrl() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "136262")) {
                return (String) change.ipc$dispatch("136262", new Object[]{this});
            }
            return url;
        }

        public void setUrl(String url) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "136271")) {
                change.ipc$dispatch("136271", new Object[]{this, url});
                return;
            }
            this.url = url;
        }
    }

}
