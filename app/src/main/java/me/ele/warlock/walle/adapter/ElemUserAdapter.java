/*
 * Supplies the DAI library with the current user id, looked up through the app's UserService, plus
 * two device identifiers read from DeviceUtils.
 */
package me.ele.warlock.walle.adapter;

import com.tmall.android.dai.adapter.DAIUserAdapter;

import me.ele.base.BaseApplication;
import me.ele.base.utils.DeviceUtils;
import me.ele.UserService;

public class ElemUserAdapter implements DAIUserAdapter {

    @Override
    public String getUserId() {

        // Looked up on every call rather than cached, so the returned id follows the currently
        // signed-in user.
        UserService userService = BaseApplication.getInstance(UserService.class);

        return userService.getUserId();
    }

    @Override
    public String getTtid() {

        return DeviceUtils.getTtid();
    }

    @Override
    public String getUtdid() {

        // Passes the application context.
        return DeviceUtils.getUtdid(BaseApplication.get().getApplicationContext());
    }


}
