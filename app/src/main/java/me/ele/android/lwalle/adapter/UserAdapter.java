/*
 * Supplies user identity to the DAI framework by delegating: user id and nick come from LWalle's
 * login object, and ttid and utdid from LWalle's adapter, with nothing cached here.
 */
package me.ele.android.lwalle.adapter;

import com.tmall.android.dai.adapter.DAIUserAdapter;

import me.ele.android.lwalle.LWalle;

/**
 * 用户信息获取接口
 */
public class UserAdapter implements DAIUserAdapter {

    @Override
    public String getUserId() {
        return LWalle.getLogin().getUserId();
    }

    @Override
    public String getUserNick() {
        return LWalle.getLogin().getUserNick();
    }

    @Override
    public String getTtid() {
        return LWalle.getAdapter().getTTID();
    }

    @Override
    public String getUtdid() {
        return LWalle.getAdapter().getUTDID();
    }
}
