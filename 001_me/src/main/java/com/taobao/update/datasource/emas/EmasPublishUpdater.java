/*
 * Relays EMAS gray-release results to registered update-data listeners. The inner PublishCallback
 * receives an mtop update info. When that info carries a payload, the callback serializes it to
 * JSON and calls dispatchUpdate with force set. dispatchUpdate hands the string to each listener
 * added through registerDataListener, so the listener list is the state that registration and
 * dispatch share.
 */
package com.taobao.update.datasource.emas;

import android.os.Handler;

import com.alibaba.emas.publish.EmasPublishCallback;
import com.alibaba.emas.publish.channel.mtop.PublishMtopUpdateInfo;
import com.alibaba.emas.publish.channel.slide.PublishSlideUpdateInfo;
import com.alibaba.fastjson.JSON;
import com.taobao.update.datasource.IUpdater;
import com.taobao.update.datasource.UpdateConstant;
import com.taobao.update.datasource.data.UpdateDataListener;
import com.taobao.update.datasource.logger.Log;
import com.taobao.update.datasource.logger.LoggerWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * EMAS 灰度发布 回调更新
 */
public class EmasPublishUpdater implements IUpdater {

    private Log log = LoggerWrapper.getLog(EmasPublishUpdater.class, null);
    private Handler handler;

    public EmasPublishUpdater(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void dispatchUpdate(String from, boolean force, String updateData, String... extra) {
        // Iterating a snapshot lets a listener register or unregister itself inside onUpdate
        // without a ConcurrentModificationException on mListeners.
        final List<UpdateDataListener> copy = new ArrayList<UpdateDataListener>(mListeners);
        for (UpdateDataListener listener : copy) {
            // The second argument is always null here; from, force, the data string and extra pass
            // through unchanged.
            listener.onUpdate(from, null, force, updateData, extra);
        }
    }

    private List<UpdateDataListener> mListeners = new ArrayList<UpdateDataListener>();

    @Override
    public void registerDataListener(UpdateDataListener dataListener) {
        // Duplicates are kept, so a listener added twice receives each update twice; remove drops
        // one occurrence.
        synchronized (mListeners) {
            mListeners.add(dataListener);
        }
    }

    @Override
    public void unRegisterDataListener(UpdateDataListener dataListener) {
        synchronized (mListeners) {
            mListeners.remove(dataListener);
        }
    }

    @Override
    public String from() {
        return UpdateConstant.EMAS_PUBLISH;
    }

    public class PublishCallback implements EmasPublishCallback {

        @Override
        public void updateCallback(PublishMtopUpdateInfo publishMtopUpdateInfo) {
            // Infos with no payload are dropped without logging or dispatch.
            if (publishMtopUpdateInfo != null && publishMtopUpdateInfo.payload != null) {
                log.e("UpdateSDK dispatch emas publish response:" + JSON.toJSONString(publishMtopUpdateInfo));
                // The whole info object, not only its payload, is serialized and sent as a forced
                // update.
                dispatchUpdate(UpdateConstant.EMAS_PUBLISH, true, JSON.toJSONString(publishMtopUpdateInfo));
            }
        }

        /**
         * Full-amount notifications are ignored.
         */
        @Override
        public void fullAmountNotify(PublishSlideUpdateInfo publishSlideUpdateInfo) {

        }
    }
}
