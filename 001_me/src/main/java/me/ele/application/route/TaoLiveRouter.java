/*
 * Opens a live room page, first making sure an account session exists. With a valid session the
 * room opens at once. Otherwise it asks to bind the account, either directly or after
 * EliveAccountManager's process when its switch is on. The room is opened only after a failed
 * bind. Opening rewrites the scheme prefix returned by getSchemeUrl to the H5 page URL and then
 * picks a dispatcher based on a remote degrade flag.
 */
package me.ele.application.route;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.ali.user.open.service.impl.SessionManager;
import com.taobao.android.nav.Nav;
import com.taobao.orange.OrangeConfig;

import me.ele.application.elive.EliveAccountManager;
import me.ele.base.BaseApplication;
import me.ele.base.ActivityTracker;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.log.LogFacade;
import me.ele.router.Routable;
import me.ele.router.RouteHandler;
import me.ele.router.RouteKeys;
import me.ele.router.RouterAlias;
import me.ele.router.UriRequest;
import me.ele.service.account.ShareCallback;
import me.ele.service.account.ThirdPartyLoginApi;

@Routable
@RouterAlias("eleme://taobao_live")
@RouteKeys(names = ":S{id}")
public class TaoLiveRouter implements RouteHandler {

    public static final String LIVE_ROOM_URL =  "https://h5.m.taobao.com/taolive/video.html";
    /**
     * Looked up once per router instance from the application's service registry.
     */
    private final ThirdPartyLoginApi accountService = BaseApplication.getInstance(ThirdPartyLoginApi.class);

    @Override
    public void execute(UriRequest request) throws Exception {
        if (SessionManager.INSTANCE.isSessionValid()){
            openLiveRoom(request);
        } else{
            EliveAccountManager eliveAccountManager = new EliveAccountManager(request);
            if( eliveAccountManager.getSwitch() ) {
                // The bind is deferred until EliveAccountManager calls back, so nothing happens if
                // that callback never fires.
                eliveAccountManager.setCallBacK(new EliveAccountManager.OnCallBack(){
                    @Override
                    public void onCall(){
                        login(request);
                    }
                }).RunProcess();
            }else{
                login(request);
            }
        }
    }

    private void openLiveRoom(@NonNull UriRequest request) {
        // getSchemeUrl is overridable, so each alias subclass replaces its own scheme prefix and
        // keeps the rest of the request string.
        String uri = request.toString().replace(getSchemeUrl(), LIVE_ROOM_URL);
        int roomStatus = request.getInt("roomStatus", 1);
        // roomStatus defaults to 1 when absent, so only an explicit 0 or the remote flag "1" sends
        // the page through the generic dispatcher instead of Nav.
        if (isLiveRoomDegraded() || roomStatus == 0) {
            SchemeDispatcher.dispatchUrl( request.getContext(), uri );
        } else {
            Nav.from( request.getContext() ).toUri( uri );
        }
    }


    private boolean isLiveRoomDegraded() {
        // Any value other than "1", including the default "0", keeps the normal path.
        String config = getOrangeConfig( "eleme_live_config", "degradeLiveRoom", "0" );
        return "1".equals( config );
    }

    private static String getOrangeConfig(@NonNull String group, @NonNull String key, String defaultValue) {
        return OrangeConfig.getInstance().getConfig(group, key, defaultValue);
    }

    /**
     * A non-Activity context, such as the application context, cannot host the bind UI, so the
     * currently tracked activity is used instead.
     */
    private Activity resolveActivity(UriRequest mUriRequest) {
        if (mUriRequest.getContext() != null) {
            if (mUriRequest.getContext() instanceof Activity) {
                return (Activity) mUriRequest.getContext();
            }
        }
        return ActivityTracker.getInstance2().getCurrentActivity();
    }

    private void login(@NonNull UriRequest request) {
        Activity activity = resolveActivity(request);
        // Without any activity the bind is skipped and the room is never opened.
        if (activity == null) {
            return;
        }
        accountService.bindAccount("taobao", activity, new ShareCallback() {
            @Override
            public void onSuccess(String s, String s1, String s2) {
                LogFacade.warn("TaoLiveRooter", s +"" + ":" + s1 +":" + s2);
            }

            @Override
            public void onFailure(String s) {
                openLiveRoom(request);
            }
        });
    }

    protected String getSchemeUrl() {
        return "eleme://taobao_live";
    }
}
