package me.ele.shopdetailv2.im;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

/**
 * Keeps the IM entrance state of a shop page (shop id, IM session and unread count) for the life
 * of its activity, and pushes the unread count to the bound entrance views.
 */
public class IMViewModel extends ViewModel {
    private ImJumpViewBinder binder;
    private String shopId;
    private String sessionId;
    private int unreadCount;

    /**
     * Returns the activity's view model, bound to the given entrance views.
     */
    public static IMViewModel attach(FragmentActivity activity, ImJumpViewBinder binder) {
        if (activity == null) {
            return null;
        }
        IMViewModel model = ViewModelProviders.of(activity).get(IMViewModel.class);
        model.binder = binder;
        if (binder != null) {
            binder.showUnread(model.unreadCount);
        }
        return model;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getShopId() {
        return shopId;
    }

    /**
     * A new session starts with no unread messages.
     */
    public void setSessionId(String sessionId) {
        if (sessionId == null ? this.sessionId != null : !sessionId.equals(this.sessionId)) {
            this.sessionId = sessionId;
            setUnreadCount(0);
        }
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setUnreadCount(int count) {
        this.unreadCount = count;
        if (binder != null) {
            binder.showUnread(count);
        }
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    @Override
    protected void onCleared() {
        binder = null;
    }
}
