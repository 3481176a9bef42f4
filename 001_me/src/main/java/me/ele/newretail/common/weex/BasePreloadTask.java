/*
 * Holds one channel page's preload state: the ids read from the opening URI, the resolved shop
 * list id, and the result of a preload, either a PageResponse or a BusinessException. Callers fill
 * it in order: readQueryParams, then setChannel, then the subclass's preload. resolveShopList and
 * getComponentCode both switch on channel, so setChannel must come first. After a preload,
 * hasData, getDataModel, getRequest and getPageCount expose the outcome, and markLoaded records
 * that the result was taken.
 */
package me.ele.newretail.common.weex;

import me.ele.newretail.common.channel.PreloadTask;
import me.ele.newretail.shop.data.PreloadListener;
import android.net.Uri;
import android.text.TextUtils;

import me.ele.android.network.gateway.error.BusinessException;
import me.ele.base.BaseApplication;
import me.ele.base.LifecycleUtils;
import me.ele.component.magex.transform.PageResponse;
import me.ele.newretail.common.NewRetailOrangeConfig;
import me.ele.router.Request2;
import me.ele.service.address.AddressService;

/**
 * Concrete subclasses supply preload(), which WeexChannelRouter calls on a task after
 * readQueryParams and setChannel.
 */
public abstract class BasePreloadTask implements PreloadTask {
    protected String channel;
    protected String shopListId;
    protected String bizId;
    protected String preBizId;
    protected String preTitle;
    protected String from;
    protected String extInfo;
    protected PageResponse dataModel;
    /**
     * Holds the business error from a failed preload, despite the field name; getRequest returns
     * it.
     */
    protected BusinessException request;
    protected int pageCount;
    /**
     * Set only by markLoaded; nothing in this class clears it.
     */
    protected boolean loaded;
    /**
     * Looked up once from BaseApplication when the task is constructed.
     */
    protected AddressService service = BaseApplication.getInstance(AddressService.class);
    protected PreloadListener listener;

    public BasePreloadTask() {
        LifecycleUtils.watch(this);
    }

    /**
     * Overwrites every id field, including from and extInfo, from the URI's query; a missing
     * parameter leaves the field null, so setFrom or setExtInfo calls made earlier are lost.
     */
    public void readQueryParams(Request2 request) {
        Uri uri = request.getUri();
        bizId = uri.getQueryParameter("marsh_biz_id");
        preBizId = uri.getQueryParameter("pre_biz_id_new");
        preTitle = uri.getQueryParameter("pre_title");
        from = uri.getQueryParameter("from");
        extInfo = uri.getQueryParameter("extInfo");
    }

    @Override
    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
    }

    /**
     * Counts a stored error as data too, so true means the preload finished either way; check
     * getRequest to tell failure from success.
     */
    public boolean hasData() {
        return dataModel != null || request != null;
    }

    @Override
    public void setListener(PreloadListener listener) {
        this.listener = listener;
    }

    @Override
    public PageResponse getDataModel() {
        return dataModel;
    }

    @Override
    public int getPageCount() {
        return pageCount;
    }

    @Override
    public BusinessException getRequest() {
        return request;
    }

    // Uses the configured shop list id of the channel, else the page's pre biz id, else the default list, and stores the result.
    public void resolveShopList() {
        // Switching on a String throws NullPointerException when channel is null, so setChannel
        // must have run. Example: channel "kitchen", no configured id, no pre_biz_id_new gives
        // "retail_supermarket_shoplist", which is then written back.
        switch (channel) {
            case "supermarket":
                shopListId = NewRetailOrangeConfig.fetchMarketBizId();
                if (TextUtils.isEmpty(shopListId)) {
                    // Only supermarket falls back to "emart_mix_list"; the other four known
                    // channels use the shared supermarket shop list.
                    shopListId = TextUtils.isEmpty(preBizId) ? "emart_mix_list" : preBizId;
                }
                NewRetailOrangeConfig.setMarketBizId(shopListId);
                break;
            case "kitchen":
                shopListId = NewRetailOrangeConfig.fetchVegetableBizId();
                if (TextUtils.isEmpty(shopListId)) {
                    shopListId = TextUtils.isEmpty(preBizId) ? "retail_supermarket_shoplist" : preBizId;
                }
                NewRetailOrangeConfig.setVegetableChannel(shopListId);
                break;
            case "fresh":
                shopListId = NewRetailOrangeConfig.fetchFruitsBizId();
                if (TextUtils.isEmpty(shopListId)) {
                    shopListId = TextUtils.isEmpty(preBizId) ? "retail_supermarket_shoplist" : preBizId;
                }
                NewRetailOrangeConfig.setFruitsChannel(shopListId);
                break;
            case "flower":
                shopListId = NewRetailOrangeConfig.fetchFlowerBizId();
                if (TextUtils.isEmpty(shopListId)) {
                    shopListId = TextUtils.isEmpty(preBizId) ? "retail_supermarket_shoplist" : preBizId;
                }
                NewRetailOrangeConfig.setFlowerBizId(shopListId);
                break;
            case "health":
                shopListId = NewRetailOrangeConfig.fetchMedicineBizId();
                if (TextUtils.isEmpty(shopListId)) {
                    shopListId = TextUtils.isEmpty(preBizId) ? "retail_supermarket_shoplist" : preBizId;
                }
                NewRetailOrangeConfig.setMedicineBizId(shopListId);
                break;
            default:
                // Unknown channels skip both the configured id and preBizId and store nothing back
                // to config.
                this.shopListId = "retail_supermarket_shoplist";
                break;
        }
    }

    /**
     * Gives the same per-channel defaults resolveShopList falls back to, with an empty string for
     * any other channel.
     */
    private String channelShopListId() {
        switch (channel) {
            case "supermarket":
                return "emart_mix_list";
            case "kitchen":
            case "fresh":
            case "flower":
            case "health":
                return "retail_supermarket_shoplist";
            default:
                return "";
        }
    }

    /**
     * Maps each known channel to its component code, with an empty string for anything else; a
     * null channel throws as in resolveShopList.
     */
    public String getComponentCode() {
        switch (channel) {
            case "supermarket":
                return "retail_supermarket";
            case "kitchen":
                return "retail_vegetable";
            case "fresh":
                return "retail_fruit";
            case "flower":
                return "retail_eflower";
            case "health":
                return "retail_medicine";
            default:
                return "";
        }
    }

    @Override
    public void markLoaded() {
        this.loaded = true;
    }
}
