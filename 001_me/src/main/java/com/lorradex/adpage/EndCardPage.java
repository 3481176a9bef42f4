/*
 * Runs the end-card page of an ad video activity: showing it reports the card type and hiding it
 * notifies the activity. A click or detach runs one dismissal path that stops if already handled
 * and ticks the panel. Skipping hides the card at once; otherwise an empty reward controller leads
 * to an end-card task whose callback hides the card.
 */
package com.lorradex.adpage;

import android.view.View;

import com.lorradex.ad.ActionCallback;
import com.lorradex.ad.EndCardController;
import com.lorradex.autotest.AdInfo;
import com.lorradex.chain2.AdShowCallback;
import com.lorradex.video.TTBaseVideoActivity;
import com.lorradex.zs.VersionInfo;

@VersionInfo(value = {0, 1, 778, 72})
public class EndCardPage extends AdPage {
    public EndCardPage(TTBaseVideoActivity runnable, AdInfo adInfo, EndCardController endCardController, ActionCallback closeCall, boolean flag) {
        super(runnable, adInfo, endCardController, closeCall, flag);
    }

    @Override
    public void onShow(View view) {
        super.onShow(view);
        String cardType = EndCardPage.getCardType();
        runnable.notifyCardType(cardType);
    }

    @Override
    public void onHide(View view) {
        super.onHide(view);
        runnable.onCardHide();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (checkHandled()) {
            return;
        }
        runnable.getPanel().onTick();
        if (EndCardPage.isSkipping()) {
            runnable.hideEndCard();
            return;
        }
        if (runnable.getRewardController().isEmpty()) {
            closeEndCard();
        } else {
            showEndCard();
        }
    }

    @Override
    public void onDetach(View view) {
        super.onDetach(view);
        // Detaching reuses the click path, so the checkHandled guard there also decides whether a
        // detach acts.
        onClick(view);
    }

    private void closeEndCard() {
        AdShowCallback callback = new AdShowCallback() {
            @Override
            public void execute() {
                runnable.hideEndCard();
            }
        };
        // If the activity accepts the task, one retry is spent and hiding is left to the callback;
        // if it refuses, the callback runs here so the card is still hidden.
        if (tryShowTask(callback)) {
            retryCount -= 1;
        } else {
            callback.execute();
        }
    }

    private void showEndCard() {
        runnable.hideEndCard();
    }

    @Override
    public boolean tryShowTask(AdShowCallback callback) {
        // A non-null sourceTag takes precedence over the end-card controller as the source to show
        // from.
        if (sourceTag != null) {
            return runnable.showEndCard(sourceTag, callback);
        } else {
            return runnable.showEndCard(endCardController, callback);
        }
    }
}
