/*
 * Turns popup responses into TpoDialogItem descriptors, and builds local page models for mist
 * dialogs. Server results arrive as PopupTransformResult units. toTpoDialogItemList and the
 * single-item overloads all lead into the four-argument toTpoDialogItem, which branches on
 * unitType into mini-app, h5 or transformer items and falls back to getDefaultItem whenever a
 * required piece is missing. For local dialogs, showMistDialog and buildTransformPagePO parse JSON
 * and hand it to buildPagePO, which assembles a one-module PageModel2 whose root node points at a
 * template stored under the key "9999"; enableTemplateSync can then switch such a response to
 * synchronous template loading. Every method first consults the static $ipChange hook, and the
 * static debugLocalMist flag is read during transformer conversion.
 */
package me.ele.component.pops2;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import me.ele.base.ui.BaseActivity;
import me.ele.component.magex.context.BlockInfo;
import me.ele.component.magex.model.PageModel2;
import me.ele.component.magex.model.PageResponse;
import me.ele.component.magex.model.PopupTransformResult;
import me.ele.component.magex.model.StructureNode;
import me.ele.component.mist.biz.model.MistTemplatePO;
import me.ele.component.mist.model.PageConfig2;
import me.ele.log.LogUtil2;

public class MistDialogUtil {
    /**
     * Shared hook read at the start of every method in this class. When
     * AndroidInstantRuntime.support accepts it for a method's key string, the call goes to
     * ipc$dispatch with the arguments boxed in an Object array, and that result is returned
     * instead of running the method body.
     */
    private static transient /* synthetic */ IpChange $ipChange;

    public static final String MIST_LOG_TAG = "MistDialogUtil";
    /**
     * Used as the pageId of built and patched page configs; the template map key and the structure
     * node templateId use the matching string "9999".
     */
    private static final int DEFAULT_TEMPLATE_ID = 9999;
    /**
     * Returned by getDefaultSyncTimeout, which enableTemplateSync writes into
     * pageInfo.syncTimeout.
     */
    private static final int DEFAULT_SYNC_TIMEOUT_MS = 5000;
    /**
     * Fallback block data: buildTransformPagePO substitutes it for null or empty input, and
     * showMistDialog always passes it.
     */
    private static final String DEFAULT_MOCK_JSON = "{\"mockOnly\": \"mock\"}";
    /**
     * Global switch read only in the transformer branch of toTpoDialogItem. When it is true, the
     * chosen template's url and md5 are cleared on the MistTemplatePO object itself before that
     * object is stored in the item.
     */
    public static boolean debugLocalMist = false;

    /**
     * Opens a mist dialog for bizCode with no remote template: url and md5 are empty, version is 1
     * and the block data is the mock JSON.
     */
    public static void showMistDialog(BaseActivity baseActivity, String bizCode) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41128")) {
            change.ipc$dispatch("41128", new Object[] { baseActivity, bizCode });
            return;
        }
        PageResponse tpo = buildTransformPagePO(bizCode, "", "", 1, DEFAULT_MOCK_JSON);
        new Pops2MistDialog(baseActivity, bizCode, tpo).show();
    }

    /**
     * Parses json into a JSONObject and delegates to buildPagePO. Null or empty json is replaced
     * by the mock object. A parse error is logged under the Pops2 tag and yields null rather than
     * a page, so callers must check for null.
     */
    public static PageResponse buildTransformPagePO(String moduleName, String mistUrl, String md5,
                                                    int mistVersion, String json) {
        JSONObject jo;
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41124")) {
            return (PageResponse) change.ipc$dispatch("41124",
                    new Object[] { moduleName, mistUrl, md5, new Integer(mistVersion), json });
        }
        if (TextUtils.isEmpty(json)) {
            json = DEFAULT_MOCK_JSON;
        }
        try {
            jo = JSON.parseObject(json);
        } catch (Throwable e) {
            LogUtil2.logError2("Pops2", MIST_LOG_TAG, "buildTransformPagePO", e);
            return null;
        }
        return buildPagePO(moduleName, mistUrl, md5, mistVersion, jo);
    }

    /**
     * Assembles a single-module page response in memory. Three maps tie together: template holds
     * the MistTemplatePO under "9999", data holds a BlockInfo whose fields are jsonObject under
     * moduleName, and structure's "root" list holds one node whose code is moduleName and whose
     * templateId is "9999". That way the node names both entries. jsonObject is stored by
     * reference.
     */
    public static PageResponse buildPagePO(String moduleName, String mistUrl, String md5, int mistVersion,
                                           JSONObject jsonObject) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41126")) {
            return (PageResponse) change.ipc$dispatch("41126",
                    new Object[] { moduleName, mistUrl, md5, new Integer(mistVersion), jsonObject });
        }
        PageResponse tpo = new PageResponse();
        tpo.code = 0;
        PageModel2 model = new PageModel2();
        tpo.data = model;
        HashMap hashMap = new HashMap();
        model.template = hashMap;
        MistTemplatePO mistTemplatePO = new MistTemplatePO();
        mistTemplatePO.type = "mist";
        // Non-positive versions are clamped to 1: 0 or -3 gives 1, while 4 stays 4.
        mistTemplatePO.version = mistVersion <= 0 ? 1 : mistVersion;
        mistTemplatePO.name = moduleName;
        mistTemplatePO.url = mistUrl;
        mistTemplatePO.md5 = md5;
        // This key must match the templateId given to the root node below.
        hashMap.put("9999", mistTemplatePO);
        HashMap hashMap2 = new HashMap();
        model.data = hashMap2;
        BlockInfo blockInfo = new BlockInfo();
        blockInfo.fields = jsonObject;
        // Keyed by moduleName, the same string used as the root node's code.
        hashMap2.put(moduleName, blockInfo);
        model.pageInfo = new PageConfig2();
        PageConfig2 pageConfig2 = model.pageInfo;
        pageConfig2.pageId = DEFAULT_TEMPLATE_ID;
        pageConfig2.reload = false;
        model.structure = new HashMap();
        ArrayList arrayList = new ArrayList();
        StructureNode structureNode = new StructureNode();
        structureNode.code = moduleName;
        // Links the node to the template entry added above. The transformer branch of
        // toTpoDialogItem looks up block data and template through a first node's code and
        // templateId.
        structureNode.templateId = "9999";
        arrayList.add(structureNode);
        model.structure.put("root", arrayList);
        return tpo;
    }

    /**
     * Marks an existing response for synchronous template loading and changes it in place. It does
     * nothing unless tpo is non-null, isSuccess() holds and data is present. A missing pageInfo is
     * first created with the same defaults buildPagePO uses (pageId 9999, reload false). Then sync
     * is set to true and syncTimeout is taken from getDefaultSyncTimeout.
     */
    public static void enableTemplateSync(PageResponse tpo) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41140")) {
            change.ipc$dispatch("41140", new Object[] { tpo });
        } else if (tpo != null && tpo.isSuccess() && tpo.data != null) {
            if (tpo.data.pageInfo == null) {
                tpo.data.pageInfo = new PageConfig2();
                tpo.data.pageInfo.pageId = DEFAULT_TEMPLATE_ID;
                tpo.data.pageInfo.reload = false;
            }
            tpo.data.pageInfo.sync = true;
            tpo.data.pageInfo.syncTimeout = getDefaultSyncTimeout();
        }
    }

    /**
     * Returns 5000 unless the hook supplies a different value.
     */
    public static int getDefaultSyncTimeout() {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "41127")) {
            return DEFAULT_SYNC_TIMEOUT_MS;
        }
        return ((Integer) change.ipc$dispatch("41127", new Object[0])).intValue();
    }

    /**
     * Same as the three-argument overload with a null scene, so no item gets a scene assigned.
     */
    public static List<TpoDialogItem> toTpoDialogItemList(PopupTransformResult tpo, String tag) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41137")) {
            return (List) change.ipc$dispatch("41137", new Object[] { tpo, tag });
        }
        return toTpoDialogItemList(tpo, null, tag);
    }

    /**
     * Converts each unit of tpo into an item, in list order, and always returns a non-null list.
     * The list is empty when tpo is null, unsuccessful or has no units. Otherwise each unit is
     * converted with loadingDialog false. The converter's body returns a default item
     * (isServerDataOk false) rather than null for bad units, so failed units still take a slot in
     * the list.
     */
    public static List<TpoDialogItem> toTpoDialogItemList(PopupTransformResult tpo, String scene,
                                                          String tag) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41138")) {
            return (List) change.ipc$dispatch("41138", new Object[] { tpo, scene, tag });
        }
        ArrayList<TpoDialogItem> dialogItems = new ArrayList();
        // Debug logs are written whenever a result exists, even an unsuccessful one; every message
        // starts with tag.
        if (tpo != null) {
            LogUtil2.log("Pops2", MIST_LOG_TAG, 4,
                    (tag + ",toTpoDialogItemList, debug logs:\n") + tpo.debugLogs);
        }
        if (tpo != null && tpo.isSuccess() && tpo.data != null && tpo.data.size() > 0) {
            for (PopupTransformResult.PopupUnit unit : tpo.data) {
                TpoDialogItem item = toTpoDialogItem(tpo, unit, tag, false);
                if (item != null) {
                    // A null or empty scene leaves each item's scene untouched.
                    if (!TextUtils.isEmpty(scene)) {
                        item.setScene(scene);
                    }
                    dialogItems.add(item);
                }
            }
            return dialogItems;
        }
        LogUtil2.log("Pops2", MIST_LOG_TAG, 4,
                tag + ",toTpoDialogItemList PopupTransformPagePO empty or null");
        return dialogItems;
    }

    /**
     * Converts only the first unit of tpo; any further units are ignored. An absent, unsuccessful
     * or empty result logs a message and yields the default item.
     */
    public static TpoDialogItem toTpoDialogItem(PopupTransformResult tpo, String tag,
                                                boolean loadingDialog) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41130")) {
            return (TpoDialogItem) change.ipc$dispatch("41130",
                    new Object[] { tpo, tag, new Boolean(loadingDialog) });
        }
        if (tpo == null || !tpo.isSuccess() || tpo.data == null || tpo.data.size() <= 0) {
            LogUtil2.log("Pops2", MIST_LOG_TAG, 4,
                    tag + ",toTpoDialogItem PopupTransformPagePO empty or null");
            return TpoDialogItem.getDefaultItem();
        }
        return toTpoDialogItem(tpo, tpo.data.get(0), tag, loadingDialog);
    }

    /**
     * Converts a lone unit with no enclosing result. In the transformer branch, this means no
     * debugLogs, code, ext or message are copied into the wrapping PageResponse.
     */
    public static TpoDialogItem toTpoDialogItem(PopupTransformResult.PopupUnit unit, String tag,
                                                boolean loadingDialog) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41131")) {
            return (TpoDialogItem) change.ipc$dispatch("41131",
                    new Object[] { unit, tag, new Boolean(loadingDialog) });
        }
        return toTpoDialogItem(null, unit, tag, loadingDialog);
    }

    /**
     * Core conversion, branching on unit.unitType. "miniapp" and "h5" build non-mist items,
     * "transformer" builds a mist item from an embedded page model, and any other type logs a
     * message and returns the default item. Each failed check also returns getDefaultItem(), so an
     * item with isServerDataOk true means every required piece was found. loadingDialog only
     * matters for mini apps, where it adds the items check.
     */
    public static TpoDialogItem toTpoDialogItem(PopupTransformResult tpo, PopupTransformResult.PopupUnit unit,
                                                String tag, boolean loadingDialog) {
        TpoDialogItem dialogItem;
        TpoDialogItem dialogItem2;
        boolean isSync;
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41132")) {
            return (TpoDialogItem) change.ipc$dispatch("41132",
                    new Object[] { tpo, unit, tag, new Boolean(loadingDialog) });
        }
        // A null unit gives the default item without logging.
        if (unit == null) {
            return TpoDialogItem.getDefaultItem();
        }
        String unitType = unit.unitType;
        if (TextUtils.equals("miniapp", unitType) || TextUtils.equals("transformer", unitType)
                || TextUtils.equals("h5", unitType)) {
            JSONObject unitDataJo = unit.data;
            if (TextUtils.equals("miniapp", unitType)) {
                // Mini-app units need a template object with a non-empty templateUrl and a data
                // object. The template check runs first, so a unit lacking both logs only the
                // template message.
                JSONObject templateJo = unitDataJo.getJSONObject("template");
                JSONObject dataJo = unitDataJo.getJSONObject("data");
                if (templateJo == null || TextUtils.isEmpty(templateJo.getString("templateUrl"))) {
                    LogUtil2.log("Pops2", MIST_LOG_TAG, 4,
                            tag + ",templateJo, templateUrl is null or empty");
                    return TpoDialogItem.getDefaultItem();
                } else if (dataJo == null) {
                    LogUtil2.log("Pops2", MIST_LOG_TAG, 4, tag + ",data is null or empty");
                    return TpoDialogItem.getDefaultItem();
                } else {
                    // The module code is data.code, which getString returns as null when absent;
                    // it is not checked.
                    String code = dataJo.getString("code");
                    LogUtil2.log("Pops2", MIST_LOG_TAG, 4,
                            tag + ",toTpoDialogItem,moreOneLevel=" + loadingDialog);
                    dialogItem2 = new TpoDialogItem();
                    dialogItem2.setMist(false);
                    dialogItem2.setMiniAppUrl(templateJo.getString("templateUrl"));
                    dialogItem2.setMiniModuleCode(code);
                    // The item keeps dataJo itself, so the transformer marker written below is
                    // visible through this item's getJsonData and getStringData.
                    dialogItem2.setJsonData(dataJo);
                    dialogItem2.setServerDataOk(true);
                    // With loadingDialog set, data gets transformer=1 and must carry a non-empty
                    // items array. A missing or empty array discards the built item in favor of
                    // the default one. The marker is written before the check, so the unit's data
                    // is changed either way.
                    if (loadingDialog) {
                        JSONArray items = dataJo.getJSONArray("items");
                        dataJo.put("transformer", 1);
                        if (items == null || items.size() <= 0) {
                            LogUtil2.log("Pops2", MIST_LOG_TAG, 4,
                                    tag + ",data items is null or empty");
                            return TpoDialogItem.getDefaultItem();
                        }
                    }
                    LogUtil2.log("Pops2", MIST_LOG_TAG, 4,
                            tag + ",loading mini app data");
                    return dialogItem2;
                }
            } else if (TextUtils.equals("h5", unitType)) {
                // H5 units need a non-empty data object.
                JSONObject dataJo2 = unitDataJo.getJSONObject("data");
                if (dataJo2 == null || dataJo2.size() <= 0) {
                    LogUtil2.log("Pops2", MIST_LOG_TAG, 4, tag + ",h5Data null or empty");
                    return TpoDialogItem.getDefaultItem();
                }
                String code2 = "";
                Object object2 = null;
                // Only the first entry the iterator yields is used: its key becomes the h5 code
                // and its value the module object. For data {"banner": {"fields": {"h5Url":
                // "x"}}}, the code is "banner" and the url is "x".
                Iterator<Map.Entry<String, Object>> it = dataJo2.entrySet().iterator();
                if (it.hasNext()) {
                    Map.Entry<String, Object> entry = it.next();
                    code2 = entry.getKey();
                    object2 = entry.getValue();
                }
                // A value that is not already a JSONObject is serialized and parsed back, so that
                // its fields can be read as a JSONObject.
                JSONObject object = object2 instanceof JSONObject ? (JSONObject) object2
                        : JSON.parseObject(JSON.toJSONString(object2));
                String h5Url = "";
                if (object != null) {
                    JSONObject dataJo3 = object.getJSONObject("fields");
                    if (dataJo3 != null) {
                        h5Url = dataJo3.getString("h5Url");
                    }
                }
                // Both the code and fields.h5Url must be non-empty.
                if (TextUtils.isEmpty(code2) || TextUtils.isEmpty(h5Url)) {
                    LogUtil2.log("Pops2", MIST_LOG_TAG, 4,
                            tag + ",either code or h5 url is null");
                    return TpoDialogItem.getDefaultItem();
                }
                TpoDialogItem dialogItem3 = new TpoDialogItem();
                dialogItem3.setMist(false);
                // Setting type to "h5" is what makes isH5() true; the other branches leave type
                // null.
                dialogItem3.setType(unitType);
                dialogItem3.setH5Code(code2);
                dialogItem3.setH5Url(h5Url);
                // No JSON payload is kept, so getStringData returns an empty string for h5 items.
                dialogItem3.setJsonData(null);
                dialogItem3.setServerDataOk(true);
                LogUtil2.log("Pops2", MIST_LOG_TAG, 4,
                        tag + ",loading h5 data, code =" + code2 + ",h5=" + h5Url);
                return dialogItem3;
            } else {
                // Transformer units carry a whole page model in unit.data, bound here to
                // PageModel2.
                PageModel2 pageProtocolPO = unitDataJo.toJavaObject(PageModel2.class);
                if (pageProtocolPO == null) {
                    LogUtil2.log("Pops2", MIST_LOG_TAG, 4,
                            tag + ",PageProtocolPO is null or empty");
                    return TpoDialogItem.getDefaultItem();
                }
                // Wraps the page in its own response, copying status and logs from the enclosing
                // result when one is given. isSuccess() below is judged on this wrapper.
                PageResponse tpo2 = new PageResponse();
                if (tpo != null) {
                    tpo2.debugLogs = tpo.debugLogs;
                    tpo2.code = tpo.code;
                    tpo2.ext = tpo.ext;
                    tpo2.message = tpo.message;
                }
                tpo2.data = pageProtocolPO;
                if (!tpo2.isSuccess() || tpo2.data == null) {
                    LogUtil2.log("Pops2", MIST_LOG_TAG, 4, tag + ",tpo empty or null");
                    return TpoDialogItem.getDefaultItem();
                }
                // Only the first root node is converted. It must have a non-empty code and
                // templateId; the page must also hold block data with fields for that code and a
                // template with a non-empty name for that id.
                if (pageProtocolPO.getRootStructure() != null
                        && pageProtocolPO.getRootStructure().nodes != null
                        && pageProtocolPO.getRootStructure().nodes.size() > 0) {
                    StructureNode sgi0 = pageProtocolPO.getRootStructure().nodes.get(0);
                    // If the first entry is null or has an empty code, the unit is rejected; later
                    // nodes are not tried.
                    if (sgi0 == null || TextUtils.isEmpty(sgi0.getCode())) {
                        LogUtil2.log("Pops2", MIST_LOG_TAG, 4,
                                tag + ",sgi0 or sgi0 code empty or null");
                        return TpoDialogItem.getDefaultItem();
                    }
                    String moduleCode = sgi0.getCode();
                    String templateId = sgi0.getTemplateId();
                    if (TextUtils.isEmpty(templateId)) {
                        LogUtil2.log("Pops2", MIST_LOG_TAG, 4,
                                tag + ",templateId empty or null");
                        return TpoDialogItem.getDefaultItem();
                    }
                    BlockInfo bizDataPO = pageProtocolPO.getBizData(moduleCode);
                    if (bizDataPO == null || bizDataPO.fields == null) {
                        LogUtil2.log("Pops2", MIST_LOG_TAG, 4,
                                tag + ",bizDataPO empty or null");
                        return TpoDialogItem.getDefaultItem();
                    }
                    MistTemplatePO mistTemplatePO = pageProtocolPO.getTemplate(templateId);
                    if (mistTemplatePO == null) {
                        LogUtil2.log("Pops2", MIST_LOG_TAG, 4,
                                tag + ",mistTemplatePO empty or null");
                        return TpoDialogItem.getDefaultItem();
                    }
                    String moduleName = mistTemplatePO.getName();
                    if (TextUtils.isEmpty(moduleName)) {
                        LogUtil2.log("Pops2", MIST_LOG_TAG, 4,
                                tag + ",mistTemplatePO name empty or null");
                        return TpoDialogItem.getDefaultItem();
                    }
                    String md5 = mistTemplatePO.md5;
                    String mistUrl = mistTemplatePO.url;
                    // The online url and md5 are logged first, then both are cleared on the
                    // template object that goes into the item. The local mistUrl and md5 were read
                    // before clearing, so the final log below still shows the online values.
                    if (debugLocalMist) {
                        LogUtil2.log("Pops2", MIST_LOG_TAG, 4,
                                tag + String.format(
                                        ",loading mist data, online data, moduleCode=%s,moduleName=%s,mist url=%s, md5=%s ",
                                        moduleCode, moduleName, mistUrl, md5));
                        LogUtil2.log("Pops2", MIST_LOG_TAG, 6,
                                tag + ",loading mist data, change to local mist file(debug only)");
                        mistTemplatePO.md5 = "";
                        mistTemplatePO.url = "";
                    }
                    // Sync settings come from pageInfo, and syncTimeout is multiplied by 1000: a
                    // syncTimeout of 3 becomes 3000. Without pageInfo, the item is not synchronous
                    // and its timeout is 0.
                    long syncTimeout = 0;
                    if (pageProtocolPO.pageInfo != null) {
                        isSync = pageProtocolPO.pageInfo.sync;
                        syncTimeout = pageProtocolPO.pageInfo.syncTimeout * 1000;
                    } else {
                        isSync = false;
                    }
                    // The item keeps the page's block fields object itself, not a copy.
                    JSONObject dataJo4 = bizDataPO.fields;
                    dialogItem = new TpoDialogItem();
                    dialogItem.setMist(true);
                    dialogItem.setServerDataOk(true);
                    dialogItem.setTpo(tpo2);
                    dialogItem.setJsonData(dataJo4);
                    dialogItem.setModuleCode(moduleCode);
                    dialogItem.setModuleName(moduleName);
                    // moduleType comes from the template's type, which buildPagePO sets to "mist".
                    dialogItem.setModuleType(mistTemplatePO.type);
                    dialogItem.setTemplateSync(isSync);
                    dialogItem.setTemplateSyncTimeout(syncTimeout);
                    dialogItem.setMistTemplatePO(mistTemplatePO);
                    LogUtil2.log("Pops2", MIST_LOG_TAG, 4, tag + String.format(
                            ",loading mist data, moduleCode=%s,moduleName=%s,mist url=%s, md5=%s",
                            moduleCode, moduleName, mistUrl, md5));
                    return dialogItem;
                }
                // Reached when the root structure is missing or has no nodes.
                LogUtil2.log("Pops2", MIST_LOG_TAG, 4,
                        tag + ",getRootStructure empty or null");
                return TpoDialogItem.getDefaultItem();
            }
        } else {
            // Null or unrecognized unit types log the type and fall back to the default item.
            LogUtil2.log("Pops2", MIST_LOG_TAG, 4,
                    tag + String.format(",unitType=%s not match, using default %s ", unitType,
                            "transformer"));
            return TpoDialogItem.getDefaultItem();
        }
    }

    /**
     * Serializable descriptor of one popup to show, filled by toTpoDialogItem. isMist and type
     * tell the kind of popup. Mist items use tpo, moduleCode, moduleName, moduleType,
     * mistTemplatePO and the sync fields; mini-app items use miniAppUrl and miniModuleCode; h5
     * items use h5Code and h5Url. isServerDataOk separates built items from the default
     * placeholder.
     */
    public static class TpoDialogItem implements Serializable {
        /**
         * Same dispatch hook as the outer class, checked by every accessor of the item.
         */
        private static transient /* synthetic */ IpChange $ipChange;

        private String h5Code;
        private String h5Url;
        /**
         * Starts true, so a freshly constructed item counts as mist until setMist(false) is
         * called.
         */
        private boolean isMist = true;
        private boolean isServerDataOk;
        private JSONObject jsonData;
        private MistTemplatePO mistTemplatePO;
        private String miniAppUrl;
        private int miniItemsSize;
        private String miniModuleCode;
        private String moduleCode;
        private String moduleName;
        private String moduleType;
        private String preloadImage;
        private String scene;
        /**
         * Cached serialized form of jsonData, filled lazily by getStringData.
         */
        private String stringData;
        private boolean templateSync;
        /**
         * Set by the transformer branch to pageInfo.syncTimeout times 1000, or 0 without pageInfo.
         */
        private long templateSyncTimeout;
        private PageResponse tpo;
        private String type;

        public String getPreloadImage() {
            IpChange change = $ipChange;
            if (!AndroidInstantRuntime.support(change, "41088")) {
                return preloadImage;
            }
            return (String) change.ipc$dispatch("41088", new Object[] { this });
        }

        public void setPreloadImage(String preloadImage2) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "41114")) {
                change.ipc$dispatch("41114", new Object[] { this, preloadImage2 });
                return;
            }
            this.preloadImage = preloadImage2;
        }

        /**
         * True only when a non-empty preload image was set; null or "" means no preloading.
         */
        public boolean shouldPreload() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "41121")) {
                return ((Boolean) change.ipc$dispatch("41121", new Object[] { this }))
                        .booleanValue();
            }
            return !TextUtils.isEmpty(this.preloadImage);
        }

        public PageResponse getTpo() {
            IpChange change = $ipChange;
            if (!AndroidInstantRuntime.support(change, "41093")) {
                return this.tpo;
            }
            return (PageResponse) change.ipc$dispatch("41093", new Object[] { this });
        }

        public void setTpo(PageResponse tpo2) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "41119")) {
                change.ipc$dispatch("41119", new Object[] { this, tpo2 });
                return;
            }
            this.tpo = tpo2;
        }

        public JSONObject getJsonData() {
            IpChange change = $ipChange;
            if (!AndroidInstantRuntime.support(change, "41073")) {
                return this.jsonData;
            }
            return (JSONObject) change.ipc$dispatch("41073", new Object[] { this });
        }

        /**
         * Setting new data does not clear an already cached stringData.
         */
        public void setJsonData(JSONObject jsonData2) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "41104")) {
                change.ipc$dispatch("41104", new Object[] { this, jsonData2 });
                return;
            }
            this.jsonData = jsonData2;
        }

        public MistTemplatePO getMistTemplatePO() {
            IpChange change = $ipChange;
            if (!AndroidInstantRuntime.support(change, "41083")) {
                return this.mistTemplatePO;
            }
            return (MistTemplatePO) change.ipc$dispatch("41083", new Object[] { this });
        }

        public void setMistTemplatePO(MistTemplatePO mistTemplatePO2) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "41110")) {
                change.ipc$dispatch("41110", new Object[] { this, mistTemplatePO2 });
                return;
            }
            this.mistTemplatePO = mistTemplatePO2;
        }

        public String getMiniAppUrl() {
            IpChange change = $ipChange;
            if (!AndroidInstantRuntime.support(change, "41077")) {
                return this.miniAppUrl;
            }
            return (String) change.ipc$dispatch("41077", new Object[] { this });
        }

        public void setMiniAppUrl(String miniAppUrl2) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "41106")) {
                change.ipc$dispatch("41106", new Object[] { this, miniAppUrl2 });
                return;
            }
            this.miniAppUrl = miniAppUrl2;
        }

        public boolean isMist() {
            IpChange change = $ipChange;
            if (!AndroidInstantRuntime.support(change, "41097")) {
                return this.isMist;
            }
            return ((Boolean) change.ipc$dispatch("41097", new Object[] { this })).booleanValue();
        }

        /**
         * Derived from type alone, not from isMist; only the h5 branch of toTpoDialogItem sets
         * type to "h5".
         */
        public boolean isH5() {
            IpChange change = $ipChange;
            if (!AndroidInstantRuntime.support(change, "41095")) {
                return TextUtils.equals(this.type, "h5");
            }
            return ((Boolean) change.ipc$dispatch("41095", new Object[] { this }))
                    .booleanValue();
        }

        public String getType() {
            IpChange change = $ipChange;
            if (!AndroidInstantRuntime.support(change, "41094")) {
                return this.type;
            }
            return (String) change.ipc$dispatch("41094", new Object[] { this });
        }

        public void setType(String type2) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "41120")) {
                change.ipc$dispatch("41120", new Object[] { this, type2 });
                return;
            }
            this.type = type2;
        }

        public void setMist(boolean mist) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "41109")) {
                change.ipc$dispatch("41109", new Object[] { this, new Boolean(mist) });
                return;
            }
            this.isMist = mist;
        }

        /**
         * False for the default placeholder and true for every item toTpoDialogItem built fully,
         * so callers can tell a fallback from real data.
         */
        public boolean isServerDataOk() {
            IpChange change = $ipChange;
            if (!AndroidInstantRuntime.support(change, "41098")) {
                return this.isServerDataOk;
            }
            return ((Boolean) change.ipc$dispatch("41098", new Object[] { this }))
                    .booleanValue();
        }

        public void setServerDataOk(boolean serverDataOk) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "41116")) {
                change.ipc$dispatch("41116",
                        new Object[] { this, new Boolean(serverDataOk) });
                return;
            }
            this.isServerDataOk = serverDataOk;
        }

        public String getModuleName() {
            IpChange change = $ipChange;
            if (!AndroidInstantRuntime.support(change, "41086")) {
                return this.moduleName;
            }
            return (String) change.ipc$dispatch("41086", new Object[] { this });
        }

        public void setModuleName(String moduleName2) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "41112")) {
                change.ipc$dispatch("41112", new Object[] { this, moduleName2 });
                return;
            }
            this.moduleName = moduleName2;
        }

        public String getModuleType() {
            IpChange change = $ipChange;
            if (!AndroidInstantRuntime.support(change, "41087")) {
                return this.moduleType;
            }
            return (String) change.ipc$dispatch("41087", new Object[] { this });
        }

        public void setModuleType(String moduleType2) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "41113")) {
                change.ipc$dispatch("41113", new Object[] { this, moduleType2 });
                return;
            }
            this.moduleType = moduleType2;
        }

        public String getModuleCode() {
            IpChange change = $ipChange;
            if (!AndroidInstantRuntime.support(change, "41085")) {
                return this.moduleCode;
            }
            return (String) change.ipc$dispatch("41085", new Object[] { this });
        }

        public void setModuleCode(String moduleCode2) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "41111")) {
                change.ipc$dispatch("41111", new Object[] { this, moduleCode2 });
                return;
            }
            this.moduleCode = moduleCode2;
        }

        /**
         * Mini-app data is the same serialized jsonData that getStringData returns.
         */
        public String getMiniAppData() {
            IpChange change = $ipChange;
            if (!AndroidInstantRuntime.support(change, "41076")) {
                return getStringData();
            }
            return (String) change.ipc$dispatch("41076", new Object[] { this });
        }

        /**
         * Serializes jsonData on first use and caches the result. Once cached, later changes to
         * jsonData are not reflected. With no cached string and a null jsonData, it returns ""
         * without caching anything. Example: jsonData {"a":1} yields the string {"a":1} on the
         * first call and the cached copy afterwards.
         */
        public String getStringData() {
            IpChange change = $ipChange;
            if (!AndroidInstantRuntime.support(change, "41090")) {
                if (TextUtils.isEmpty(this.stringData)) {
                    JSONObject jSONObject = this.jsonData;
                    if (jSONObject != null) {
                        this.stringData = JSON.toJSONString(jSONObject);
                        return this.stringData;
                    }
                    return "";
                }
                return this.stringData;
            }
            return (String) change.ipc$dispatch("41090", new Object[] { this });
        }

        /**
         * Placeholder returned for every failed conversion: a mist item with isServerDataOk false
         * and every other field unset.
         */
        public static TpoDialogItem getDefaultItem() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "41063")) {
                return (TpoDialogItem) change.ipc$dispatch("41063", new Object[0]);
            }
            TpoDialogItem item = new TpoDialogItem();
            item.setMist(true);
            item.setServerDataOk(false);
            return item;
        }

        public String getMiniModuleCode() {
            IpChange change = $ipChange;
            if (!AndroidInstantRuntime.support(change, "41081")) {
                return this.miniModuleCode;
            }
            return (String) change.ipc$dispatch("41081", new Object[] { this });
        }

        public void setMiniModuleCode(String miniModuleCode2) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "41108")) {
                change.ipc$dispatch("41108", new Object[] { this, miniModuleCode2 });
                return;
            }
            this.miniModuleCode = miniModuleCode2;
        }

        public String getH5Url() {
            IpChange change = $ipChange;
            if (!AndroidInstantRuntime.support(change, "41069")) {
                return this.h5Url;
            }
            return (String) change.ipc$dispatch("41069", new Object[] { this });
        }

        public void setH5Url(String h5Url2) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "41102")) {
                change.ipc$dispatch("41102", new Object[] { this, h5Url2 });
                return;
            }
            this.h5Url = h5Url2;
        }

        public String getH5Code() {
            IpChange change = $ipChange;
            if (!AndroidInstantRuntime.support(change, "41067")) {
                return this.h5Code;
            }
            return (String) change.ipc$dispatch("41067", new Object[] { this });
        }

        public void setH5Code(String h5Code2) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "41100")) {
                change.ipc$dispatch("41100", new Object[] { this, h5Code2 });
                return;
            }
            this.h5Code = h5Code2;
        }

        public int getMiniItemsSize() {
            IpChange change = $ipChange;
            if (!AndroidInstantRuntime.support(change, "41079")) {
                return this.miniItemsSize;
            }
            return ((Integer) change.ipc$dispatch("41079", new Object[] { this }))
                    .intValue();
        }

        public void setMiniItemsSize(int miniItemsSize2) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "41107")) {
                change.ipc$dispatch("41107", new Object[] { this, new Integer(miniItemsSize2) });
                return;
            }
            this.miniItemsSize = miniItemsSize2;
        }

        public String getScene() {
            IpChange change = $ipChange;
            if (!AndroidInstantRuntime.support(change, "41089")) {
                return this.scene;
            }
            return (String) change.ipc$dispatch("41089", new Object[] { this });
        }

        /**
         * Set by toTpoDialogItemList only when its scene argument is non-empty.
         */
        public void setScene(String scene2) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "41115")) {
                change.ipc$dispatch("41115", new Object[] { this, scene2 });
                return;
            }
            this.scene = scene2;
        }

        public boolean isTemplateSync() {
            IpChange change = $ipChange;
            if (!AndroidInstantRuntime.support(change, "41099")) {
                return this.templateSync;
            }
            return ((Boolean) change.ipc$dispatch("41099", new Object[] { this }))
                    .booleanValue();
        }

        public void setTemplateSync(boolean templateSync2) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "41117")) {
                change.ipc$dispatch("41117",
                        new Object[] { this, new Boolean(templateSync2) });
                return;
            }
            this.templateSync = templateSync2;
        }

        public long getTemplateSyncTimeout() {
            IpChange change = $ipChange;
            if (!AndroidInstantRuntime.support(change, "41091")) {
                return this.templateSyncTimeout;
            }
            return ((Long) change.ipc$dispatch("41091", new Object[] { this }))
                    .longValue();
        }

        /**
         * Stored as given; 0 means no timeout was supplied by the page.
         */
        public void setTemplateSyncTimeout(long templateSyncTimeout2) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "41118")) {
                change.ipc$dispatch("41118",
                        new Object[] { this, new Long(templateSyncTimeout2) });
                return;
            }
            this.templateSyncTimeout = templateSyncTimeout2;
        }

        /**
         * Lists the item's main fields for logging. stringData shows only the cached value, so it
         * prints null until getStringData has run.
         */
        @Override
        public String toString() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "41122")) {
                return (String) change.ipc$dispatch("41122", new Object[] { this });
            }
            StringBuilder sb = new StringBuilder();
            sb.append("TpoDialogItem{");
            sb.append("tpo=").append(this.tpo);
            sb.append(", jsonData=").append(this.jsonData);
            sb.append(", stringData='").append(this.stringData).append('\'');
            sb.append(", miniAppUrl='").append(this.miniAppUrl).append('\'');
            sb.append(", isMist=").append(this.isMist);
            sb.append(", isServerDataOk=").append(this.isServerDataOk);
            sb.append(", moduleName='").append(this.moduleName).append('\'');
            sb.append(", moduleCode='").append(this.moduleCode).append('\'');
            sb.append(", miniModuleCode='").append(this.miniModuleCode).append('\'');
            sb.append(", miniItemsSize=").append(this.miniItemsSize);
            sb.append(", mistTemplatePO=").append(this.mistTemplatePO);
            sb.append(", preloadImage='").append(this.preloadImage).append('\'');
            sb.append(", scene='").append(this.scene).append('\'');
            sb.append(", templateSync=").append(this.templateSync);
            sb.append(", templateSyncTimeout=").append(this.templateSyncTimeout);
            sb.append('}');
            return sb.toString();
        }
    }
}
