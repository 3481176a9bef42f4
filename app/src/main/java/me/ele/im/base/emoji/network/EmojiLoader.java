/*
 * Keeps the locally stored emoji pack in step with the server through one singleton that chains
 * two requests and a download. load() sends a version check through the injected ILoadAction. When
 * the reported version differs from EmojiMananger's, it stores the new id, cover URL and version
 * in the cache, requests the pack data for that id, and hands the zip URL, MD5 and package array
 * to FileDownLoad on a private worker thread. The beLoading flag is the shared state: it is raised
 * when a run starts and cleared by endLoadFlag, which also reports the outcome to every registered
 * listener.
 */
package me.ele.im.base.emoji.network;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.im.base.emoji.EmojiCacheData;
import me.ele.im.base.emoji.EmojiMananger;

public class EmojiLoader {
    /**
     * When a replacement is installed here and supports the given key, each method forwards its
     * call to it and skips its own body.
     */
    private static transient IpChange $ipChange;

    /**
     * Returns the single instance, which Holder creates the first time INT() touches it; class
     * initialization makes that creation happen once even across threads.
     */
    public static EmojiLoader INT() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22563")) {
            return (EmojiLoader) change.ipc$dispatch("22563", new Object[0]);
        }
        return EmojiLoader.Holder.INSTANCE;
    }

    public static class Holder {
        private static final EmojiLoader INSTANCE = new EmojiLoader();
    }

    private EmojiLoader() {
    }

    /**
     * Both actions send a request for a URL and body and answer through an EIMEmojiResultCallBack.
     * load() fails at once while either is null, so setLoadEmojiCallBack must be called first.
     */
    private ILoadAction mCheckVersion;
    private ILoadAction mLoadEmojiInfo;

    public void setLoadEmojiCallBack(ILoadAction callBack) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22615")) {
            change.ipc$dispatch("22615", new Object[]{this, callBack});
            return;
        }
        mCheckVersion = callBack;
        //默认情况下都是同一个
        mLoadEmojiInfo = callBack;
    }


    /**
     * Listeners are notified from whichever thread finishes the run, either a request callback or
     * the worker thread. The copy-on-write list lets that iteration go on while other threads add
     * or remove listeners.
     */
    private List<IMEmojiloadListener> groupListeners = new CopyOnWriteArrayList<>();

    /**
     * True from startLoadFlag until endLoadFlag. While it is true, load() returns without doing
     * anything, so a second call does not start a parallel run.
     */
    private final AtomicBoolean beLoading = new AtomicBoolean(false);
    private final Executor threadExecutor;

    /**
     * Field names read from the two JSON responses: id, cover URL and version come from the
     * version check; MD5, zip URL and package array come from the data request.
     */
    static final String KEY_EMOJI_ID = "emojiId";
    static final String KEY_EMOJI_COVER_URL = "emojiCoverUrl";
    static final String KEY_EMOJI_MD5 = "defaultEmojiZipMd5Encrypted";
    static final String KEY_EMOJI_VERSION = "emojiVersion";
    static final String KEY_EMOJI_ZIP_URL = "defaultEmojiZipUrl";
    static final String KEY_EMOJI_PACKAGE = "emojiPackage";

    {
        // Only one worker thread, so pack downloads run one at a time in the order they were
        // queued.
        threadExecutor = Utils.SingleThreadExecutor(Utils.newThreadFactory("IM Emoji file load Thread"));
    }

    public boolean isLoading() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22580")) {
            return (Boolean) change.ipc$dispatch("22580", new Object[]{this});
        }
        return beLoading.get();
    }

    public void load() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22584")) {
            change.ipc$dispatch("22584", new Object[]{this});
            return;
        }
        if (beLoading.get()) {
            return;
        }

        // The flag is raised before the null check so that even this failure goes through
        // endLoadFlag and listeners hear false.
        startLoadFlag();
        if (mCheckVersion == null || mLoadEmojiInfo == null) {
            endLoadFlag(false);
            return;
        }

        // The version check sends the manager's default emoji id; LoadEmojiInfo later builds the
        // same kind of body with the id taken from the cache instead.
        String defaultEmojiId = EmojiMananger.INT().getEmojiId();
        String url = Utils.buildUrlForEmojiVersion();

        RequestEmojiBody body = RequestEmojiBody.createVersionBody(EmojiMananger.INT().getContext(), defaultEmojiId);
        mCheckVersion.doAction(url, body, new EIMEmojiResultCallBack() {
            private static transient IpChange $ipChange;

            @Override
            public void onSuccess(JSONObject result) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "22528")) {
                    change.ipc$dispatch("22528", new Object[]{this, result});
                    return;
                }
                // A null result counts as a failure. A non-null one goes to parseVersionResult,
                // which either ends the run or moves on to the data request.
                if (result == null) {
                    endLoadFlag(false);
                    return;
                }
                parseVersionResult(result);
            }

            @Override
            public void onFail(int errCode, String errStr) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "22522")) {
                    change.ipc$dispatch("22522", new Object[]{this, errCode, errStr});
                    return;
                }
                endLoadFlag(false);
            }
        });
    }

    private void parseVersionResult(JSONObject result) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22601")) {
            change.ipc$dispatch("22601", new Object[]{this, result});
            return;
        }
        if (result == null) {
            endLoadFlag(false);
            return;
        }
        try {
            if (!result.containsKey(KEY_EMOJI_VERSION)) {
                endLoadFlag(false);
                return;
            }
            String version = result.getString(KEY_EMOJI_VERSION);
            if (TextUtils.isEmpty(version)) {
                endLoadFlag(false);
                return;
            }
            // A matching version means the stored pack is current, so the run ends as a success
            // with no further request. For example, server "3" with stored "3" stops here, while
            // server "4" goes on.
            if (version.equals(EmojiMananger.INT().getEmojiVersion())) {
                endLoadFlag(true);
                return;
            }
            String id = result.getString(KEY_EMOJI_ID);
            String coverUrl = result.getString(KEY_EMOJI_COVER_URL);

            // The cache is replaced before the pack is fetched because LoadEmojiInfo reads the
            // emoji id back from it.
            EmojiCacheData newCacheData = new EmojiCacheData();
            newCacheData.coverUrl = coverUrl;
            newCacheData.id = id;
            newCacheData.version = version;
            EmojiMananger.INT().setCache(newCacheData);
            //文件数据
            LoadEmojiInfo();
        } catch (Exception e) {
            // Any exception while reading the fields ends the run as a failure, so beLoading does
            // not stay set.
            e.printStackTrace();
            endLoadFlag(false);
        }
    }

    private void startLoadFlag() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22621")) {
            change.ipc$dispatch("22621", new Object[]{this});
            return;
        }
        beLoading.set(true);
    }

    /**
     * The flag is cleared before listeners are notified, so a listener that calls load() from
     * loadEnd can start a new run.
     */
    private void endLoadFlag(boolean result) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22573")) {
            change.ipc$dispatch("22573", new Object[]{this, result});
            return;
        }
        beLoading.set(false);
        pushLoadMessage(result);
    }

    private void LoadEmojiInfo() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22565")) {
            change.ipc$dispatch("22565", new Object[]{this});
            return;
        }
        if (mLoadEmojiInfo == null) {
            endLoadFlag(false);
            return;
        }
        // Without cache data there is no emoji id to request, so the run fails here.
        if (EmojiMananger.INT().getCacheData() == null) {
            endLoadFlag(false);
            return;
        }
        String emojiId = EmojiMananger.INT().getCacheData().id;
        String url = Utils.buildUrlForEmojiData();
        RequestEmojiBody body = RequestEmojiBody.createVersionBody(EmojiMananger.INT().getContext(), emojiId);
        mLoadEmojiInfo.doAction(url, body, new EIMEmojiResultCallBack() {
            private static transient IpChange $ipChange;

            @Override
            public void onSuccess(JSONObject data) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "22513")) {
                    change.ipc$dispatch("22513", new Object[]{this, data});
                    return;
                }
                // A null response is passed through as is; parseEmojiData turns it into a failure.
                parseEmojiData(data);
            }

            @Override
            public void onFail(int errCode, String errStr) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "22508")) {
                    change.ipc$dispatch("22508", new Object[]{this, errCode, errStr});
                    return;
                }
                endLoadFlag(false);
            }
        });
    }

    private void parseEmojiData(JSONObject data) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22593")) {
            change.ipc$dispatch("22593", new Object[]{this, data});
            return;
        }
        if (data == null) {
            endLoadFlag(false);
            return;
        }

        try {
            // All three keys must be present. If any one is missing, the run fails before a
            // download is queued.
            if (!data.containsKey(KEY_EMOJI_MD5) ||
                    !data.containsKey(KEY_EMOJI_ZIP_URL) ||
                    !data.containsKey(KEY_EMOJI_PACKAGE)) {
                endLoadFlag(false);
                return;
            }
            String md5 = data.getString(KEY_EMOJI_MD5);
            String zipUrl = data.getString(KEY_EMOJI_ZIP_URL);
            JSONArray array = data.getJSONArray(KEY_EMOJI_PACKAGE);
            loadEmojiFile(zipUrl, md5, array);
        } catch (Exception e) {
            e.printStackTrace();
            endLoadFlag(false);
        }
    }

    private void loadEmojiFile(final String url, final String md5, final JSONArray data) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22590")) {
            change.ipc$dispatch("22590", new Object[]{this, url, md5, data});
            return;
        }
        // The download and unzip run on the worker thread, so endLoadFlag and the listener calls
        // on this path also run there.
        threadExecutor.execute(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "22536")) {
                    change1.ipc$dispatch("22536", new Object[]{this});
                    return;
                }
                // loadZip reports errors as false rather than throwing, so its result becomes the
                // outcome of the run directly.
                final boolean isloaded = new FileDownLoad().loadZip(url, md5, data);
                endLoadFlag(isloaded);
            }
        });
    }

    private void pushLoadMessage(boolean result) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22609")) {
            change.ipc$dispatch("22609", new Object[]{this, result});
            return;
        }
        // Each listener gets the same result. A listener that throws stops the ones after it from
        // being called.
        for (IMEmojiloadListener listener : groupListeners) {
            listener.loadEnd(result);
        }
    }


    /**
     * Synchronized so that the contains check and the add happen together. Null and duplicate
     * listeners are ignored, so each listener is called at most once per outcome.
     */
    public synchronized void addLoadListener(IMEmojiloadListener listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22569")) {
            change.ipc$dispatch("22569", new Object[]{this, listener});
            return;
        }
        if (listener == null)
            return;
        if (!groupListeners.contains(listener)) {
            groupListeners.add(listener);
        }
    }

    /**
     * Null is ignored, and removing a listener that isn't registered has no effect.
     */
    public synchronized void removeLoadListener(IMEmojiloadListener listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22613")) {
            change.ipc$dispatch("22613", new Object[]{this, listener});
            return;
        }
        if (listener != null) {
            groupListeners.remove(listener);
        }
    }
}
