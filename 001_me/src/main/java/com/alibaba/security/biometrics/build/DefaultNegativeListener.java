package com.alibaba.security.biometrics.build;

import android.app.Dialog;

/**
 * 默认的NegativeListener，点击时不做处理
 */
public class DefaultNegativeListener implements AlertDialog2.NegativeListener {
    /**
     * 所属的Builder
     */
    public final AlertDialog2.Builder builder;

    /**
     * Instantiates a new Default negative listener.
     *
     * @param builder 所属的Builder
     */
    public DefaultNegativeListener(AlertDialog2.Builder builder) {
        this.builder = builder;
    }

    /**
     * Does nothing, so a negative click with this listener does not itself dismiss or cancel the
     * dialog.
     */
    @Override
    public void onNegativeClick(Dialog dialog) {
    }

}
