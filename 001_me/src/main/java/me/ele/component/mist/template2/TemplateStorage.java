/*
 * Persists `MistTemplate` lists in one named `FileStorage` under caller-chosen keys and reads them
 * back. The save methods gather templates from page models or block states and funnel them into
 * `persistTemplates`, which serialises to JSON with Gson. Loading runs in the background: a parser
 * deserialises the JSON into a list and applies the optional filter. Results are then relayed to
 * the caller's `StorageCallback`. A filter passed on save shapes what is stored; one passed on
 * load shapes what is read.
 */
package me.ele.component.mist.template2;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.ele.base.GsonProvider;
import me.ele.base.utils.CollectionUtils2;
import me.ele.component.filestorage.FileStorage;
import me.ele.component.magex.context.BlockState;
import me.ele.component.magex2.model.CellModel;
import me.ele.component.magex2.model.ComponentModel;
import me.ele.component.magex2.model.ModelContainer;
import me.ele.component.mist.biz.model.MistTemplatePO;
import me.ele.component.mist.download2.MistTemplate;

/**
 * Mist 模板的本地暂存读写
 */
public class TemplateStorage {

    private static final String STORAGE_NAME = "eleme_mist_template_tmp_storage";
    private FileStorage storage;

    public TemplateStorage() {
        this.storage = new FileStorage(STORAGE_NAME);
    }


    /**
     * Collects the template of every non-null cell in the body components; components that are
     * null or have no cells are skipped.
     */
    public void saveFromResult(String id, ModelContainer result, TemplateFilter filter) {
        ArrayList<MistTemplate> mistTemplate = new ArrayList<>();
        for (ComponentModel componentModel: result.bodyComponents) {
            if (componentModel == null || CollectionUtils2.isCollectionEmpty(componentModel.cells)) {
                continue;
            }
            for(CellModel cellModel: componentModel.cells) {
                if (cellModel != null && cellModel.template != null) {
                    mistTemplate.add(cellModel.template.toMistTemplate());
                }
            }
        }

        persistTemplates(id, mistTemplate, filter);
    }


    /**
     * Gathers every non-null template PO from each block state's map; a null or empty block list
     * saves nothing.
     */
    public void saveTemplateBundles(String id, List<BlockState> blockState, TemplateFilter filter) {
        if(blockState == null || blockState.isEmpty()) {
            return;
        }

        ArrayList<MistTemplate> mistTemplate = new ArrayList<>();
        for(BlockState blockState1: blockState) {
            if (blockState1 == null) {
                continue;
            }
            Map<String, MistTemplatePO> templatePOMap = blockState1.getTemplatePOMap();
            for (MistTemplatePO po: templatePOMap.values()) {
                if (po == null) {
                    continue;
                }
                mistTemplate.add(po.toMistTemplate());
            }
        }

        persistTemplates(id, mistTemplate, filter);
    }

    public void saveMistTemplates(String id, ArrayList<MistTemplate> list) {
        persistTemplates(id, list, null);
    }

    /**
     * Nothing is written for a null or empty list. The filter runs inside the converter, so it
     * changes only the stored JSON, not the list the caller passed.
     */
    public void persistTemplates(String id, ArrayList<MistTemplate> list, TemplateFilter filter) {
        if (CollectionUtils2.isCollectionNotEmpty(list)) {
            storage.saveConverted(id, list, null, new FileStorage.Converter2<ArrayList<MistTemplate>>() {
                @Override
                public String convert(String id, String identifier, ArrayList<MistTemplate> templates) {
                    if(filter != null) {
                        return GsonProvider.getGson().toJson(filter.filter(templates));
                    }
                    return GsonProvider.getGson().toJson(templates);
                }
            });
        }
    }

    public void loadTemplates(String id, StorageCallback callback) {
        loadTemplatesWithFilter(id, callback, null);
    }

    public void loadTemplatesWithFilter(String id, StorageCallback callback, TemplateFilter filter) {
        // With an empty key, `onError` and then `onLoaded` with null are called at once on the
        // calling thread, and no storage read is made.
        if (TextUtils.isEmpty(id)) {
            if (callback != null) {
                callback.onError(id, new Exception("参数 key 不应该为空。"));
                callback.onLoaded(id, null);
            }
            return;
        }

        // Storage callbacks are relayed using the storage identifier as the path, not the
        // requested id.
        storage.loadInBackground(id, new FileStorage.LoadCallback<List<MistTemplate>>() {
            @Override
            public void onLoaded(String id, String identifier, List<MistTemplate> value) {
                if (callback != null) {
                    callback.onLoaded(identifier, null);
                }
            }

            @Override
            public void onError(String id, String identifier, Exception error) {
                if (callback != null) {
                    callback.onError(identifier, error);
                }
            }

            @Override
            public void onSaved(String id, String identifier, List<MistTemplate> value) {
                callback.onSaved(identifier, value);
            }
        }, new FileStorage.Parser() {
            @Override
            public Object parse(String id, String identifier, String raw) {
                return parseTemplates(id, identifier, raw);
            }

            public List<MistTemplate> parseTemplates(String id, String identifier, String raw) {
                // The `TypeToken` keeps the element type so Gson builds `MistTemplate` objects,
                // not generic maps.
                List<MistTemplate> list = GsonProvider.getGson().fromJson(raw, new TypeToken<List<MistTemplate>>()
                {
                }.getType());
                if(filter != null) {
                    return filter.filter(list);
                }
                return list;
            }
        });

    }

    /**
     * Applied to the whole list, and may return a different list.
     */
    public interface TemplateFilter {
        List<MistTemplate> filter(List<MistTemplate> templates);
    }

    public interface StorageCallback {
        void onError(String path, Exception e);

        void onSaved(String path, List<MistTemplate> templates);

        void onLoaded(String path, List<MistTemplate> templates);
    }
}
