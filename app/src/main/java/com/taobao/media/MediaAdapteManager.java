package com.taobao.media;

import com.taobao.adapter.ABTestAdapter;
import com.taobao.adapter.ConfigAdapter;
import com.taobao.adapter.INetworkUtilsAdapter;
import com.taobao.adapter.MeasureAdapter;

/**
 * The hooks the media players read, for the whole process; each player installs its own when
 * it is first loaded. Null means the player's built-in default.
 */
public class MediaAdapteManager {

    public static volatile ConfigAdapter mConfigAdapter;

    public static volatile ABTestAdapter mABTestAdapter;

    public static volatile INetworkUtilsAdapter mMediaNetworkUtilsAdapter;

    public static volatile MeasureAdapter mMeasureAdapter;
}
