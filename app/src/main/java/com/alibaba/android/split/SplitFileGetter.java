package com.alibaba.android.split;

import java.io.File;

/**
 * Gives the file that holds a split, or null when there is none.
 */
public interface SplitFileGetter {

    File getSplitFile(String split);
}
