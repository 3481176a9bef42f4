package com.taobao.taolive.room.ui.bulk;

import android.view.ViewStub;

import com.taobao.taolive.sdk.model.TBLiveDataModel;

/**
 * A stage group controller: it takes its stub, gets the room data, sets up, hides and is torn down.
 */
public interface IStageGroupController {

    void initView(ViewStub vs);

    void hide();

    void destroy();

    void onBindData(TBLiveDataModel liveDataModel);

    void setupView();
}
