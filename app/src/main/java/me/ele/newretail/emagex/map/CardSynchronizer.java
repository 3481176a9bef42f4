/*
 * Polls the map card of an order page every 15 seconds on the main thread while the order is not
 * completed, and refreshes the whole page when the card's status code changes. resume and
 * pageDataAssembled each start the loop only when an atomic flag shows it is not already running.
 * pause clears the flag and every pending post. SyncTask refreshes the card, reposts itself,
 * compares the new status code with the last one seen, and removes its pending run once the card
 * reports completion.
 */
package me.ele.newretail.emagex.map;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.model.PageModel2;
import me.ele.android.lmagex.model.PageStateModel;
import me.ele.android.lmagex.model.RefreshItem;
import me.ele.newretail.common.log2.NrLog;

public class CardSynchronizer {
    private static final String TAG = "CardSynchronizer";
    /**
     * Polling delay in milliseconds, used for the first post and for each repost.
     */
    public static final int INTERVAL = 15000;

    private final PageContext2 lMagexContext;

    private final SyncTask syncTask;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * True while a poll loop has been started; compareAndSet stops resume and pageDataAssembled
     * from posting a second chain of tasks.
     */
    private final AtomicBoolean posted = new AtomicBoolean(false);

    public CardSynchronizer(PageContext2 lMagexContext) {
        this.lMagexContext = lMagexContext;
        this.syncTask = new SyncTask(lMagexContext, handler);
    }

    /**
     * 页面恢复的时候启动轮询
     */
    public void resume() {
        // isOrderCompleted treats missing page data or a missing completed field as completed, so
        // polling starts only once the map card says false.
        if (CardUtils.isOrderCompleted(lMagexContext.getDataSource())) {
            return;
        }
        if (posted.compareAndSet(false, true)) {
            NrLog.remoteInfo(TAG, "resume: posted=%b", posted.get());
            handler.postDelayed(syncTask, INTERVAL);
        }
    }

    /**
     * 页面暂停的时候，取消轮询
     */
    public void pause() {
        posted.compareAndSet(true, false);
        // A null token removes every callback and message on this handler, including a run that
        // SyncTask has already reposted.
        handler.removeCallbacksAndMessages(null);
        NrLog.remoteInfo(TAG, "pause posted=%b", posted.get());
    }

    /**
     * 当页面数据组装完成的时候启动轮询
     */
    public void pageDataAssembled(PageModel2 pageData) {
        // Seeds the baseline before any poll, so the first poll counts as a change only if its
        // status differs from the assembled page.
        int statusCode = CardUtils.getFieldInt(pageData, CardUtils.CARD_ID_MAP, CardUtils.CARD_FILED_STATUS_CODE);
        syncTask.updateOrderStatusCode(statusCode);
        if (CardUtils.isOrderCompleted(pageData)) {
            return;
        }

        if (posted.compareAndSet(false, true)) {
            NrLog.remoteInfo(TAG, "pageDataAssembled: posted=%b", posted.get());
            handler.postDelayed(syncTask, INTERVAL);
        }
    }

    /**
     * Runnable that reposts itself after each run and also handles the result of its own map-card
     * refresh.
     */
    public static class SyncTask implements Runnable, RefreshItem.RefreshCallback {

        private final PageContext2 lMagexContext;
        private final Handler loopHandler;
        // 选取一个关键字段来判断是否发生了变化
        private int lastStatusCode = 0;

        public SyncTask(PageContext2 lMagexContext, Handler loopHandler) {
            this.lMagexContext = lMagexContext;
            this.loopHandler = loopHandler;
        }

        @Override
        public void run() {
            HashMap<String, Object> params = new HashMap<>();
            // Completion is rechecked on every tick; when the order is completed the refresh is
            // skipped, but the task is still reposted below.
            if (!CardUtils.isOrderCompleted(lMagexContext.getDataSource())) {
                lMagexContext.refreshCard(CardUtils.CARD_ID_MAP, params, this);
            }
            if (loopHandler != null) {
                loopHandler.postDelayed(this, INTERVAL);
            }
        }

        public void updateOrderStatusCode(int statusCode) {
            lastStatusCode = statusCode;
        }

        @Override
        public boolean onRefreshFailed(Throwable throwable, RefreshItem refreshItem) {
            NrLog.remoteInfo(TAG, "onRefreshFailed: %s", refreshItem.getCardName());
            return false;
        }

        @Override
        public boolean onRefreshSuccess(PageStateModel pageStateModel, RefreshItem refreshItem) {
            if (pageStateModel != null) {
                PageModel2 pageData = pageStateModel.getPageData();
                if (pageData != null) {
                    if (TextUtils.equals(refreshItem.getCardName(), CardUtils.CARD_ID_MAP)) {
                        CardModel cardModel = pageData.getCardModelById(refreshItem.getCardName());
                        boolean completed = CardUtils.getFieldBoolean(cardModel, CardUtils.CARD_FILED_COMPLETED);
                        int statusCode = CardUtils.getFieldInt(cardModel, CardUtils.CARD_FILED_STATUS_CODE);
                        // Example: the assembled page gives a baseline of 20 and the refresh
                        // returns 30, so changed is true, the whole page is refreshed, and the
                        // baseline becomes 30.
                        boolean changed = lastStatusCode != statusCode;
                        if (changed) {
                            lMagexContext.refreshWithFlags(false, true);
                        }
                        NrLog.remoteInfo(TAG, "[%s]onRefreshSuccess: lastStatusCode=%d, statusCode=%d, statusChanged=%b, completed=%b",
                                refreshItem.getCardName(), lastStatusCode, statusCode, changed, completed);
                        lastStatusCode = statusCode;
                        if (completed) {
                            // Removes any pending run of this task; the outer posted flag stays
                            // set.
                            loopHandler.removeCallbacks(this);
                        }
                        return changed;
                    }
                }
            }
            return false;
        }
    }
}
