/*
 * Holds the current user in memory and keeps it in step with the stored login token and user
 * cache, falling back to a guest user when nothing is stored. loadUser must run first, since the
 * accessors read the user field directly. Mutators change the user and then call saveUser, which
 * persists non-anonymous users and posts a LoginEvent. login and clearSession also reset stored
 * data, post location or address events and update the tracked user id. Points set while anonymous
 * are kept as pending and sent through the injected LoginBiz after login.
 */
package me.ele.login.biz;

import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;

import com.orhanobut.hawk.Hawk;

import javax.inject.Inject;
import javax.inject.Singleton;

import me.ele.AddressChangedEvent;
import me.ele.AvatarChangedEvent;
import me.ele.BindsTo;
import me.ele.service.account.model.User;
import me.ele.Callback2;
import me.ele.Injectable;
import me.ele.LocationChangedEvent;
import me.ele.base.utils.LogUtils;
import me.ele.LoginEvent;
import me.ele.ResultCallback;
import me.ele.TrackUtils;
import me.ele.service.account.model.UserCenterConfig;
import me.ele.UserService;
import me.ele.UserStore;
import me.ele.service.account.model.RichText2;
import me.ele.altriax.launcher.biz.bridge.callback.LogoutListener;
import me.ele.base.EventBus2;
import me.ele.base.EventBusWrapper;
import me.ele.ServiceLocator;
import me.ele.base.image.ImageLoadListener;
import me.ele.base.image.ImageLoader;

@Singleton
@BindsTo(UserService.class)
public class UserManager implements UserService, Injectable {

    @Inject
    protected LoginBiz accountService;
    @Inject
    protected UserStore userStore;

    /**
     * Starts null until loadUser runs; after that every path that replaces it either rejects null
     * or uses the guest instance.
     */
    private User user;

    private EventBusWrapper eventBus = EventBus2.getDefault();

    /**
     * -1 means nothing is pending; only values above zero are submitted after login.
     */
    private int pendingPoint = -1;

    public static UserManager getInstance() {
        return (UserManager) ServiceLocator.getInstance(UserManager.class);
    }

    public void loadUser() {
        try {
            LoginToken token = LoginToken.getToken();
            try {
                user = UserCache.getUser(token);
            } catch (UserCache.UserCacheException e) {
                LogUtils.log(e.getMessage());
                // A cache miss or cache failure falls back to a user rebuilt from the token alone.
                user = token.toUser();
            }
        } catch (LoginToken.LoginTokenException e) {
            // Without a token the user keeps its previous value, which is null on the first call
            // and then becomes the guest below.
            LogUtils.log(e.getMessage());
        }
        if (user == null) {
            user = User.getGuestInstance();
        }
    }

    public boolean isLoggedIn() {
        return !isAnonymous();
    }

    public boolean isAnonymous() {
        return user.isAnonymous();
    }

    public boolean hasValidMobile() {
        return user.isMobileValid();
    }

    public RichText2 getUserTip() {
        return user.getUserTip();
    }

    public void setUser(User brandMemberInfo) {
        // The reference check skips a save, and its events, when the same object is passed again;
        // a null from a callback is ignored.
        if (brandMemberInfo != null && user != brandMemberInfo) {
            user = brandMemberInfo;
            saveUser();
        }
    }

    public void refreshUser() {
        // Guests have no id to fetch; the fetched user replaces the current one through setUser,
        // which also saves it.
        if (isLoggedIn()) {
            Callback2<User> callback = new Callback2<User>() {
                @Override
                protected void onSuccess(User brandMemberInfo) {
                    setUser(brandMemberInfo);
                }
            };
            accountService.fetchUser(user.getUserId(), callback);
        }
    }

    public void addPoint(int pointToAdd) {
        // Works only on the local count and saves it, e.g. 100 plus 20 stores 120; no server call
        // is made.
        setPoint(user.getPoint() + pointToAdd);
    }

    public UserCenterConfig getUserConfig() {
        return user.getUserConfig();
    }

    public String getUserIdString() {
        return String.valueOf(user.getUserId());
    }

    public int getUserIdInt() {
        return (int) user.getUserId();
    }

    public String getUserId() {
        return String.valueOf(user.getUserId());
    }

    public String getMobile() {
        return user.getMobile();
    }

    public int getPoint() {
        return user.getPoint();
    }

    public int getRealPoint() {
        return user.getRealPoint();
    }

    public String getAvatar() {
        return user.getAvatar();
    }

    public void setAvatar(String avatarUrl) {
        user.setAvatar(avatarUrl);
        saveUser();
    }

    public String getUsername() {
        return user.getUsername();
    }

    public boolean isBrandMember() {
        return user.isBrandMember();
    }

    public boolean isSuperVip() {
        return user.isSuperVip();
    }

    public boolean isVip() {
        return user.isSuperVip();
    }

    public boolean hasDeliveryPrivilege() {
        // Any positive number of remaining days counts as having the privilege; zero or negative
        // does not.
        return user.getDeliveryCardExpireDays() > 0;
    }

    public int getDeliveryCardExpireDays() {
        return user.getDeliveryCardExpireDays();
    }

    public double getBalance() {
        return user.getBalance();
    }

    public int getGiftAmount() {
        return user.getGiftAmount();
    }

    public void logout(final LogoutListener callback) {
        // Local session data is cleared only when the server logout succeeds; the listener may be
        // null.
        accountService.logout(new ResultCallback<Void>() {
            @Override
            protected void onSuccess(Void data) {
                clearSession();
                if (callback != null) {
                    callback.onLogout();
                }
            }
        });
    }

    public synchronized void clearSession() {
        // Storage failures are only printed, so the in-memory switch to the guest still happens.
        try {
            LoginToken.clearToken();
            UserCache.clearUser();
        } catch (Exception e) {
            e.printStackTrace();
        }
        user = User.getGuestInstance();
        eventBus.post(new AddressChangedEvent());
        // Runs after the guest is set, so the tracked id is the guest's id.
        TrackUtils.updateUserId(getUserIdString());
    }

    public synchronized void login(User newUser) {
        if (newUser != null && user != newUser) {
            // The user store is cleared before the new user is set and saved.
            userStore.clear();
            setUser(newUser);
            // Must follow setUser so the pending points go to the new user's id.
            submitPendingPoint();
            Hawk.put("last_logined_username_by_verification", newUser.getMobile());
            // A null or empty avatar skips the image load.
            if (!TextUtils.isEmpty(newUser.getAvatar())) {
                loadAvatar(newUser.getAvatar());
            }
            eventBus.post(new LocationChangedEvent());
            TrackUtils.updateUserId(getUserIdString());
        }
    }

    public void setPendingPoint(int point) {
        // Only a guest can hold pending points; calls while logged in are ignored.
        if (isAnonymous()) {
            pendingPoint = point;
        }
    }

    @Override
    public void updateMobile(String mobileNumber, boolean validation) {
        user.setMobile(mobileNumber);
        user.setMobileValid(validation);
        saveUser();
    }

    public void setUsername(String username) {
        user.setUsername(username);
        saveUser();
    }

    public void setMobileNumber(String mobileNumber) {
        user.setMobile(mobileNumber);
        saveUser();
    }

    public void setPoint(int point) {
        user.setPoint(point);
        saveUser();
    }

    public void setBalance(double balance) {
        user.setBalance(balance);
        saveUser();
    }

    private void submitPendingPoint() {
        // The pending value is cleared only on success, so a failed submit keeps it for a later
        // login.
        if (pendingPoint > 0) {
            accountService.setUserStatus(user.getUserId(), pendingPoint, new Callback2<Void>() {
                @Override
                protected void onSuccess(Void data) {
                    pendingPoint = -1;
                }
            });
        }
    }

    private void loadAvatar(String url) {
        // Loads the avatar at size 240 and announces the drawable through an AvatarChangedEvent
        // once it arrives.
        ImageLoader.getInstance().size(240).url(url).listener(new ImageLoadListener() {
            @Override
            public void onSuccess(BitmapDrawable drawable) {
                eventBus.post(new AvatarChangedEvent(drawable));
            }
        }).load();

    }

    private void saveUser() {
        // Guest data is never written to storage and posts no LoginEvent.
        if (user.isAnonymous()) {
            return;
        }
        try {
            // If saving the token throws, the cache is not written and no event is posted.
            LoginToken.saveToken(user);
            UserCache.saveUser(user);
            eventBus.post(new LoginEvent(user));
            TrackUtils.updateUserId(getUserIdString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
