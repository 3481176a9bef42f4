/* Stand-in for the dynamic-feature (split install) SDK:  one verified feature apk on disk. */
package com.alibaba.android.split;

import java.io.File;

public interface SplitInfo {
    File splitFile();

    String splitName();
}
