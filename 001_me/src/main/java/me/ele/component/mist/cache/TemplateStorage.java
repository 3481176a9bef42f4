/*
 * Collects Mist templates from page bundles or list models, stores them as JSON in a file cache
 * under a caller-chosen key, and reads them back asynchronously. Every save path builds an
 * ArrayList and funnels into saveTemplatesWith, where an optional TemplateFilter is applied just
 * before the list is serialized. Loads go through loadTemplatesWith, which decodes the stored
 * JSON, applies its own optional filter and reports to a LoadCallback. All instances write to the
 * same named FileCache2 store, so the same key written from two instances refers to one entry.
 */
package me.ele.component.mist.cache;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import me.ele.base.GsonProvider;
import me.ele.base.utils.CollectionUtils2;
import me.ele.component.cache.FileCache2;
import me.ele.component.magex.model.ListDataModel;
import me.ele.component.magex2.model.CellModel;
import me.ele.component.magex2.model.ComponentModel;
import me.ele.component.magex2.model.PageModel2;
import me.ele.component.mist.biz.model.MistTemplatePO;
import me.ele.component.mist.queue.MistTemplate;

public class TemplateStorage {

    private static transient IpChange $ipChange;

    /**
     * Names the shared file cache store, so template lists saved under the same key by any
     * instance land in one store.
     */
    private static final String storageName = "eleme_mist_template_tmp_storage";

    /**
     * Backing store for every save and load; entries are JSON strings produced by the resolver and
     * parsed by the decoder below.
     */
    private FileCache2 storage = new FileCache2(storageName);


    public void saveBundle(String bundleKey, PageModel2 bundle, TemplateFilter filter) {
        // When a replacement implementation is registered in $ipChange, support returns true and
        // the call is forwarded with the arguments packed in an Object array, skipping the body;
        // the same check opens every method here.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46679")) {
            ipChange.ipc$dispatch("46679", new Object[]{this, bundleKey, bundle, filter});
            return;
        }

        final ArrayList<MistTemplate> mistTemplates = new ArrayList<>();
        // Only bundle.headers are walked; components without cells, null cells and cells without a
        // template are skipped.
        for (ComponentModel componentModel : bundle.headers) {
            if (componentModel != null && !CollectionUtils2.isEmpty(componentModel.cells)) {
                for (CellModel cellModel : componentModel.cells) {
                    if (cellModel != null && cellModel.template != null) {
                        mistTemplates.add(cellModel.template.toMistTemplate());
                    }
                }
            }
        }
        // An empty result writes nothing, because saveTemplatesWith ignores empty lists.
        saveTemplatesWith(bundleKey, mistTemplates, filter);
    }

    public void saveMistTemplates(String listAlias, List<ListDataModel> modelList,
        TemplateFilter filter) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46681")) {
            ipChange.ipc$dispatch("46681",
                new Object[]{this, listAlias, modelList, filter});
            return;
        }

        // A null or empty model list returns before anything is written, leaving any earlier entry
        // for this alias in place.
        if (modelList == null || modelList.isEmpty()) {
            return;
        }

        final ArrayList<MistTemplate> mistTemplates = new ArrayList<>();
        for (ListDataModel model : modelList) {
            if (model == null) {
                continue;
            }
            // Templates come from the values of each model's template map, so the map keys are
            // dropped and only non-null POs are converted.
            final Collection<MistTemplatePO> values = model.getTemplatePOMap().values();
            for (MistTemplatePO templatePO : values) {
                if (templatePO == null) {
                    continue;
                }
                mistTemplates.add(templatePO.toMistTemplate());
            }
        }
        saveTemplatesWith(listAlias, mistTemplates, filter);
    }

    public void saveTemplates(String cacheKey, final ArrayList<MistTemplate> templates) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46682")) {
            ipChange.ipc$dispatch("46682", new Object[]{this, cacheKey, templates});
            return;
        }

        // Passing a null filter makes the resolver serialize the list exactly as given.
        saveTemplatesWith(cacheKey, templates, null);
    }

    public void saveTemplatesWith(final String cacheKey, final ArrayList<MistTemplate> templates,
        final TemplateFilter filter) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46684")) {
            ipChange.ipc$dispatch("46684",
                new Object[]{this, cacheKey, templates, filter});
            return;
        }

        // Empty or null lists are not stored, so saving nothing never overwrites an existing
        // entry.
        if (CollectionUtils2.isNotEmpty(templates)) {
            storage.put(cacheKey, templates, null, new FileCache2.Resolver<ArrayList<MistTemplate>>() {

                private transient IpChange $ipChange;

                @Override
                public String resolve(String fileStoreName, String tag, ArrayList<MistTemplate> oldValue) {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "46516")) {
                        return (String) ipChange2.ipc$dispatch("46516", new Object[]{this, fileStoreName, tag, oldValue});
                    }

                    // The filter runs at write time, so whatever it removes is never persisted;
                    // with no filter the full list is written.
                    if (filter != null) {
                        return GsonProvider.getGson().toJson(filter.filter(oldValue));
                    }
                    return GsonProvider.getGson().toJson(oldValue);
                }
            });
        }
    }

    public void loadTemplates(String cacheKey, LoadCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46674")) {
            ipChange.ipc$dispatch("46674",
                new Object[]{this, cacheKey, callback});
            return;
        }

        // Without a filter, templates are returned exactly as decoded.
        loadTemplatesWith(cacheKey, callback, null);
    }

    public void loadTemplatesWith(final String cacheKey, final LoadCallback callback,
        final TemplateFilter filter) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46676")) {
            ipChange.ipc$dispatch("46676",
                new Object[]{this, cacheKey, callback, filter});
            return;
        }

        // An empty or null key fails fast: the callback gets onError and then onRefreshed with a
        // null list, mirroring the error-then-refresh pair a caller may expect, and nothing is
        // read.
        if (TextUtils.isEmpty(cacheKey)) {
            if (callback != null) {
                callback.onError(cacheKey, new Exception("参数 key 不应该为空。"));
                callback.onRefreshed(cacheKey, null);
            }
            return;
        }
        storage.readAsync(cacheKey, new FileCache2.ReadCallback<List<MistTemplate>>() {

            private transient IpChange $ipChange;

            @Override
            public void onLoaded(String fileStoreName, String tag, List<MistTemplate> loadedBundle) {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "46555")) {
                    ipChange2.ipc$dispatch("46555", new Object[]{this, fileStoreName, tag, loadedBundle});
                    return;
                }

                // The tag comes from FileCache2, not the cacheKey argument, and the list is the
                // decoder's output, already filtered.
                callback.onLoaded(tag, loadedBundle);
            }

            @Override
            public void onError(String fileStoreName, String tag, Exception exception) {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "46546")) {
                    ipChange2.ipc$dispatch("46546", new Object[]{this, fileStoreName, tag, exception});
                    return;
                }

                if (callback != null) {
                    callback.onError(tag, exception);
                }
            }

            @Override
            public void onRefreshed(String fileStoreName, String tag, List<MistTemplate> bundle) {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "46535")) {
                    ipChange2.ipc$dispatch("46535", new Object[]{this, fileStoreName, tag, bundle});
                    return;
                }

                if (callback != null) {
                    // The refreshed list from the cache is not forwarded; callers always receive
                    // null here and get data only through onLoaded.
                    callback.onRefreshed(tag, null);
                }
            }
        }, new FileCache2.Decoder<List<MistTemplate>>() {

            private transient IpChange $ipChange;

            @Override
            public List<MistTemplate> decode(String fileStoreName, String tag, String bundleJson) {
                return decodeTemplates(fileStoreName, tag, bundleJson);
            }

            public List<MistTemplate> decodeTemplates(String fileStoreName, String tag, String bundleJson) {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "46568")) {
                    return (List<MistTemplate>) ipChange2.ipc$dispatch("46568", new Object[]{this, fileStoreName, tag, bundleJson});
                }

                // The TypeToken keeps the generic element type so Gson builds MistTemplate objects
                // rather than untyped maps.
                List<MistTemplate> mistTemplates = GsonProvider.getGson().fromJson(bundleJson, new TypeToken<List<MistTemplate>>() {
                }.getType());
                // This filter applies on read, independently of any filter used when the entry was
                // saved.
                if (filter != null) {
                    return filter.filter(mistTemplates);
                }
                return mistTemplates;
            }
        });


    }

    /**
     * Receives results of loadTemplatesWith; tag identifies the cache entry the result belongs to.
     */
    public interface LoadCallback {

        void onLoaded(String tag, List<MistTemplate> templates);

        void onError(String tag, Exception e);

        void onRefreshed(String tag, List<MistTemplate> templates);
    }

    /**
     * Used both to trim lists before saving and to trim decoded lists after loading; may return a
     * different list than it receives.
     */
    public interface TemplateFilter {

        List<MistTemplate> filter(List<MistTemplate> templates);
    }
}
