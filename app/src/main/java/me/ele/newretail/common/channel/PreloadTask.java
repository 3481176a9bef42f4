/*
 * Base state for a channel preload: it collects route query values and a channel code, derives the
 * shop list id and biz code from that channel code, and holds whatever a subclass stores as page
 * structure or a gateway error, plus a callback set through setListener. Callers set it up with
 * parseUri and setChannelCode before execute, as WeexChannelRouter does, because resolveShopList,
 * getDefaultShopListId and getBizCode all switch on channelCode and throw while it is null.
 */
package me.ele.newretail.common.channel;

import android.net.Uri;
import android.text.TextUtils;

import me.ele.android.network.gateway.error.GatewayException;
import me.ele.base.BaseApplication;
import me.ele.base.LeakWatcher;
import me.ele.component.magex.model.PageResponse;
import me.ele.newretail.common.RetailConfig;
import me.ele.router.RouteRequest;
import me.ele.service.address.AddressService;

public abstract class PreloadTask implements Preloader {

    // 新零售地址定位服务
    protected AddressService service;

    // 页面结构返回
    protected PageResponse pageData;

    // 页面接口返回
    protected GatewayException response;

    // 业务类型
    protected int bizType;

    // retail 接口参数
    protected String channelCode;
    protected String preBizId;
    protected String preTitle;
    protected String marshBizId;
    protected String from;
    protected String shopListId;
    protected String extInfo;

    // 是否触发请求
    protected boolean handled;

    // 预加载相应回调
    protected PreloadCallback listener;

    public PreloadTask() {
        // Looks up the address service from the application when the task is built, then registers
        // this task with the leak watcher.
        service = BaseApplication.getInstance(AddressService.class);
        LeakWatcher.watchObject(this);
    }

    // 解析后续需要使用的参数
    public void parseUri(RouteRequest request) {
        // A missing query parameter yields null and overwrites any value set earlier through
        // setFrom or setExtInfo; channelCode and shopListId are not read from the route here.
        Uri uri = request.getUri();
        marshBizId = uri.getQueryParameter("marsh_biz_id");
        preBizId = uri.getQueryParameter("pre_biz_id_new");
        preTitle = uri.getQueryParameter("pre_title");
        from = uri.getQueryParameter("from");

        extInfo = uri.getQueryParameter("extInfo");
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
    }

    // 是否满足展示要求
    public boolean isReady() {
        // True once either field is non-null, so a stored gateway error counts as ready just like
        // page data.
        return pageData != null || response != null;
    }

    // 设置回调监听
    public void setListener(PreloadCallback listener) {
        this.listener = listener;
    }

    // 结构页面数据
    public PageResponse getPageData() {
        return pageData;
    }

    // 业务类型
    public int getBizType() {
        return bizType;
    }

    // 接口请求数据
    public GatewayException getResponse() {
        return response;
    }

    // 选择 shopListId
    public void resolveShopList() {
        // Precedence is configured id, then preBizId, then a fixed default, and the chosen id is
        // saved back through RetailConfig; for example fresh with no configured id and
        // pre_biz_id_new=abc gives abc.
        switch (channelCode) {
            case "fresh":
                shopListId = RetailConfig.fetchFruitsBizId();
                shopListId = TextUtils.isEmpty(shopListId) ? (TextUtils.isEmpty(preBizId) ? "retail_supermarket_shoplist" : preBizId) : shopListId;
                RetailConfig.setFruitsChannelId(shopListId);
                return;
            case "supermarket":
                shopListId = RetailConfig.fetchMarketBizId();
                // Supermarket differs from the other channels only in its fallback list id.
                shopListId = TextUtils.isEmpty(shopListId) ? (TextUtils.isEmpty(preBizId) ? "emart_mix_list"
                        : preBizId) : shopListId;
                RetailConfig.setMarketBizId(shopListId);
                return;
            case "flower":
                shopListId = RetailConfig.fetchFlowerBizId();
                shopListId = TextUtils.isEmpty(shopListId) ? (TextUtils.isEmpty(preBizId) ? "retail_supermarket_shoplist" : preBizId) : shopListId;
                RetailConfig.setFlowerBizId(shopListId);
                return;
            case "health":
                shopListId = RetailConfig.fetchMedicineBizId();
                shopListId = TextUtils.isEmpty(shopListId) ? (TextUtils.isEmpty(preBizId) ? "retail_supermarket_shoplist" : preBizId) : shopListId;
                RetailConfig.setMedicineBizId(shopListId);
                return;
            case "kitchen":
                shopListId = RetailConfig.fetchVegetableBizId();
                shopListId = TextUtils.isEmpty(shopListId) ? (TextUtils.isEmpty(preBizId) ? "retail_supermarket_shoplist" : preBizId) : shopListId;
                RetailConfig.setVegetableChannelId(shopListId);
                return;
            default:
                // Unknown channels get the shared default without reading config or preBizId and
                // without saving anything.
                shopListId = "retail_supermarket_shoplist";
        }
    }

    // 根据频道选择默认 shopListId
    private String getDefaultShopListId() {
        // Gives the same fallbacks resolveShopList uses, and an empty string for any other
        // channel.
        switch (channelCode) {
            case "fresh":
                return "retail_supermarket_shoplist";
            case "supermarket":
                return "emart_mix_list";
            case "flower":
                return "retail_supermarket_shoplist";
            case "health":
                return "retail_supermarket_shoplist";
            case "kitchen":
                return "retail_supermarket_shoplist";
            default:
                break;
        }
        return "";
    }

    // 根据频道选择 bizCode
    public String getBizCode() {
        // Unknown channel codes give an empty string rather than a default biz code.
        switch (channelCode) {
            case "fresh":
                return "retail_fruit";
            case "supermarket":
                return "retail_supermarket";
            case "flower":
                return "retail_eflower";
            case "health":
                return "retail_medicine";
            case "kitchen":
                return "retail_vegetable";
            default:
                break;
        }
        return "";
    }

    // 标记已经触发预加载
    public void markHandled() {
        // Only sets the flag; nothing in this class reads it back.
        handled = true;
    }
}
