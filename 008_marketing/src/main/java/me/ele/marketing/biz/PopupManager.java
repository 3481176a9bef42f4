/*
 * Fetches a user's startup marketing data, preloads the images and web pages it names, and later
 * opens the resulting dialogs one at a time from a priority queue. start resets all state and
 * sends the batch request, and its callback keeps the result, stores popups and prefetches images.
 * showPendingPopups only works after that result has arrived. It enqueues the startup hongbao or
 * popups, cached image popups, preloaded H5 popups, the new user hongbao and the super VIP push,
 * then opens the highest one. Later showNextPopup calls open the rest, and handlePrefetchedPopup
 * reports H5 popups whose web content finished preloading.
 */
package me.ele.marketing.biz;

import static me.ele.marketing.PopupStorageKeys.POPUPS_KEY;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import com.crashlytics.android.Crashlytics;
import com.orhanobut.hawk.Hawk;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import javax.inject.Inject;
import javax.inject.Singleton;

import me.ele.ActivityRouter2;
import me.ele.ActivityUtils;
import me.ele.ApiCallback;
import me.ele.BindsTo;
import me.ele.Callback;
import me.ele.CollectionUtils;
import me.ele.TrackUtils;
import me.ele.UrlRouter;
import me.ele.UserService;
import me.ele.base.ActivityTracker;
import me.ele.base.SchemeReceiver;
import me.ele.base.ServiceLocator;
import me.ele.base.image.ImageLoader;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.mapper.NameMapper;
import me.ele.marketing.R;
import me.ele.marketing.TrackingEvents;
import me.ele.marketing.biz.api.BatchApi;
import me.ele.marketing.biz.api.PopupApi;
import me.ele.marketing.biz.biz.MarketingBizService;
import me.ele.marketing.biz.model.DisplayedHongbaos;
import me.ele.marketing.biz.model.HongbaoInfo;
import me.ele.marketing.biz.model.HongbaoPanel;
import me.ele.marketing.biz.model.Popup;
import me.ele.marketing.biz.model.SuperVipPush;
import me.ele.marketing.route.DialogFlowRouter;
import me.ele.marketing.ui.HongbaoDisplayController;

@Singleton
@BindsTo(ActivityRouter2.class)
public class PopupManager implements ActivityRouter2 {

    /**
     * Fixed notification id, so a newer hongbao notification replaces the earlier one instead of
     * adding a second.
     */
    private static final int NOTIFICATION_ID = 2009;
    private static final int PENDING_INTENT_REQUEST_CODE = 291;

    /**
     * Higher values open first; each A/B pair holds equal values, so items from a pair are ordered
     * only by when they were added (see PopupQueue).
     */
    private static final int PRIORITY_HIGH_A = 100;
    private static final int PRIORITY_HIGH_B = 100;
    private static final int PRIORITY_MEDIUM_A = 99;
    private static final int PRIORITY_MEDIUM_B = 99;
    private static final int PRIORITY_LOW = 98;

    /**
     * Set once showPendingPopups has run for the current start; it blocks a second run and
     * switches handlePrefetchedPopup from recording popups to enqueueing them.
     */
    private boolean popupsStarted;
    private String currentUserId;
    /**
     * Latest batch result; null until the request for the current start succeeds, and
     * showPendingPopups does nothing while it is null.
     */
    private BatchApi.BatchResult popupResponse;
    private List<PopupApi.Popup> popupItems = new ArrayList<>();
    /**
     * H5 popups reported as preloaded before popups started, keyed by id; showImagePopups enqueues
     * an H5 popup only if its id is here.
     */
    private Map<String, PopupApi.Popup> popupItemsById = new LinkedHashMap<>();
    private PopupQueue popupQueue = new PopupQueue();

    @Inject
    protected MarketingBizService marketingService;

    @Inject
    protected UserService userService;

    public static PopupManager getInstance() {
        return ServiceLocator.getInstance(PopupManager.class);
    }

    public void start(final Context context, String userId) {
        // Without an injected UserService nothing is reset or fetched; the failure is only logged.
        if (!hasUserService()) return;

        currentUserId = userId;
        // Reset before fetching so the result, queue and started flag of a previous user do not
        // carry over.
        resetState();
        fetchPopups(context);
    }

    private void resetState() {
        popupsStarted = false;
        popupResponse = null;
        popupItems.clear();
        popupItemsById.clear();
        popupQueue.clear();
    }

    private void fetchPopups(final Context context) {
        marketingService.batchUpdate(currentUserId, new Callback<BatchApi.BatchResult>() {
            @Override
            protected void onSuccess(BatchApi.BatchResult result) {
                popupResponse = result;
                handleResponse(popupResponse);
                storePopups(popupResponse.getWebImagePopups(), context);

                // Counts the entries in the startup hongbao panel, treating a missing panel as
                // zero.
                int hongbaoCount = popupResponse.getStartupHongbao() == null ? 0 : CollectionUtils.size(popupResponse.getStartupHongbao().getHongbaos());
                // The notification is posted only if popups were already started when this result
                // arrived and the panel has at least one entry.
                if (popupsStarted && hongbaoCount > 0) {
                    showHongbaoNotification(hongbaoCount);
                }
            }
        });
    }

    private void storePopups(List<PopupApi.Popup> popupItems, Context context) {
        if (CollectionUtils.isNotEmpty(popupItems)) {
            // Replaces the field with the response's list; a null or empty list leaves the current
            // one, which after resetState is empty.
            this.popupItems = popupItems;
            prefetchPopups(context, this.popupItems);
        }
    }

    private void handleResponse(BatchApi.BatchResult result) {
        HongbaoPanel startupHongbao = result.getStartupHongbao();
        String background = startupHongbao != null ? startupHongbao.getBackground() : null;
        // The background is prefetched at original size, the same form showInitialPopup later
        // looks for in the cache.
        if (background != null) {
            ImageUrlBuilder imageUrlBuilder = ImageUrlBuilder.from(background).originalSize();
            if (!isImageCached(imageUrlBuilder)) {
                ImageLoader.newRequest().load(imageUrlBuilder).prefetch();
            }
        }

        List<Popup> popups = result.getPopups();
        // Plain popups are persisted only when the startup panel is missing or has no hongbaos,
        // just as showInitialPopup prefers the panel over them.
        if (startupHongbao == null || CollectionUtils.isEmpty(startupHongbao.getHongbaos())) {
            if (CollectionUtils.isNotEmpty(popups)) {
                persistPopups(popups);
            }
        }
    }

    private void persistPopups(List<Popup> popups) {
        List<Popup> popupList = Hawk.get(POPUPS_KEY, Collections.<Popup>emptyList());
        for (Popup popup : popups) {
            for (Popup storedPopup : popupList) {
                // Carries the shown flag over from an equal stored popup, so a popup already shown
                // keeps that mark after the stored list is overwritten.
                if (storedPopup.equals(popup) && storedPopup.isHasShown()) {
                    popup.setHasShown(true);
                    break;
                }
            }
        }
        // The new list replaces the stored one entirely; stored popups missing from this response
        // are dropped.
        Hawk.put(POPUPS_KEY, popups);
        for (Popup popup : popups) {
            ImageLoader
                    .newRequest()
                    .load(popup.getImageHash())
                    .resizeWidth(350)
                    .resizeHeight(450)
                    .prefetch();
        }
    }

    private boolean isImageCached(ImageUrlBuilder imageUrlBuilder) {
        File imageFile = ImageLoader.getCachedFile(imageUrlBuilder);
        // Counts as cached only when the loader returns a file and that file still exists.
        return imageFile != null && imageFile.exists();
    }

    private void showInitialPopup() {
        HongbaoPanel startupHongbao = popupResponse.getStartupHongbao();
        String background = startupHongbao != null ? startupHongbao.getBackground() : null;
        ImageUrlBuilder imageUrlBuilder = background != null ? ImageUrlBuilder.from(background).originalSize() : null;
        List<Popup> popups = popupResponse.getPopups();
        if (startupHongbao != null && !CollectionUtils.isEmpty(startupHongbao.getHongbaos())) {
            // The background URL is passed only when its image is already cached; otherwise the
            // route gets null.
            enqueueRoute(DialogFlowRouter.startupHongbaoUri(startupHongbao, imageUrlBuilder != null && isImageCached(imageUrlBuilder) ? imageUrlBuilder.toUrl() : null), PRIORITY_HIGH_A);
        } else if (CollectionUtils.isNotEmpty(popups)) {
            enqueueRoute(DialogFlowRouter.startupPopupsUri(), PRIORITY_HIGH_B);
        }
    }

    private void showImagePopups() {
        for (PopupApi.Popup popup : popupItems) {
            // An H5 popup needs its id recorded by handlePrefetchedPopup; one whose prefetch
            // failed is still enqueued, but at Integer.MIN_VALUE, behind every named priority.
            if (popup.getPopupType() == PopupApi.PopupType.H5 && popupItemsById.containsKey(popup.getId())) {
                int priority = popup.isPrefetchSuccess() ? PRIORITY_MEDIUM_A : Integer.MIN_VALUE;
                enqueueRoute(DialogFlowRouter.h5Uri(popup), priority);
            } else if (popup.getPopupType() == PopupApi.PopupType.IMAGE) {
                ImageUrlBuilder imageUrlBuilder = ImageUrlBuilder.from(popup.getImageHash()).width(350).height(450);
                // Image popups are enqueued only if the 350 by 450 image is already cached; others
                // are skipped for this start.
                if (ImageLoader.findInCache(imageUrlBuilder) != null) {
                    enqueueRoute(DialogFlowRouter.imagePopupsUri(popup), PRIORITY_MEDIUM_B);
                }
            }
        }
    }

    private void showUserGradePopup(HongbaoInfo newUserHongBao) {
        // Only a hongbao whose status is not OLD_USER is shown, at the lowest named priority.
        if (newUserHongBao != null && newUserHongBao.getStatus() != HongbaoInfo.Status.OLD_USER) {
            enqueueRoute(DialogFlowRouter.newUserHongbaoUri(new HongbaoDisplayController(newUserHongBao)), PRIORITY_LOW);
        }
    }

    public void showPendingPopups(Activity activity) {
        // Runs at most once per start and only after the result exists; a call before the response
        // does nothing, so the popups wait for a later call.
        if (popupResponse == null || popupsStarted) return;

        popupsStarted = true;
        showInitialPopup();
        showImagePopups();
        showUserGradePopup(popupResponse.getNewUserHongBao());
        showDisplayRulePopup(popupResponse.getSuperVipPush());
        // Only the first queued route opens here; the rest wait for showNextPopup.
        showNextPopup(activity);
    }

    private void showDisplayRulePopup(SuperVipPush superVipPush) {
        // Shown only while SuperVipPush.isNotShownToday holds, and at Integer.MIN_VALUE, behind
        // every named priority.
        if (superVipPush != null && superVipPush.isVisible() && SuperVipPush.isNotShownToday()) {
            popupQueue.add(new PopupQueueItem(DialogFlowRouter.headUpUri(superVipPush), Integer.MIN_VALUE));
        }
    }

    @Override
    public void showNextPopup(Context context) {
        // Removes the highest priority item and opens it; an empty queue opens nothing.
        popupQueue.showNext(context);
    }

    public void enqueueRoute(Uri uri, int priority) {
        popupQueue.add(new PopupQueueItem(uri, priority));
    }

    /**
     * synchronized so concurrent prefetch reports do not interleave their queue checks and
     * additions.
     */
    public synchronized void handlePrefetchedPopup(Activity activity, PopupApi.Popup popup) {
        // When started, with nothing queued and the home activity in front, the popup is queued
        // and opened at once.
        if (popupsStarted && popupQueue.isEmpty() && isOnHomeActivity()) {
            int priority = popup.isPrefetchSuccess() ? PRIORITY_MEDIUM_A : Integer.MIN_VALUE;
            popupQueue.add(new PopupQueueItem(DialogFlowRouter.h5Uri(popup), priority));

            showNextPopup(activity);
        }

        // After the first branch opens the popup the queue is empty again, so this adds the popup
        // only when others were already waiting; a later showNextPopup opens it.
        if (popupsStarted && !popupQueue.isEmpty()) {
            int priority = popup.isPrefetchSuccess() ? PRIORITY_MEDIUM_A : Integer.MIN_VALUE;
            popupQueue.add(new PopupQueueItem(DialogFlowRouter.h5Uri(popup), priority));

        } else if (!popupsStarted) {
            // Before popups start the popup is only recorded; showImagePopups decides later
            // whether to enqueue it.
            popupItemsById.put(popup.getId(), popup);
        }

    }

    private boolean isOnHomeActivity() {
        return NameMapper.mapObjectName(ActivityTracker.getInstance().getCurrentActivity()).equals("HomeActivity");
    }

    private void prefetchPopups(Context context, List<PopupApi.Popup> popups) {
        ArrayList<PopupApi.Popup> webImagePopups = new ArrayList<>();
        for (PopupApi.Popup popup : popups) {
            // H5 popups go to WebPreloader in one batch; image popups are prefetched at 350 by
            // 450, the size showImagePopups looks up.
            if (popup.getPopupType() == PopupApi.PopupType.H5) {
                webImagePopups.add(popup);

            } else if (popup.getPopupType() == PopupApi.PopupType.IMAGE) {
                ImageLoader.newRequest().load(popup.getImageHash()).width(350).height(450).prefetch();
            }
        }
        new WebPreloader(ActivityUtils.getActivity(context)).preload(webImagePopups);
    }

    private void showHongbaoNotification(int hongbaoCount) {
        TrackUtils.trackEvent(null, TrackingEvents.EVENT_1392, "");

        // The context comes from ServiceLocator, not from a caller.
        Context context = ServiceLocator.get();
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(context)
                        .setSmallIcon(R.drawable.push)
                        .setTicker(context.getString(R.string.hongbao_notice))
                        .setAutoCancel(true)
                        .setContentTitle(context.getString(R.string.hongbao_notice))
                        .setSound(defaultSoundUri)
                        .setContentText(context.getString(R.string.hongbao_content, hongbaoCount))
                        .setContentIntent(PendingIntent.getBroadcast(context,
                                PENDING_INTENT_REQUEST_CODE,
                                SchemeReceiver.createIntent("exampleapp://red_envelopes"),
                                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT));
        notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());

        // After posting, reports the hongbao serial numbers to the server.
        sendHongbaoSns();
    }

    private boolean hasUserService() {
        boolean hasUserService = true;
        if (userService == null) {
            // Reports the missing injection to tracking and Crashlytics instead of throwing, and
            // returns false so start stops.
            TrackUtils.trackException("userService-inject-fail", new NullPointerException("userService in PopupManager is null"));
            Crashlytics.log("userService in PopupManager is null");

            hasUserService = false;
        }
        return hasUserService;
    }

    private void sendHongbaoSns() {
        if (popupResponse == null || popupResponse.getStartupHongbao() == null) return;

        final List hongbaoSns = popupResponse.getStartupHongbao().getHongbaoSns();
        // Submits under the id from UserService and marks the serial numbers displayed only on
        // success; a failed call leaves them unmarked.
        marketingService.submitList(userService.getUserId(), hongbaoSns, new ApiCallback<Void>() {
            @Override
            protected void onSuccess(Void result) {
                DisplayedHongbaos.markDisplayed(hongbaoSns);
            }
        });
    }

    private static class PopupQueue {
        TreeSet<PopupQueueItem> queue = new TreeSet<>(new Comparator() {
            @Override
            public int compare(Object object1, Object object2) {
                return comparePriority((PopupQueueItem) object1, (PopupQueueItem) object2);
            }

            public int comparePriority(PopupQueueItem item1, PopupQueueItem item2) {
                // Never returns 0, so the TreeSet keeps every item, even two with equal priority.
                // Among equal priorities the newest compares as smaller and is polled first:
                // adding A then B, both 99, opens B before A.
                return item1.getPriority() >= item2.getPriority() ? -1 : 1;
            }
        });

        public void showNext(Context context) {
            // pollFirst removes the item before it opens, so each queued route opens at most once.
            PopupQueueItem popupQueueItem = queue.pollFirst();
            if (popupQueueItem != null) {
                UrlRouter.create(context, popupQueueItem.getUri()).open();
            }
        }

        public void add(PopupQueueItem item) {
            queue.add(item);
        }

        public boolean isEmpty() {
            return CollectionUtils.isEmpty(queue);
        }

        public void clear() {
            queue.clear();
        }
    }

    private static class PopupQueueItem {
        private Uri uri;
        private int priority;

        public PopupQueueItem(Uri uri, int priority) {
            this.uri = uri;
            this.priority = priority;
        }

        public Uri getUri() {
            return uri;
        }

        public int getPriority() {
            return priority;
        }
    }


}
