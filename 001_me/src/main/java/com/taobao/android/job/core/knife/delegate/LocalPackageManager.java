package com.taobao.android.job.core.knife.delegate;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ChangedPackages;
import android.content.pm.FeatureInfo;
import android.content.pm.InstrumentationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageInstaller;
import android.content.pm.PackageManager;
import android.content.pm.PermissionGroupInfo;
import android.content.pm.PermissionInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.content.pm.SharedLibraryInfo;
import android.content.pm.VersionedPackage;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.UserHandle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import me.ele.altriax.launcher.common.AltriaXTrace;

import p.r.o.x.y.PrivacyApi;

/**
 * Delegates every PackageManager call to the wrapped instance. getPackageInfo(String, int) and
 * getApplicationInfo cache their results. Those two, getXml and both getResourcesForApplication
 * overloads are wrapped in AltriaXTrace sections, with endSection in finally.
 */
public class LocalPackageManager extends PackageManager {

    // Caches keyed by "<packageName>_<flags>"
    static final Map<String, PackageInfo> sCachedPackageInfoMap = new ConcurrentHashMap<>();
    /**
     * Both maps are static, so every LocalPackageManager shares them, whatever manager it wraps.
     * Nothing in this class removes entries, so a result stays cached until other code in this
     * package clears the map.
     */
    static final Map<String, ApplicationInfo> sCachedApplicationInfoMap = new ConcurrentHashMap<>();

    private final PackageManager packageManager;

    /**
     * The argument is stored as given, without a null check. A null here surfaces as
     * NullPointerException on the first call that reaches it, while cache hits still succeed.
     */
    public LocalPackageManager(PackageManager packageManager) {
        this.packageManager = packageManager;
    }

    /**
     * RequiresApi marks overrides whose platform method exists only from that level. Callers
     * running below it must check Build.VERSION.SDK_INT first.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public boolean canRequestPackageInstalls() {
        return packageManager.canRequestPackageInstalls();
    }

    @Override
    public PackageInfo getPackageInfo(String packageName, int flag) throws NameNotFoundException {
        // For example, packageName "com.example" with flag 64 gives "com.example_64". Each flag
        // value for a package is cached separately, and a null name becomes the literal
        // "null_<flag>".
        String key = packageName + "_" + flag;
        try {
            // Misses and hits open differently named trace sections.
            // "getPackageInfo4com.example_64" marks a real lookup and
            // "getCachedPackageInfo4com.example_64" a cache hit.
            PackageInfo cachedPackageInfo = sCachedPackageInfoMap.get(key);
            if (cachedPackageInfo == null) {
                AltriaXTrace.beginSection("getPackageInfo4" + key);
                // If this throws NameNotFoundException, nothing is stored and the exception
                // propagates, so the next call retries the lookup. Concurrent misses on one key
                // each reach the wrapped manager, and the last put wins.
                cachedPackageInfo = packageManager.getPackageInfo(packageName, flag);
                sCachedPackageInfoMap.put(key, cachedPackageInfo);
            } else {
                AltriaXTrace.beginSection("getCachedPackageInfo4" + key);
            }
            // The cached instance itself is returned, so every caller with the same key shares one
            // object. Changes one caller makes to it are seen by all later callers.
            return cachedPackageInfo;
        } finally {
            // Both branches open a section inside the try, so this one endSection closes whichever
            // was opened, including when the lookup throws.
            AltriaXTrace.endSection();
        }
    }

    @Override
    public ApplicationInfo getApplicationInfo(String packageName, int flags) throws NameNotFoundException {
        String key = packageName + "_" + flags;
        try {
            ApplicationInfo cachedApplicationInfo = null;
            // A PackageInfo cached by getPackageInfo under an equal key string wins over the
            // ApplicationInfo cache, and its applicationInfo field is returned. The
            // ApplicationInfo cache is then not consulted at all.
            PackageInfo cachedPackageInfo = sCachedPackageInfoMap.get(key);
            if (cachedPackageInfo != null) {
                AltriaXTrace.beginSection("getApplicationInfoFromCachedPackageInfo4" + key);
                cachedApplicationInfo = cachedPackageInfo.applicationInfo;
            } else {
                cachedApplicationInfo = sCachedApplicationInfoMap.get(key);
                if (cachedApplicationInfo == null) {
                    AltriaXTrace.beginSection("getApplicationInfo4" + key);
                    // As in getPackageInfo, a NameNotFoundException leaves the map unchanged and
                    // propagates, so a later call with the same key tries again.
                    cachedApplicationInfo = packageManager.getApplicationInfo(packageName, flags);
                    sCachedApplicationInfoMap.put(key, cachedApplicationInfo);
                } else {
                    AltriaXTrace.beginSection("getCachedApplicationInfo4" + key);
                }
            }
            return cachedApplicationInfo;
        } finally {
            AltriaXTrace.endSection();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public PackageInfo getPackageInfo(VersionedPackage versionedPackage, int flags) throws NameNotFoundException {
        // The VersionedPackage overload is not cached and always reaches the wrapped manager.
        return this.packageManager.getPackageInfo(versionedPackage, flags);
    }

    @Override
    public String[] currentToCanonicalPackageNames(String[] strings) {
        return this.packageManager.currentToCanonicalPackageNames(strings);
    }

    @Override
    public String[] canonicalToCurrentPackageNames(String[] strings) {
        return this.packageManager.canonicalToCurrentPackageNames(strings);
    }

    @Nullable
    @Override
    public Intent getLaunchIntentForPackage(@NonNull String s) {
        return this.packageManager.getLaunchIntentForPackage(s);
    }

    @Nullable
    @Override
    public Intent getLeanbackLaunchIntentForPackage(@NonNull String s) {
        return this.packageManager.getLeanbackLaunchIntentForPackage(s);
    }

    @Override
    public int[] getPackageGids(@NonNull String s) throws NameNotFoundException {
        return this.packageManager.getPackageGids(s);
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public int[] getPackageGids(String s, int i) throws NameNotFoundException {
        return this.packageManager.getPackageGids(s, i);
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public int getPackageUid(String s, int i) throws NameNotFoundException {
        return this.packageManager.getPackageUid(s, i);
    }

    @Override
    public PermissionInfo getPermissionInfo(String s, int i) throws NameNotFoundException {
        return this.packageManager.getPermissionInfo(s, i);
    }

    @Override
    public List<PermissionInfo> queryPermissionsByGroup(String s, int i) throws NameNotFoundException {
        return this.packageManager.queryPermissionsByGroup(s, i);
    }

    @Override
    public PermissionGroupInfo getPermissionGroupInfo(String s, int i) throws NameNotFoundException {
        return this.packageManager.getPermissionGroupInfo(s, i);
    }

    @Override
    public List<PermissionGroupInfo> getAllPermissionGroups(int i) {
        return this.packageManager.getAllPermissionGroups(i);
    }

    @Override
    public ActivityInfo getActivityInfo(ComponentName componentName, int i) throws NameNotFoundException {
        return this.packageManager.getActivityInfo(componentName, i);
    }

    @Override
    public ActivityInfo getReceiverInfo(ComponentName componentName, int i) throws NameNotFoundException {
        return this.packageManager.getReceiverInfo(componentName, i);
    }

    @Override
    public ServiceInfo getServiceInfo(ComponentName componentName, int i) throws NameNotFoundException {
        return this.packageManager.getServiceInfo(componentName, i);
    }

    @Override
    public ProviderInfo getProviderInfo(ComponentName componentName, int i) throws NameNotFoundException {
        return this.packageManager.getProviderInfo(componentName, i);
    }

    @Override
    public List<PackageInfo> getInstalledPackages(int i) {
        // Routed through PrivacyApi with the wrapped manager passed in, rather than called on it
        // directly. The same holds for getInstalledApplications and getChangedPackages.
        return PrivacyApi.getInstalledPackages(this.packageManager, i);
    }

    @Override
    public List<PackageInfo> getPackagesHoldingPermissions(String[] strings, int i) {
        return this.packageManager.getPackagesHoldingPermissions(strings, i);
    }

    @Override
    public int checkPermission(String s, String s1) {
        return this.packageManager.checkPermission(s, s1);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public boolean isPermissionRevokedByPolicy(@NonNull String s, @NonNull String s1) {
        return this.packageManager.isPermissionRevokedByPolicy(s, s1);
    }

    @Override
    public boolean addPermission(PermissionInfo permissionInfo) {
        return this.packageManager.addPermission(permissionInfo);
    }

    @Override
    public boolean addPermissionAsync(PermissionInfo permissionInfo) {
        return this.packageManager.addPermissionAsync(permissionInfo);
    }

    @Override
    public void removePermission(String s) {
        this.packageManager.removePermission(s);
    }

    @Override
    public int checkSignatures(String s, String s1) {
        return this.packageManager.checkSignatures(s, s1);
    }

    @Override
    public int checkSignatures(int i, int i1) {
        return this.packageManager.checkSignatures(i, i1);
    }

    @Nullable
    @Override
    public String[] getPackagesForUid(int i) {
        return this.packageManager.getPackagesForUid(i);
    }

    @Nullable
    @Override
    public String getNameForUid(int i) {
        return this.packageManager.getNameForUid(i);
    }

    @Override
    public List<ApplicationInfo> getInstalledApplications(int i) {
        return PrivacyApi.getInstalledApplications(this.packageManager, i);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public boolean isInstantApp() {
        return this.packageManager.isInstantApp();
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public boolean isInstantApp(String s) {
        return this.packageManager.isInstantApp(s);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public int getInstantAppCookieMaxBytes() {
        return this.packageManager.getInstantAppCookieMaxBytes();
    }

    @NonNull
    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public byte[] getInstantAppCookie() {
        return this.packageManager.getInstantAppCookie();
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public void clearInstantAppCookie() {
        this.packageManager.clearInstantAppCookie();
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public void updateInstantAppCookie(@Nullable byte[] bytes) {
        this.packageManager.updateInstantAppCookie(bytes);
    }

    @Override
    public String[] getSystemSharedLibraryNames() {
        return this.packageManager.getSystemSharedLibraryNames();
    }

    @NonNull
    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public List<SharedLibraryInfo> getSharedLibraries(int i) {
        return this.packageManager.getSharedLibraries(i);
    }

    @Nullable
    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public ChangedPackages getChangedPackages(int i) {
        return PrivacyApi.getChangedPackages(this.packageManager, i);
    }

    @Override
    public FeatureInfo[] getSystemAvailableFeatures() {
        return this.packageManager.getSystemAvailableFeatures();
    }

    @Override
    public boolean hasSystemFeature(String s) {
        return this.packageManager.hasSystemFeature(s);
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public boolean hasSystemFeature(String s, int i) {
        return this.packageManager.hasSystemFeature(s, i);
    }

    @Override
    public ResolveInfo resolveActivity(Intent intent, int i) {
        return this.packageManager.resolveActivity(intent, i);
    }

    @RequiresApi(api = Build.VERSION_CODES.TIRAMISU)
    @Nullable
    @Override
    public ResolveInfo resolveActivity(@NonNull Intent intent, @NonNull ResolveInfoFlags resolveInfoFlags) {
        return this.packageManager.resolveActivity(intent, resolveInfoFlags);
    }

    // Calls the non-public isSpeg(int) of the wrapped manager via reflection; false if unavailable
    public boolean isSpeg(int uid) {
        boolean result = false;

        try {
            // getDeclaredMethod sees only methods declared on the runtime class itself, not
            // inherited ones, so the lookup fails if isSpeg sits on a superclass.
            Method method = this.packageManager.getClass().getDeclaredMethod("isSpeg", Integer.TYPE);
            method.setAccessible(true);
            Object invokeResult = PrivacyApi.invoke(method, this.packageManager, uid);
            // A null or non-Boolean return leaves the result false. The instanceof check also
            // guarantees the unboxing below never meets null.
            if (invokeResult instanceof Boolean) {
                result = (Boolean) invokeResult;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return result;
    }

    @Override
    public List<ResolveInfo> queryIntentActivities(Intent intent, int i) {
        return this.packageManager.queryIntentActivities(intent, i);
    }

    @Override
    public List<ResolveInfo> queryIntentActivityOptions(@Nullable ComponentName componentName, @Nullable Intent[] intents, Intent intent, int i) {
        return this.packageManager.queryIntentActivityOptions(componentName, intents, intent, i);
    }

    @Override
    public List<ResolveInfo> queryBroadcastReceivers(Intent intent, int i) {
        return this.packageManager.queryBroadcastReceivers(intent, i);
    }

    @Override
    public ResolveInfo resolveService(Intent intent, int i) {
        return this.packageManager.resolveService(intent, i);
    }

    @Override
    public List<ResolveInfo> queryIntentServices(Intent intent, int i) {
        return this.packageManager.queryIntentServices(intent, i);
    }

    @Override
    public List<ResolveInfo> queryIntentContentProviders(Intent intent, int i) {
        return this.packageManager.queryIntentContentProviders(intent, i);
    }

    @Override
    public ProviderInfo resolveContentProvider(String s, int i) {
        return this.packageManager.resolveContentProvider(s, i);
    }

    @Override
    public List<ProviderInfo> queryContentProviders(String s, int i, int i1) {
        return this.packageManager.queryContentProviders(s, i, i1);
    }

    @Override
    public InstrumentationInfo getInstrumentationInfo(ComponentName componentName, int i) throws NameNotFoundException {
        return this.packageManager.getInstrumentationInfo(componentName, i);
    }

    @Override
    public List<InstrumentationInfo> queryInstrumentation(String s, int i) {
        return this.packageManager.queryInstrumentation(s, i);
    }

    @Override
    public Drawable getDrawable(String s, int i, ApplicationInfo applicationInfo) {
        return this.packageManager.getDrawable(s, i, applicationInfo);
    }

    @Override
    public Drawable getActivityIcon(ComponentName componentName) throws NameNotFoundException {
        return this.packageManager.getActivityIcon(componentName);
    }

    @Override
    public Drawable getActivityIcon(Intent intent) throws NameNotFoundException {
        return this.packageManager.getActivityIcon(intent);
    }

    @Override
    public Drawable getActivityBanner(ComponentName componentName) throws NameNotFoundException {
        return this.packageManager.getActivityBanner(componentName);
    }

    @Override
    public Drawable getActivityBanner(Intent intent) throws NameNotFoundException {
        return this.packageManager.getActivityBanner(intent);
    }

    @Override
    public Drawable getDefaultActivityIcon() {
        return this.packageManager.getDefaultActivityIcon();
    }

    @Override
    public Drawable getApplicationIcon(ApplicationInfo applicationInfo) {
        return this.packageManager.getApplicationIcon(applicationInfo);
    }

    @Override
    public Drawable getApplicationIcon(String s) throws NameNotFoundException {
        return this.packageManager.getApplicationIcon(s);
    }

    @Override
    public Drawable getApplicationBanner(ApplicationInfo applicationInfo) {
        return this.packageManager.getApplicationBanner(applicationInfo);
    }

    @Override
    public Drawable getApplicationBanner(String s) throws NameNotFoundException {
        return this.packageManager.getApplicationBanner(s);
    }

    @Override
    public Drawable getActivityLogo(ComponentName componentName) throws NameNotFoundException {
        return this.packageManager.getActivityLogo(componentName);
    }

    @Override
    public Drawable getActivityLogo(Intent intent) throws NameNotFoundException {
        return this.packageManager.getActivityLogo(intent);
    }

    @Override
    public Drawable getApplicationLogo(ApplicationInfo applicationInfo) {
        return this.packageManager.getApplicationLogo(applicationInfo);
    }

    @Override
    public Drawable getApplicationLogo(String s) throws NameNotFoundException {
        return this.packageManager.getApplicationLogo(s);
    }

    @Override
    public Drawable getUserBadgedIcon(Drawable drawable, UserHandle userHandle) {
        return this.packageManager.getUserBadgedIcon(drawable, userHandle);
    }

    @Override
    public Drawable getUserBadgedDrawableForDensity(Drawable drawable, UserHandle userHandle, Rect rect, int i) {
        return this.packageManager.getUserBadgedDrawableForDensity(drawable, userHandle, rect, i);
    }

    @Override
    public CharSequence getUserBadgedLabel(CharSequence charSequence, UserHandle userHandle) {
        return this.packageManager.getUserBadgedLabel(charSequence, userHandle);
    }

    @Override
    public CharSequence getText(String s, int i, ApplicationInfo applicationInfo) {
        return this.packageManager.getText(s, i, applicationInfo);
    }

    @Override
    public XmlResourceParser getXml(String s, int i, ApplicationInfo applicationInfo) {
        try {
            // The section label is "getXml4", the name, an underscore and the resource id, e.g.
            // "getXml4com.example_17". Unlike the info lookups, nothing is cached, so every call
            // reaches the wrapped manager.
            AltriaXTrace.beginSection("getXml4" + s + "_" + i);
            return this.packageManager.getXml(s, i, applicationInfo);
        } finally {
            AltriaXTrace.endSection();
        }
    }

    @Override
    public CharSequence getApplicationLabel(ApplicationInfo applicationInfo) {
        return this.packageManager.getApplicationLabel(applicationInfo);
    }

    @Override
    public Resources getResourcesForActivity(ComponentName componentName) throws NameNotFoundException {
        return this.packageManager.getResourcesForActivity(componentName);
    }

    @Override
    public Resources getResourcesForApplication(ApplicationInfo applicationInfo) throws NameNotFoundException {
        try {
            // A null applicationInfo fails here with NullPointerException before the wrapped
            // manager is called.
            AltriaXTrace.beginSection("getResourcesForApplication4" + applicationInfo.packageName);
            return this.packageManager.getResourcesForApplication(applicationInfo);
        } finally {
            AltriaXTrace.endSection();
        }
    }

    @Override
    public Resources getResourcesForApplication(String s) throws NameNotFoundException {
        try {
            AltriaXTrace.beginSection("getResourcesForApplication4" + s);
            return this.packageManager.getResourcesForApplication(s);
        } finally {
            AltriaXTrace.endSection();
        }
    }

    @Override
    public PackageInfo getPackageArchiveInfo(String s, int i) {
        return this.packageManager.getPackageArchiveInfo(s, i);
    }

    @Override
    public void verifyPendingInstall(int i, int i1) {
        this.packageManager.verifyPendingInstall(i, i1);
    }

    @Override
    public void extendVerificationTimeout(int i, int i1, long l) {
        this.packageManager.extendVerificationTimeout(i, i1, l);
    }

    @Override
    public void setInstallerPackageName(String s, String s1) {
        this.packageManager.setInstallerPackageName(s, s1);
    }

    @Override
    public String getInstallerPackageName(String s) {
        return this.packageManager.getInstallerPackageName(s);
    }

    @Deprecated
    @Override
    public void addPackageToPreferred(String s) {
        this.packageManager.addPackageToPreferred(s);
    }

    @Deprecated
    @Override
    public void removePackageFromPreferred(String s) {
        this.packageManager.removePackageFromPreferred(s);
    }

    @Override
    public List<PackageInfo> getPreferredPackages(int i) {
        return this.packageManager.getPreferredPackages(i);
    }

    @Deprecated
    @Override
    public void addPreferredActivity(IntentFilter intentFilter, int i, ComponentName[] componentNames, ComponentName componentName) {
        this.packageManager.addPreferredActivity(intentFilter, i, componentNames, componentName);
    }

    @Override
    public void clearPackagePreferredActivities(String s) {
        this.packageManager.clearPackagePreferredActivities(s);
    }

    @Override
    public int getPreferredActivities(@NonNull List<IntentFilter> list, @NonNull List<ComponentName> list1, String s) {
        return this.packageManager.getPreferredActivities(list, list1, s);
    }

    @Override
    public void setComponentEnabledSetting(ComponentName componentName, int i, int i1) {
        this.packageManager.setComponentEnabledSetting(componentName, i, i1);
    }

    @Override
    public int getComponentEnabledSetting(ComponentName componentName) {
        return this.packageManager.getComponentEnabledSetting(componentName);
    }

    @Override
    public void setApplicationEnabledSetting(String s, int i, int i1) {
        this.packageManager.setApplicationEnabledSetting(s, i, i1);
    }

    @Override
    public int getApplicationEnabledSetting(String s) {
        return this.packageManager.getApplicationEnabledSetting(s);
    }

    @Override
    public boolean isSafeMode() {
        return this.packageManager.isSafeMode();
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public void setApplicationCategoryHint(@NonNull String s, int i) {
        this.packageManager.setApplicationCategoryHint(s, i);
    }

    @NonNull
    @Override
    public PackageInstaller getPackageInstaller() {
        return this.packageManager.getPackageInstaller();
    }
}
