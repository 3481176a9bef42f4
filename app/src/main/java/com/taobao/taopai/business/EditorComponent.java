package com.taobao.taopai.business;

import android.app.Activity;
import com.taobao.taopai.business.beautyfilter.FilterManager;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.session.SessionClient;

/**
 * The objects of an editor page, made once for the page: its filters and its session.
 */
public interface EditorComponent {
    FilterManager getFilterManager();

    SessionClient getSessionClient();

    interface Builder {
        Builder setActivity(Activity activity);

        Builder setParams(TaopaiParams params);

        Builder setSessionClient(SessionClient sessionClient);

        EditorComponent get();
    }
}
