/*
 * Component contract for a store of ResModel entries that can list all entries, look them up by an
 * array of ids, add, update, remove one and clear, with each call given an Android Context.
 */
package me.ele.android.lmagex.api.resource;

import android.content.Context;

import java.util.List;

import me.ele.android.lmagex.api.Component2;
import me.ele.android.lmagex.res.model.ResModel;

/**
 * 模型管理库。
 */
public interface ResourceStore extends Component2 {

    List<ResModel> getResources(Context context);

    List<ResModel> getResourcesByIds(Context context, int[] resId);

    void addResource(Context context, ResModel resourceModel);

    void clearResources(Context context);

    void removeResource(Context context, ResModel resModel);

    void updateResource(Context context, ResModel resourceModel);
}
