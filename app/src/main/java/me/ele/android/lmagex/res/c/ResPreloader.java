/*
 * Declares restoring one resource, with an optional flush, and listing pending resources.
 */
package me.ele.android.lmagex.res.c;

import java.util.List;

import me.ele.android.lmagex.res.model.ResModel;

public interface ResPreloader {
    boolean restore(ResModel resource, boolean flush);

    List<ResModel> getPending();
}
