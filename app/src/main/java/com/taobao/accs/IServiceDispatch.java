package com.taobao.accs;

import android.content.Intent;

/**
 * Delivers an intent meant for one of the push channel's services to that service.
 */
public interface IServiceDispatch {

    void dispatchIntentToService(Intent intent);
}
