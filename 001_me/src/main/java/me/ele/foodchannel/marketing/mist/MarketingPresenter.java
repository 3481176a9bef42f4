/*
 * Cycles through loaded marketing items, showing one at a time on a MarketingView. load resets all
 * state and hands the callback to a new MarketingData. onSuccess then schedules startTask after
 * startDelay. startTask shows the next item and schedules showTask after showDelay. showTask calls
 * onEmpty and, while items remain and enabled is set, schedules startTask again. Both tasks are
 * single shared instances, so removeCallbacks can cancel the pending step.
 */
package me.ele.foodchannel.marketing.mist;

import android.content.Context;

import com.lorrezo.android.mist.flex.MistItem;

import me.ele.base.utils.MainHandler;
import me.ele.foodchannel.marketing.inner.MarketingInfo;
import me.ele.foodchannel.marketing.inner.MarketingView;

public class MarketingPresenter {

    public interface Callback2 {

        void onSuccess();

        void onFailure(String reason);
    }

    //start task
    public class StartTask implements Runnable {
        private StartTask() {}

        @Override
        public void run() {
            showCurrent();
        }
    }

    public class ShowTask implements Runnable {
        private ShowTask() {}

        @Override
        public void run() {
            notifyEmpty();
            //若未耗尽且为 enabled 状态，下一轮
            if (!isExhausted()) {
                if (enabled){
                    // With startDelay 1000, showDelay 3000 and two items: item 0 shows at 1000,
                    // empties at 4000; item 1 shows at 5000, empties at 8000, then the index is
                    // exhausted and the loop stops.
                    MainThreadPoster.postDelayed(startTask, startDelay);
                }
            }
        }
    }

    private MarketingView listener;

    private Context context;

    /**
     * Checked both when showing and when rescheduling; disabling still lets a pending showTask
     * call onEmpty but ends the cycle.
     */
    private boolean enabled; //use a flag to enable or disable ToastView

    private int startDelay, showDelay;

    private final ShowTask showTask = new ShowTask();
    private final StartTask startTask = new StartTask();

    private MarketingData data;

    /**
     * Advanced by one per shown item and set back to 0 by reset.
     */
    private int index = 0; //index to obtain item;

    public MarketingPresenter(Context context, MarketingView listener) {
        this.context = context;
        this.listener = listener;
    }

    private MistItem nextItem(){
        MarketingItem item = getItem(index);
        if (item == null) {
            return null;
        }
        // Passes the current index, then advances it, so successive calls walk 0, 1, 2 and so on;
        // data serves as the ItemBuilder.
        return item.obtainItem(data, index++);
    }

    public void setStartDelay(int startDelay) {
        this.startDelay = startDelay;
    }

    public void setShowDelay(int showDelay) {
        this.showDelay = showDelay;
    }

    private MarketingItem getItem(int index) {
        if (data == null) {
            return null;
        }
        // Bounds check against the loaded count: with 3 items, index 3 returns null.
        if (this.index >= data.getItemCount()) {
            return null;
        }
        return data.getItem(index);
    }

    private boolean isExhausted() {
        // True when no data is loaded or every item has been shown.
        return getItem(index) == null;
    }

    private void reset() {
        // Removes pending tasks first, so a queued step from the previous load cannot run against
        // the new data.
        cancel();
        index = 0;
        if (data != null) {
            data.clear();
        }
    }

    public void onSuccess() {
        MainThreadPoster.postDelayed(startTask, startDelay);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void showCurrent() {
        // When disabled nothing is shown and no showTask is queued, so the cycle halts here.
        if (!enabled) {
            return;
        }
        showItem();
        showInterval();
    }

    public void cancelStart() {
        MainHandler.handler.removeCallbacks(startTask);
    }

    public void cancelShow() {
        MainHandler.handler.removeCallbacks(showTask);
    }

    private boolean showItem() {
        MistItem item = nextItem();
        // The view receives null once items run out.
        listener.show(item);
        return item != null;
    }

    private void notifyEmpty() {
        listener.onEmpty();
    }

    public void cancel() {
        cancelStart();
        cancelShow();
    }

    public void showInterval() {
        MainThreadPoster.postDelayed(showTask, showDelay);
    }

    public boolean load(MarketingInfo model, Callback2 callback) {
        reset();
        data = new MarketingData(context);
        return data.loadData(model, callback);
    }

}
