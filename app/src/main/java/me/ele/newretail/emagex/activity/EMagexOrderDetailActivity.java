/*
 * Hosts the order detail container screen. onCreate reads orderId and loads reminder replies,
 * which are shown as a chain of dialogs. It also records a page view, posts an ActivityHolder so
 * other instances of this screen finish, and broadcasts "nrCloseSubmit". Back presses go to the
 * delegate first, then the pop layer, then closePage. onResume and onPause log enter and leave
 * keyed by orderId, and onDestroy clears rider positions held in static map-overlay fields.
 */
package me.ele.newretail.emagex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.HashMap;
import java.util.List;

import me.ele.android.lmagex.container.LMagexActivityDelegate;
import me.ele.android.lwalle.BehaviRTracker;
import me.ele.base.EventBusWrapper;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.newretail.common.track.answer.Tracking;
import me.ele.newretail.emagex.delegate.EMagexOrderDetailDelegate;
import me.ele.newretail.emagex.map.delivery.DeliveryOverLayerManager;
import me.ele.newretail.emagex.map.overlayer.OverLayerManager;
import me.ele.newretail.order.model.ReplyRecord;
import me.ele.newretail.order.emagex.RetailOrderPresenter;
import me.ele.newretail.order.ui.detail.holder.ActivityHolder;
import me.ele.newretail.order.ui.detail.api.ApiCallback;
import me.ele.newretail.order.ui.detail.widget.ReminderDialog;
import me.ele.pops2.layer.PopLayerManager;
import me.ele.router.Params;
import me.ele.router.RouterAlias;

@RouterAlias("eleme://retail_emagex_order_detail")
@Params({":l{orderId}", ":S{jumpFrom}", ":S{extInfo}"})
public class EMagexOrderDetailActivity extends EMagexBaseActivity {

    private EMagexOrderDetailDelegate magexOrderDetailDelegate;
    private RetailOrderPresenter orderPresenter;
    // -1 means no order id. It stays -1 when the extra is absent, and the reminder click then
    // skips updateDetail.
    private long orderId = -1L;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        orderPresenter = new RetailOrderPresenter();
        orderId = getIntent().getLongExtra("orderId", -1L);
        // On success the dialog chain starts at index 0. Errors are ignored, so no dialog appears.
        orderPresenter.loadItems(orderId, new ApiCallback<List<ReplyRecord>>() {
            @Override
            public void onSuccess(List<ReplyRecord> remindersList) {
                showReminderDialog(remindersList, 0);
            }

            @Override
            public void onError(Throwable e) {

            }
        });
        Tracking.newCountEvent("nr_order_detail_pv")
                .putParam("referer", mClickFrom)
                .track();
        // Any other instance of this class that receives the event finishes itself in onEvent. The
        // equals check keeps this instance open.
        EventBusWrapper.getDefault().post(new ActivityHolder(this));
        sendCloseSubmit();
    }

    @Override
    protected LMagexActivityDelegate onCreateDelegate() {
        // Stored so that userUseMemberRights, onBackPressed and getMagexOrderDetailDelegate can
        // reach it. All three dereference it without a null check.
        magexOrderDetailDelegate = new EMagexOrderDetailDelegate(
                this,
                mExtra,
                mClickFrom
        );
        return magexOrderDetailDelegate;
    }

    @Override
    public String getClickFrom() {
        return mClickFrom;
    }

    public void userUseMemberRights() {
        magexOrderDetailDelegate.getlMagexContext().fireEvent("retail_t3_order_detail_service_bar", new HashMap<>());
    }

    // Shows the reminder replies one after another, starting at the given index
    private void showReminderDialog(final List<ReplyRecord> remindersList, final int index) {
        // Ends the chain when the screen is closing, the list is null, or the index runs past the
        // end. With two replies, dismissing the second calls this with index 2 and it returns.
        if (isDestroyed() || isFinishing() || remindersList == null || index >= remindersList.size()) {
            return;
        }
        final ReplyRecord reminders = remindersList.get(index);
        if (reminders == null) {
            return;
        }
        // Seconds since the reply, with getReplyTime compared against epoch seconds. A diff of
        // zero or less leaves replyTime null, so no suffix is added.
        long diff = System.currentTimeMillis() / 1000 - reminders.getReplyTime();
        String replyTime = null;
        if (diff > 0) {
            // Whole minutes, rounded down. For example, diff 59 gives 0 and "(刚刚)", while diff 150
            // gives 2 and "(2分钟前)".
            long minute = diff / 60;
            if (minute == 0) {
                replyTime = "(刚刚)";
            } else {
                replyTime = "(" + minute + "分钟前)";
            }
        }
        if (!TextUtils.isEmpty(replyTime)) {
            // Changes the record itself, appending the suffix to its stored content.
            reminders.setContent(reminders.getContent() + replyTime);
        }
        ReminderDialog.Builder builder = ReminderDialog.newBuilder(this)
                .setPositiveText("知道了")
                .setPositiveListener(new ReminderDialog.ButtonClickListener() {
                    @Override
                    public void onClick(ReminderDialog dialog) {
                        dialog.dismiss();

                        // Opens the next reply's dialog right away. It then reports this reply by
                        // id, unless orderId is still -1.
                        showReminderDialog(remindersList, index + 1);

                        if (orderId == -1) {
                            return;
                        }
                        orderPresenter.updateDetail(orderId, reminders.getId());
                    }
                }).setContent(reminders.getContent());
        // Role 19 and role 2 get different fixed titles, and role 2 also shows the shop name as a
        // subtitle. Any other role shows no title.
        if (reminders.getRole() == 19) {
            builder.setTitle((CharSequence) "骑士回复了你的催单");
        } else if (reminders.getRole() == 2) {
            builder.setTitle((CharSequence) "商家回复了你的催单")
                    .setSubTitle(reminders.getShopName());
        }
        builder.show();
    }

    public EMagexOrderDetailDelegate getMagexOrderDetailDelegate() {
        return magexOrderDetailDelegate;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        BehaviRTracker.getInstance().commitEnter2(getPageName(), String.valueOf(orderId), this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        BehaviRTracker.getInstance().commitLeave2(getPageName(), String.valueOf(orderId), this);
    }

    @Override
    public void onBackPressed() {
        // The delegate may consume the back press. If it doesn't, the pop layer gets a chance, and
        // only then does the page close.
        if (!magexOrderDetailDelegate.onBackPressed()) {
            if (!PopLayerManager.handleBackPressed(this)) {
                closePage();
            }
        }
    }

    public void onMistClosePage() {
        closePage();
    }

    private void closePage() {
        // Arrivals from these three sources go to the home scheme with to_top instead of just
        // finishing, so back does not return to the previous screen. Any other source, including
        // null, simply finishes.
        if ("cash".equals(mClickFrom) ||
                "checkout".equals(mClickFrom) ||
                "medSecondPay".equals(mClickFrom)) {
            SchemeDispatcher.dispatchUrl(getContext(), "eleme://home?to_top=true");
        } else {
            finish();
        }
    }

    @SuppressWarnings({"unused", "WeakerAccess"})
    public void onEvent(ActivityHolder holder) {
        if (null == holder) {
            return;
        }
        // Only instances of this class react, and the instance that posted the event is skipped.
        if (holder.activity instanceof EMagexOrderDetailActivity) {
            if (!this.equals(holder.activity)) {
                this.finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clear the rider position kept by the map overlays
        OverLayerManager.lastRiderLatlng = null;
        OverLayerManager.lastAngle = 0;
        DeliveryOverLayerManager.lastRiderLatlng = null;
    }

    @Override
    public String getChannel() {
        return "nr_order_detail";
    }

    @Override
    protected String getFromKey() {
        // Names the extra key for the click source, which matches the ":S{jumpFrom}" route
        // parameter.
        return "jumpFrom";
    }

    @Override
    public String getPageName() {
        return "Page_NewretailOrderDetail";
    }

    @Override
    public String getSpmb() {
        return "13631560";
    }

    private void sendCloseSubmit() {
        // Failures while sending the broadcast are printed and swallowed, so onCreate still
        // completes.
        try {
            Intent intent = new Intent();
            intent.setAction("nrCloseSubmit");
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
