/*
 * Turns popup responses into PopupItem objects and collects small helpers used around popups. The
 * PageData overload of toPopupResult wraps its input in a MtopPopupTransformPageP0 marked
 * successful and hands it to the P0 overload. That overload and the SimpleMtopResponse one both
 * scan the component list for the first block with items, store its template as "name,version,url"
 * in pageId, take style flags from the page's extras and copy response metadata into the item. The
 * other helpers shorten URLs, read booleans with defaults, check that block templates are cached
 * locally, make the status bar transparent, test for an installed package and extract a color's
 * alpha.
 */
package me.ele.component.pops2.g;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.net.URL;
import java.util.Iterator;
import java.util.List;

import me.ele.component.magex.model.BizData;
import me.ele.component.magex.model.ListDataModel;
import me.ele.component.magex.utils.MistRealtimeRenderer;
import me.ele.component.magex.transform.PageData;
import me.ele.component.magex.transform.TransformerProtocol;
import me.ele.component.mist.queue.MistTemplate;
import me.ele.component.mist.biz.model.MistTemplatePO;
import me.ele.component.mist.template.TemplateLoader;
import me.ele.component.pops2.core.PopupItem;
import me.ele.component.pops2.core.PopupStyle;
import me.ele.component.pops2.protocol.MtopPopupTransformPageP0;
import me.ele.component.pops2.protocol.PopupProtocol;
import me.ele.component.pops2.protocol.SimpleMtopResponse;
import me.ele.router.Request2;

/**
 * 将弹层协议转换为弹层结果，以及弹层相关的工具方法
 */
public class PopResultConverter {
    /**
     * Patch hook checked at the top of every method; when AndroidInstantRuntime.support accepts it
     * for the method's id, the call goes to ipc$dispatch instead of the body.
     */
    private static transient IpChange $ipChange;

    public static String simplifyUrl(String url) {
        IpChange $ipChange = PopResultConverter.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "36927")) {
            return (String) $ipChange.ipc$dispatch("36927", new Object[]{url});
        }
        try {
            URL url2 = new URL(url);
            return url2.getProtocol() + "://" + url2.getHost() + url2.getPath();
        } catch (Throwable unused) {
            return "error";
        }
    }

    public static PopupItem toPopupResult(String templateCode, PageData pageProtocolPO) {
        IpChange $ipChange = PopResultConverter.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "36971")) {
            return (PopupItem) $ipChange.ipc$dispatch("36971", new Object[]{templateCode, pageProtocolPO});
        } else if (pageProtocolPO == null) {
            return null;
        } else {
            MtopPopupTransformPageP0 mtopPopupTransformPageP0 = new MtopPopupTransformPageP0();
            mtopPopupTransformPageP0.pageProtocolPO = pageProtocolPO;
            // Marked successful because a page given directly has no request behind it;
            // userDescMessage becomes the item's pageCode downstream.
            mtopPopupTransformPageP0.requestSuccess = true;
            mtopPopupTransformPageP0.userDescMessage = "PageProtocolPO Mode";
            return toPopupResult(templateCode, mtopPopupTransformPageP0);
        }
    }

    public static PopupItem toPopupResult(String templateCode, MtopPopupTransformPageP0 mtopPopupTransformPageP0) {
        boolean hasData;
        PopupItem popupItem;
        IpChange $ipChange = PopResultConverter.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "36977")) {
            return (PopupItem) $ipChange.ipc$dispatch("36977", new Object[]{templateCode, mtopPopupTransformPageP0});
        }
        // A null response is replaced by an empty instance so the field reads below see defaults
        // instead of failing.
        if (mtopPopupTransformPageP0 == null) {
            mtopPopupTransformPageP0 = new MtopPopupTransformPageP0();
        }
        // Stays "" when no block has items or there is no page, and ends up in pageId.
        String blockTemplateInfo = "";
        if (mtopPopupTransformPageP0.pageProtocolPO != null) {
            // The list may be null; it is still passed to PopupItem, and the scan below is skipped
            // then.
            List<ListDataModel> componentVOs = TransformerProtocol.getComponentVOs(mtopPopupTransformPageP0.pageProtocolPO);
            hasData = false;
            if (componentVOs != null) {
                if (componentVOs.size() != 0) {
                    Iterator<ListDataModel> it = componentVOs.iterator();
                    while (it.hasNext()) {
                        ListDataModel next = it.next();
                        BizData data = next.getData();
                        // Only a block whose data has at least one item counts; the loop breaks at
                        // the first such block, so with blocks [empty, 2 items, 5 items] the
                        // second block's template is recorded.
                        if (data != null && data.items != null && data.items.size() > 0) {
                            // 记录第一个有数据的区块所用的模板
                            MistTemplatePO blockTemplate = next.getBlockTemplate();
                            blockTemplateInfo = blockTemplate.getName() + "," + blockTemplate.version + "," + blockTemplate.url;
                            hasData = true;
                            break;
                        }
                    }
                }
            }
            PopupItem popupItem2 = new PopupItem(componentVOs, mtopPopupTransformPageP0.requestSuccess, hasData);
            if (!(mtopPopupTransformPageP0.pageProtocolPO.pageInfo == null || mtopPopupTransformPageP0.pageProtocolPO.pageInfo.getExtras() == null)) {
                JSONObject extras = mtopPopupTransformPageP0.pageProtocolPO.pageInfo.getExtras();
                PopupStyle popupStyle = new PopupStyle();
                // An absent maskBackground key counts as true; dismissed copies the same value, so
                // dismissed stays unset whenever pageInfo or its extras are null.
                popupStyle.maskBackground = extras.containsKey("maskBackground") ? extras.getBooleanValue("maskBackground") : true;
                popupItem2.dismissed = popupStyle.maskBackground;
                popupItem2.template = popupStyle;
            }
            popupItem = popupItem2;
        } else {
            popupItem = null;
        }
        // Reached when there is no page structure: an item with no pages and no data, keeping the
        // request's success flag.
        if (popupItem == null) {
            popupItem = new PopupItem(null, mtopPopupTransformPageP0.requestSuccess, false);
        }
        popupItem.pageStructure = mtopPopupTransformPageP0.pageProtocolPO;
        popupItem.templateCode = templateCode;
        // pageUrl receives the trace id and pageName the return message; these fields carry
        // response diagnostics rather than page data.
        popupItem.pageUrl = mtopPopupTransformPageP0.traceId;
        StringBuilder sb = new StringBuilder();
        sb.append(mtopPopupTransformPageP0.retCode);
        sb.append("_");
        sb.append(mtopPopupTransformPageP0.requestType);
        // Joins return code and request type with an underscore, e.g. codes A and B give "A_B".
        popupItem.dialogTag = sb.toString();
        popupItem.pageName = mtopPopupTransformPageP0.retMessage;
        popupItem.pageCode = mtopPopupTransformPageP0.userDescMessage;
        popupItem.pageId = blockTemplateInfo;
        return popupItem;
    }

    public static PopupItem toPopupResult(String templateCode, SimpleMtopResponse simpleMtopResponse) {
        IpChange $ipChange = PopResultConverter.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "36984")) {
            return (PopupItem) $ipChange.ipc$dispatch("36984", new Object[]{templateCode, simpleMtopResponse});
        }
        // Always returns an item; for a null response only templateCode is set.
        PopupItem popupItem2 = new PopupItem();
        if (simpleMtopResponse != null) {
            String message = "";
            // Page fields are filled only when the entity is a PopupProtocol; any other entity
            // leaves them at their defaults and only the response metadata below is copied.
            if (simpleMtopResponse.entity instanceof PopupProtocol) {
                PopupProtocol popupProtocol = (PopupProtocol) simpleMtopResponse.entity;
                popupItem2.preloaded = popupProtocol.feedBackInfo;
                popupItem2.interfaceDowngrade = "interface".equals(popupProtocol.downgradeLevel);
                String moduleType = popupProtocol.moduleType;
                // type is 1 when moduleType is empty or "transformer", 0 for any other value.
                popupItem2.type = (TextUtils.isEmpty(moduleType) || "transformer".equals(moduleType)) ? 1 : 0;
                // Built before the page check so it is kept even without a page; resultCode 200,
                // errorName E and resultMsg ok give "tsfm3pop:s200,E,ok".
                String resultInfo = "tsfm3pop:s" + popupProtocol.resultCode + "," + popupProtocol.errorName + "," + popupProtocol.resultMsg;
                if (!(popupProtocol == null || popupProtocol.pageProtocolPO == null)) {
                    PageData pageData = popupProtocol.pageProtocolPO;
                    popupItem2.pageStructure = pageData;
                    List<ListDataModel> componentVOs = TransformerProtocol.getComponentVOs(pageData);
                    boolean hasData = false;
                    if (componentVOs != null) {
                        if (componentVOs.size() != 0) {
                            Iterator<ListDataModel> it = componentVOs.iterator();
                            while (it.hasNext()) {
                                ListDataModel next = it.next();
                                BizData data = next.getData();
                                if (data != null && data.items != null && data.items.size() > 0) {
                                    // 记录第一个有数据的区块所用的模板
                                    MistTemplatePO blockTemplate = next.getBlockTemplate();
                                    message = blockTemplate.getName() + "," + blockTemplate.version + "," + blockTemplate.url;
                                    hasData = true;
                                    break;
                                }
                            }
                        }
                    }
                    if (!(pageData.pageInfo == null || pageData.pageInfo.getExtras() == null)) {
                        JSONObject extras = pageData.pageInfo.getExtras();
                        PopupStyle popupStyle = new PopupStyle();
                        popupStyle.maskColor = extras.getString("maskColor");
                        popupStyle.vertical = extras.getString("vertical");
                        popupStyle.popName = extras.getString("popName");
                        // getBooleanValue gives false for an absent key, so global defaults to
                        // false while maskBackground below defaults to true.
                        popupStyle.global = extras.getBooleanValue("global");
                        popupStyle.maskBackground = extras.containsKey("maskBackground") ? extras.getBooleanValue("maskBackground") : true;
                        // Only a global popup gets priority 1; otherwise priority keeps
                        // PopupItem's default.
                        if (popupStyle.global) {
                            popupItem2.priority = 1;
                        }
                        popupItem2.dismissed = popupStyle.maskBackground;
                        popupItem2.template = popupStyle;
                    }
                    if (hasData && popupItem2.interfaceDowngrade) {
                        popupItem2.dialogTag = "pop_downgrade";
                    }
                    // Enabled only with data and no interface downgrade: data with downgradeLevel
                    // "interface" stays disabled.
                    popupItem2.enabled = hasData && !popupItem2.interfaceDowngrade;
                    popupItem2.pages = componentVOs;
                }
                // message is reused: it first holds the template info, which goes into pageId, and
                // then takes resultInfo for pageCode.
                popupItem2.pageId = message;
                message = resultInfo;
            }
            popupItem2.requestSuccess = simpleMtopResponse.requestSuccess;
            popupItem2.pageUrl = simpleMtopResponse.traceId;
            StringBuilder sb = new StringBuilder();
            sb.append(simpleMtopResponse.retCode);
            sb.append("_");
            sb.append(simpleMtopResponse.requestType);
            popupItem2.dialogTag = sb.toString();
            popupItem2.pageName = simpleMtopResponse.retMessage;
            // With a non-PopupProtocol entity message is still "", so pageCode starts with the
            // newline followed by userDescMessage.
            popupItem2.pageCode = message + "\n" + simpleMtopResponse.userDescMessage;
        }
        popupItem2.templateCode = templateCode;
        return popupItem2;
    }

    /**
     * fastjson's getBoolean returns null for a missing key, which falls back to defaultValue, as
     * does a null object.
     */
    public static boolean getBooleanOrDefault(JSONObject jsonObject, String key, boolean defaultValue) {
        IpChange $ipChange = PopResultConverter.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "36911")) {
            return ((Boolean) $ipChange.ipc$dispatch("36911", new Object[]{jsonObject, key, Boolean.valueOf(defaultValue)})).booleanValue();
        } else if (jsonObject == null) {
            return defaultValue;
        } else {
            Boolean value = jsonObject.getBoolean(key);
            return value == null ? defaultValue : value.booleanValue();
        }
    }

    public static boolean getBooleanOrDefault(Request2 request, String key, boolean defaultValue) {
        IpChange $ipChange = PopResultConverter.$ipChange;
        // Reads the value only when the request has the key as a query parameter; a null request
        // or absent key returns defaultValue without calling getBoolean.
        return AndroidInstantRuntime.support($ipChange, "36920") ? ((Boolean) $ipChange.ipc$dispatch("36920", new Object[]{request, key, Boolean.valueOf(defaultValue)})).booleanValue() : request != null && request.hasQueryParameter(key) ? request.getBoolean(key, defaultValue) : defaultValue;
    }

    public static boolean areBlocksReady(List<ListDataModel> list) {
        IpChange $ipChange = PopResultConverter.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "36954")) {
            return ((Boolean) $ipChange.ipc$dispatch("36954", new Object[]{list})).booleanValue();
        } else if (list == null || list.size() == 0) {
            return false;
        } else {
            return areTemplatesCached(MistRealtimeRenderer.collectMistTemplates(list));
        }
    }

    public static boolean areTemplatesCached(List<MistTemplate> list) {
        IpChange $ipChange = PopResultConverter.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "36942")) {
            return ((Boolean) $ipChange.ipc$dispatch("36942", new Object[]{list})).booleanValue();
        } else if (list == null || list.size() == 0) {
            return false;
        } else {
            for (MistTemplate next : list) {
                // Returns false at the first template with no local copy from TemplateLoader; the
                // version number is passed as its string form, e.g. 3 becomes "3".
                if (TemplateLoader.getLocalTemplate(next.getName(), next.getVersion() + "", next.url, next.getMd5(), true, false) == null) {
                    return false;
                }
            }
            return true;
        }
    }

    public static void makeStatusBarTransparent(Window window) {
        IpChange $ipChange = PopResultConverter.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "36966")) {
            $ipChange.ipc$dispatch("36966", new Object[]{window});
        } else if (window != null) {
            // setStatusBarColor exists only from API 21, so on older devices the window is left
            // unchanged.
            if (Build.VERSION.SDK_INT >= 21) {
                View decorView = window.getDecorView();
                // Color 0 is fully transparent ARGB, used for both the decor background and the
                // status bar so content shows through.
                decorView.setBackgroundColor(0);
                // 内容延伸到状态栏下方，并由窗口绘制系统栏背景
                decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | 256 | 1024);
                window.addFlags(Integer.MIN_VALUE);
                window.setStatusBarColor(0);
            }
        }
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        IpChange $ipChange = PopResultConverter.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "36959")) {
            return ((Boolean) $ipChange.ipc$dispatch("36959", new Object[]{context, packageName})).booleanValue();
        } else if (TextUtils.isEmpty(packageName)) {
            return false;
        } else {
            try {
                // getPackageInfo throws when the package is not installed, which is caught as
                // false; a null context also ends in false because the exception is caught.
                context.getPackageManager().getPackageInfo(packageName, 0);
                return true;
            } catch (Throwable unused) {
                return false;
            }
        }
    }

    public static int getAlphaFromColor(int color) {
        IpChange $ipChange = PopResultConverter.$ipChange;
        // Shifts the top byte down and masks off sign bits: 0x80FF0000 gives 0x80, that is 128,
        // and an opaque color gives 255.
        return AndroidInstantRuntime.support($ipChange, "36902") ? ((Integer) $ipChange.ipc$dispatch("36902", new Object[]{Integer.valueOf(color)})).intValue() : (color >> 24) & 255;
    }
}
