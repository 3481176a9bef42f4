package me.ele.wmdynamic.engine2;

import me.ele.android.lmagex.res.model.ResModel;

/**
 * ResourceListener
 */
public interface ResourceListener {

    /**
     * Refresh.
     */
    void refresh();

    /**
     * On resource updated.
     *
     * @param resModel the res model
     */
    void onResourceUpdated(ResModel resModel);

}
