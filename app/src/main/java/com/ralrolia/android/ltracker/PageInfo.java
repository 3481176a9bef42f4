/*
 * Holds one page view's tracking state: spm identifiers, start and stay times, navigation flags,
 * links to the referring and previous pages, per-delimiter property maps and the tracked views
 * shown on the page. The class is Serializable, but the view maps are transient, so views are lost
 * on serialization. clonePageInfo produces only a partial copy.
 */
package com.ralrolia.android.ltracker;

import android.os.Build;

import com.alibaba.analytics.utils.StringUtils;
import com.ralrolia.android.ltracker.ext.LTrackerView;
import com.ralrolia.android.ltracker.utils.LTrackerUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 页面信息
 *
 */
public class PageInfo implements Serializable {

    private static final long serialVersionUID = 5416684509283168780L;
    public String spm; // 本页的spm
    public String previousSpm; // 上一页的spm
    public String referSpm;
    public String scm;
    public long pageStartTime10; //记录page被展示的时刻
    public long pageStartUpTime10; //记录page被展示的时刻
    public String pageStartTime64; //记录page被展示的时刻
    public String pageId;
    public long pageStayTime; //毫秒
    public PageInfo referPageInfo;
    public PageInfo previousPageInfo;
    public boolean isEnd = false;
    public String miniPageId; // 小程序页面
    public String className;
    public Map<String, String> pageCreateTs = new ConcurrentHashMap<String, String>();
    public String pageName;
    public String lastPage;
    public String logId;
    public String lastClickParams;

    public boolean pageResumed;
    public boolean pageCreated;
    public boolean pageReady;
    public String pageCreateId;
    public String pageKey;
    public boolean pageRepeat;//是否为页面重复展现
    public boolean pageRefresh;
    public boolean pageBack;//是否为页面回退过来的展现
    public boolean isFrontPage;//是否为前台页面
    public boolean tabSwitch;//是否为tab切换而进来的
    /**
     * Views are keyed by LTrackerView.viewKey. Because the field is transient it is null after
     * deserialization until putView recreates it.
     */
    private transient Map<String, LTrackerView> viewList;
    private transient Map<String, LTrackerView> dialogViewList;
    /**
     * Maps a delimiter to its merged key/value group; unlike the view maps, it is serialized with
     * the page.
     */
    private final Map<String, Map<String, String>> pageProperties = new ConcurrentHashMap<String, Map<String, String>>();

    /**
     * Supplies the value for the next page's previous spm; a null page, meaning there is no
     * earlier page, yields the literal "first".
     */
    public static String getPreviousSpm(PageInfo pageInfo) {
        if (pageInfo != null) {
            return pageInfo.spm;
        } else {
            return "first";
        }
    }

    /**
     * Returns null for null src. The copy is shallow: referPageInfo points to the same object.
     * previousPageInfo, logId, pageCreateTs, pageResumed, pageCreated, pageReady, isFrontPage, the
     * property groups and the views are not copied and keep their defaults.
     */
    public static PageInfo clonePageInfo(PageInfo src) {
        PageInfo pageInfo = null;
        if (src != null) {
            pageInfo = new PageInfo();
            pageInfo.pageStartTime10 = src.pageStartTime10;
            pageInfo.pageStartUpTime10 = src.pageStartUpTime10;
            pageInfo.pageStartTime64 = src.pageStartTime64;
            pageInfo.pageId = src.pageId;
            pageInfo.pageStayTime = src.pageStayTime;
            pageInfo.spm = src.spm;
            pageInfo.previousSpm = src.previousSpm;
            pageInfo.referSpm = src.referSpm;
            pageInfo.lastPage  = src.lastPage;
            pageInfo.isEnd = src.isEnd;
            pageInfo.miniPageId = src.miniPageId;
            pageInfo.className = src.className;
            pageInfo.referPageInfo = src.referPageInfo;
            pageInfo.pageRepeat =  src.pageRepeat;
            pageInfo.pageBack = src.pageBack;
            pageInfo.tabSwitch = src.tabSwitch;
            pageInfo.pageRefresh = src.pageRefresh;
            pageInfo.pageKey = src.pageKey;
            pageInfo.scm = src.scm;
            pageInfo.pageName = src.pageName;
            pageInfo.pageCreateId = src.pageCreateId;
            pageInfo.lastClickParams = src.lastClickParams;
        }
        return pageInfo;
    }

    public String getPageName() {
        // If pageName is blank according to StringUtils, spm is returned instead, and spm may
        // itself be null.
        if (StringUtils.isNotBlank(pageName)) {
            return pageName;
        } else {
            return spm;
        }
    }

    /**
     * Merges kv into the group stored under delimiter via LTrackerUtils.mergeMap and stores the
     * result as that group. An empty ConcurrentHashMap is used when the group does not exist yet.
     */
    public void updatePageProperties(String delimiter, Map<String, String> kv){
        Map<String ,String> oldKV = pageProperties.get(delimiter);
        if(oldKV==null){
            oldKV = new ConcurrentHashMap<String, String>();
        }
        pageProperties.put(delimiter, LTrackerUtils.mergeMap(oldKV, kv));
    }

    public Map<String, String> getPageProperties(String delimiter) {
        // Returns null when no properties were ever stored for this delimiter.
        return pageProperties.get(delimiter);
    }


    /**
     * A view whose viewKey is already present replaces the earlier one. Dialog views are recorded
     * in both maps. The maps are created lazily as ConcurrentHashMap below API 26, which throws
     * NullPointerException on a null viewKey, and as HashMap otherwise.
     */
    public void putView(LTrackerView ltView){
        if(ltView==null){
            return;
        }
        if(viewList==null){
            if (android.os.Build.VERSION.SDK_INT < 26) {
                viewList = new ConcurrentHashMap<String, LTrackerView>();
            } else {
                viewList = new HashMap<String, LTrackerView>();
            }
      
        }
        viewList.put(ltView.viewKey,ltView);
        if(ltView.isDialogView()){
            if(dialogViewList==null){
                if (android.os.Build.VERSION.SDK_INT < 26) {
                    dialogViewList = new ConcurrentHashMap<String, LTrackerView>();
                } else {
                    dialogViewList = new HashMap<String, LTrackerView>();
                }
                
            }
            dialogViewList.put(ltView.viewKey,ltView);
        }
    }

    public Set<LTrackerView> getViewList() {
        // Returns null rather than an empty set, so callers must null-check. Otherwise it returns
        // a snapshot copy that later putView or clear calls do not change.
        if(viewList==null || viewList.isEmpty()){
            return null;
        }
        return new HashSet<LTrackerView>(viewList.values());
    }

    public Set<LTrackerView> getDialogViewList() {
        if(dialogViewList==null || dialogViewList.isEmpty()){
            return null;
        }
        return new HashSet<LTrackerView>(dialogViewList.values());
    }

    /**
     * Empties both maps but keeps them allocated; the getters then return null.
     */
    public void clearViewList(){
        if(viewList!=null){
            viewList.clear();
        }
        if(dialogViewList!=null){
            dialogViewList.clear();
        }
    }
}
