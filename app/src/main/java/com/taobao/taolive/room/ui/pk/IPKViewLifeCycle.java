package com.taobao.taolive.room.ui.pk;

import android.view.View;

/**
 * Lifecycle of a PK view controller: set up, build its view from the given stub, then tear down.
 */
public interface IPKViewLifeCycle {

    void init();

    View initView(View view);

    void onDestroy();
}
