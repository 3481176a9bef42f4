/*
 * Builds the list of selectable filters, starting with a no-filter entry, and fills it with
 * materials fetched through DataService. initBeautyFilterRes seeds the list and starts a request
 * chain: material categories, then the items of the first category. Each item is appended and its
 * zip archive is fetched through DownloadableContentCache. A fetched archive is parsed as a filter
 * document, and every entry with the same zip URL gets its directory and a ready status before
 * MaterialCallback is told. The caller's list object is shared and changed in place by these
 * asynchronous callbacks, while static helpers keep per-filter flags in the "tpfilter" shared
 * preferences.
 */
package com.taobao.taopai.business.beautyfilter;

import android.content.Context;
import android.content.SharedPreferences;

import com.taobao.taopai.business.beautysticker.json.FilterRes1;
import com.taobao.taopai.business.request.DataService;
import com.taobao.taopai.business.request.paster.MaterialContent;
import com.taobao.taopai.business.request.paster.MaterialType;
import com.taobao.taopai.business.request.paster.PasterData;
import com.taobao.taopai.business.request.paster.PasterType;
import com.taobao.taopai.business.ut.MediaModuleTracker;
import com.taobao.taopai.business.ut.Trackers;
import com.taobao.taopai.business.util.OrangeUtil;
import com.taobao.taopai.dlc.DownloadableContentCache;
import com.taobao.tixel.api.content.FilterDocument2;
import com.taobao.tixel.api.content.StickerDocuments;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import me.ele.R;

public class FilterManager {
    private static final String TAG = "FilterManager";
    public static final String FILTER = "tpfilter";
    public static final String FILTER_PRE = "tp_";
    public static final String FILTER_PREVIEW_SELECT_KEY = "preselectedfilter";
    public static final String FILTER_EDIT_SELECT_KEY = "editselectedfilter";

    private DataService dataService;
    private final Long templateId;
    private final String bizLine;
    private final int mCurrentChannelCode;
    private ArrayList<FilterRes1> resArrayList;
    /**
     * The no-filter entry built by initNoneFilter; initBeautyFilterRes puts this same instance at
     * index 0 of an empty list.
     */
    public FilterRes1 filterNone;
    private final Context context;
    private final DownloadableContentCache cache;
    private MaterialCallback materialCallback;
    /**
     * Read once at construction; when true, onNewContentListResult does not force status to 1 and
     * leaves it to updateDownStatus and the archive download.
     */
    private boolean mFixNewFilterDownloadStatus;

    private CompositeDisposable subscription = new CompositeDisposable();

    public interface MaterialCallback {
        void onFilterUpdate(ArrayList<FilterRes1> list);

        void onItemOnClick(FilterRes1 item, int position);

        void updateFilterItemStatus(String tid);

        void onFaceUpdate();
    }

    /**
     * Reads the remote flag and builds filterNone at once, so context must be usable during
     * construction.
     */
    public FilterManager(Context context, DataService dataService, DownloadableContentCache cache, int mCurrentChannelCode,
                         Long templateId, String bizLine) {
        this.context = context;
        this.cache = cache;
        this.dataService = dataService;
        this.mFixNewFilterDownloadStatus = OrangeUtil.shouldFixNewFilterDownloadStatus();
        this.mCurrentChannelCode = mCurrentChannelCode;
        // the passed template id and biz line are ignored in favour of fixed values
        this.templateId = 78001L;
        this.bizLine = "alsc";
        initNoneFilter();
    }

    /**
     * Linear scan by display name that returns -1 for a null name or no match. resArrayList is not
     * null-checked here, so initBeautyFilterRes or getResArrayList must run first.
     */
    public int getIndexByName(String name) {
        if (name == null) {
            return -1;
        }
        for (int i = 0; i < resArrayList.size(); i++) {
            if (name.equals(resArrayList.get(i).name)) {
                return i;
            }
        }
        return -1;
    }

    public void setMaterialCallback(MaterialCallback materialCallback) {
        this.materialCallback = materialCallback;
    }

    /**
     * The entry gets id 0 and status 1 and starts as the chosen item, so fetched items can take
     * ids from 1.
     */
    public void initNoneFilter() {
        filterNone = new FilterRes1();
        filterNone.id = 0;
        filterNone.status = 1;
        filterNone.name = context.getString(R.string.taopai_null_filter_name);
        filterNone.choosed = true;
        filterNone.drawableId = R.drawable.taopai_filter_none_131;
        filterNone.tid = "";
    }


    /**
     * Applies a content lookup from requestArContent and skips index 0, the no-filter entry. Each
     * entry whose tid matches gets the download URL, a ready status and its list index as
     * filterIndex, and then its archive download starts. A null content, which a failed lookup
     * delivers, changes nothing.
     */
    public void updateFilterResUrl(String tid, MaterialContent materialContent) {
        if (resArrayList != null && resArrayList.size() > 0 && materialContent != null) {
            for (int i = 1; i < resArrayList.size(); i++) {
                if (resArrayList.get(i).tid.equals(tid)) {
                    resArrayList.get(i).zipUrl = materialContent.downloadUrl;
                    updateDownStatus(tid, resArrayList.get(i), i);
                    resArrayList.get(i).status = 1;
                    resArrayList.get(i).filterIndex = i;
                    requestArTempDetailData(tid, materialContent.downloadUrl, i);
                }
            }
        }
    }

    /**
     * Entries are matched by zip URL rather than tid, so every entry sharing that URL is updated.
     * Objects.equals lets a null URL match entries whose zipUrl is also null. The parsed document
     * is only checked for null.
     */
    public void updateFilterRes(FilterDocument2 document, String zipUrl, File dir) {
        if (resArrayList != null && resArrayList.size() > 0 && document != null) {
            for (int i = 1; i < resArrayList.size(); i++) {
                FilterRes1 res = resArrayList.get(i);
                if (Objects.equals(res.zipUrl, zipUrl)) {
                    res.status = 1;
                    res.dir = dir;
                    if (dir != null) {
                        res.dirPath = dir.getAbsolutePath();
                    }
                }
            }
        }
    }

    /**
     * Adopts the caller's list by reference. Only a null or empty list gets the no-filter entry
     * and a remote request; a non-empty list comes back unchanged. For example, an empty list
     * returns holding just filterNone and grows later as results arrive.
     */
    public ArrayList<FilterRes1> initBeautyFilterRes(ArrayList<FilterRes1> arrayList) {
        resArrayList = arrayList;
        if (resArrayList == null || resArrayList.isEmpty()) {
            if (resArrayList == null) {
                resArrayList = new ArrayList<>();
            }
            resArrayList.add(filterNone);
            requestMaterial(mCurrentChannelCode);
        }
        return resArrayList;
    }

    public ArrayList<FilterRes1> getResArrayList() {
        if (resArrayList == null) {
            resArrayList = new ArrayList<>();
        }
        return resArrayList;
    }

    /**
     * The material-type branch runs whenever templateId is not -1, which holds for the value set
     * in the constructor. channelCode is used only by the getFilterList branch.
     */
    public void requestMaterial(int channelCode) {
        if (-1 != templateId) {
            dataService.getMaterialTypes(1, bizLine, templateId, 2)
                .subscribe(this::onNewContentCategoryList);
        } else {
            PasterType type = new PasterType();
            subscription.add(dataService.getFilterList(channelCode, 1, 80, type)
                .doOnDispose(
                    new Action() {
                        @Override
                        public void run() {
                            // nothing to release on dispose
                        }
                    }
                ).subscribe(new Consumer<PasterData>() {
                    @Override
                    public void accept(PasterData pasterData) {
                        initBeautyFilterRes(pasterData);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // request failures are ignored
                    }
                }));
        }
    }

    /**
     * The throwable is ignored, and a null or empty category list ends the chain silently. Only
     * the first category's materials are requested.
     */
    private void onNewContentCategoryList(List<MaterialType> list, Throwable throwable) {
        if (list != null && list.size() > 0) {
            dataService.getMaterialDatas(
                bizLine,
                1,
                80,
                1,
                templateId,
                list.get(0).categoryId
            ).subscribe(this::onNewContentListResult);
        }
    }

    /**
     * Each item becomes a FilterRes1 with id i + 1, since 0 belongs to the no-filter entry. Status
     * and filterIndex go to resArrayList.get(i) before the new item is appended. With a list
     * holding only filterNone, pass 0 touches filterNone, pass 1 touches the item appended in pass
     * 0, and so on. The archive request uses the new item's own tid and URL.
     */
    private void onNewContentListResult(PasterData pasterData, Throwable throwable) {

        if (pasterData != null && pasterData.items != null) {
            int listSize = pasterData.items.size();
            for (int i = 0; i < listSize; i++) {
                FilterRes1 res = new FilterRes1();
                res.logo = pasterData.items.get(i).coverUrl;
                res.id = i + 1;
                res.tid = pasterData.items.get(i).tid;
                res.name = pasterData.items.get(i).name;
                res.zipUrl = pasterData.items.get(i).zipUrl;
                updateDownStatus(res.tid, resArrayList.get(i), i);
                if (!mFixNewFilterDownloadStatus) {
                    resArrayList.get(i).status = 1;
                }
                resArrayList.get(i).filterIndex = i;
                requestArTempDetailData(res.tid, res.zipUrl, i);
                resArrayList.add(res);
            }
            // The callback receives the same list object, after all items are appended.
            if (null != materialCallback) {
                materialCallback.onFilterUpdate(resArrayList);
            }
        }
    }

    /**
     * Items arrive here without zip URLs, so each one's content is requested by tid, and
     * updateFilterResUrl fills in the URL later. onFilterUpdate fires even when no items came
     * back.
     */
    private ArrayList<FilterRes1> initBeautyFilterRes(PasterData pasterData) {
        if (pasterData != null && pasterData.items != null && pasterData.items.size() > 0) {
            for (int i = 0; i < pasterData.items.size(); i++) {
                FilterRes1 res = new FilterRes1();
                res.logo = pasterData.items.get(i).coverUrl;
                res.id = i + 1;
                res.tid = pasterData.items.get(i).tid;
                res.name = pasterData.items.get(i).name;
                resArrayList.add(res);
                requestArContent(pasterData.items.get(i).tid);
            }
        }
        if (null != materialCallback) {
            materialCallback.onFilterUpdate(resArrayList);
        }

        return resArrayList;
    }


    /**
     * A lookup error reaches updateFilterResUrl as a null content, which it ignores.
     */
    public void requestArContent(final String tid) {
        dataService.getVideoMaterialContentParsed(tid).subscribe(new BiConsumer<MaterialContent, Throwable>() {
            @Override
            public void accept(MaterialContent content, Throwable throwable) {
                updateFilterResUrl(tid, content);
            }
        });
    }

    /**
     * A missing tid or URL is only reported to Trackers. Otherwise a delivered directory is parsed
     * and matched back by zipUrl, while a null file is reported as a download failure with its
     * error.
     */
    public void requestArTempDetailData(final String tid, final String zipUrl, final int index) {
        if (zipUrl == null || tid == null) {
            Trackers.sendMessage("DLC_NOT_READY", null, "tid=%s url=%s", tid, zipUrl);
            return;
        }
        cache.addArchiveToCache(14, tid, zipUrl).subscribe((file, e)->{
            if (file != null) {
                parseFilterData(file, zipUrl);
            } else {
                MediaModuleTracker.TRACKER.onContentDownloadFailure(14, tid, zipUrl, e);
            }
        });
    }


    /**
     * A parse failure is printed and the callback is skipped, so the entry keeps no directory. The
     * callback receives the zip URL through its tid parameter.
     */
    private void parseFilterData(File dir, String zipUrl) {
        try {
            FilterDocument2 document = StickerDocuments.parseFilter(dir);
            updateFilterRes(document, zipUrl, dir);
            if (materialCallback != null) {
                materialCallback.updateFilterItemStatus(zipUrl);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onItemOnClick(FilterRes1 item, int position) {
        if (null != materialCallback) {
            materialCallback.onItemOnClick(item, position);
        }
    }


    /**
     * Stores flag under the given key in the private tpfilter file through the application
     * context; apply writes to disk asynchronously. updateDownStatus reads keys of the form
     * FILTER_PRE plus tid.
     */
    public static void saveFilter2Sp(Context context, String tid, String flag) {
        SharedPreferences sharedPreferences = context.getApplicationContext()
                .getSharedPreferences(FILTER, Context.MODE_PRIVATE); //私有数据
        SharedPreferences.Editor editor = sharedPreferences.edit();//获取编辑器
        editor.putString(tid, flag);
        editor.apply();//提交修改
    }

    /**
     * Returns the empty default when no value is stored under tid.
     */
    public static String getSelectFilterFromSp(Context context, String tid) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(FILTER, Context.MODE_PRIVATE);
        return sharedPreferences.getString(tid, "");
    }

    /**
     * True only when a non-empty string is stored; an absent key yields the empty default and
     * therefore false.
     */
    static boolean getFilterFromSp(Context context, String tid) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(FILTER, Context.MODE_PRIVATE);
        String str = sharedPreferences.getString(tid, "");
        return !(str.isEmpty() || str.equals(""));
    }

    /**
     * With a stored flag under FILTER_PRE plus the item's own tid, the item is marked ready and,
     * if no directory is set yet, its archive download starts. Without a flag nothing changes. The
     * download takes tId as the cache key and item.zipUrl as the source.
     */
    public void updateDownStatus(String tId, FilterRes1 item, int position) {
        boolean saveSP = getFilterFromSp(context, FILTER_PRE + item.tid);
        if (saveSP) {
            item.status = 1;
            if (item.dir == null) {
                requestArTempDetailData(tId, item.zipUrl, position);
            }
        }
    }
}
