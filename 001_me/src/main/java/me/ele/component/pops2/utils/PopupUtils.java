/*
 * Static helpers for the pops2 popup flow turn a page protocol or an Mtop-style response into a
 * PopupSpec, check that the Mist templates a popup needs exist locally, and handle small Android
 * chores: a transparent status bar, package lookup and alpha extraction. fromPageProtocol wraps a
 * PageModel2 in a MtopPopupTransformPageP0 and passes it to fromTransformPage. fromMtopResponse
 * reads a PopupProtocolData entity instead. Both builders call
 * TransformerProtocol.buildComponentVOs and treat the first block with non-empty fields as the one
 * to render. hasReadyTemplates converts blocks to MistTemplate objects and delegates to
 * ensureTemplates, and no state is kept between calls.
 */
package me.ele.component.pops2.utils;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.net.URL;
import java.util.List;

import me.ele.component.magex.footer.PageModel2;
import me.ele.component.magex.footer.TransformerProtocol;
import me.ele.component.magex.model.BlockModel;
import me.ele.component.magex.model.BlockPayload;
import me.ele.component.magex.render.MistRealtimeRenderer;
import me.ele.component.mist.biz.model.MistTemplatePO;
import me.ele.component.mist.download2.MistTemplate;
import me.ele.component.mist.template.TemplateLoader2;
import me.ele.component.pops2.config.PopupConfig;
import me.ele.component.pops2.config.PopupSpec;
import me.ele.component.pops2.protocol.MtopPopupTransformPageP0;
import me.ele.component.pops2.protocol.PopupProtocolData;
import me.ele.component.pops2.protocol.SimpleMtopResponse;
import me.ele.router.UriRequest;

public class PopupUtils {
    /**
     * When AndroidInstantRuntime.support accepts a method's id, that method passes its arguments
     * to ipc$dispatch on this object and returns that result without running its own body; every
     * method in this class starts with that check.
     */
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1845022882);
    }

    // 从 URL 中提取协议, 域名和路径, 忽略参数
    public static String simplifyUrl(String url) {
        if (AndroidInstantRuntime.support($ipChange, "100959")) {
            return (String) $ipChange.ipc$dispatch("100959", new Object[]{url});
        }
        // Stays as "error" whenever new URL throws, for example on a null, relative or
        // unknown-scheme string, so callers always get a non-null value.
        String trimUrl = "error";
        try {
            URL u = new URL(url);
            // getHost leaves out the port and user info, and getPath leaves out the query and
            // fragment, so two URLs that differ only in parameters give the same string.
            trimUrl = u.getProtocol() + "://" + u.getHost() + u.getPath();
        } catch (Throwable e) {
            // 解析失败时返回 "error"
        }
        return trimUrl;
    }

    /**
     * Returns null for a null protocol instead of an empty spec; otherwise it marks the synthetic
     * response as successful, so the resulting spec reports requestSuccess as true.
     */
    public static PopupSpec fromPageProtocol(String logPrefix, PageModel2 protocolPO) {
        if (AndroidInstantRuntime.support($ipChange, "101002")) {
            return (PopupSpec) $ipChange.ipc$dispatch("101002", new Object[]{logPrefix, protocolPO});
        }

        if (protocolPO == null) {
            return null;
        }
        MtopPopupTransformPageP0 tpv = new MtopPopupTransformPageP0();
        tpv.pageProtocolPO = protocolPO;
        tpv.requestSuccess = true;
        tpv.userDescMessage = "PageProtocolPO Mode";
        return fromTransformPage(logPrefix, tpv);
    }

    public static PopupSpec fromTransformPage(String logPrefix, MtopPopupTransformPageP0 tpv) {
        if (AndroidInstantRuntime.support($ipChange, "101008")) {
            return (PopupSpec) $ipChange.ipc$dispatch("101008", new Object[]{logPrefix, tpv});
        }
        // A null tpv is replaced by a fresh object so the field copies at the end never
        // dereference null; with no page protocol it leads to the placeholder spec below.
        if (tpv == null) {
            tpv = new MtopPopupTransformPageP0();
        }
        PopupSpec spec = null;
        String popupId = "";

        if (tpv.pageProtocolPO != null) {
            boolean hasRenderTpl = false;
            // Only the first block whose payload has at least one field counts: it sets
            // hasRenderTpl, and its template's name, version and url, joined by commas, become
            // popupId.
            List<BlockModel> layer = TransformerProtocol.buildComponentVOs(tpv.pageProtocolPO);
            if (layer != null && layer.size() != 0) {
                for (BlockModel component : layer) {
                    BlockPayload data = component.getData();
                    if (data != null && data.fields != null && data.fields.size() > 0) {
                        hasRenderTpl = true;
                        MistTemplatePO template = component.getBlockTemplate();
                        popupId += template.getName() + "," + template.version + "," + template.url;
                        break;
                    }
                }
            }

            // The whole layer list is kept even when no block needs rendering; hasRenderTpl
            // records whether one does.
            spec = new PopupSpec(layer, tpv.requestSuccess, hasRenderTpl);
        }

        if (spec == null) {
            // 增加一个空的弹窗
            spec = new PopupSpec(null, tpv.requestSuccess, false);
        }

        // Response metadata is copied into display fields: traceId into cancelText, retCode and
        // requestType joined by an underscore into titleText, retMessage into subTitle and
        // userDescMessage into buttonText; popupId stays empty when no renderable block was found.
        spec.loader = tpv.pageProtocolPO;
        spec.message = logPrefix;
        spec.cancelText = tpv.traceId;
        spec.titleText = (tpv.retCode + "_" + tpv.requestType);
        spec.subTitle = tpv.retMessage;
        spec.buttonText = tpv.userDescMessage;
        spec.popupId = popupId;
        return spec;
    }

    /**
     * Starts from a default PopupSpec and fills it only for a non-null response; message is set in
     * every case, so a null response still yields a spec that carries the caller's message.
     */
    public static PopupSpec fromMtopResponse(String message, SimpleMtopResponse response) {
        if (AndroidInstantRuntime.support($ipChange, "101019")) {
            return (PopupSpec) $ipChange.ipc$dispatch("101019", new Object[]{message, response});
        }
        PopupSpec spec = new PopupSpec();
        String tag = "";
        if (response != null) {
            boolean hasRenderTpl = false;
            if (response.entity instanceof PopupProtocolData) {
                PopupProtocolData data = (PopupProtocolData) response.entity;
                String templateInfo = "";
                spec.protocol = data.feedBackInfo;
                // shown is true only for downgradeLevel "interface", and it later turns enabled
                // off even when a renderable template exists.
                spec.shown = "interface".equals(data.downgradeLevel);
                String moduleType = data.moduleType;
                // priority is 1 for an empty or "transformer" moduleType and 0 for any other
                // value.
                spec.priority = TextUtils.isEmpty(moduleType) || "transformer".equals(moduleType) ? 1 : 0;
                // tag joins resultCode, errorName and resultMsg after a fixed prefix and becomes
                // the first line of buttonText.
                tag = "tsfm3pop:s" + data.resultCode + "," + data.errorName + "," + data.resultMsg;
                if (data != null && data.pageProtocol != null) {
                    PageModel2 page = data.pageProtocol;
                    spec.loader = page;
                    List<BlockModel> magexItems = TransformerProtocol.buildComponentVOs(page);
                    if (magexItems != null && magexItems.size() != 0) {
                        for (BlockModel component : magexItems) {
                            BlockPayload mistData = component.getData();
                            if (mistData != null && mistData.fields != null && mistData.fields.size() > 0) {
                                // 找到一个需要渲染的就够了
                                hasRenderTpl = true;
                                MistTemplatePO template = component.getBlockTemplate();
                                templateInfo = template.getName() + "," + template.version + "," + template.url;
                                break;
                            }
                        }
                    }
                    // Page extras fill a PopupConfig. maskColor, vertical and popName go into
                    // subtitle, title and url. global drives closeOnOutsideTap, which also sets
                    // showDelay to 1. maskBackground drives cancelable, which defaults to true
                    // only when the key is absent, because getBooleanValue would return false for
                    // a missing key.
                    if (page.pageInfo != null && page.pageInfo.getExtra() != null) {
                        com.alibaba.fastjson.JSONObject extraData = page.pageInfo.getExtra();
                        PopupConfig config = new PopupConfig();
                        config.subtitle = extraData.getString("maskColor");
                        config.title = extraData.getString("vertical");
                        config.url = extraData.getString("popName");
                        config.closeOnOutsideTap = extraData.getBooleanValue("global");
                        config.cancelable = extraData.containsKey("maskBackground") ? extraData.getBooleanValue("maskBackground") : true;
                        if (config.closeOnOutsideTap) {
                            spec.showDelay = 1;
                        }
                        spec.closeable = config.cancelable;
                        spec.config = config;
                    }
                    if (hasRenderTpl && spec.shown) {
                        spec.titleText = "pop_downgrade";
                    }
                    // enabled needs both a renderable block and shown false, so a downgradeLevel
                    // of "interface" disables the spec even when a ready template exists.
                    spec.enabled = hasRenderTpl && !spec.shown;
                    spec.magexItems = magexItems;
                }
                // Assigned whenever the entity is PopupProtocolData, so it stays empty when no
                // block with fields was found.
                spec.popupId = templateInfo;
            }

            // These copies run for any non-null response, whether or not its entity is
            // PopupProtocolData, and the titleText written here replaces any value assigned above.
            spec.sticky = response.requestSuccess;
            spec.cancelText = response.traceId;
            spec.titleText = response.retCode + "_" + response.requestType;
            spec.subTitle = response.retMessage;
            spec.buttonText = tag + "\n" + response.userDescMessage;
        }
        spec.message = message;
        return spec;
    }

    /**
     * fastjson's getBoolean returns null for a missing key, so defaultValue covers both a null
     * object and an absent key.
     */
    public static boolean getJsonBoolean(JSONObject json, String key, boolean defaultValue) {
        if (AndroidInstantRuntime.support($ipChange, "100946")) {
            return (Boolean) $ipChange.ipc$dispatch("100946", new Object[]{json, key, defaultValue});
        }
        if (json == null) {
            return defaultValue;
        }
        Boolean value = json.getBoolean(key);
        return value == null ? defaultValue : value;
    }

    public static boolean getConfigBoolean(UriRequest request, String key, boolean defaultValue) {
        if (AndroidInstantRuntime.support($ipChange, "100954")) {
            return (Boolean) $ipChange.ipc$dispatch("100954", new Object[]{request, key, defaultValue});
        }
        // The request's own getBoolean is consulted only when the query actually carries the key;
        // otherwise defaultValue is returned directly.
        if (request != null && request.hasQueryParameter(key)) {
            return request.getBoolean(key, defaultValue);
        }
        return defaultValue;
    }

    /**
     * 判断组件列表是否包含可处理的模板
     */
    public static boolean hasReadyTemplates(List<BlockModel> magexItems) {
        if (AndroidInstantRuntime.support($ipChange, "100975")) {
            return (Boolean) $ipChange.ipc$dispatch("100975", new Object[]{magexItems});
        }
        // A null or empty list counts as not ready; ensureTemplates would also return false for an
        // empty conversion.
        if (magexItems == null || magexItems.size() == 0) {
            return false;
        }
        return ensureTemplates(MistRealtimeRenderer.toMistTemplates(magexItems));
    }

    /**
     * 确认模板可以加载显示
     */
    public static boolean ensureTemplates(List<MistTemplate> templates) {
        if (AndroidInstantRuntime.support($ipChange, "100966")) {
            return (Boolean) $ipChange.ipc$dispatch("100966", new Object[]{templates});
        }
        if (templates == null || templates.size() == 0) {
            return false;
        }
        // All-or-nothing: the first template that TemplateLoader2 cannot find locally, looked up
        // by name, version as a string, url and md5, makes the result false.
        for (MistTemplate tpl : templates) {
            if (TemplateLoader2.getLocalTemplate(tpl.getName(), "" + tpl.getVersion(), tpl.url, tpl.getMd5(), true, false) == null) {
                return false;
            }
        }
        return true;
    }

    public static void makeStatusBarTransparent(Window window) {
        if (AndroidInstantRuntime.support($ipChange, "100990")) {
            $ipChange.ipc$dispatch("100990", new Object[]{window});
            return;
        }
        if (window == null) {
            return;
        }

        // Runs only on API 21 and above, where Window.setStatusBarColor exists; on older versions
        // the window is left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = window.getDecorView();
            decorView.setBackgroundColor(Color.TRANSPARENT);
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            option |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            // The layout flags are ORed into the existing visibility so that other bits stay set,
            // and they let the content lay out behind the status bar.
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | option);
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set for setStatusBarColor to take effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    public static boolean isAppInstalled(Context ctx, String packageName) {
        if (AndroidInstantRuntime.support($ipChange, "100982")) {
            return (Boolean) $ipChange.ipc$dispatch("100982", new Object[]{ctx, packageName});
        }
        // A null or empty name returns false without touching the PackageManager.
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            // getPackageInfo throws NameNotFoundException for an unknown package; because
            // Throwable is caught, a null ctx also yields false.
            ctx.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    public static int getAlphaChannel(int color) {
        if (AndroidInstantRuntime.support($ipChange, "100937")) {
            return (Integer) $ipChange.ipc$dispatch("100937", new Object[]{color});
        }
        // The final & 0xFF undoes the sign extension of >>. For 0x80FF0000 the masked value is
        // negative, shifting gives 0xFFFFFF80, and masking yields 128.
        int alpha = ((color & 0xFF000000) >> 24) & 0xFF;
        return alpha;
    }
}
