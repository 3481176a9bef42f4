/*
 * Service module contract for a Context-bound collection of ResModel entries, which can be read
 * all at once or by an array of int ids, and can be added, updated, removed or cleared.
 */
package me.ele.android.lmagex.service.resource;

import android.content.Context;

import java.util.List;

import me.ele.android.lmagex.loader.ServiceModule;
import me.ele.android.lmagex.res.model.ResModel;

public interface ResourceStore extends ServiceModule {
    List<ResModel> getAll(Context context);

    List<ResModel> getByIds(Context context, int[] ids);

    void add(Context context, ResModel resModel);

    void clear(Context context);

    void remove(Context context, ResModel resModel);

    void update(Context context, ResModel resModel);
}
