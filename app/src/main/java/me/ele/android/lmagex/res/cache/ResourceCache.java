/*
 * Declares a store of ResModel entries keyed by URL that can be read, added, saved, listed and
 * cleared; implementations define the behavior of each boolean flag.
 */
package me.ele.android.lmagex.res.cache;

import me.ele.android.lmagex.res.model.ResModel;

import java.util.List;

public interface ResourceCache {

    ResModel getItem(String url, boolean checkLoaded);
    void putItem(String url, ResModel item, boolean overwrite);
    boolean saveItem(ResModel item, boolean checkFile, boolean localOnlyFlag, boolean ignoreCache);

    List<ResModel> getAllItems();

    void clearAll();
}
