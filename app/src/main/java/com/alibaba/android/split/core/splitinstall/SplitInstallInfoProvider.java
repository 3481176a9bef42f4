/*
 * Builds a fresh set on each call from two sources: the split names the package manager lists for
 * the package, and the feature ids SplitCompat finds on disk. A name found in both appears once.
 */
package com.alibaba.android.split.core.splitinstall;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.alibaba.android.split.core.splitcompat.SplitCompat;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** Tells which feature modules are installed: the package's installed splits and the features on disk. */
public final class SplitInstallInfoProvider {
    private final Context context;
    private final String packageName;

    public SplitInstallInfoProvider(Context context, String packageName) {
        this.context = context;
        this.packageName = packageName;
    }

    public final Set<String> getInstalledModules() {
        Set<String> modules = new HashSet<>();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            if (info.splitNames != null) {
                Collections.addAll(modules, info.splitNames);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package is only logged; the disk features are still added and returned.
            SplitInstallService.getLogger().e("package %s not found", packageName);
        }
        // Skipped when SplitCompat.install has not run, since getInstance would then return null.
        if (SplitCompat.hasInstance()) {
            modules.addAll(SplitCompat.getInstance().getSplitIds());
        }
        return modules;
    }
}
