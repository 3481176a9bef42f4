package com.taobao.android.pissarro.external;

import android.content.Context;

/**
 * The picker service as callers outside the picker create it; it runs sessions as ServiceImpl.
 */
public class PissarroService extends ServiceImpl {
    public PissarroService(Context context) {
        super(context);
    }
}
