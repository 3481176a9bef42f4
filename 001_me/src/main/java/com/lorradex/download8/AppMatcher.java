/*
 * Keeps a short-lived list of recently tracked installed packages and matches ad download events
 * against it. trackPackage snapshots a package's label, version and the current time from
 * PackageManager and appends it; untrackPackage removes the first entry with that name. Every
 * public method first drops entries tracked more than 30 minutes ago. matchApp scans entries
 * tracked no earlier than the event's timestamp and fills a slot per kind of match: exact label,
 * label containment, package containment, similar package, version name, version code. It returns
 * the best filled slot together with its code from matchPriorities. findLaterApp returns the first
 * entry tracked strictly after the event.
 */
package com.lorradex.download8;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Pair;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.download10.DownloadManager2;
import com.lorradex.downloader.util.PackageUtils;
import com.lorradex.model.AdEvent;

import java.util.Iterator;
import java.util.LinkedList;

@VersionInfo(value = {0, 1, 189, 72})
public class AppMatcher {
    // Volatile, so the double-checked locking in getInstance never hands out a partly built
    // object.
    public static volatile AppMatcher instance;
    private static transient IpChange $ipChange;
    // Entries are appended with the current time, so the list stays in tracking-time order;
    // purgeExpired depends on this order. Every access locks on the list itself.
    public final LinkedList<InstalledApp> apps = new LinkedList<>();
    // Package segments that isSimilarPackage does not count as evidence of similarity.
    public static final String[] knownPrefixes = {"com", "android", "ss"};
    // Codes parallel to the slots in matchApp: index 0 (3101) is an exact label match and index 5
    // (3203) a version-code match.
    public static final int[] matchPriorities = {3101, 3102, 3103, 3201, 3202, 3203};

    private AppMatcher() {
    }

    public static AppMatcher getInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "227067")) {
            return (AppMatcher) ipChange.ipc$dispatch("227067", new Object[0]);
        }
        if (instance == null) {
            synchronized (AppMatcher.class) {
                if (instance == null) {
                    instance = new AppMatcher();
                }
            }
        }
        return instance;
    }

    public void trackPackage(String packageName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "227083")) {
            ipChange.ipc$dispatch("227083", new Object[]{this, packageName});
            return;
        }
        purgeExpired();
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        // Null when PackageManager cannot resolve the package; nothing is tracked then.
        InstalledApp readInstalledApp = readInstalledApp(packageName);
        if (readInstalledApp == null) {
            return;
        }
        synchronized (this.apps) {
            this.apps.add(readInstalledApp);
        }
    }

    public void untrackPackage(String packageName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "226962")) {
            ipChange.ipc$dispatch("226962", new Object[]{this, packageName});
            return;
        }
        purgeExpired();
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        synchronized (this.apps) {
            Iterator<InstalledApp> it = this.apps.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                } else if (packageName.equals(it.next().packageName)) {
                    // Only the first matching entry is removed, so a package tracked twice leaves
                    // one entry behind.
                    it.remove();
                    break;
                }
            }
        }
    }

    public InstalledApp findLaterApp(AdEvent adEvent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "227092")) {
            return (InstalledApp) ipChange.ipc$dispatch("227092", new Object[]{this, adEvent});
        } else if (adEvent == null) {
            return null;
        } else {
            purgeExpired();
            synchronized (this.apps) {
                Iterator<InstalledApp> it = this.apps.iterator();
                while (it.hasNext()) {
                    InstalledApp next = it.next();
                    // Uses strictly greater than, whereas matchApp also accepts an entry whose
                    // time equals the event timestamp.
                    if (next.installTime > adEvent.getTimestamp()) {
                        return next;
                    }
                }
                return null;
            }
        }
    }

    public Pair<InstalledApp, Integer> matchApp(AdEvent adEvent) {
        int i;
        PackageInfo packageInfo;
        String candidateVersionName;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "226979")) {
            return (Pair) ipChange.ipc$dispatch("226979", new Object[]{this, adEvent});
        } else if (adEvent == null) {
            return null;
        } else {
            try {
                purgeExpired();
                if (this.apps.isEmpty()) {
                    return null;
                }
                String appName = adEvent.getAppName();
                String packageName = adEvent.getPackageName();
                String versionName = adEvent.getVersionName();
                int versionCode = adEvent.getVersionCode();
                // One slot per kind of match, indexed like matchPriorities; a lower index means a
                // stronger match.
                InstalledApp[] matches = new InstalledApp[matchPriorities.length];
                synchronized (this.apps) {
                    Iterator<InstalledApp> it = this.apps.iterator();
                    packageInfo = null;
                    while (true) {
                        if (it.hasNext()) {
                            InstalledApp next = it.next();
                            // Entries tracked before the ad event cannot have come from it and are
                            // skipped.
                            if (next.installTime < adEvent.getTimestamp()) {
                                continue;
                            } else {
                                if (TextUtils.isEmpty(appName)) {
                                    if (packageInfo == null) {
                                        // Package info for the event is looked up only when a
                                        // field is missing, and the result is reused for the
                                        // remaining entries once it is non-null.
                                        packageInfo = PackageUtils.getPackageInfo(adEvent);
                                    }
                                    if (packageInfo != null) {
                                        try {
                                            appName = (String) DownloadManager2.getContext().getPackageManager().getApplicationLabel(packageInfo.applicationInfo);
                                        } catch (Throwable ignored) {
                                        }
                                    }
                                }
                                // appLabel is stored lowercased, so lowering appName makes the
                                // comparison case-insensitive; for example, "Maps" against the
                                // label "google maps" fails equality but passes containment and
                                // fills slot 1.
                                if (!TextUtils.isEmpty(appName) && !TextUtils.isEmpty(next.appLabel)) {
                                    String lowerCase = appName.toLowerCase();
                                    if (lowerCase.equals(next.appLabel)) {
                                        matches[0] = next;
                                        // Slots 0 to 2 end the scan at once, so the first entry
                                        // reaching any of them decides the result.
                                        break;
                                    } else if (lowerCase.contains(next.appLabel) || next.appLabel.contains(lowerCase)) {
                                        matches[1] = next;
                                        break;
                                    }
                                }
                                if (TextUtils.isEmpty(packageName)) {
                                    if (packageInfo == null) {
                                        packageInfo = PackageUtils.getPackageInfo(adEvent);
                                    }
                                    if (packageInfo != null) {
                                        packageName = packageInfo.packageName;
                                    }
                                }
                                if (!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(next.packageName)) {
                                    String lowerPackageName = packageName.toLowerCase();
                                    if (lowerPackageName.contains(next.packageName) || next.packageName.contains(lowerPackageName)) {
                                        matches[2] = next;
                                        break;
                                    } else if (matches[3] != null) {
                                        continue;
                                    } else if (isSimilarPackage(lowerPackageName, next.packageName)) {
                                        matches[3] = next;
                                        continue;
                                    }
                                }
                                // Each version slot keeps the first entry that fills it.
                                if (matches[4] == null) {
                                    if (TextUtils.isEmpty(versionName)) {
                                        if (packageInfo == null) {
                                            packageInfo = PackageUtils.getPackageInfo(adEvent);
                                        }
                                        if (packageInfo != null) {
                                            candidateVersionName = packageInfo.versionName;
                                        } else {
                                            candidateVersionName = versionName;
                                        }
                                    } else {
                                        candidateVersionName = versionName;
                                    }
                                    // next.versionName is stored lowercased, so only the event's
                                    // side is lowered here.
                                    if (!TextUtils.isEmpty(candidateVersionName) && !TextUtils.isEmpty(next.versionName) && candidateVersionName.toLowerCase().equals(next.versionName)) {
                                        matches[4] = next;
                                        continue;
                                    }
                                    if (matches[5] == null) {
                                        // A missing version code (zero or less) falls back to the
                                        // code from the event's package info, if there is one.
                                        if (versionCode <= 0) {
                                            if (packageInfo == null) {
                                                packageInfo = PackageUtils.getPackageInfo(adEvent);
                                            }
                                            if (packageInfo != null) {
                                                versionCode = packageInfo.versionCode;
                                            }
                                        }
                                        if (versionCode == next.versionCode) {
                                            matches[5] = next;
                                        }
                                    }
                                }
                            }
                        } else {
                            break;
                        }
                    }
                }
                // Returns the lowest filled index. Example: entry A fills slot 4 by version name,
                // then entry B contains the event's package name, fills slot 2 and ends the scan,
                // so B is returned with 3103.
                for (i = 0; i < matches.length; i++) {
                    if (matches[i] != null) {
                        return new Pair<>(matches[i], Integer.valueOf(matchPriorities[i]));
                    }
                }
                return null;
            } catch (Throwable ignored) {
                return null;
            }
        }
    }

    // Entries are in tracking order, so the loop stops at the first one younger than 1800000 ms
    // (30 minutes) and keeps everything after it.
    private void purgeExpired() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "227005")) {
            ipChange.ipc$dispatch("227005", new Object[]{this});
            return;
        }
        long currentTimeMillis = System.currentTimeMillis();
        synchronized (this.apps) {
            Iterator<InstalledApp> it = this.apps.iterator();
            while (it.hasNext() && currentTimeMillis - it.next().installTime > 1800000) {
                it.remove();
            }
        }
    }

    // installTime is the moment of tracking, not the install time PackageManager reports. An
    // unknown package throws NameNotFoundException and yields null.
    private InstalledApp readInstalledApp(String packageName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "227024")) {
            return (InstalledApp) ipChange.ipc$dispatch("227024", new Object[]{this, packageName});
        }
        try {
            PackageManager packageManager = DownloadManager2.getContext().getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            if (packageInfo == null) {
                return null;
            }
            return new InstalledApp(packageName, packageInfo.versionCode, packageInfo.versionName, (String) packageManager.getApplicationLabel(packageInfo.applicationInfo), System.currentTimeMillis());
        } catch (Throwable ignored) {
            return null;
        }
    }

    /**
     * 按 "." 分段比较两个包名：不计 knownPrefixes 中的常见段，其余段至少有两段相同时视为相似
     */
    private static boolean isSimilarPackage(String packageName, String otherPackageName) {
        int position;
        int matchedPrefix;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "227106")) {
            return ((Boolean) ipChange.ipc$dispatch("227106", new Object[]{packageName, otherPackageName})).booleanValue();
        }
        try {
            // Example: "com.foo.bar.app" against "com.foo.bar": com is a known prefix found at
            // other[0], so cursor becomes 1 without counting; foo matches other[1] (count 1,
            // cursor 2); bar matches other[2] (count 2), so the result is true.
            String[] parts = packageName.split("\\.");
            String[] otherParts = otherPackageName.split("\\.");
            if (parts.length == 0 || otherParts.length == 0) {
                return false;
            }
            int length = parts.length;
            // Index into otherParts where the next in-order segment is expected; scans start from
            // here, so earlier segments of the other name are not revisited.
            int cursor = 0;
            int matchCount = 0;
            for (int index = 0; index < length; index++) {
                String part = parts[index];
                String[] prefixes = knownPrefixes;
                int prefixCount = prefixes.length;
                int prefixIndex = 0;
                while (true) {
                    if (prefixIndex >= prefixCount) {
                        position = cursor;
                        matchedPrefix = 0;
                        break;
                    }
                    String prefix = prefixes[prefixIndex];
                    if (prefix.equals(part)) {
                        // A known prefix only moves the cursor when it lines up with the other
                        // name, and it never adds to matchCount.
                        if (cursor < otherParts.length && prefix.equals(otherParts[cursor])) {
                            cursor++;
                        }
                        matchedPrefix = 1;
                        position = cursor;
                        break;
                    } else {
                        prefixIndex++;
                    }
                }
                if (matchedPrefix == 0) {
                    // Every equal segment at or after position counts, so "a" against "x.a.a"
                    // reaches two matches from a single segment.
                    for (int otherIndex = position; otherIndex < otherParts.length; otherIndex++) {
                        if (part.equals(otherParts[otherIndex])) {
                            if (otherIndex == cursor) {
                                cursor++;
                            }
                            matchCount++;
                            if (matchCount >= 2) {
                                return true;
                            }
                        }
                    }
                } else {
                    cursor = position;
                }
            }
            return false;
        } catch (Throwable ignored) {
            return false;
        }
    }

    @VersionInfo(value = {0, 1, 189, 167})
    public static class InstalledApp {
        public final String appLabel;
        public final long installTime;
        public final String packageName;
        public final int versionCode;
        public final String versionName;

        // Private, so only AppMatcher (through readInstalledApp) creates instances.
        private InstalledApp(String packageName, int versionCode, String versionName, String appLabel, long installTime) {
            this.packageName = packageName;
            this.versionCode = versionCode;
            this.versionName = versionName != null ? versionName.toLowerCase() : null;
            this.appLabel = appLabel != null ? appLabel.toLowerCase() : null;
            this.installTime = installTime;
        }
    }
}
