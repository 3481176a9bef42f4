package me.ele.havana.router;

import android.net.Uri;
import android.text.TextUtils;

import me.ele.havana.HavanaCallback;
import me.ele.havana.HavanaManager;
import me.ele.router.Routable;
import me.ele.router.RouteHandler;
import me.ele.router.RouteKeys;
import me.ele.router.RouterAlias;
import me.ele.router.UriRequest;

@Routable
@RouteKeys(names = {":S{loginToken}", ":S{landingUrl}"})
@RouterAlias("eleme://uccautologin")
public class UccAutoLoginRoute implements RouteHandler {

    @Override
    public void execute(final UriRequest request) throws Exception {
        String loginToken = request.getString("loginToken");
        String source = request.getString("source");
        final String landingUrl = request.getString("landingUrl");
        if (!TextUtils.isEmpty(loginToken)) {
            HavanaManager.getInstance().loginWithLaxinToken(loginToken, source);
            // The listener is added after the login call, and only onVisibilityChanged reacts; the
            // other callbacks are left empty.
            HavanaManager.getInstance().addListener(new HavanaCallback() {

                @Override
                public void onVisibilityChanged(boolean visible) {
                    // open the landing page once and stop listening
                    UriRequest.builder(request.getContext(), "eleme://web?url=" + Uri.encode(landingUrl)).start();
                    // Removing itself keeps later visibility changes from opening the page again.
                    // Visible is not checked, so the first change in either direction triggers the
                    // navigation.
                    HavanaManager.getInstance().removeListener(this);
                }

                @Override
                public void onDismiss() {

                }

                @Override
                public void onCancel() {

                }

                @Override
                public void onLoginClick() {

                }

                @Override
                public void onRegisterClick() {

                }

                @Override
                public void onUserAgreementClick() {

                }

                @Override
                public void onPrivacyClick() {

                }
            });
        }
    }
}
