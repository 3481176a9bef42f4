/*
 * Builds PopsDialogItem results from popup responses and supplies small helpers used around popup
 * display. fromPageProtocol wraps a PageModel2 in a successful MtopPopupTransformPageP0 and passes
 * it to fromTransformPage. fromMtopResponse reads a SimpleMtopResponse whose entity may be a
 * PopupProtocol. Both parse blocks with TransformerProtocol.parseComponentVOs, take the template
 * info from the first block whose fields are non-empty, and default maskBackground to true when
 * the ext config lacks it. The remaining helpers read booleans with defaults, check that templates
 * exist locally, make the status bar transparent, test whether a package is installed and extract
 * an alpha channel.
 */
package me.ele.component.pops2.helper;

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

import me.ele.component.magex.agent3.MistRealtimeRenderer;
import me.ele.component.magex.context.BlockInfo;
import me.ele.component.magex.context.BlockState;
import me.ele.component.magex.model.PageModel2;
import me.ele.component.magex.model.TransformerProtocol;
import me.ele.component.mist.biz.model.MistTemplatePO;
import me.ele.component.mist.download2.MistTemplate;
import me.ele.component.mist.template.LocalTemplateLoader;
import me.ele.component.pops2.core.PopsDialogItem;
import me.ele.component.pops2.core.PopsStructure;
import me.ele.component.pops2.protocol.MtopPopupTransformPageP0;
import me.ele.component.pops2.protocol.PopupProtocol;
import me.ele.component.pops2.protocol.SimpleMtopResponse;
import me.ele.router.RouteRequest;

public class PopupResultFactory {

    private static transient IpChange $ipChange;

    public static String simplifyUrl(String url) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41188")) {
            return (String) ipChange.ipc$dispatch("41188", new Object[]{url});
        }
        try {
            URL parsed = new URL(url);
            return parsed.getProtocol() + "://" + parsed.getHost() + parsed.getPath();
        } catch (Throwable unused) {
            return "error";
        }
    }

    /**
     * Unlike fromTransformPage, which always returns an item, this returns null when there is no
     * page model.
     */
    public static PopsDialogItem fromPageProtocol(String source, PageModel2 pageModel2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41212")) {
            return (PopsDialogItem) ipChange.ipc$dispatch("41212", new Object[]{source, pageModel2});
        } else if (pageModel2 == null) {
            return null;
        } else {
            MtopPopupTransformPageP0 mtopPopupTransformPageP0 = new MtopPopupTransformPageP0();
            mtopPopupTransformPageP0.pageProtocolPO = pageModel2;
            // The page model is already present locally, so it is reported as a successful
            // request. traceId, retCode and requestType keep the new object's defaults.
            mtopPopupTransformPageP0.requestSuccess = true;
            mtopPopupTransformPageP0.userDescMessage = "PageProtocolPO Mode";
            return fromTransformPage(source, mtopPopupTransformPageP0);
        }
    }

    public static PopsDialogItem fromTransformPage(String source, MtopPopupTransformPageP0 mtopPopupTransformPageP0) {
        List<BlockState> list;
        IpChange ipChange = $ipChange;
        boolean hasContent = false;
        if (AndroidInstantRuntime.support(ipChange, "41217")) {
            return (PopsDialogItem) ipChange.ipc$dispatch("41217", new Object[]{source, mtopPopupTransformPageP0});
        }
        // A null input is replaced with an empty object so the field reads further down cannot
        // fail, and the result is an item with no blocks.
        if (mtopPopupTransformPageP0 == null) {
            mtopPopupTransformPageP0 = new MtopPopupTransformPageP0();
        }
        PopsDialogItem popsDialogItem = null;
        // Stays empty when there is no page model or when no block has non-empty fields.
        String templateInfo = "";
        if (mtopPopupTransformPageP0.pageProtocolPO != null) {
            List<BlockState> parseComponentVOs = TransformerProtocol.parseComponentVOs(mtopPopupTransformPageP0.pageProtocolPO);
            if (parseComponentVOs != null && parseComponentVOs.size() != 0) {
                Iterator<BlockState> it = parseComponentVOs.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    BlockState blockState = it.next();
                    BlockInfo data = blockState.getData();
                    if (data != null && data.fields != null) {
                        // The first block that carries fields decides the template info.
                        if (data.fields.size() > 0) {
                            MistTemplatePO blockTemplate = blockState.getBlockTemplate();
                            // Joins the template's name, version and url with commas. For name n,
                            // version 3 and url u this gives "n,3,u".
                            templateInfo = blockTemplate.getName() + "," + blockTemplate.version + "," + blockTemplate.url;
                            // hasContent becomes true only when at least one block carries fields,
                            // and it is passed to the item below.
                            hasContent = true;
                            break;
                        }
                    }
                }
            }
            list = parseComponentVOs;
            popsDialogItem = new PopsDialogItem(parseComponentVOs, mtopPopupTransformPageP0.requestSuccess, hasContent);
            // maskBackground and structure are set only when the page info has an ext config;
            // otherwise the item keeps what its constructor gave it.
            if (!(mtopPopupTransformPageP0.pageProtocolPO.pageInfo == null || mtopPopupTransformPageP0.pageProtocolPO.pageInfo.getExtConfig() == null)) {
                JSONObject extConfig = mtopPopupTransformPageP0.pageProtocolPO.pageInfo.getExtConfig();
                PopsStructure popsStructure = new PopsStructure();
                if (extConfig.containsKey("maskBackground")) {
                    popsStructure.maskBackground = extConfig.getBooleanValue("maskBackground");
                } else {
                    // An absent key means the mask background is shown. A present key is read as
                    // its boolean value.
                    popsStructure.maskBackground = true;
                }
                popsDialogItem.maskBackground = popsStructure.maskBackground;
                popsDialogItem.structure = popsStructure;
            }
        } else {
            list = null;
        }
        // popsDialogItem is always set inside the page-model branch, so this is reached only when
        // pageProtocolPO was null and list is null here.
        if (popsDialogItem == null) {
            popsDialogItem = new PopsDialogItem(list, mtopPopupTransformPageP0.requestSuccess, false);
        }
        popsDialogItem.pageProtocol = mtopPopupTransformPageP0.pageProtocolPO;
        popsDialogItem.source = source;
        popsDialogItem.traceId = mtopPopupTransformPageP0.traceId;
        // Joins the return code and request type with an underscore, so code R and type T give
        // "R_T".
        popsDialogItem.resultCode = mtopPopupTransformPageP0.retCode + "_" + mtopPopupTransformPageP0.requestType;
        popsDialogItem.resultMessage = mtopPopupTransformPageP0.retMessage;
        popsDialogItem.debugMessage = mtopPopupTransformPageP0.userDescMessage;
        popsDialogItem.templateInfo = templateInfo;
        return popsDialogItem;
    }

    public static PopsDialogItem fromMtopResponse(String source, SimpleMtopResponse simpleMtopResponse) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41225")) {
            return (PopsDialogItem) ipChange.ipc$dispatch("41225", new Object[]{source, simpleMtopResponse});
        }
        // Starts from an empty item. A null response leaves everything but source at the
        // constructor's values.
        PopsDialogItem popsDialogItem = new PopsDialogItem();
        if (simpleMtopResponse != null) {
            // Only a PopupProtocol entity fills the content, template, structure and downgrade
            // fields. Any other entity, or none, still gets the request fields copied at the end.
            boolean isPopupProtocol = simpleMtopResponse.entity instanceof PopupProtocol;
            // Holds the template info first, then the protocol result summary.
            String info = "";
            if (isPopupProtocol) {
                PopupProtocol popupProtocol = (PopupProtocol) simpleMtopResponse.entity;
                popsDialogItem.cdpRequest = popupProtocol.feedBackInfo;
                // The item counts as downgraded only when downgradeLevel equals "interface"
                // exactly.
                boolean downgraded = "interface".equals(popupProtocol.downgradeLevel);
                popsDialogItem.downgraded = downgraded;
                String moduleType = popupProtocol.moduleType;
                // moduleType is 1 when the protocol's module type is empty or "transformer", and 0
                // for any other value.
                int type = 1;
                if (!TextUtils.isEmpty(moduleType) && !"transformer".equals(moduleType)) {
                    type = 0;
                }
                popsDialogItem.moduleType = type;
                // A summary of result code, error name and message that ends up at the start of
                // debugMessage.
                String resultInfo = "tsfm3pop:s" + popupProtocol.resultCode + "," + popupProtocol.errorName + "," + popupProtocol.resultMsg;
                if (popupProtocol != null && popupProtocol.data != null) {
                    PageModel2 pageModel2 = popupProtocol.data;
                    popsDialogItem.pageProtocol = pageModel2;
                    List<BlockState> parseComponentVOs = TransformerProtocol.parseComponentVOs(pageModel2);
                    boolean hasContent = false;
                    if (parseComponentVOs != null && parseComponentVOs.size() != 0) {
                        // Uses the same first-block-with-fields rule as fromTransformPage to
                        // choose the template info.
                        for (BlockState next : parseComponentVOs) {
                            BlockInfo data = next.getData();
                            if (data != null && data.fields != null && data.fields.size() > 0) {
                                MistTemplatePO blockTemplate = next.getBlockTemplate();
                                info = blockTemplate.getName() + "," + blockTemplate.version + "," + blockTemplate.url;
                                hasContent = true;
                                break;
                            }
                        }
                    }
                    // This path also reads maskColor, vertical, popName and global from the ext
                    // config. A missing global key reads as false.
                    if (pageModel2.pageInfo != null && pageModel2.pageInfo.getExtConfig() != null) {
                        JSONObject extConfig = pageModel2.pageInfo.getExtConfig();
                        PopsStructure popsStructure = new PopsStructure();
                        popsStructure.maskColor = extConfig.getString("maskColor");
                        popsStructure.vertical = extConfig.getString("vertical");
                        popsStructure.popName = extConfig.getString("popName");
                        popsStructure.global = extConfig.getBooleanValue("global");
                        if (extConfig.containsKey("maskBackground")) {
                            popsStructure.maskBackground = extConfig.getBooleanValue("maskBackground");
                        } else {
                            popsStructure.maskBackground = true;
                        }
                        if (popsStructure.global) {
                            // globalMode is raised to 1 only when global is true and is otherwise
                            // left at its constructor value.
                            popsDialogItem.globalMode = 1;
                        }
                        popsDialogItem.maskBackground = popsStructure.maskBackground;
                        popsDialogItem.structure = popsStructure;
                    }
                    if (hasContent && popsDialogItem.downgraded) {
                        popsDialogItem.resultCode = "pop_downgrade";
                    }
                    // A downgraded response never counts as having content, even when blocks carry
                    // fields.
                    popsDialogItem.hasContent = hasContent && !popsDialogItem.downgraded;
                    popsDialogItem.items = parseComponentVOs;
                }
                // The template info is stored first. info is then reused to hold the result
                // summary, which is placed in front of the response's own message in debugMessage.
                popsDialogItem.templateInfo = info;
                info = resultInfo;
            }
            popsDialogItem.requestSuccess = simpleMtopResponse.requestSuccess;
            popsDialogItem.traceId = simpleMtopResponse.traceId;
            popsDialogItem.resultCode = simpleMtopResponse.retCode + "_" + simpleMtopResponse.requestType;
            popsDialogItem.resultMessage = simpleMtopResponse.retMessage;
            // When the entity is not a PopupProtocol, info is still empty, so debugMessage begins
            // with a line break.
            popsDialogItem.debugMessage = info + "\n" + simpleMtopResponse.userDescMessage;
        }
        popsDialogItem.source = source;
        return popsDialogItem;
    }

    /**
     * The default is returned when json is null or when getBoolean yields null for the key, such
     * as when the key is absent.
     */
    public static boolean getJsonBoolean(JSONObject json, String key, boolean defaultValue) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41175")) {
            return ((Boolean) ipChange.ipc$dispatch("41175", new Object[]{json, key, Boolean.valueOf(defaultValue)})).booleanValue();
        }
        if (json == null) {
            return defaultValue;
        }
        Boolean bool = json.getBoolean(key);
        return bool == null ? defaultValue : bool.booleanValue();
    }

    public static boolean getConfigBoolean(RouteRequest routeRequest, String key, boolean defaultValue) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41183")) {
            return ((Boolean) ipChange.ipc$dispatch("41183", new Object[]{routeRequest, key, Boolean.valueOf(defaultValue)})).booleanValue();
        } else if (routeRequest == null || !routeRequest.hasParam(key)) {
            return defaultValue;
        } else {
            return routeRequest.getBoolean(key, defaultValue);
        }
    }

    /**
     * A null or empty block list counts as not valid. Otherwise the templates are collected from
     * the blocks, and every one of them must be found locally.
     */
    public static boolean hasValidTemplates(List<BlockState> list) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41199")) {
            return ((Boolean) ipChange.ipc$dispatch("41199", new Object[]{list})).booleanValue();
        } else if (list == null || list.size() == 0) {
            return false;
        } else {
            return allTemplatesAvailable(MistRealtimeRenderer.collectMistTemplates(list));
        }
    }

    public static boolean allTemplatesAvailable(List<MistTemplate> list) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41196")) {
            return ((Boolean) ipChange.ipc$dispatch("41196", new Object[]{list})).booleanValue();
        } else if (list == null || list.size() == 0) {
            return false;
        } else {
            for (MistTemplate template : list) {
                // The version is turned into a string by concatenation. The first template the
                // local loader does not return stops the loop with false.
                if (LocalTemplateLoader.getLocalTemplate(template.getName(), "" + template.getVersion(), template.url, template.getMd5(), true, false) == null) {
                    return false;
                }
            }
            return true;
        }
    }

    public static void makeStatusBarTransparent(Window window) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41207")) {
            ipChange.ipc$dispatch("41207", new Object[]{window});
        } else if (window != null) {
            int sdkInt = Build.VERSION.SDK_INT;
            // Below API 21 nothing changes, and a null window is ignored as well.
            if (sdkInt >= 21) {
                View decorView = window.getDecorView();
                // A transparent decor background lets content laid out under the status bar show
                // through.
                decorView.setBackgroundColor(0);
                // LAYOUT_STABLE | LAYOUT_FULLSCREEN
                decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | 256 | 1024);
                // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
                window.addFlags(Integer.MIN_VALUE);
                // Colour 0 is fully transparent. The flag added just above is what lets the window
                // draw this status bar colour.
                window.setStatusBarColor(0);
            }
        }
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41203")) {
            return ((Boolean) ipChange.ipc$dispatch("41203", new Object[]{context, packageName})).booleanValue();
        } else if (TextUtils.isEmpty(packageName)) {
            return false;
        } else {
            // getPackageInfo throws when the package is absent, which gives false. Any other
            // throw, including from a null context, also returns false.
            try {
                context.getPackageManager().getPackageInfo(packageName, 0);
                return true;
            } catch (Throwable unused) {
                return false;
            }
        }
    }

    // Alpha channel of an ARGB color.
    public static int extractAlpha(int color) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41165")) {
            return ((Integer) ipChange.ipc$dispatch("41165", new Object[]{Integer.valueOf(color)})).intValue();
        }
        // The right shift keeps the sign, so the mask is needed to drop the copied sign bits. For
        // 0x80FF0000 the shift gives 0xFFFFFF80, and masking gives 128.
        return (color >> 24) & 255;
    }
}
