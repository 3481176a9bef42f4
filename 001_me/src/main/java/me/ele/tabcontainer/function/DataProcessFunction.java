/*
 * Turns a tab configuration response into a list of icon entries and caches the parsed
 * configuration as a side effect. apply hands off to parseConfig, which requires exactly four
 * items and converts each one through buildWrapperItem. It then serializes the wrapped items to
 * JSON and stores them while the context is still reachable. buildWrapperItem fills imageList as
 * it goes, adding one entry for each non-empty selected or unselected icon, and that list is the
 * result. Failures are reported to ErrorReporter and ConfigMonitor, and the method returns an
 * empty or partly filled list instead of throwing.
 */
package me.ele.tabcontainer.function;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;
import android.util.Pair;

import com.alibaba.fastjson.JSON;

import io.reactivex.functions.Function;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.utils.CollectionUtils;
import me.ele.base.utils.storage.StorageUtils;
import me.ele.tabcontainer.TabContainerUtils;
import me.ele.tabcontainer.model.ConfigCacheModel;
import me.ele.tabcontainer.model.ContainerConfigResponse;
import me.ele.tabcontainer.model.DataProcessModel;
import me.ele.tabcontainer.monitor.ConfigMonitor;
import me.ele.tabcontainer.monitor.ErrorReporter;

public class DataProcessFunction implements Function<ContainerConfigResponse, List<DataProcessModel>> {

    /**
     * A weak reference keeps the context from being held alive. Once it is collected, the storage
     * write is simply skipped.
     */
    private final WeakReference<Context> contextRef;

    @Override
    @WorkerThread
    public List<DataProcessModel> apply(ContainerConfigResponse response) throws Exception {
        return parseConfig(response);
    }

    public DataProcessFunction(@Nullable Context context) {
        this.contextRef = new WeakReference<>(context);
    }

    @WorkerThread
    public List<DataProcessModel> parseConfig(ContainerConfigResponse response) throws Exception {
        // buildWrapperItem fills this list. It is returned on every path, so a bad config yields
        // an empty list.
        List<DataProcessModel> imageList = new ArrayList<>();
        try {
            ContainerConfigResponse.ConfigData data = response.getData();
            if (data != null && data.getItems() != null) {
                List<ContainerConfigResponse.Item> items = data.getItems();
                List<ConfigCacheModel.WrapperItem> configList = new ArrayList<>();

                ConfigCacheModel configCacheModel = new ConfigCacheModel();

                // exactly four tabs are expected
                if (items.size() != 4) {
                    // Any count other than four, such as three or five items, is reported with the
                    // config as JSON. The method then returns the empty list without caching
                    // anything.
                    ErrorReporter.report("config length < 4", configToMap(data));
                    ConfigMonitor.recordFailure("config length < 4", configToMap(data));
                    return imageList;
                }
                for (ContainerConfigResponse.Item item : items) {
                    // Each item can add up to two entries to imageList. For example, a tab with
                    // both icons adds two, and a tab with neither adds none.
                    configList.add(buildWrapperItem(item, imageList));
                }
                configCacheModel.setItems(configList);

                String configCache = JSON.toJSONString(configCacheModel);

                Context context = contextRef.get();
                // If the context has been collected, nothing is cached, but the collected image
                // entries are still returned.
                if (context != null) {
                    StorageUtils.put(context, "U2FsdGVkX1+sqQisMOOIXVEtjteK6U+tbUgxtkHq/CSnZeOE9dQea18gZFAifVOg", configCache);
                }
            } else {
                // Reached when data or its item list is null. configToMap accepts null data.
                ErrorReporter.report("config error", configToMap(data));
                ConfigMonitor.recordFailure("config error", configToMap(data));
            }
            // Only the normal path marks the monitor finished. The exception path records a
            // failure instead.
            ConfigMonitor.finish();
        } catch (Exception e) {
            // Any exception is reported with its message and swallowed, including the one from a
            // null response. Whatever imageList holds at that point is returned.
            e.printStackTrace();
            ErrorReporter.report(e.getMessage(), null);
            ConfigMonitor.recordFailure(e.getMessage(), null);
        }
        return imageList;
    }

    private static Map<String, Object> configToMap(@Nullable ContainerConfigResponse.ConfigData data) {
        Map<String, Object> map = new HashMap<>(3);
        try {
            // If serialization fails, the map stays empty, so building the report data cannot
            // throw.
            map.put("config", JSON.toJSONString(data));
        } catch (Exception e) {
        }
        return map;
    }

    @Nullable
    public static ConfigCacheModel.WrapperItem buildWrapperItem(@Nullable ContainerConfigResponse.Item item, @Nullable List<DataProcessModel> imageList) {
        ConfigCacheModel.WrapperItem wrapperItem = new ConfigCacheModel.WrapperItem(item);
        if (item != null && item.getContent() != null) {
            ContainerConfigResponse.ItemContent itemContent = item.getContent();

            String selectedIcon = itemContent.getSelectedIcon();
            String unSelectedIcon = itemContent.getUnSelectedIcon();

            if (!TextUtils.isEmpty(selectedIcon)) {
                String selectedIconUrl = ImageUrlBuilder.of(selectedIcon).build();
                // first is the raw icon value and second is the URL built from it.
                Pair<String, String> selectedIconPairs = new Pair<>(selectedIcon, selectedIconUrl);
                if (imageList != null) {
                    DataProcessModel model = new DataProcessModel();
                    model.scheme = itemContent.getSchemaUrl();
                    // Each model gets only one icon pair. The unselected icon goes into a separate
                    // model below.
                    model.selectedPair = selectedIconPairs;
                    imageList.add(model);
                }

            }

            if (!TextUtils.isEmpty(unSelectedIcon)) {
                String unselectedIconUrl =  ImageUrlBuilder.of(unSelectedIcon).build();
                Pair<String, String> unSelectedIconPairs = new Pair<>(unSelectedIcon, unselectedIconUrl);
                if (imageList != null) {
                    DataProcessModel model = new DataProcessModel();
                    model.scheme = itemContent.getSchemaUrl();
                    model.unSelectedPair = unSelectedIconPairs;
                    imageList.add(model);
                }
            }

            String navigationColorString = itemContent.getNavigationColor();
            String selectedFontColorString = itemContent.getSelectedFontIcon();
            String unSelectedFontColorString = itemContent.getUnSelectedFontIcon();

            wrapperItem.setNavigationColor(TabContainerUtils.formatColor(navigationColorString));
            wrapperItem.setSelectedFontColor(TabContainerUtils.formatColor(selectedFontColorString));
            wrapperItem.setUnSelectedFontColor(TabContainerUtils.formatColor(unSelectedFontColorString));

            String schema = itemContent.getSchemaUrl();
            if (!TextUtils.isEmpty(schema)) {
                // Each parse is guarded separately, so if base-scheme extraction fails, parameter
                // extraction still runs.
                try {
                    item.setBaseScheme(TabContainerUtils.getBaseScheme(Uri.parse(schema)));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    wrapperItem.setSchemeParams(TabContainerUtils.getSchemeParams(Uri.parse(schema)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Map<String, String> schemeParams = wrapperItem.getSchemeParams();
                // A null or empty result is replaced with a new map, so the four keys below can
                // always be added.
                if (CollectionUtils.isEmpty(schemeParams)) {
                    schemeParams = new HashMap<>();
                }
                // The base scheme is read back from the item. If setting it failed above, the
                // item's earlier value is used.
                schemeParams.put("baseScheme", item.getBaseScheme());
                schemeParams.put("title", itemContent.getName());
                schemeParams.put("navigationType", itemContent.getNavigationType());
                schemeParams.put("navigationColor", wrapperItem.getNavigationColor());
                wrapperItem.setSchemeParams(schemeParams);
            }
        } else {
            wrapperItem = null;
        }
        return wrapperItem;
    }
}
