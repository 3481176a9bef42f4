/*
 * Supplies the user id, TTID and UTDID to the DAI framework, reading each from WalleInitializer on
 * every call, so a change of user shows up on the next call.
 */
package me.ele.android.lwalle;

import com.tmall.android.dai.adapter.DAIUserAdapter;

public class LwalleUserAdapter implements DAIUserAdapter {

    /**
     * Package-private, so only code in this package can create the adapter.
     */
    LwalleUserAdapter() {
    }

    @Override
    public String getUserId() {
        return WalleInitializer.getUserProvider().getUserId();
    }

    @Override
    public String getTtid() {
        return WalleInitializer.getWalleConfig().getTTID();
    }

    @Override
    public String getUtdid() {
        return WalleInitializer.getWalleConfig().getUTDID();
    }
}
