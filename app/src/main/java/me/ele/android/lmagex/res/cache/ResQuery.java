package me.ele.android.lmagex.res.cache;

import java.util.List;

import me.ele.android.lmagex.res.model.ResModel;

/** The resources preset in the app's assets. */
public interface ResQuery {

    boolean loadPresetRes(ResModel resModel, boolean verifyResModel);

    List<ResModel> getPresetResList();
}
