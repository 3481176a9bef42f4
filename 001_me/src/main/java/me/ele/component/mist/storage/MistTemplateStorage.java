/*
 * Keeps lists of MistTemplate objects as JSON under a string key in one FileStorage, and reads
 * them back. The save methods gather templates from a Layout2's body sections or from BlockModels'
 * template maps, and all of them end in the three-argument saveMistTemplates, which turns the list
 * into Gson JSON inside a FileStorage.Filter. load gives FileStorage a Transformer that parses the
 * stored JSON back into a list, and a LoadCallback2 that passes the results on to a ReadCallback.
 * An optional ListFilter can trim the list both when it is written and when it is read.
 */
package me.ele.component.mist.storage;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import me.ele.base.GsonProvider;
import me.ele.base.utils.CollectionUtils2;
import me.ele.component.magex.model.BlockModel;
import me.ele.component.magex2.model.Cell2;
import me.ele.component.magex2.model.Layout2;
import me.ele.component.magex2.model.Section;
import me.ele.component.mist.biz.model.MistTemplatePO;
import me.ele.component.mist.download2.MistTemplate;
import me.ele.component.storage.FileStorage;

public class MistTemplateStorage {
    private static final String TMP_STORAGE_NAME = "eleme_mist_template_tmp_storage";
    /**
     * Created once per instance in the constructor, so every save and load on this instance uses
     * the same storage name.
     */
    private FileStorage storage;

    public MistTemplateStorage() {
        storage = new FileStorage(TMP_STORAGE_NAME);
    }

    /**
     * Collects one template for each non-null cell that has templateInfo, skipping null or empty
     * sections; for example, a null section plus a section of three cells where one lacks
     * templateInfo gives a list of two.
     */
    public void saveLayout(String key, Layout2 layout, ListFilter listFilter) {
        ArrayList<MistTemplate> list = new ArrayList<>();
        for (Section section : layout.bodySections) {
            if (null == section || CollectionUtils2.isEmpty(section.cells)) {
                continue;
            }

            for (Cell2 cell : section.cells) {
                if (null == cell || null == cell.templateInfo) {
                    continue;
                }

                list.add(cell.templateInfo.getMistTemplate());
            }
        }
        saveMistTemplates(key, list, listFilter);
    }

    /**
     * A null or empty block list returns before storage is touched, so an existing entry under key
     * stays as it is.
     */
    public void saveBlockModels(String key, List<BlockModel> blocks, ListFilter listFilter) {
        if (null == blocks || blocks.isEmpty()) {
            return;
        }

        ArrayList<MistTemplate> templates = new ArrayList<>();
        for (BlockModel block : blocks) {
            if (null == block) {
                continue;
            }
            // Every non-null value in each block's template map is converted, so the order of
            // templates follows the map's iteration order.
            for (MistTemplatePO po : block.getTemplatePOMap().values()) {
                if (null == po) {
                    continue;
                }
                templates.add(po.toMistTemplate());
            }
        }
        saveMistTemplates(key, templates, listFilter);
    }

    /**
     * Same as the three-argument form with no filter, so the whole list is written.
     */
    public void saveMistTemplates(String key, ArrayList<MistTemplate> templates) {
        saveMistTemplates(key, templates, null);
    }

    public void saveMistTemplates(String key, ArrayList<MistTemplate> templates, final ListFilter listFilter) {
        // A null or empty list writes nothing, which keeps any earlier entry for this key.
        if (CollectionUtils2.isNotEmpty(templates)) {
            storage.saveInBackground(key, templates, null, new FileStorage.Filter<ArrayList<MistTemplate>>() {
                @Override
                public String filter(String storageName, String fileKey, ArrayList<MistTemplate> values) {
                    if (null == listFilter) {
                        return GsonProvider.getGson().toJson(values);
                    } else {
                        return GsonProvider.getGson().toJson(listFilter.filter(values));
                    }
                }
            });
        }
    }

    public void load(String key, ReadCallback callback) {
        load(key, callback, null);
    }

    public void load(String key, final ReadCallback callback, final ListFilter listFilter) {
        // An empty key fails at once without reaching storage, calling onReadFailed and then
        // onReadComplete with null, in that order.
        if (TextUtils.isEmpty(key)) {
            if (null != callback) {
                callback.onReadFailed(key, new Exception("参数 key 不应该为空。"));
                callback.onReadComplete(key, null);
            }
            return;
        }

        FileStorage.LoadCallback2 loadCallback2 = new FileStorage.LoadCallback2() {

            // The parsed list reaches the caller through onReadSucceed, which onFinish drives;
            // onSuccess only sends onReadComplete with null templates.
            @Override
            public void onSuccess(String storageName, String fileKey, Object value) {
                notifyComplete(storageName, fileKey, (List <MistTemplate>) value);
            }

            @Override
            public void onFinish(String storageName, String fileKey, Object value) {
                notifySucceed(storageName, fileKey, (List <MistTemplate>) value);
            }

            @Override
            public void onError(String storageName, String fileKey, Exception error) {
                if (null != callback) {
                    callback.onReadFailed(fileKey, error);
                }
            }

            private void notifyComplete(String storageName, String fileKey, List<MistTemplate> templates) {
                if (null != callback) {
                    callback.onReadComplete(fileKey, null);
                }
            }

            private void notifySucceed(String storageName, String fileKey, List<MistTemplate> templates) {
                if (null != callback) {
                    callback.onReadSucceed(fileKey, templates);
                }
            }
        };

        FileStorage.Transformer<List <MistTemplate>> transformer = new FileStorage.Transformer<List <MistTemplate>>() {
            @Override
            public List <MistTemplate> transform(String storageName, String fileKey, String value) {
                return parseList(storageName, fileKey, value);
            }

            private List <MistTemplate> parseList(String storageName, String fileKey, String content) {
                // The TypeToken keeps the element type, which Gson needs in order to build
                // MistTemplate objects for the list.
                List<MistTemplate> lists = GsonProvider.getGson().fromJson(content, new TypeToken<List<MistTemplate>>() {
                }.getType());
                // The read filter works on whatever was stored, so a list saved without a filter
                // can still be trimmed here.
                if (null != listFilter) {
                    lists = listFilter.filter(lists);
                }

                return lists;
            }
        };

        storage.loadInBackground(key, loadCallback2, transformer);
    }

    public interface ListFilter {
        List <MistTemplate> filter(List <MistTemplate> sources);
    }

    public interface ReadCallback {
        void onReadSucceed(String key, List <MistTemplate> templates);

        void onReadFailed(String key, Exception error);

        void onReadComplete(String key, List <MistTemplate> templates);
    }
}
