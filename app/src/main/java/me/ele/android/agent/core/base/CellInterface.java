package me.ele.android.agent.core.base;

import me.ele.android.agent.core.callback.CellExposureCallback;

/** A section told when one of its items is exposed and when its view becomes visible. */
public interface CellInterface extends CellExposureCallback {

    void onCellAppear(int position);
}
