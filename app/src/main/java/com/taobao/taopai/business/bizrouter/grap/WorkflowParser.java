/*
 * Turns a JSON workflow definition into a WorkflowRepo and keeps the static mapping between page
 * names and page URLs that the graph nodes use. The static block fills two mirrored HashMaps, and
 * registerPage2Url extends both at once, so page2Url and url2Page stay inverse for registered
 * pairs. Each lookup returns an empty string rather than null for unknown keys. parse hands the
 * text to fastjson as WorkFlowData, then transformModelToRepo builds one Workflow per workflows
 * entry through Workflow.Builder and stores it under the entry's id. Nodes take their URL at build
 * time, so a page registered after a workflow is built does not reach that workflow's nodes.
 */
package com.taobao.taopai.business.bizrouter.grap;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.business.bizrouter.grap.model.WorkFlowData;
import com.taobao.taopai.business.util.PageUrlConstants;
import com.taobao.taopai.logging.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;

public class WorkflowParser {
    private static transient IpChange $ipChange;
    /**
     * Page name to page URL; read by page2Url and getPageUrlByName.
     */
    private static HashMap<String, String> page2urlMap;

    /**
     * Inverse of page2urlMap, read by url2Page. A URL registered for a second page name points
     * only to the later name here, while page2urlMap keeps both names.
     */
    private static HashMap<String, String> url2pageMap;

    static {
        ReportUtil.addClassCallTime(26086871);
        page2urlMap = new HashMap<>(32);
        url2pageMap = new HashMap<>(32);

        // start and end map to themselves, so those nodes get a non-empty pageUrl although no page
        // URL constant backs them.
        page2urlMap.put("start", "start");
        page2urlMap.put("end", "end");
        page2urlMap.put("record", PageUrlConstants.SOCIAL_VIDEO_RECORD_REFACTOR_PAGE_URL);
        page2urlMap.put("videoPicker", PageUrlConstants.PICK_VIDEO_PAGE_URL);
        page2urlMap.put("imagePicker", PageUrlConstants.IMAGE_GALLERY_PAGE_URL);
        page2urlMap.put("videoEdit", PageUrlConstants.SOCIAL_VIDEO_PREVIEW_PAGE_URL);
        page2urlMap.put("imageEditNew", PageUrlConstants.IMAGE_EDIT_NEW_PAGE_URL);
        page2urlMap.put("imageEditOld", PageUrlConstants.IMAGE_EDIT_OLD_PAGE_URL);
        page2urlMap.put("videoPreview", PageUrlConstants.LIVE_PREVIEW_PAGE_URL);
        page2urlMap.put("musicChoose", PageUrlConstants.SELECT_MUSIC_PAGE_URL);
        page2urlMap.put("musicDetail", PageUrlConstants.OTHER_MUSIC_PAGE_URL);
        page2urlMap.put("clipLocal", PageUrlConstants.VIDEO_CLIP_PAGE_URL);
        page2urlMap.put("imagePreview", PageUrlConstants.IMAGE_PREVIEW_PAGE_URL);
        page2urlMap.put("merge", PageUrlConstants.MERGE_VIDEO_PAGE_URL);
        page2urlMap.put("templateLocal", PageUrlConstants.TEMPLATE_LOCAL);
        page2urlMap.put("templateEdit", PageUrlConstants.TEMPLATE_EDIT);
        page2urlMap.put("videoCover", PageUrlConstants.SHARE_VIDEO_COVER_PAGE_URL);

        url2pageMap.put("start", "start");
        url2pageMap.put("end", "end");
        url2pageMap.put(PageUrlConstants.SOCIAL_VIDEO_RECORD_REFACTOR_PAGE_URL, "record");
        url2pageMap.put(PageUrlConstants.PICK_VIDEO_PAGE_URL, "videoPicker");
        url2pageMap.put(PageUrlConstants.IMAGE_GALLERY_PAGE_URL, "imagePicker");
        url2pageMap.put(PageUrlConstants.SOCIAL_VIDEO_PREVIEW_PAGE_URL, "videoEdit");
        url2pageMap.put(PageUrlConstants.IMAGE_EDIT_NEW_PAGE_URL, "imageEditNew");
        url2pageMap.put(PageUrlConstants.IMAGE_EDIT_OLD_PAGE_URL, "imageEditOld");
        url2pageMap.put(PageUrlConstants.LIVE_PREVIEW_PAGE_URL, "videoPreview");
        url2pageMap.put(PageUrlConstants.SELECT_MUSIC_PAGE_URL, "musicChoose");
        url2pageMap.put(PageUrlConstants.OTHER_MUSIC_PAGE_URL, "musicDetail");
        url2pageMap.put(PageUrlConstants.VIDEO_CLIP_PAGE_URL, "clipLocal");
        url2pageMap.put(PageUrlConstants.IMAGE_PREVIEW_PAGE_URL, "imagePreview");
        url2pageMap.put(PageUrlConstants.MERGE_VIDEO_PAGE_URL, "merge");
        url2pageMap.put(PageUrlConstants.TEMPLATE_LOCAL, "templateLocal");
        url2pageMap.put(PageUrlConstants.TEMPLATE_EDIT, "templateEdit");
        url2pageMap.put(PageUrlConstants.SHARE_VIDEO_COVER_PAGE_URL, "videoCover");

        // Later pages go through registerPage2Url, which writes both maps in one step.
        registerPage2Url("flatRecord", PageUrlConstants.FLAT_RECORD);
        registerPage2Url("relatedGoods", PageUrlConstants.RELATED_GOODS);
    }

    public static void registerPage2Url(String page, String url) {
        IpChange ipChange = $ipChange;
        // As in every method of this class, a change accepted for this id sends the call through
        // ipc$dispatch instead of the body.
        if (AndroidInstantRuntime.support(ipChange, "136297")) {
            ipChange.ipc$dispatch("136297", new Object[]{page, url});
            return;
        }
        // A null or empty name or URL is ignored, so this path never puts an empty key or value
        // into either map; an existing key is overwritten.
        if (TextUtils.isEmpty(page) || TextUtils.isEmpty(url)) {
            return;
        }

        page2urlMap.put(page, url);
        url2pageMap.put(url, page);
    }

    public static String page2Url(String page) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136265")) {
            return (String) ipChange.ipc$dispatch("136265", new Object[]{page});
        }
        String url = page2urlMap.get(page);
        // Unknown names, including null since HashMap accepts a null key, yield an empty string.
        if (url == null) {
            url = "";
        }
        return url;
    }

    public static String url2Page(String url) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136308")) {
            return (String) ipChange.ipc$dispatch("136308", new Object[]{url});
        }
        String page = url2pageMap.get(url);
        // Same fallback as page2Url: an unregistered URL maps to an empty page name.
        if (page == null) {
            page = "";
        }
        return page;
    }

    public WorkflowRepo parse(String dslContent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136291")) {
            return (WorkflowRepo) ipChange.ipc$dispatch("136291", new Object[]{this, dslContent});
        }
        WorkflowRepo repo = new WorkflowRepo();
        // Logs the raw DSL text at error level under the tag flowdev before parsing.
        Log.e("flowdev","parse------>"+dslContent);
        // The repo is returned even when the parsed model is null or lists no workflows, so
        // callers then get an empty repo rather than null.
        transformModelToRepo(JSON.parseObject(dslContent, WorkFlowData.class), repo);
        return repo;
    }

    private void transformModelToRepo(WorkFlowData model, WorkflowRepo repo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136300")) {
            ipChange.ipc$dispatch("136300", new Object[]{this, model, repo});
            return;
        }
        // A null model or repo, or an empty workflow list, leaves the repo unchanged.
        if (model == null || repo == null) {
            return;
        }
        if (model.getWorkflows() == null || model.getWorkflows().size() == 0) {
            return;
        }
        for (WorkFlowData.WorkflowsBean workflows : model.getWorkflows()) {
            Workflow.Builder builder = new Workflow.Builder();
            // LinkedHashSet keeps first-seen order and drops repeats, so a page that is also an
            // action target becomes one vertex. E.g. record with action next to videoEdit, and
            // videoEdit with an action to end, gives nodes record, videoEdit and end, plus edges
            // {record, videoEdit, next} and one from videoEdit to end.
            HashSet<String> nodeList = new LinkedHashSet<>();
            List<String[]> edgeList = new ArrayList<>();
            for (WorkFlowData.WorkflowsBean.PagesBean pages : workflows.getPages()) {
                nodeList.add(pages.getName());
                for (WorkFlowData.WorkflowsBean.PagesBean.ActionsBean actions : pages.getActions()) {
                    nodeList.add(actions.getDestination());
                    // Edges are {page name, destination, action name}, the layout Builder.addEdges
                    // reads as source, destination and label.
                    edgeList.add(new String[]{pages.getName(), actions.getDestination(), actions.getName()});
                }
            }
            // Vertices are added before edges, and every edge endpoint is already in nodeList
            // because destinations were collected in the same loop.
            builder.addVertexs(nodeList);
            builder.addEdges(edgeList);
            Workflow workflow = builder.build();
            // The bean is attached after build so getFlag can read the pages and actions later.
            workflow.setWorkflowBean(workflows);
            // A repeated workflow id replaces the earlier Workflow in the map.
            repo.workflowMap.put(workflows.getId(), workflow);
        }
    }

    public static String getPageUrlByName(String pageName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136254")) {
            return (String) ipChange.ipc$dispatch("136254", new Object[]{pageName});
        }
        // Same lookup as page2Url, with empty or null names answered directly with an empty
        // string.
        if (TextUtils.isEmpty(pageName)) {
            return "";
        } else {
            String url = page2urlMap.get(pageName);
            if (url == null)
                return "";
            else
                return url;
        }
    }
}
