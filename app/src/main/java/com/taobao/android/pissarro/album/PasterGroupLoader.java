/*
 * Loads sticker groups for a list of requested ids. It first gets the sticker mapping from
 * StickerMappingLoader and keeps the mapping items whose ids match. It then downloads each item's
 * url as GBK text through TextDownloader and parses each text into a PasterGroup with fastjson.
 * Parsed groups or error messages are passed to an OnPasterLoaderListener. One process-wide
 * instance holds the application context and a single mapping loader.
 */
package com.taobao.android.pissarro.album;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.taobao.android.pissarro.album.entities.PasterGroup;
import com.taobao.android.pissarro.util.Collections;

import java.util.ArrayList;
import java.util.List;

public class PasterGroupLoader {

    /**
     * 这两个ID，在配置文件中，需要返回一个作为兜底
     */
    private static final String DEFAULT_PASTER_ID = "default";
    /**
     * 热门贴纸ID
     */
    private static final String HOT_PASTER_ID = "hot";

    /**
     * Created on the first getInstance call; later calls return this object and ignore their
     * context argument.
     */
    private static PasterGroupLoader sInstance;
    private Context mContext;
    private StickerMappingLoader mMappingLoader;

    private PasterGroupLoader(Context context) {
        // The application context is kept because the instance lives in a static field, beyond any
        // single caller.
        mContext = context.getApplicationContext();
        mMappingLoader = new StickerMappingLoader(context);
    }

    public static PasterGroupLoader getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PasterGroupLoader(context);
        }
        return sInstance;
    }

    /**
     * A mapping failure goes straight to listener.onLoaderFail. On success, the matched urls are
     * downloaded and their texts are parsed.
     */
    public void start(final List<String> ids, final OnPasterLoaderListener listener) {
        mMappingLoader.start(new StickerMappingLoader.OnMappingCallback() {
            @Override
            public void onMappingSuccess(final StickerMappingLoader.Mapping mapping) {

                // Items come back in the order of the requested ids, with a fallback to the
                // default and hot entries described below.
                List<StickerMappingLoader.MappingItem> mappingItems = getMatchMappingItem(ids, mapping.mapping);
                List<String> urls = new ArrayList<>();
                for (StickerMappingLoader.MappingItem mappingItem : mappingItems) {
                    urls.add(mappingItem.url);
                }

                // One wrapper, built with the full url list, is passed as the listener of every
                // download below, so all downloads report to the same object.
                MultipleDownloadListenerWrapper multipleDownloadListenerWrapper = new MultipleDownloadListenerWrapper(urls, new MultipleDownloadListenerWrapper.MultipleTextListener() {
                    @Override
                    public void onFinish(List<String> result) {
                        List<PasterGroup> temp = new ArrayList<>();
                        for (String source : result) {
                            PasterGroup pasterGroup;
                            // A text that fastjson cannot parse is logged and skipped, so the
                            // success list can be shorter than urls. For example, three texts with
                            // one bad text give two groups.
                            try {
                                pasterGroup = JSON.parseObject(source, PasterGroup.class);
                            } catch (Exception e) {
                                Log.e("Pissarro", "parse failure", e);
                                continue;
                            }
                            temp.add(pasterGroup);
                        }
                        listener.onLoaderSuccess(temp);
                    }

                    @Override
                    public void onFail(String msg) {
                        listener.onLoaderFail(msg);
                    }
                });
                for (String url : urls) {
                    // Each url gets its own TextDownloader, but cached reads still share that
                    // class's static executor.
                    new TextDownloader(mContext).download(url, "gbk", multipleDownloadListenerWrapper);
                }
            }

            @Override
            public void onMappingFailed(String msg) {
                listener.onLoaderFail(msg);
            }
        });
    }

    /**
     * For each requested id, picks the first source item with an equal id, ignoring case.
     * Duplicate ids give duplicate items. Example: ids ["Hot", "x"] with source ids [default, hot]
     * yields [hot]. With null or empty ids, or no match, it falls back as below. It returns an
     * empty list if the source has neither fallback id.
     */
    private List<StickerMappingLoader.MappingItem> getMatchMappingItem(List<String> ids, List<StickerMappingLoader.MappingItem> source) {
        List<StickerMappingLoader.MappingItem> result = new ArrayList<>();
        if (!Collections.isEmpty(ids)) {
            for (String id : ids) {
                for (StickerMappingLoader.MappingItem mappingItem : source) {
                    if (id.equalsIgnoreCase(mappingItem.id)) {
                        result.add(mappingItem);
                        // Stops after the first match, so a repeated id in the source is taken
                        // only once per requested id.
                        break;
                    }
                }
            }
        }
        if (Collections.isEmpty(result)) {
            //说明没有指定的type也没有找到匹配的type，则需要返回默认的数据
            for (StickerMappingLoader.MappingItem mappingItem : source) {
                // Every item whose id is default or hot is kept, in source order, so both can be
                // returned together.
                if (DEFAULT_PASTER_ID.equalsIgnoreCase(mappingItem.id)) {
                    result.add(mappingItem);
                } else if (HOT_PASTER_ID.equalsIgnoreCase(mappingItem.id)) {
                    result.add(mappingItem);
                }
            }
        }
        return result;
    }

    public interface OnPasterLoaderListener {

        void onLoaderSuccess(List<PasterGroup> pasterGroups);

        void onLoaderFail(String msg);
    }
}
