package me.ele;

import android.widget.ImageView;

import me.ele.base.BaseApplication;
import me.ele.base.image.ImageRequest;
import me.ele.service.account.AccountService;

/**
 * The signed-in user as the account and order screens read it: the application's {@link UserService}
 * under the names these screens use, with the session token of the {@link AccountService}.
 */
public class UserSession implements UserService {

    private static volatile UserSession instance;

    public static UserSession getInstance() {
        if (instance == null) {
            synchronized (UserSession.class) {
                if (instance == null) {
                    instance = new UserSession();
                }
            }
        }
        return instance;
    }

    private UserService user() {
        return BaseApplication.getInstance(UserService.class);
    }

    private AccountService account() {
        return BaseApplication.getInstance(AccountService.class);
    }

    @Override
    public String getUserId() {
        UserService user = user();
        return user == null ? "" : user.getUserId();
    }

    @Override
    public boolean isLoggedIn() {
        UserService user = user();
        return user != null && user.isLoggedIn();
    }

    @Override
    public String getMobile() {
        UserService user = user();
        return user == null ? null : user.getMobile();
    }

    @Override
    public String getUsername() {
        UserService user = user();
        return user == null ? null : user.getUsername();
    }

    @Override
    public String getAvatar() {
        UserService user = user();
        return user == null ? null : user.getAvatar();
    }

    @Override
    public double getBalance() {
        UserService user = user();
        return user == null ? 0 : user.getBalance();
    }

    @Override
    public int getPoint() {
        UserService user = user();
        return user == null ? 0 : user.getPoint();
    }

    @Override
    public boolean isBrandMember() {
        UserService user = user();
        return user != null && user.isBrandMember();
    }

    @Override
    public void setUsername(String username) {
        UserService user = user();
        if (user != null) {
            user.setUsername(username);
        }
    }

    @Override
    public void updateMobile(String mobileNumber, boolean validation) {
        UserService user = user();
        if (user != null) {
            user.updateMobile(mobileNumber, validation);
        }
    }

    @Override
    public boolean isSuperVip() {
        UserService user = user();
        return user != null && user.isSuperVip();
    }

    @Override
    public boolean isVip() {
        UserService user = user();
        return user != null && user.isVip();
    }

    @Override
    public boolean hasDeliveryPrivilege() {
        UserService user = user();
        return user != null && user.hasDeliveryPrivilege();
    }

    /** The user as screens read it: this session. */
    public UserSession getUser() {
        return this;
    }

    public String getCurrentUser() {
        return getUserId();
    }

    /** Whether the signed-in user has a mobile number bound. */
    public boolean isMobileBound() {
        String mobile = getMobile();
        return isLoggedIn() && mobile != null && mobile.length() > 0;
    }

    /** The session token of the account, empty when signed out. */
    public String getToken() {
        AccountService account = account();
        String token = account == null || !isLoggedIn() ? null : account.getToken();
        return token == null ? "" : token;
    }

    public String getSessionId() {
        return getToken();
    }

    /** Fetches the account's user information again. */
    public void refresh() {
        AccountService account = account();
        if (account != null) {
            account.refresh();
        }
    }

    /** Shows the user's avatar in the view, or the placeholder while it loads or when there is none. */
    public void loadAvatar(ImageView view, int placeholderResId) {
        String avatar = getAvatar();
        if (avatar == null || avatar.length() == 0) {
            view.setImageResource(placeholderResId);
            return;
        }
        ImageRequest.of(avatar).placeholder(placeholderResId).into(view);
    }
}
