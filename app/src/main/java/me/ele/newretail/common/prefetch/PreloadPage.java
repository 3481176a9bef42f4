/*
 * Base class for a page that preloads content for one retail channel. parseUri and the setters
 * fill the request fields, and resolveShopList and getRetailType map the channel string to ids.
 * Nothing in this class assigns component or gatewayRequest; hasComponent and the getters expose
 * them. The service field is filled by PreloadMembersInjector through the Dagger component rather
 * than here. Concrete subclasses must supply preload from Preloadable.
 */
package me.ele.newretail.common.prefetch;

import android.net.Uri;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import javax.inject.Inject;

import me.ele.android.network.gateway.error.BusinessException;
import me.ele.base.ObjectWatcherUtils;
import me.ele.component.magex.footer.PageResponse;
import me.ele.newretail.common.RetailConfig;
import me.ele.router.UriRequest;
import me.ele.service.address.AddressManager;

public abstract class PreloadPage implements Preloadable {
    private static transient IpChange $ipChange;
    protected String channel;
    protected PageResponse component;
    protected String extInfo;
    /**
     * Set only by markFinished; no method in this class resets it.
     */
    protected boolean finished;
    protected String from;
    /**
     * Holds a gateway failure; together with component it decides hasComponent.
     */
    protected BusinessException gatewayRequest;
    /**
     * Stored by setListener; this class does not invoke it itself.
     */
    protected Callback2 listener;
    protected String marshBizId;
    /**
     * Returned by getPageType; nothing in this class assigns it, so it stays 0 unless a subclass
     * sets it.
     */
    protected int pageType;
    /**
     * Read from the URI; resolveShopList falls back to it when the stored channel id is empty.
     */
    protected String preBizId;
    protected String preTitle;
    @Inject
    protected AddressManager service;
    /**
     * Output of resolveShopList; stays null until that method runs.
     */
    protected String shopListId;

    static {
        ReportUtil.addClassCallTime(-1757697944);
        ReportUtil.addClassCallTime(-709877066);
    }

    public PreloadPage() {
        ObjectWatcherUtils.watchObject(this);
    }

    /**
     * Uri.getQueryParameter returns null for an absent key, so a missing parameter overwrites any
     * from or extInfo set earlier by the setters. Call the setters after parseUri to keep their
     * values. The channel is not read from the URI and must come from setChannel.
     */
    public void parseUri(UriRequest uriRequest) {
        if (AndroidInstantRuntime.support($ipChange, "19971")) {
            $ipChange.ipc$dispatch("19971", new Object[]{this, uriRequest});
            return;
        }
        Uri uri = uriRequest.getUri();
        this.marshBizId = uri.getQueryParameter("marsh_biz_id");
        this.preBizId = uri.getQueryParameter("pre_biz_id_new");
        this.preTitle = uri.getQueryParameter("pre_title");
        this.from = uri.getQueryParameter("from");
        this.extInfo = uri.getQueryParameter("extInfo");
    }

    public void setChannel(String str) {
        if (AndroidInstantRuntime.support($ipChange, "19943")) {
            $ipChange.ipc$dispatch("19943", new Object[]{this, str});
        } else {
            this.channel = str;
        }
    }

    public void setFrom(String str) {
        if (AndroidInstantRuntime.support($ipChange, "19950")) {
            $ipChange.ipc$dispatch("19950", new Object[]{this, str});
        } else {
            this.from = str;
        }
    }

    public void setExtInfo(String str) {
        if (AndroidInstantRuntime.support($ipChange, "19959")) {
            $ipChange.ipc$dispatch("19959", new Object[]{this, str});
        } else {
            this.extInfo = str;
        }
    }

    /**
     * True once either a response or a failure has been recorded, so a failed load also counts as
     * having a component.
     */
    public boolean hasComponent() {
        return AndroidInstantRuntime.support($ipChange, "19913") ? ((Boolean) $ipChange.ipc$dispatch("19913", new Object[]{this})).booleanValue() : this.component != null || this.gatewayRequest != null;
    }

    public void setListener(Callback2 callback2) {
        if (AndroidInstantRuntime.support($ipChange, "19935")) {
            $ipChange.ipc$dispatch("19935", new Object[]{this, callback2});
        } else {
            this.listener = callback2;
        }
    }

    public PageResponse getComponent() {
        return AndroidInstantRuntime.support($ipChange, "19896") ? (PageResponse) $ipChange.ipc$dispatch("19896", new Object[]{this}) : this.component;
    }

    public int getPageType() {
        return AndroidInstantRuntime.support($ipChange, "19887") ? ((Integer) $ipChange.ipc$dispatch("19887", new Object[]{this})).intValue() : this.pageType;
    }

    public BusinessException getGatewayRequest() {
        return AndroidInstantRuntime.support($ipChange, "19875") ? (BusinessException) $ipChange.ipc$dispatch("19875", new Object[]{this}) : this.gatewayRequest;
    }

    // Picks the shop list id for the channel: stored config first, then the pre-load id, then a default; stores the result back.
    public void resolveShopList() {
        if (AndroidInstantRuntime.support($ipChange, "19927")) {
            $ipChange.ipc$dispatch("19927", new Object[]{this});
            return;
        }
        // The channel must be set first, because switching on a null string throws
        // NullPointerException. Note the case numbers: fresh maps to 3 and kitchen to 4.
        String str = this.channel;
        int c = -1;
        switch (str) {
            case "supermarket":
                c = 0;
                break;
            case "flower":
                c = 1;
                break;
            case "health":
                c = 2;
                break;
            case "kitchen":
                c = 4;
                break;
            case "fresh":
                c = 3;
                break;
            default:
                break;
        }
        // Example: channel "health" gives c = 2. If fetchMedicineBizId returns empty and preBizId
        // is "abc", shopListId becomes "abc" and is written back with setMedicineBizId. An
        // unrecognized channel gets "retail_supermarket_shoplist", and nothing is written to
        // RetailConfig.
        if (c != 0) {
            if (c != 1) {
                if (c != 2) {
                    if (c != 3) {
                        if (c != 4) {
                            this.shopListId = "retail_supermarket_shoplist";
                        } else {
                            this.shopListId = RetailConfig.fetchVegetableBizId();
                            if (TextUtils.isEmpty(this.shopListId)) {
                                this.shopListId = TextUtils.isEmpty(this.preBizId) ? "retail_supermarket_shoplist" : this.preBizId;
                            }
                            RetailConfig.setVegetableChannelId(this.shopListId);
                        }
                    } else {
                        this.shopListId = RetailConfig.fetchFruitsBizId();
                        if (TextUtils.isEmpty(this.shopListId)) {
                            this.shopListId = TextUtils.isEmpty(this.preBizId) ? "retail_supermarket_shoplist" : this.preBizId;
                        }
                        RetailConfig.setFruitsChannelId(this.shopListId);
                    }
                } else {
                    this.shopListId = RetailConfig.fetchMedicineBizId();
                    if (TextUtils.isEmpty(this.shopListId)) {
                        this.shopListId = TextUtils.isEmpty(this.preBizId) ? "retail_supermarket_shoplist" : this.preBizId;
                    }
                    RetailConfig.setMedicineBizId(this.shopListId);
                }
            } else {
                this.shopListId = RetailConfig.fetchFlowerBizId();
                if (TextUtils.isEmpty(this.shopListId)) {
                    this.shopListId = TextUtils.isEmpty(this.preBizId) ? "retail_supermarket_shoplist" : this.preBizId;
                }
                RetailConfig.setFlowerBizId(this.shopListId);
            }
        } else {
            this.shopListId = RetailConfig.fetchMarketBizId();
            // The supermarket branch differs only in its last fallback, "emart_mix_list" instead
            // of "retail_supermarket_shoplist". TextUtils.isEmpty treats null and "" alike.
            this.shopListId = TextUtils.isEmpty(this.shopListId) ? TextUtils.isEmpty(this.preBizId) ? "emart_mix_list" : this.preBizId : this.shopListId;
            RetailConfig.setMarketBizId(this.shopListId);
        }
    }

    /**
     * Returns the last-resort id per channel without touching RetailConfig. Supermarket gets
     * "emart_mix_list", the other four known channels get "retail_supermarket_shoplist", and any
     * other channel gets "". A null channel throws as in resolveShopList.
     */
    private String defaultShopListId() {
        if (AndroidInstantRuntime.support($ipChange, "19843")) {
            return (String) $ipChange.ipc$dispatch("19843", new Object[]{this});
        }
        String str = this.channel;
        int c = -1;
        switch (str) {
            case "supermarket":
                c = 0;
                break;
            case "flower":
                c = 1;
                break;
            case "health":
                c = 2;
                break;
            case "kitchen":
                c = 4;
                break;
            case "fresh":
                c = 3;
                break;
            default:
                break;
        }
        if (c == 0) {
            return "emart_mix_list";
        }
        if (c == 1 || c == 2 || c == 3 || c == 4) {
            return "retail_supermarket_shoplist";
        }
        return "";
    }

    /**
     * Maps the channel to a retail type string, for example "fresh" to "retail_fruit" and
     * "kitchen" to "retail_vegetable". Unknown channels give "", and a null channel throws
     * NullPointerException.
     */
    public String getRetailType() {
        if (AndroidInstantRuntime.support($ipChange, "19854")) {
            return (String) $ipChange.ipc$dispatch("19854", new Object[]{this});
        }
        String str = this.channel;
        int c = -1;
        switch (str) {
            case "supermarket":
                c = 0;
                break;
            case "flower":
                c = 1;
                break;
            case "health":
                c = 2;
                break;
            case "kitchen":
                c = 4;
                break;
            case "fresh":
                c = 3;
                break;
            default:
                break;
        }
        if (c == 0) {
            return "retail_supermarket";
        }
        if (c == 1) {
            return "retail_eflower";
        }
        if (c == 2) {
            return "retail_medicine";
        }
        if (c != 3) {
            return c != 4 ? "" : "retail_vegetable";
        }
        return "retail_fruit";
    }

    public void markFinished() {
        if (AndroidInstantRuntime.support($ipChange, "19977")) {
            $ipChange.ipc$dispatch("19977", new Object[]{this});
        } else {
            this.finished = true;
        }
    }
}
