/*
 * Carries the items a synchronous download finished and those it failed.
 */
package me.ele.android.lmagex.res.download;

import java.util.List;

import me.ele.android.lmagex.res.model.ResModel;

public class DownloadResponse {
    public List<ResModel> successItems;
    public List<ResModel> failedItems;
}
