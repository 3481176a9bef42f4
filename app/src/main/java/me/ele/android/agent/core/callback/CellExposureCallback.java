package me.ele.android.agent.core.callback;

/** A section told when one of its items is exposed, by its position in the section. */
public interface CellExposureCallback {

    void onCellExposure(int position);
}
