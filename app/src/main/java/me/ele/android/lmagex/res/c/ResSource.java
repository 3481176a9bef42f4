/*
 * Declares checks and removal for stored resources: existence by type, name, version and md5,
 * single delete, full clear and listing.
 */
package me.ele.android.lmagex.res.c;

import java.util.List;

import me.ele.android.lmagex.res.model.ResModel;

public interface ResSource {
    boolean exists(String type, String name, int version, String md5);

    boolean delete(ResModel res);

    void clear();

    List<ResModel> getAll();
}
