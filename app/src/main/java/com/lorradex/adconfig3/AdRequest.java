package com.lorradex.adconfig3;

import android.view.ViewGroup;

/** Asked to put up a backup view when the ad cannot be shown as rendered; true when it did. */
public interface AdRequest {

    boolean onBackup(ViewGroup viewGroup, int type);
}
