/*
 * Coordinates floating sub-presenters registered by tag. The card's own view is a zero-height
 * placeholder, and the visible container is the FloatingContainerView found by R.id.floating_view.
 * For cards that are not view providers, onCreate keeps the context and registers on the event
 * bus. updateView finds and configures the container, then posts onCardBound to each listener on
 * the main thread. onEvent turns a BooleanHolder into a visibility for each listener. onDestroy
 * unregisters from the bus and posts onContainerAttached. containerView is shared by these methods
 * and stays null until the first non-provider update.
 */
package me.ele.homepage.emagex.card.floating;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.IdRes;

import java.util.LinkedHashMap;
import java.util.Map;

import me.ele.R;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.utils.MainThreads;
import me.ele.base.AppLogger;
import me.ele.base.EventBusWrapper;
import me.ele.base.utils.CollectionUtils2;
import me.ele.homepage.emagex.card.BaseCard;
import me.ele.homepage.floating.FloatingContainerView;
import me.ele.service.delivery.model.BooleanHolder;

public class FloatingCard extends BaseCard<View> {

    private static final String TAG = "FloatingCard";
    private PageContext2 cardContext;
    /**
     * LinkedHashMap keeps registration order, so listeners are notified in the order they were
     * added; reusing a tag replaces the earlier listener.
     */
    private final Map<String, FloatingContainerListener> subCards = new LinkedHashMap<>();
    private FloatingContainerView containerView;

    protected void addSubCard(String tag, FloatingContainerListener listener) {
        subCards.put(tag, listener);
    }

    @Override
    protected void onCreate(PageContext2 context) {
        final boolean viewProvider = isViewProviderCard();
        AppLogger.logDebugFormat("HomePage", getCardName(), "onCreate(), viewProvider: %s, %s", viewProvider, hashCode());
        // View-provider cards return early and keep neither the context nor the bus registration.
        if (viewProvider) {
            return;
        }
        this.cardContext = context;
        EventBusWrapper.getDefault().register(this);
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        AppLogger.logDebugFormat("HomePage", TAG, "onCreateView(), %s", hashCode());

        // Height 0 keeps the placeholder from taking vertical space in the list.
        View container = new View(parent.getContext());
        container.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                0
        ));
        return container;
    }

    @Override
    protected boolean updateView(View view, CardModel cardModel) {
        final boolean viewProvider = isViewProviderCard();
        AppLogger.logDebugFormat("HomePage", TAG, "updateView(), viewProvider: %s, %s", viewProvider, hashCode());
        if (viewProvider) {
            return true;
        }

        // The view with id floating_view must be a FloatingContainerView; it is looked up again on
        // every update, and children stack vertically, aligned to the end edge.
        containerView = (FloatingContainerView) findView(R.id.floating_view);
        containerView.setOrientation(LinearLayout.VERTICAL);
        containerView.setGravity(Gravity.END);
        for (Map.Entry<String, FloatingContainerListener> entry : subCards.entrySet()) {

            final FloatingContainerListener listener = entry.getValue();
            if (listener == null) {
                continue;
            }
            // Each callback is posted separately and reads the containerView field when it runs,
            // not when it is posted.
            MainThreads.runOnMain(new Runnable() {
                @Override
                public void run() {
                    listener.onCardBound(containerView, FloatingCard.this);
                }
            });
        }
        return true;
    }

    @Override
    protected void onDestroy(CardModel parent) {
        final boolean viewProvider = isViewProviderCard();
        AppLogger.logDebugFormat("HomePage", TAG, "onDestroy(), viewProvider: %s, %s", viewProvider, hashCode());

        // Unregistering comes before the view-provider check, so it runs for both kinds of card.
        EventBusWrapper.getDefault().unregister(this);

        if (viewProvider) {
            return;
        }
        for (Map.Entry<String, FloatingContainerListener> entry : subCards.entrySet()) {
            final FloatingContainerListener listener = entry.getValue();
            if (listener == null) {
                continue;
            }
            // Each listener receives the container last found by updateView, which is still null
            // if no update ran.
            MainThreads.runOnMain(new Runnable() {
                @Override
                public void run() {
                    listener.onContainerAttached(containerView);
                }
            });
        }
    }

    @Override
    protected String getCardName() {
        return TAG;
    }

    @Override
    public void clearContainer(@IdRes int ref) {
        // Only a ViewGroup is cleared; a missing view or a view of another type is left untouched.
        View targetView = findView(ref);
        if (targetView instanceof ViewGroup) {
            ((ViewGroup) targetView).removeAllViews();
        }
    }

    /**
     * Runs on the thread that delivers the event. Enabled maps to INVISIBLE and disabled to
     * VISIBLE, so a true holder hides the floating items and a false one shows them.
     */
    public void onEvent(BooleanHolder holder) {
        boolean isShowOrderTag = holder.isEnabled();
        if (CollectionUtils2.isMapNotEmpty(subCards)) {
            for (Map.Entry<String, FloatingContainerListener> entry : subCards.entrySet()) {
                final FloatingContainerListener listener = entry.getValue();
                // Events arriving before updateView has set the container are dropped for every
                // listener.
                if (listener == null || containerView == null) {
                    continue;
                }
                listener.onContainerOffsetChanged(containerView, isShowOrderTag ? View.INVISIBLE : View.VISIBLE);
            }
        }
    }

    @Override
    public void clearContainerByTag(String tag) {
        // Works like clearContainer but finds the target by its view tag instead of an id.
        View targetView = findViewByTag(tag);
        if (targetView instanceof ViewGroup) {
            ((ViewGroup) targetView).removeAllViews();
        }
    }
}
