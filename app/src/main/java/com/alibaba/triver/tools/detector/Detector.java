/*
 * Checks version and environment against a Context; getResult returns the Result.
 */
package com.alibaba.triver.tools.detector;

import android.content.Context;

public interface Detector {

    void detectVersion(Context context);

    void detectEnviroment(Context context);

    Result getResult();
}
