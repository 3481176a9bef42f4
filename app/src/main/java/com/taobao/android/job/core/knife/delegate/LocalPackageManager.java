/*
 * Wraps an existing PackageManager and forwards nearly every call to it unchanged, adding
 * behaviour to a small set of methods. Name-based package and application info lookups are
 * memoised in two static ConcurrentHashMap caches keyed by package name plus flags, so all
 * instances share one set of entries and a repeated lookup with the same key skips the wrapped
 * manager. Those lookups, getXml and both getResourcesForApplication overloads open an
 * AltriaXTrace section before their work and close it in a finally block, so each call leaves
 * exactly one balanced section. The installed packages, installed applications and changed
 * packages queries go through PrivacyApi instead of calling the wrapped manager directly. isSpeg
 * reaches a method on the wrapped manager's concrete class by reflection and reports false on any
 * failure.
 */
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
 * Subclasses PackageManager so an instance can stand in for the manager it wraps. Overrides
 * without special handling call the same method on the wrapped instance with identical arguments,
 * so return values, nulls and thrown NameNotFoundExceptions reach the caller exactly as the
 * wrapped manager produces them.
 */
public class LocalPackageManager extends PackageManager {

    // Caches keyed by "<packageName>_<flags>"
    static final Map<String, PackageInfo> sCachedPackageInfoMap = new ConcurrentHashMap<>();
    /**
     * Written only on a getApplicationInfo miss when the package info map holds nothing under the
     * same key; an ApplicationInfo taken from a cached PackageInfo is returned without being
     * copied in here. Both maps are static and package-private, so entries outlive any single
     * wrapper, and this class only ever adds to them.
     */
    static final Map<String, ApplicationInfo> sCachedApplicationInfoMap = new ConcurrentHashMap<>();

    /**
     * The delegate behind every forwarding override, every cache miss and the reflective isSpeg
     * call; it is assigned once in the constructor and never reassigned.
     */
    private final PackageManager packageManager;

    /**
     * No null check is made here, so a null argument only fails later, with a NullPointerException
     * on the first forwarded call or cache miss; hits on entries already cached by other instances
     * would still succeed.
     */
    public LocalPackageManager(PackageManager packageManager) {
        this.packageManager = packageManager;
    }

    /**
     * RequiresApi is a lint annotation only and adds no runtime version check, so callers on older
     * platform releases must guard the call themselves; the same holds for every RequiresApi
     * override in this class.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public boolean canRequestPackageInstalls() {
        return packageManager.canRequestPackageInstalls();
    }

    /**
     * Memoises by the key packageName + "_" + flag. For example getPackageInfo("com.example", 64)
     * builds "com.example_64", misses on the first call, queries the wrapped manager and stores
     * the result; a second call with the same pair returns that same stored object with no call to
     * the wrapped manager. Calling with flag 0 instead forms "com.example_0", a separate key and a
     * separate query.
     */
    @Override
    public PackageInfo getPackageInfo(String packageName, int flag) throws NameNotFoundException {
        // A null packageName still yields a usable key, "null_" followed by the flag, because
        // string concatenation renders null as text; how the lookup then fails is left to the
        // wrapped manager.
        String key = packageName + "_" + flag;
        try {
            // Two threads that miss at the same moment both query the wrapped manager, and the
            // later put replaces the earlier entry, so the two callers may receive different
            // objects for the same key.
            PackageInfo cachedPackageInfo = sCachedPackageInfoMap.get(key);
            if (cachedPackageInfo == null) {
                // Each branch opens exactly one trace section before its work, which pairs it with
                // the single endSection in the finally block; the label tells a miss
                // (getPackageInfo4 plus the key) apart from a hit (getCachedPackageInfo4 plus the
                // key).
                AltriaXTrace.beginSection("getPackageInfo4" + key);
                // A NameNotFoundException from the wrapped manager propagates before the put, so
                // an unknown package is never cached and is queried again on the next call.
                // ConcurrentHashMap rejects null values, so a null result here would throw from
                // put rather than be stored.
                cachedPackageInfo = packageManager.getPackageInfo(packageName, flag);
                sCachedPackageInfoMap.put(key, cachedPackageInfo);
            } else {
                AltriaXTrace.beginSection("getCachedPackageInfo4" + key);
            }
            // The cached object itself is handed to every caller, so a caller that mutates it
            // changes what later callers see under the same key.
            return cachedPackageInfo;
        } finally {
            AltriaXTrace.endSection();
        }
    }

    /**
     * Looks in three places in order: the package info cache under the same key format, then this
     * method's own map, then the wrapped manager. After getPackageInfo("com.example", 0) has
     * stored "com.example_0", getApplicationInfo("com.example", 0) returns that PackageInfo's
     * applicationInfo field without touching the wrapped manager; flags are matched only as part
     * of the key text, so the two methods share entries whenever their flag values are equal.
     */
    @Override
    public ApplicationInfo getApplicationInfo(String packageName, int flags) throws NameNotFoundException {
        String key = packageName + "_" + flags;
        try {
            ApplicationInfo cachedApplicationInfo = null;
            PackageInfo cachedPackageInfo = sCachedPackageInfoMap.get(key);
            if (cachedPackageInfo != null) {
                AltriaXTrace.beginSection("getApplicationInfoFromCachedPackageInfo4" + key);
                // The value returned is whatever applicationInfo the cached PackageInfo carries,
                // null included, and it is not written to sCachedApplicationInfoMap, so that map
                // stays empty for keys served this way.
                cachedApplicationInfo = cachedPackageInfo.applicationInfo;
            } else {
                cachedApplicationInfo = sCachedApplicationInfoMap.get(key);
                if (cachedApplicationInfo == null) {
                    // Three differently labelled sections mark which of the three paths served the
                    // call; exactly one begins per call, matching the one endSection in finally.
                    AltriaXTrace.beginSection("getApplicationInfo4" + key);
                    // As in getPackageInfo, a NameNotFoundException leaves both maps untouched,
                    // and a successful result is stored only in this method's own map, never in
                    // the package info map.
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

    /**
     * Not cached and not traced: only the String overload above consults sCachedPackageInfoMap, so
     * lookups by VersionedPackage always reach the wrapped manager.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public PackageInfo getPackageInfo(VersionedPackage versionedPackage, int flags) throws NameNotFoundException {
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

    /**
     * Routed through PrivacyApi.getInstalledPackages with the wrapped manager and the flags, so
     * the list returned is whatever that helper yields rather than a direct call on the wrapped
     * manager; the per-user variant further down still calls the wrapped manager directly.
     */
    @Override
    public List<PackageInfo> getInstalledPackages(int i) {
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

    /**
     * Goes through PrivacyApi in the same way as getInstalledPackages, passing the wrapped manager
     * and the flags unchanged and returning the helper's list as is.
     */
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

    /**
     * Also routed through PrivacyApi rather than the wrapped manager; the sequence number is
     * passed unchanged, and the result may be null, as the Nullable annotation states.
     */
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

    /**
     * Overload taking ResolveInfoFlags, present only from API 33; the int overload above serves
     * earlier releases, and both forward unchanged.
     */
    @RequiresApi(api = Build.VERSION_CODES.TIRAMISU)
    @Nullable
    @Override
    public ResolveInfo resolveActivity(@NonNull Intent intent, @NonNull ResolveInfoFlags resolveInfoFlags) {
        return this.packageManager.resolveActivity(intent, resolveInfoFlags);
    }

    // Calls the non-public isSpeg(int) of the wrapped manager via reflection; false if unavailable
    public boolean isSpeg(int uid) {
        // Starts false and changes only when the reflective call returns a Boolean, so every
        // failure path, including a class that lacks the method, ends in false.
        boolean result = false;

        try {
            // getDeclaredMethod looks only at methods declared by the wrapped object's exact
            // runtime class, not inherited ones, so if that class does not itself declare
            // isSpeg(int) a NoSuchMethodException is thrown and caught below. When the wrapped
            // object is another LocalPackageManager, this finds that wrapper's own isSpeg, which
            // repeats the lookup one level further in.
            Method method = this.packageManager.getClass().getDeclaredMethod("isSpeg", Integer.TYPE);
            // Needed for a method that is not public; if the runtime refuses access, the resulting
            // exception is also caught below and the method returns false.
            method.setAccessible(true);
            // The call goes through PrivacyApi.invoke with the method, the wrapped manager as
            // target and the uid, and its return value is type-checked before use.
            Object invokeResult = PrivacyApi.invoke(method, this.packageManager, uid);
            // A null or non-Boolean return leaves result false; a Boolean is unboxed into result.
            if (invokeResult instanceof Boolean) {
                result = (Boolean) invokeResult;
            }
        } catch (Throwable e) {
            // The catch covers Throwable, so errors as well as exceptions from lookup, access or
            // invocation are printed to standard error and swallowed; callers never see a failure,
            // only false.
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

    /**
     * Adds tracing only, with nothing cached: the label is "getXml4", the package name, an
     * underscore and the resource id, so getXml("com.example", 42, info) opens
     * "getXml4com.example_42". The wrapped result or exception passes through unchanged.
     */
    @Override
    public XmlResourceParser getXml(String s, int i, ApplicationInfo applicationInfo) {
        try {
            AltriaXTrace.beginSection("getXml4" + s + "_" + i);
            return this.packageManager.getXml(s, i, applicationInfo);
        } finally {
            // Runs whether the wrapped call returns or throws, so a failing lookup still closes
            // its section.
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

    /**
     * applicationInfo must be non-null, since its packageName is read to build the label before
     * the wrapped call; the Resources returned are not cached, so each call reaches the wrapped
     * manager.
     */
    @Override
    public Resources getResourcesForApplication(ApplicationInfo applicationInfo) throws NameNotFoundException {
        try {
            AltriaXTrace.beginSection("getResourcesForApplication4" + applicationInfo.packageName);
            return this.packageManager.getResourcesForApplication(applicationInfo);
        } finally {
            AltriaXTrace.endSection();
        }
    }

    /**
     * Uses the same "getResourcesForApplication4" prefix as the ApplicationInfo overload, so a
     * call by name and a call with an ApplicationInfo whose packageName is that same name produce
     * identical labels in a trace. A NameNotFoundException passes through after the section is
     * closed.
     */
    @Override
    public Resources getResourcesForApplication(String s) throws NameNotFoundException {
        try {
            AltriaXTrace.beginSection("getResourcesForApplication4" + s);
            return this.packageManager.getResourcesForApplication(s);
        } finally {
            AltriaXTrace.endSection();
        }
    }

    /**
     * Reads a package archive by file path rather than an installed package, and bypasses the
     * package info cache entirely.
     */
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

    /**
     * Changes component state through the wrapped manager only; neither cache is touched, so a
     * PackageInfo cached earlier for this package comes back from getPackageInfo exactly as it was
     * stored.
     */
    @Override
    public void setComponentEnabledSetting(ComponentName componentName, int i, int i1) {
        this.packageManager.setComponentEnabledSetting(componentName, i, i1);
    }

    @Override
    public int getComponentEnabledSetting(ComponentName componentName) {
        return this.packageManager.getComponentEnabledSetting(componentName);
    }

    /**
     * As with component settings, the enabled state changes only in the wrapped manager; cached
     * ApplicationInfo objects keep whatever values they held when stored.
     */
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

    // Platform methods hidden from apps; they are handed to the wrapped manager as well.

    @Override
    public android.content.pm.PackageInfo getPackageInfoAsUser(java.lang.String a0, int a1, int a2) throws android.content.pm.PackageManager.NameNotFoundException {
        // This per-user lookup bypasses sCachedPackageInfoMap and is not traced; only the
        // two-argument String form of getPackageInfo uses the cache.
        return packageManager.getPackageInfoAsUser(a0, a1, a2);
    }

    @Override
    public android.content.Intent getCarLaunchIntentForPackage(java.lang.String a0) {
        return packageManager.getCarLaunchIntentForPackage(a0);
    }

    @Override
    public int getPackageUidAsUser(java.lang.String a0, int a1) throws android.content.pm.PackageManager.NameNotFoundException {
        return packageManager.getPackageUidAsUser(a0, a1);
    }

    @Override
    public int getPackageUidAsUser(java.lang.String a0, int a1, int a2) throws android.content.pm.PackageManager.NameNotFoundException {
        return packageManager.getPackageUidAsUser(a0, a1, a2);
    }

    @Override
    public boolean arePermissionsIndividuallyControlled() {
        return packageManager.arePermissionsIndividuallyControlled();
    }

    @Override
    public boolean isWirelessConsentModeEnabled() {
        return packageManager.isWirelessConsentModeEnabled();
    }

    @Override
    public android.content.pm.ApplicationInfo getApplicationInfoAsUser(java.lang.String a0, int a1, int a2) throws android.content.pm.PackageManager.NameNotFoundException {
        // Likewise bypasses both caches; the memoising in getApplicationInfo applies only to its
        // two-argument form.
        return packageManager.getApplicationInfoAsUser(a0, a1, a2);
    }

    @Override
    public java.util.List<android.content.pm.PackageInfo> getInstalledPackagesAsUser(int a0, int a1) {
        // Unlike getInstalledPackages, this per-user variant calls the wrapped manager directly
        // instead of going through PrivacyApi.
        return packageManager.getInstalledPackagesAsUser(a0, a1);
    }

    @Override
    public void grantRuntimePermission(java.lang.String a0, java.lang.String a1, android.os.UserHandle a2) {
        packageManager.grantRuntimePermission(a0, a1, a2);
    }

    @Override
    public void revokeRuntimePermission(java.lang.String a0, java.lang.String a1, android.os.UserHandle a2) {
        packageManager.revokeRuntimePermission(a0, a1, a2);
    }

    @Override
    public int getPermissionFlags(java.lang.String a0, java.lang.String a1, android.os.UserHandle a2) {
        return packageManager.getPermissionFlags(a0, a1, a2);
    }

    @Override
    public void updatePermissionFlags(java.lang.String a0, java.lang.String a1, int a2, int a3, android.os.UserHandle a4) {
        packageManager.updatePermissionFlags(a0, a1, a2, a3, a4);
    }

    @Override
    public boolean shouldShowRequestPermissionRationale(java.lang.String a0) {
        return packageManager.shouldShowRequestPermissionRationale(a0);
    }

    @Override
    public java.lang.String[] getNamesForUids(int[] a0) {
        return packageManager.getNamesForUids(a0);
    }

    @Override
    public int getUidForSharedUser(java.lang.String a0) throws android.content.pm.PackageManager.NameNotFoundException {
        return packageManager.getUidForSharedUser(a0);
    }

    @Override
    public java.util.List<android.content.pm.ApplicationInfo> getInstalledApplicationsAsUser(int a0, int a1) {
        // Calls the wrapped manager directly, whereas getInstalledApplications without a user
        // argument goes through PrivacyApi.
        return packageManager.getInstalledApplicationsAsUser(a0, a1);
    }

    @Override
    public java.util.List<android.content.pm.InstantAppInfo> getInstantApps() {
        return packageManager.getInstantApps();
    }

    @Override
    public android.graphics.drawable.Drawable getInstantAppIcon(java.lang.String a0) {
        return packageManager.getInstantAppIcon(a0);
    }

    @Override
    public int getInstantAppCookieMaxSize() {
        return packageManager.getInstantAppCookieMaxSize();
    }

    @Override
    public boolean setInstantAppCookie(byte[] a0) {
        return packageManager.setInstantAppCookie(a0);
    }

    @Override
    public java.util.List<android.content.pm.SharedLibraryInfo> getSharedLibrariesAsUser(int a0, int a1) {
        return packageManager.getSharedLibrariesAsUser(a0, a1);
    }

    @Override
    public java.lang.String getServicesSystemSharedLibraryPackageName() {
        return packageManager.getServicesSystemSharedLibraryPackageName();
    }

    @Override
    public java.lang.String getSharedSystemSharedLibraryPackageName() {
        return packageManager.getSharedSystemSharedLibraryPackageName();
    }

    @Override
    public android.content.pm.ResolveInfo resolveActivityAsUser(android.content.Intent a0, int a1, int a2) {
        return packageManager.resolveActivityAsUser(a0, a1, a2);
    }

    @Override
    public java.util.List<android.content.pm.ResolveInfo> queryIntentActivitiesAsUser(android.content.Intent a0, int a1, int a2) {
        return packageManager.queryIntentActivitiesAsUser(a0, a1, a2);
    }

    @Override
    public java.util.List<android.content.pm.ResolveInfo> queryBroadcastReceiversAsUser(android.content.Intent a0, int a1, int a2) {
        return packageManager.queryBroadcastReceiversAsUser(a0, a1, a2);
    }

    @Override
    public android.content.pm.ResolveInfo resolveServiceAsUser(android.content.Intent a0, int a1, int a2) {
        return packageManager.resolveServiceAsUser(a0, a1, a2);
    }

    @Override
    public java.util.List<android.content.pm.ResolveInfo> queryIntentServicesAsUser(android.content.Intent a0, int a1, int a2) {
        return packageManager.queryIntentServicesAsUser(a0, a1, a2);
    }

    @Override
    public java.util.List<android.content.pm.ResolveInfo> queryIntentContentProvidersAsUser(android.content.Intent a0, int a1, int a2) {
        return packageManager.queryIntentContentProvidersAsUser(a0, a1, a2);
    }

    @Override
    public android.content.pm.ProviderInfo resolveContentProviderAsUser(java.lang.String a0, int a1, int a2) {
        return packageManager.resolveContentProviderAsUser(a0, a1, a2);
    }

    @Override
    public android.graphics.drawable.Drawable getUserBadgeForDensity(android.os.UserHandle a0, int a1) {
        return packageManager.getUserBadgeForDensity(a0, a1);
    }

    @Override
    public android.graphics.drawable.Drawable getUserBadgeForDensityNoBackground(android.os.UserHandle a0, int a1) {
        return packageManager.getUserBadgeForDensityNoBackground(a0, a1);
    }

    @Override
    public android.content.res.Resources getResourcesForApplicationAsUser(java.lang.String a0, int a1) throws android.content.pm.PackageManager.NameNotFoundException {
        return packageManager.getResourcesForApplicationAsUser(a0, a1);
    }

    @Override
    public int installExistingPackage(java.lang.String a0) throws android.content.pm.PackageManager.NameNotFoundException {
        // No handling is added around this call; a NameNotFoundException from the wrapped manager
        // reaches the caller unchanged, as in the two overloads below.
        return packageManager.installExistingPackage(a0);
    }

    @Override
    public int installExistingPackage(java.lang.String a0, int a1) throws android.content.pm.PackageManager.NameNotFoundException {
        return packageManager.installExistingPackage(a0, a1);
    }

    @Override
    public int installExistingPackageAsUser(java.lang.String a0, int a1) throws android.content.pm.PackageManager.NameNotFoundException {
        return packageManager.installExistingPackageAsUser(a0, a1);
    }

    @Override
    public void verifyIntentFilter(int a0, int a1, java.util.List<java.lang.String> a2) {
        packageManager.verifyIntentFilter(a0, a1, a2);
    }

    @Override
    public int getIntentVerificationStatusAsUser(java.lang.String a0, int a1) {
        return packageManager.getIntentVerificationStatusAsUser(a0, a1);
    }

    @Override
    public boolean updateIntentVerificationStatusAsUser(java.lang.String a0, int a1, int a2) {
        return packageManager.updateIntentVerificationStatusAsUser(a0, a1, a2);
    }

    @Override
    public java.util.List<android.content.pm.IntentFilterVerificationInfo> getIntentFilterVerifications(java.lang.String a0) {
        return packageManager.getIntentFilterVerifications(a0);
    }

    @Override
    public java.util.List<android.content.IntentFilter> getAllIntentFilters(java.lang.String a0) {
        return packageManager.getAllIntentFilters(a0);
    }

    @Override
    public java.lang.String getDefaultBrowserPackageNameAsUser(int a0) {
        return packageManager.getDefaultBrowserPackageNameAsUser(a0);
    }

    @Override
    public boolean setDefaultBrowserPackageNameAsUser(java.lang.String a0, int a1) {
        return packageManager.setDefaultBrowserPackageNameAsUser(a0, a1);
    }

    @Override
    public void setUpdateAvailable(java.lang.String a0, boolean a1) {
        packageManager.setUpdateAvailable(a0, a1);
    }

    @Override
    public void deletePackage(java.lang.String a0, android.content.pm.IPackageDeleteObserver a1, int a2) {
        packageManager.deletePackage(a0, a1, a2);
    }

    @Override
    public void deletePackageAsUser(java.lang.String a0, android.content.pm.IPackageDeleteObserver a1, int a2, int a3) {
        packageManager.deletePackageAsUser(a0, a1, a2, a3);
    }

    @Override
    public void clearApplicationUserData(java.lang.String a0, android.content.pm.IPackageDataObserver a1) {
        packageManager.clearApplicationUserData(a0, a1);
    }

    @Override
    public void deleteApplicationCacheFiles(java.lang.String a0, android.content.pm.IPackageDataObserver a1) {
        packageManager.deleteApplicationCacheFiles(a0, a1);
    }

    @Override
    public void deleteApplicationCacheFilesAsUser(java.lang.String a0, int a1, android.content.pm.IPackageDataObserver a2) {
        packageManager.deleteApplicationCacheFilesAsUser(a0, a1, a2);
    }

    @Override
    public void freeStorageAndNotify(java.lang.String a0, long a1, android.content.pm.IPackageDataObserver a2) {
        packageManager.freeStorageAndNotify(a0, a1, a2);
    }

    @Override
    public void freeStorage(java.lang.String a0, long a1, android.content.IntentSender a2) {
        packageManager.freeStorage(a0, a1, a2);
    }

    @Override
    public void getPackageSizeInfoAsUser(java.lang.String a0, int a1, android.content.pm.IPackageStatsObserver a2) {
        packageManager.getPackageSizeInfoAsUser(a0, a1, a2);
    }

    @Override
    public void replacePreferredActivity(android.content.IntentFilter a0, int a1, android.content.ComponentName[] a2, android.content.ComponentName a3) {
        packageManager.replacePreferredActivity(a0, a1, a2, a3);
    }

    @Override
    public android.content.ComponentName getHomeActivities(java.util.List<android.content.pm.ResolveInfo> a0) {
        return packageManager.getHomeActivities(a0);
    }

    @Override
    public void flushPackageRestrictionsAsUser(int a0) {
        packageManager.flushPackageRestrictionsAsUser(a0);
    }

    @Override
    public boolean setApplicationHiddenSettingAsUser(java.lang.String a0, boolean a1, android.os.UserHandle a2) {
        return packageManager.setApplicationHiddenSettingAsUser(a0, a1, a2);
    }

    @Override
    public boolean getApplicationHiddenSettingAsUser(java.lang.String a0, android.os.UserHandle a1) {
        return packageManager.getApplicationHiddenSettingAsUser(a0, a1);
    }

    @Override
    public void addOnPermissionsChangeListener(android.content.pm.PackageManager.OnPermissionsChangedListener a0) {
        packageManager.addOnPermissionsChangeListener(a0);
    }

    @Override
    public void removeOnPermissionsChangeListener(android.content.pm.PackageManager.OnPermissionsChangedListener a0) {
        packageManager.removeOnPermissionsChangeListener(a0);
    }

    @Override
    public android.content.pm.KeySet getKeySetByAlias(java.lang.String a0, java.lang.String a1) {
        return packageManager.getKeySetByAlias(a0, a1);
    }

    @Override
    public android.content.pm.KeySet getSigningKeySet(java.lang.String a0) {
        return packageManager.getSigningKeySet(a0);
    }

    @Override
    public boolean isSignedBy(java.lang.String a0, android.content.pm.KeySet a1) {
        return packageManager.isSignedBy(a0, a1);
    }

    @Override
    public boolean isSignedByExactly(java.lang.String a0, android.content.pm.KeySet a1) {
        return packageManager.isSignedByExactly(a0, a1);
    }

    @Override
    public boolean isPackageSuspendedForUser(java.lang.String a0, int a1) {
        return packageManager.isPackageSuspendedForUser(a0, a1);
    }

    @Override
    public int getMoveStatus(int a0) {
        return packageManager.getMoveStatus(a0);
    }

    @Override
    public void registerMoveCallback(android.content.pm.PackageManager.MoveCallback a0, android.os.Handler a1) {
        packageManager.registerMoveCallback(a0, a1);
    }

    @Override
    public void unregisterMoveCallback(android.content.pm.PackageManager.MoveCallback a0) {
        packageManager.unregisterMoveCallback(a0);
    }

    @Override
    public int movePackage(java.lang.String a0, android.os.storage.VolumeInfo a1) {
        return packageManager.movePackage(a0, a1);
    }

    @Override
    public android.os.storage.VolumeInfo getPackageCurrentVolume(android.content.pm.ApplicationInfo a0) {
        return packageManager.getPackageCurrentVolume(a0);
    }

    @Override
    public java.util.List<android.os.storage.VolumeInfo> getPackageCandidateVolumes(android.content.pm.ApplicationInfo a0) {
        return packageManager.getPackageCandidateVolumes(a0);
    }

    @Override
    public int movePrimaryStorage(android.os.storage.VolumeInfo a0) {
        return packageManager.movePrimaryStorage(a0);
    }

    @Override
    public android.os.storage.VolumeInfo getPrimaryStorageCurrentVolume() {
        return packageManager.getPrimaryStorageCurrentVolume();
    }

    @Override
    public java.util.List<android.os.storage.VolumeInfo> getPrimaryStorageCandidateVolumes() {
        return packageManager.getPrimaryStorageCandidateVolumes();
    }

    @Override
    public android.content.pm.VerifierDeviceIdentity getVerifierDeviceIdentity() {
        return packageManager.getVerifierDeviceIdentity();
    }

    @Override
    public boolean isUpgrade() {
        return packageManager.isUpgrade();
    }

    @Override
    public void addCrossProfileIntentFilter(android.content.IntentFilter a0, int a1, int a2, int a3) {
        packageManager.addCrossProfileIntentFilter(a0, a1, a2, a3);
    }

    @Override
    public void clearCrossProfileIntentFilters(int a0) {
        packageManager.clearCrossProfileIntentFilters(a0);
    }

    @Override
    public android.graphics.drawable.Drawable loadItemIcon(android.content.pm.PackageItemInfo a0, android.content.pm.ApplicationInfo a1) {
        return packageManager.loadItemIcon(a0, a1);
    }

    @Override
    public android.graphics.drawable.Drawable loadUnbadgedItemIcon(android.content.pm.PackageItemInfo a0, android.content.pm.ApplicationInfo a1) {
        return packageManager.loadUnbadgedItemIcon(a0, a1);
    }

    @Override
    public boolean isPackageAvailable(java.lang.String a0) {
        return packageManager.isPackageAvailable(a0);
    }

    @Override
    public int getInstallReason(java.lang.String a0, android.os.UserHandle a1) {
        return packageManager.getInstallReason(a0, a1);
    }

    @Override
    public android.content.ComponentName getInstantAppResolverSettingsComponent() {
        return packageManager.getInstantAppResolverSettingsComponent();
    }

    @Override
    public android.content.ComponentName getInstantAppInstallerComponent() {
        return packageManager.getInstantAppInstallerComponent();
    }

    @Override
    public java.lang.String getInstantAppAndroidId(java.lang.String a0, android.os.UserHandle a1) {
        return packageManager.getInstantAppAndroidId(a0, a1);
    }

    @Override
    public void registerDexModule(java.lang.String a0, android.content.pm.PackageManager.DexModuleRegisterCallback a1) {
        // The path and callback are passed to the wrapped manager unchanged; this wrapper neither
        // invokes the callback nor observes its result.
        packageManager.registerDexModule(a0, a1);
    }
}
