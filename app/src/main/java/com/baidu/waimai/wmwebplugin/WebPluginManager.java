/*
 * Coordinates plugin downloads. updateWebPlugins takes a server model and skips it while a batch
 * is pending or when its combined md5 equals the stored one. Otherwise it queues one
 * WebPluginUpdateTask per distinct plugin id on a two-thread pool. Each task's listener saves that
 * plugin's md5 and calls notifyResult, which counts mUpdateTaskNum down and, at zero, stores the
 * combined md5 only if no plugin is still marked DOWNLOADING. updateSingleWebPlugin runs one
 * overwriting task on its own thread and is never counted in the batch. init must run before any
 * WebPluginPreferences call, since those read the stored context.
 */
package com.baidu.waimai.wmwebplugin;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.baidu.waimai.wmwebplugin.model.WebPluginModel;
import com.baidu.waimai.wmwebplugin.utils.WebPluginUtils;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * web页面动态组件的更新管理单例类
 */
public class WebPluginManager {

    // H5动态组件下载线程最大数量
    private static final int WEB_PLUGIN_DOWNLOAD_THREAD_NUM = 2;
    // 单例对象
    private static WebPluginManager sInstance = new WebPluginManager();
    // 线程池，用于执行web动态组件下载任务
    private ExecutorService mExecutorPool = Executors.newFixedThreadPool(WEB_PLUGIN_DOWNLOAD_THREAD_NUM);
    // 保存执行下载任务的列表(动态组件id列表)
    private LinkedHashMap<String, WebPluginUpdateState> mUpdateTaskList = new LinkedHashMap<>();
    // 动态组件的更新数量，用于计算是否更新结束
    private AtomicInteger mUpdateTaskNum = new AtomicInteger(0);
    // 外部通过上下文接口获取的系统全局上下文
    private Context mContext;
    // 有差异更新任务开始后，外部可以随时调用强制更新任务；因此需要记住最后一次下发的动态组件更新数据
    private WebPluginModel mLastWebPluginModel;
    // 所有动态组件MD5集合
    private String mAllPluginMD5 = "";

    /**
     * 获取单例实例，对外提供的入口方法
     */
    public static WebPluginManager getInstance() {
        return sInstance;
    }

    /**
     * 初始化方法
     *
     * @param context 系统全局上下文
     */
    public void init(Context context) {
        mContext = context;
    }

    /**
     * 获取系统全局上下文的方法
     *
     * @return 定义在模块中的全局上下文
     */
    public Context getPluginContext() {
        return mContext;
    }

    /**
     * 根据服务端下发的更新信息更新所有web动态组件。
     * 有更新任务正在进行，或所有动态组件的md5与本地保存的相同时不做处理。
     *
     * @param updateBean 由服务端下发的差异更新信息
     */
    public void updateWebPlugins(WebPluginModel updateBean) {
        // A nonzero counter means a batch is still running; the new model is dropped entirely, and
        // mLastWebPluginModel is not replaced.
        if (updateBean == null || mUpdateTaskNum.intValue() > 0) {
            return;
        }
        String md5 = updateBean.getMd5();
        String storedMd5 = WebPluginPreferences.getAllPlugMd5();
        // The stored value defaults to "", and equals is called on it, so a null md5 from the
        // server simply never matches and the update proceeds.
        if (storedMd5.equals(md5)) {
            return;
        }
        // The model is kept so that updateSingleWebPlugin can later find entries by plugin id.
        mLastWebPluginModel = updateBean;
        WebPluginUtils.webPluginConfigCache.clear();
        List<WebPluginModel.WebPluginUpdateBean> pluginList = updateBean.getPluginList();
        updatePluginList(pluginList, md5);
    }

    /**
     * 更新指定动态页面/动态组件
     *
     * @param uri            注意 - uri中需包含pluginId字段，可带downloadUrl字段指定下载地址
     * @param updateListener 更新之后的回调消息
     */
    public void updateSingleWebPlugin(String uri, OnWebPluginUpdateListener updateListener) {
        try {
            Uri mUri = Uri.parse(uri);
            String pluginId = mUri.getQueryParameter(WebPluginCall.KEY_PLUGIN_ID);
            String downloadUrl = mUri.getQueryParameter(WebPluginCall.KEY_DOWNLOAD_URL);
            // This is null when no batch model has been received yet or the id is not in it.
            WebPluginModel.WebPluginUpdateBean webPluginBean = getPluginUpdateBean(mLastWebPluginModel, pluginId);
            // A downloadUrl overrides the known entry. A new bean takes its md5 and id from the
            // known entry when one exists, otherwise md5 "" and the id from the URI.
            if (!TextUtils.isEmpty(downloadUrl)) {
                WebPluginModel.WebPluginUpdateBean webPluginUpdateBean = new WebPluginModel.WebPluginUpdateBean();
                String md5 = webPluginBean == null ? "" : webPluginBean.getMd5();
                webPluginUpdateBean.setMd5(md5);
                pluginId = webPluginBean == null ? pluginId : webPluginBean.getPluginId();
                webPluginUpdateBean.setPluginId(pluginId);
                webPluginUpdateBean.setUrl(downloadUrl);
                webPluginBean = webPluginUpdateBean;
            }

            // A single update uses its own thread with overwrite allowed and bypasses the pool,
            // the task map and the counter.
            if (webPluginBean != null) {
                Thread t = new Thread(new WebPluginUpdateTask(webPluginBean, updateListener, true));
                t.start();
            } else {
                // With no known entry and no downloadUrl, failure is reported at once on the
                // calling thread with a null bean.
                updateListener.onUpdateFailure(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新整个动态组件树的内部方法，该方法会清空之前的历史更新列表
     *
     * @param pluginList 待更新的动态组件列表
     * @param allMd5     所有动态组件的md5
     */
    private synchronized void updatePluginList(List<WebPluginModel.WebPluginUpdateBean> pluginList, String allMd5) {
        // The method shares its lock with notifyResult. A task that finishes early waits there
        // until every task has been counted, so the counter cannot reach zero partway through the
        // loop.
        mAllPluginMD5 = allMd5;
        // 清除之前连续更新的数据
        mUpdateTaskList.clear();
        mUpdateTaskNum.set(0);
        // Duplicate ids are counted once, e.g. a list [A, A, B] queues two tasks and sets the
        // counter to 2.
        for (WebPluginModel.WebPluginUpdateBean webPluginUpdateBean : pluginList) {
            boolean added = addUpdateTask(webPluginUpdateBean);
            if (added) {
                mUpdateTaskNum.incrementAndGet();
            }
        }
    }

    /**
     * 下载结果通知的接口
     *
     * @param pluginId 动态组件id
     * @param state    动态组件更新状态
     */
    protected synchronized void notifyResult(String pluginId, WebPluginUpdateState state) {
        // Results for ids not in the map, for example after the map was cleared, change nothing
        // and do not decrement.
        if (mUpdateTaskList.containsKey(pluginId)) {
            mUpdateTaskList.put(pluginId, state);
            mUpdateTaskNum.decrementAndGet();
        }
        // 只有所有动态组件更新任务结束后，才能写入新的md5值判断是否需要更新
        if (mUpdateTaskNum.intValue() == 0) {
            // A failed plugin is put back as DOWNLOADING, so e.g. {A: DOWNLOADED, B: DOWNLOADING}
            // saves no combined md5, and the same server md5 is retried on the next
            // updateWebPlugins call.
            boolean isSuccess = !mUpdateTaskList.containsValue(WebPluginUpdateState.DOWNLOADING);
            if (isSuccess) {
                WebPluginPreferences.setAllPlugMd5(mAllPluginMD5);
            }
            mUpdateTaskList.clear();
        }
    }

    /**
     * 添加更新数据（动态组件）
     *
     * @param updateBean 待更新的动态组件
     * @return 是否添加了更新任务，true - 已添加，false - 未添加
     */
    private boolean addUpdateTask(WebPluginModel.WebPluginUpdateBean updateBean) {
        if (updateBean == null || mUpdateTaskList.containsKey(updateBean.getPluginId())) {
            return false;
        }
        WebPluginUpdateTask pluginUpdateTask = new WebPluginUpdateTask(updateBean, new OnWebPluginUpdateListener() {
            @Override
            public void onUpdateSuccess(WebPluginModel.WebPluginUpdateBean updateBean) {
                String pluginId = updateBean.getPluginId();
                // The per-plugin md5 is saved even when another plugin in the same batch fails.
                WebPluginPreferences.setPlugMd5(pluginId, updateBean.getMd5());
                notifyResult(pluginId, WebPluginUpdateState.DOWNLOADED);
            }

            @Override
            public void onUpdateFailure(WebPluginModel.WebPluginUpdateBean updateBean) {
                // DOWNLOADING doubles as the failure marker that notifyResult checks.
                notifyResult(updateBean.getPluginId(), WebPluginUpdateState.DOWNLOADING);
            }
        } , false);
        // The entry is added before execute, so a later bean with the same id in the same list is
        // rejected by the check above.
        mUpdateTaskList.put(updateBean.getPluginId(), WebPluginUpdateState.DOWNLOADING);
        mExecutorPool.execute(pluginUpdateTask);
        return true;
    }

    /**
     * 获取某个指定动态组件的更新信息
     *
     * @param model      网络请求返回的完整更新消息
     * @param pluginId   单个动态页面/组件的id
     * @return           需要更新的数据
     */
    private WebPluginModel.WebPluginUpdateBean getPluginUpdateBean(WebPluginModel model, String pluginId) {
        if (model == null || model.getPluginList() == null) {
            return null;
        }
        List<WebPluginModel.WebPluginUpdateBean> pluginList = model.getPluginList();
        for (WebPluginModel.WebPluginUpdateBean webPluginBean : pluginList) {
            // The first entry with a matching id is returned.
            if (webPluginBean.getPluginId().equals(pluginId)) {
                return webPluginBean;
            }
        }
        return null;
    }

}
