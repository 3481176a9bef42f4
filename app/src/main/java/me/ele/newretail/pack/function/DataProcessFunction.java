/*
 * Converts a container configuration response into a list of icon preload models, which is
 * returned downstream to CacheFunction, and a JSON snapshot of wrapped items written to
 * CacheStore. Each response item goes through buildWrapperItem, which fills a wrapper with colour
 * and scheme-parameter data. It also appends one preload model per non-empty icon URL to the
 * shared result list. The snapshot is rewritten only when its MD5 differs from the stored digest,
 * and an address-change response may post a ReportMarker event. Exceptions are caught and
 * reported, so the caller still gets the models collected before a failure.
 */
package me.ele.newretail.pack.function;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.webkit.URLUtil;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.alibaba.fastjson.JSON;

import io.reactivex.functions.Function;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.base.EventBusManager;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.file.CacheStore;
import me.ele.newretail.common.model.ReportMarker;
import me.ele.newretail.pack.diagnostics.TabContainerStats;
import me.ele.newretail.pack.diagnostics.TabContainerTracker;
import me.ele.newretail.pack.model.ConfigCacheModel;
import me.ele.newretail.pack.model.ContainerConfigResponse;
import me.ele.newretail.pack.model.DataProcessModel;
import me.ele.newretail.pack.ui.tab.TabContainerManager;
import me.ele.newretail.utils.Md5Util2;
import me.ele.newretail.utils.RetailConfig;

public class DataProcessFunction implements Function<Object, Object> {
    /**
     * When the context has been collected, conversion still runs but nothing is cached or posted.
     */
    private final WeakReference<Context> contextRef;

    @WorkerThread
    @Override
    public Object apply(Object o) throws Exception {
        return convertResponse((ContainerConfigResponse) o);
    }

    public DataProcessFunction(@Nullable Context context) {
        this.contextRef = new WeakReference<>(context);
    }

    @WorkerThread
    public List<DataProcessModel> convertResponse(ContainerConfigResponse response) throws Exception {
        // Filled as a side effect of buildWrapperItem; it stays empty when there are no items and
        // is returned even if processing throws midway.
        final List<DataProcessModel> result = new ArrayList<>();
        try {
            List<ContainerConfigResponse.Item> items = response.getItems();
            if (items != null) {
                List<ConfigCacheModel.WrapperItem> wrapperItems = new ArrayList<>();
                ConfigCacheModel configCacheModel = new ConfigCacheModel();
                for (ContainerConfigResponse.Item item : items) {
                    // A null item yields a null wrapper, which is kept, so the serialized list has
                    // one entry per response item.
                    wrapperItems.add(buildWrapperItem(item, result));
                }
                configCacheModel.setItems(wrapperItems);
                String jsonString = JSON.toJSONString(configCacheModel);
                Context context = contextRef.get();
                // Without a live context the snapshot is not stored and no event is posted, but
                // the models are still returned.
                if (context != null) {
                    // The digest is stored under a separate key, so an unchanged config costs one
                    // read and one hash. Because the JSON is saved before its digest, a failure
                    // between the two saves leaves the old digest, and the next run writes again.
                    String cache = CacheStore.readString(context, "U2FsdGVkX19OTuZUoHNB_md5");
                    String cacheMd5 = Md5Util2.md5(jsonString);
                    if (!TextUtils.equals(cache, cacheMd5)) {
                        CacheStore.saveToCache(context, "U2FsdGVkX19OTuZUoHNB", jsonString);
                        CacheStore.saveToCache(context, "U2FsdGVkX19OTuZUoHNB_md5", cacheMd5);
                    }
                    // Posted only when the response marks an address change and the retail market
                    // tab is enabled.
                    if (response.isForAddressChanged()){
                        if (RetailConfig.isRetailMarketTabEnabled()) {
                            EventBusManager.getDefault().post(new ReportMarker());
                        }
                    }
                }
            }
            // Success is recorded only when nothing threw, including when the item list is null.
            TabContainerStats.trackDataProcessHit();
        } catch (Exception e) {
            e.printStackTrace();
            TabContainerTracker.trackDataProcessHit(e.getMessage(), null);
            TabContainerStats.trackDataProcessHit(e.getMessage(),null);
        }
        return result;
    }

    @Nullable
    public static ConfigCacheModel.WrapperItem buildWrapperItem(@Nullable ContainerConfigResponse.Item item, @Nullable List<DataProcessModel> result) {
        ConfigCacheModel.WrapperItem wrapperItem = new ConfigCacheModel.WrapperItem(item);
        if (item == null) {
            return null;
        }
        String selectedUrl = item.getSelectedIcon();
        String unSelectedUrl = item.getUnSelectedIcon();
        if (!TextUtils.isEmpty(selectedUrl)) {
            // The key is the MD5 for an http or https URL and the string itself otherwise; the
            // second value is the download URL from ImageUrlBuilder, so the key and the URL can
            // differ.
            Pair<String, String> selectedPair = new Pair<>(
                    URLUtil.isNetworkUrl(selectedUrl) ? Md5Util2.md5(selectedUrl) : selectedUrl,
                    ImageUrlBuilder.create(selectedUrl).buildUrl());
            // With a null result list the wrapper is still built, but no preload models are
            // collected.
            if (result != null) {
                DataProcessModel processModel = new DataProcessModel();
                processModel.selectedPair = selectedPair;
                result.add(processModel);
            }
        }
        // An item with both icons yields two separate models, selected first, each carrying only
        // its own pair.
        if (!TextUtils.isEmpty(unSelectedUrl)) {
            Pair<String, String> unSelectedPair = new Pair<>(
                    URLUtil.isNetworkUrl(unSelectedUrl) ? Md5Util2.md5(unSelectedUrl) : unSelectedUrl,
                    ImageUrlBuilder.create(unSelectedUrl).buildUrl());
            if (result != null) {
                DataProcessModel processModel = new DataProcessModel();
                processModel.unSelectedPair = unSelectedPair;
                result.add(processModel);
            }
        }
        String selectedColor = item.getSelectedFontIcon();
        wrapperItem.setSelectedFontColor(TabContainerManager.getInstance().toHexColor(selectedColor));
        String unSellectedColor = item.getUnSelectedFontIcon();
        wrapperItem.setUnSelectedFontColor(TabContainerManager.getInstance().toHexColor(unSellectedColor));
        // Existing scheme params are extended; when CollectionUtils2 reports them empty, a new map
        // replaces them, which is why setSchemeParams follows. The three keys overwrite any
        // earlier values.
        Map<String,String> params = wrapperItem.getSchemeParams();
        if (CollectionUtils2.isEmpty(params)){
            params = new HashMap<>();
        }
        params.put("baseScheme",item.getBaseScheme());
        params.put("title",item.getTabName());
        params.put("navigationColor",wrapperItem.getNavigationColor());
        wrapperItem.setSchemeParams(params);
        return wrapperItem;
    }
}
