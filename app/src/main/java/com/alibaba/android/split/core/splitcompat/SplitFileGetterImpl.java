/*
 * Locates a split's file on disk: the plugin manager's file first, then the split-file logic's
 * APK, else null, also on I/O failure.
 */
package com.alibaba.android.split.core.splitcompat;

import com.alibaba.android.split.SplitFileGetter;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.File;
import java.io.IOException;

public class SplitFileGetterImpl implements SplitFileGetter {
    private static transient IpChange $ipChange;

    @Override
    public File getSplitFile(String split) {
        IpChange ipChange = $ipChange;
        // If the runtime check accepts the stored change object for this key, that object answers
        // the call instead.
        if (AndroidInstantRuntime.support(ipChange, "168020")) {
            return (File) ipChange.ipc$dispatch("168020", new Object[]{this, split});
        } else {
            try {
                File splitPluginFile = SplitCompat.getInstance().getPluginManager().getPluginContext(split).getPluginFile();
                // Only an existing file is returned; otherwise the next source is tried.
                if (splitPluginFile != null && splitPluginFile.exists()) return splitPluginFile;
                File splitCompatFile = SplitCompat.getInstance().getSplitFileLogic().splitApkFile(split);
                if (splitCompatFile != null && splitCompatFile.exists()) return splitCompatFile;
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
            return null;
        }
    }
}
