/*
 * Loads sticker groups for the image editor by one of two paths, chosen at construction from a
 * remote boolean config. The new path asks DataService for material categories, then requests each
 * category's items and builds one PasterGroup per category from the items' zip URLs. The old path
 * fetches a mapping with StickerMappingLoader and picks the entries matching the requested ids. It
 * then downloads each entry's text as GBK, collects the texts in URL order through
 * MultipleDownloadListenerWrapper, and parses each one as a JSON PasterGroup. A single instance is
 * kept in a static field.
 */
package com.taobao.taopai.business.image.util;

import android.content.Context;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.image.edit.entities.Paster;
import com.taobao.taopai.business.image.edit.entities.PasterGroup;
import com.taobao.taopai.business.request.DataService;
import com.taobao.taopai.business.request.paster.MaterialType;
import com.taobao.taopai.business.request.paster.PasterItemBean;
import com.taobao.taopai.business.util.OrangeUtil;
import com.taobao.taopai.logging.Log;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

public class PasterGroupLoader {
    private static final String TAG = "PasterGroupLoader";
    private StickerMappingLoader mMappingLoader;
    private Context mContext;
    private boolean mUseNewMaterial = true;

    private static final String DEFAULT_PASTER_ID = "default";
    private static final String HOT_PASTER_ID = "hot";

    private static PasterGroupLoader sInstance;
    private final String bizLine;
    private TaopaiParams params;

    private PasterGroupLoader(Context context, TaopaiParams params) {
        this.params = params;
        // The config is read with true as its default. The context and mapping loader are set up
        // only when the old path is selected.
        mUseNewMaterial = OrangeUtil.getBooleanConfig("imageStickerNewRequest", true);
        if (!mUseNewMaterial) {
            mContext = context.getApplicationContext();
            mMappingLoader = new StickerMappingLoader(context);
        }
        bizLine = "alsc";
    }

    public static PasterGroupLoader getInstance(Context context, TaopaiParams params) {
        // Only the first call builds the instance, and later calls return it without using their
        // context or params arguments.
        if (sInstance == null) {
            sInstance = new PasterGroupLoader(context, params);
        }
        return sInstance;
    }

    public void start(List<String> ids, @NonNull final OnPasterLoaderListener listener) {

        if (mUseNewMaterial) {
            // A null category list reports nothing to the listener. Otherwise one item request is
            // sent per category, and every one of those callbacks adds to the same groups list.
            DataService.newInstance().getMaterialTypes(5, bizLine, Long.valueOf(params.getImageStickerTemplateId()), 2).subscribe((materialTypes, e) -> {
                if (materialTypes != null) {
                    List<PasterGroup> groups = new ArrayList<>();
                    for (MaterialType type : materialTypes) {
                        DataService.newInstance().getMaterialDatas(bizLine, 1, 200, 5, params.getImageStickerTemplateId(), type.categoryId).subscribe((data, e2) -> {
                            // Only a response with items adds a group. Each paster takes the
                            // item's zip URL as its image URL, and the group takes the category's
                            // name.
                            if (data != null && data.items != null) {
                                List<Paster> pasters = new ArrayList<>();
                                for (PasterItemBean bean : data.items) {
                                    Paster paster = new Paster();
                                    paster.setImgUrl(bean.zipUrl);
                                    pasters.add(paster);
                                }
                                PasterGroup group = new PasterGroup();
                                group.setName(type.name);
                                group.setList(pasters);
                                groups.add(group);
                                //回调
                                if (groups.size() == materialTypes.size()) {
                                    listener.onLoaderSuccess(groups);
                                }
                            }
                        });
                    }
                }
            });
        } else {
            mMappingLoader.start(new StickerMappingLoader.OnMappingCallback() {
                @Override
                public void onMappingSuccess(StickerMappingLoader.Mapping item) {
                    // The selected mapping entries decide which URLs are downloaded and in what
                    // order.
                    List<StickerMappingLoader.MappingItem> mappingItems = getMatchMappingItem(ids, item.mapping);
                    List<String> urls = new ArrayList<>();
                    for (StickerMappingLoader.MappingItem mappingItem : mappingItems) {
                        urls.add(mappingItem.url);
                    }
                    // One wrapper is shared by every download below, so its onFinish runs once,
                    // after all URLs finish, with texts ordered like urls.
                    MultipleDownloadListenerWrapper multipleDownloadListenerWrapper = new MultipleDownloadListenerWrapper(urls, new MultipleDownloadListenerWrapper.MultipleTextListener() {
                        @Override
                        public void onFinish(List<String> texts) {
                            List<PasterGroup> result = new ArrayList<>();
                            // The try covers the whole loop. A parse exception is logged and stops
                            // parsing, and the groups parsed before it are still passed to
                            // onLoaderSuccess.
                            try {
                                for (String text : texts) {
                                    PasterGroup group;
                                    group = JSON.parseObject(text, PasterGroup.class);
                                    result.add(group);
                                }
                            } catch (Exception e) {
                                Log.e(TAG, "Parse photo sticker error: ", e);
                            }
                            listener.onLoaderSuccess(result);
                        }

                        @Override
                        public void onFail(String url) {
                            listener.onLoaderFail(url);
                        }
                    });

                    // If the GBK charset cannot be obtained, the error is logged and null is
                    // passed as the charset to each download.
                    Charset charset = null;
                    try {
                        charset = Charset.forName("gbk");
                    } catch (Throwable e) {
                        Log.e(TAG, "gbk charset not supported", e);
                    }
                    // Each URL gets its own TextDownloader built on the application context, and
                    // all of them report to the shared wrapper.
                    for (String url : urls) {
                        TextDownloader txtLoader = new TextDownloader(mContext);
                        txtLoader.download(url, charset, multipleDownloadListenerWrapper);
                    }

                }

                @Override
                public void onMappingFailed(String msg) {
                    listener.onLoaderFail(msg);
                }
            });
        }
    }

    /**
     * For each requested id in turn, this adds the first mapping entry whose id matches it
     * ignoring case, and an id with no match adds nothing. When no id matched, every entry with id
     * default or hot is used instead, in mapping order. For example, ids [a, x] with entries [hot,
     * A] give [A], and ids [x] give [hot].
     */
    private List<StickerMappingLoader.MappingItem> getMatchMappingItem(List<String> ids, List<StickerMappingLoader.MappingItem> mappingItems) {
        List<StickerMappingLoader.MappingItem> items = new ArrayList<>();
        if (!Collections.isEmpty(ids)) {
            for (String id : ids) {
                for (StickerMappingLoader.MappingItem item : mappingItems) {
                    if (id.equalsIgnoreCase(item.id)) {
                        items.add(item);
                        break;
                    }
                }
            }
        }
        if (Collections.isEmpty(items)) {
            for (StickerMappingLoader.MappingItem item : mappingItems) {
                if (DEFAULT_PASTER_ID.equalsIgnoreCase(item.id)) {
                    items.add(item);
                } else if (HOT_PASTER_ID.equalsIgnoreCase(item.id)) {
                    items.add(item);
                }
            }
        }
        return items;
    }

    public interface OnPasterLoaderListener {
        void onLoaderSuccess(List<PasterGroup> list);

        void onLoaderFail(String msg);
    }
}
