/*
 * A lazily created singleton forwards start, pause, resume and cancel requests to a pluggable
 * DownLoadProvider. Each request logs a behavior event first, even when no provider is set. The
 * provider always receives the internal listener, never the caller's. The internal listener logs
 * completion or failure, sends a sticky broadcast on completion, and then relays each event to the
 * listener from the latest startDownload call. Only one outer listener is held, so callbacks from
 * an earlier download reach whichever listener was passed last. setDownLoadProvider must be called
 * before any request does more than log.
 */
package com.alipay.mobile.transfer.download;

import android.content.Context;
import android.content.Intent;

import com.alipay.android.phone.inside.framework.LauncherApplication;
import com.alipay.android.phone.inside.log.api.LoggerFactory;
import com.alipay.android.phone.inside.log.api.behavior.BehaviorType;
import com.alipay.mobile.transfer.Util.TransferBehaviorLog;
import com.alipay.mobile.transfer.Util.TransferCommonUtil;
import com.alipay.mobile.transfer.Util.TransferLogUtil;
import com.alipay.mobile.transfer.model.TransferInfo;

import java.util.HashMap;
import java.util.Map;

public class TransferDownLoadManager {

    private static final String TAG = "TransferDownLoadManager";

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static TransferDownLoadManager mInstance;

    /**
     * Null until setDownLoadProvider is called, and every request checks it before forwarding.
     */
    private DownLoadProvider mDownLoadProvider;

    /**
     * Read at callback time, not at start time, so replacing it redirects callbacks that are
     * already pending. A null value means events are only logged.
     */
    DownLoadProvider.DownLoadListener       outListener;

    /**
     * The provider gets this wrapper so that logging and the broadcast happen even when the caller
     * passed no listener.
     */
    private DownLoadProvider.DownLoadListener innerListener = new DownLoadProvider.DownLoadListener() {
                                                          @Override
                                                          public void onComplete() {
                                                                          TransferBehaviorLog.logBehavor("action", "AND_DownLoad_Wallet_Complete",
                                                                                                                                          TransferCommonUtil.getBizFrom(), TransferInfo.getInstance().getUuid(),
                                                                                                                                          "", null, BehaviorType.EVENT);
                                                                          // The broadcast goes out before the caller is told.
                                                                          // Because it is sticky, receivers that register
                                                                          // later still get it.
                                                                          sendStickyBroadCast();
                                                                          if (outListener != null) {
                                                                                  outListener.onComplete();
                                                                          }

                                                          }

                                                          @Override
                                                          public void updateProgress(int progress) {
                                                                          // Progress values are passed through unchanged and
                                                                          // are not logged.
                                                                          if (outListener != null) {
                                                                                  outListener.updateProgress(progress);
                                                                          }
                                                          }

                                                          @Override
                                                          public void onFailed(String error) {
                                                                          // The error string may be null, and HashMap accepts
                                                                          // a null value.
                                                                          Map<String, String> ext = new HashMap<String, String>();
                                                                          ext.put("error", error);

                                                                          TransferBehaviorLog.logBehavor("action", "AND_DownLoad_Wallet_Failed",
                                                                                                                                          TransferCommonUtil.getBizFrom(), TransferInfo.getInstance().getUuid(),
                                                                                                                                          "", ext, BehaviorType.EVENT);

                                                                          if (outListener != null) {
                                                                                  outListener.onFailed(error);
                                                                          }

                                                          }
                                          };

    private TransferDownLoadManager() {
    }

    /**
     * The second null check inside the lock stops two threads that both passed the first check
     * from creating two instances.
     */
    public static TransferDownLoadManager getInstance() {
        if (mInstance == null) {
            synchronized (TransferDownLoadManager.class) {
                if (mInstance == null) {
                    mInstance = new TransferDownLoadManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * 
     * 下载管理对象
     * 
     * @param downloadProvider
     */
    public void setDownLoadProvider(DownLoadProvider downloadProvider) {
        LoggerFactory.f().b(TAG, "transfer login downLoadManager setDownLoadProvider");
        // This replaces any earlier provider. Passing null turns the later requests back into
        // log-only calls.
        mDownLoadProvider = downloadProvider;
    }

    /**
     * 
     * 钱包应用-启动下载
     * 
     * @param url
     * @param filePath
     * @param listener
     */
    public void startDownload(String url, String filePath, DownLoadProvider.DownLoadListener listener) {
        // The listener is stored even when no provider is set, so it will receive callbacks once a
        // later start actually runs.
        outListener = listener;

        // The Begin event is logged before the provider check, so it is recorded even when nothing
        // is started.
        TransferBehaviorLog.logBehavor("action", "AND_DownLoad_Wallet_Begin",
                                                                        TransferCommonUtil.getBizFrom(), TransferInfo.getInstance().getUuid(),
                                                                        url, null, BehaviorType.EVENT);

        if (mDownLoadProvider != null) {
            LoggerFactory.f().b(TAG,
                "transfer login downLoadManager downloadWallet url:" + url + " and filePath:" + filePath);
            // The internal listener is passed instead of the caller's, which keeps the logging and
            // broadcast in the callback path.
            mDownLoadProvider.startDownLoad(url, filePath,innerListener);
        }

    }

    /**
     * 
     * 暂停下载
     * 
     * @param url
     */
    public void pauseDownload(String url) {
        TransferBehaviorLog.logBehavor("action", "AND_DownLoad_Wallet_Pause",
                                                                        TransferCommonUtil.getBizFrom(), TransferInfo.getInstance().getUuid(),
                                                                        url, null, BehaviorType.EVENT);

        if (mDownLoadProvider != null) {
            LoggerFactory.f().b(TAG, "transfer login downLoadManager stopDownload url:" + url);
            // The provider identifies the download by URL alone, so the URL must match the one
            // given to startDownload.
            mDownLoadProvider.pauseDownLoad(url);
        }
    }

    /**
     * 
     * 恢复下载
     * 
     * @param url
     */
    public void resumeDownload(String url) {
        TransferBehaviorLog.logBehavor("action", "AND_DownLoad_Wallet_Resume",
                                                                        TransferCommonUtil.getBizFrom(), TransferInfo.getInstance().getUuid(),
                                                                        url, null, BehaviorType.EVENT);

        if (mDownLoadProvider != null) {
            LoggerFactory.f().b(TAG, "transfer login downLoadManager startDownload url:" + url);
            mDownLoadProvider.resumeDownLoad(url);
        }
    }

    /**
     * 
     * 取消下载
     * 
     * @param url
     */
    public void cancelDownload(String url) {
        TransferBehaviorLog.logBehavor("action", "AND_DownLoad_Wallet_Cancel",
                                                                        TransferCommonUtil.getBizFrom(), TransferInfo.getInstance().getUuid(),
                                                                        url, null, BehaviorType.EVENT);

        if (mDownLoadProvider != null) {
            LoggerFactory.f().b(TAG, "transfer login downLoadManager cancelDownload url:" + url);
            mDownLoadProvider.cancelDownLoad(url);
        }
    }

    /**
     * Any existing sticky intent with the same action and cpPkg extra is removed before sending,
     * so only one copy stays. Sticky broadcasts need the BROADCAST_STICKY permission. Any
     * Throwable, such as a SecurityException, is caught, logged and reported as a failure event
     * rather than reaching the download callback.
     */
    final void sendStickyBroadCast() {
          try {
                Intent intent = new Intent("com.alipay.transfer.login");
                // The extra is read at send time, so it reflects the current cpPkg value when the
                // download completes.
                intent.putExtra("cpPkg", TransferCommonUtil.getCpPkg());

                Context context = LauncherApplication.a().getApplicationContext();
                context.removeStickyBroadcast(intent);
                context.sendStickyBroadcast(intent);
                TransferLogUtil.debug(TAG,"transfer login sendStickyBroadCast success");

                TransferBehaviorLog.logBehavor("action", "Transfer_StickyCast_Success",
                    TransferCommonUtil.getBizFrom(), TransferInfo.getInstance().getUuid(),
                    TransferCommonUtil.getCpPkg(), null, BehaviorType.EVENT);
          } catch (Throwable e) {
                TransferLogUtil.error(TAG,"transfer login sendStickyBroadCast error" + e);

                Map<String, String> ext = new HashMap<String, String>();
                ext.put("error", e.toString());

                TransferBehaviorLog.logBehavor("action", "Transfer_StickyCast_Failed",
                    TransferCommonUtil.getBizFrom(), TransferInfo.getInstance().getUuid(),
                    TransferCommonUtil.getCpPkg(), ext, BehaviorType.EVENT);
          }
    }

}
