/*
 * Lays out a per-version directory tree under the app's internal or external files directory at
 * splitcompat/<versionName>/, which holds split APKs in unverified, downloaded and verified
 * folders, native libraries per ABI, dex output, status markers, and lock and mark files. Every
 * folder getter resolves through versionDir() and splitcompatDir() and creates missing directories
 * through mkDirs, so merely asking for a path can create directories on disk. clean() deletes the
 * version directories it does not keep and asks the SplitFileSyncer built on this instance which
 * published versions to keep. It also records the installed app version name in default shared
 * preferences and raises firstUpdate when that name changed.
 */
package com.alibaba.android.split.logic;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.preference.PreferenceManager;

import com.alibaba.android.split.SplitInfo;
import com.alibaba.android.split.SplitInfoImpl;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import me.ele.base.log.LogUtil2;

public class SplitFileLogic {

    /**
     * Preference key under which clean() stores the main app version name; it is read once per
     * constructor.
     */
    private static final String FLEXA_LAST_INSTALLED_VERSION_NAME = "flexaLastInstalledVersionName";
    /**
     * Used as the native-library subfolder name in place of the ABI when running below Android M.
     */
    private static final String SO_LIMITED_VERSION = "23";
    public static final String APK_EXTENSION = ".apk";
    public static final String SO_EXTENSION = ".so";
    /**
     * Root of the whole tree: getFilesDir() when constructed with internal true, otherwise
     * getExternalFilesDir(null).
     */
    private final File mFile;
    private final String mVersionName;
    private final int mVersionCode;
    private final SplitFileSyncer mSplitFileSyncer;
    private final Context mContext;
    /**
     * True for every constructor except the four-argument one, which takes it from the caller.
     */
    private final boolean mCurrent;

    /**
     * Read from preferences at construction; setLastInstallVersionName writes only the preference,
     * so this field keeps the constructor-time value for the life of the instance.
     */
    private String mLastInstallVersionName;    // 上次安装的主App versionName
    private String mLastInstallPublishVersionName;
    private boolean firstUpdate = false;      // 首次升级到当前版本后为 true

    public boolean isCurrent() {
        return mCurrent;
    }

    public boolean isFirstUpdate() {
        return firstUpdate;
    }

    public void setFirstUpdate(boolean firstUpdate) {
        this.firstUpdate = firstUpdate;
    }

    public SplitFileLogic(Context context) throws PackageManager.NameNotFoundException {
        this(context, true);
    }

    public SplitFileLogic(Context context, boolean internal) throws PackageManager.NameNotFoundException {
        // Uses the installed package's versionName as the version directory name; throws
        // NameNotFoundException if the package lookup fails.
        this(context, internal, context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
    }

    /**
     * versionName only names the version directory and may differ from the installed app, while
     * mVersionCode always comes from the installed package; a missing preference yields "" for the
     * last install name.
     */
    public SplitFileLogic(Context context, boolean internal, String versionName) throws PackageManager.NameNotFoundException {
        if (internal) {
            mFile = context.getFilesDir();
        } else {
            mFile = context.getExternalFilesDir(null);
        }
        mVersionName = versionName;
        mVersionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        mLastInstallVersionName = PreferenceManager.getDefaultSharedPreferences(context).getString(FLEXA_LAST_INSTALLED_VERSION_NAME, "");
        mContext = context;
        mSplitFileSyncer = new SplitFileSyncer(this);
        mCurrent = true;
    }

    public SplitFileLogic(Context context, boolean internal, String versionName, boolean current) throws PackageManager.NameNotFoundException {
        if (internal) {
            mFile = context.getFilesDir();
        } else {
            mFile = context.getExternalFilesDir(null);
        }

        mVersionName = versionName;
        mVersionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        mLastInstallVersionName = PreferenceManager.getDefaultSharedPreferences(context).getString(FLEXA_LAST_INSTALLED_VERSION_NAME, "");
        mContext = context;
        mSplitFileSyncer = new SplitFileSyncer(this);
        mCurrent = current;
    }

    public String getVersionName() {
        return mVersionName;
    }

    public int getVersionCode() {
        return mVersionCode;
    }

    public SplitFileSyncer getSplitFileSyncer() {
        return mSplitFileSyncer;
    }

    // Deletes the directories of other flexa versions, keeping the current, latest published and preload ones
    public final void clean(Collection<String> splitIds) throws IOException {
        // Returns early when this instance's version name differs from the installed app's, so
        // only an instance for the installed version cleans. If the package lookup throws, the
        // name stays "" and cleaning still goes ahead.
        String mainPackageVersionName = "";
        try {
            PackageInfo packageInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            mainPackageVersionName = packageInfo.versionName;
            if(!mainPackageVersionName.equals(getVersionName())){
                return ;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        File baseFile = splitcompatDir();
        File[] files = baseFile.listFiles();

        if(files != null) {
            int length = files.length;
            File tempFile = null;
            String tempVersionName     = null;
            // Sorts newest first by lastModified; each directory's keep-or-delete decision is
            // independent, so the order only affects the sequence of deletions and log lines.
            Arrays.sort(files, new Comparator<File>() {
                @Override
                public int compare(File o1, File o2) {
                    if (o1.lastModified() > o2.lastModified()) {
                        return -1;
                    } else if (o1.lastModified() < o2.lastModified()) {
                        return 1;
                    }else {
                        return 0;
                    }
                }
            });
            for(int i =0; i < length ;i++){
                tempFile        = files[i];
                tempVersionName = tempFile.getName();
                // Keeps a directory when any one rule matches. With mVersionName "10.2.0" it keeps
                // "10.2.0", "10.2.0-7.0" (first segment matches), "7.0-10.2.0" (second segment
                // matches) and any name the syncer reports as the latest published version.
                // "10.1.0" is deleted unless the syncer reports it as that version.
                if(!tempVersionName.equals(mVersionName) && !isLatestPublishVersion(tempVersionName) && !isPreload4CurrentVersion(tempVersionName) && !isCurrentPreload(tempVersionName)){
                    // Rebuilds the same path from the base directory and the child's name before
                    // deleting it recursively.
                    tempFile = new File(baseFile, tempVersionName);
                    LogUtil2.e("Flexa", new StringBuilder(118 + String.valueOf(tempFile).length()).append("FileStorage: removing directory for different version name (directory = ").append(String.valueOf(tempFile)).append(", current version Name = ").append(mVersionName).append(")").toString());
                    delete(tempFile);
                }
            }

        }

        // Runs even when no directories were listed. On first run the stored name is "", so
        // firstUpdate becomes true and the current name is persisted.
        if (!mainPackageVersionName.equals(getLastInstallVersionName())) {
            firstUpdate = true;
            setLastInstallVersionName(mainPackageVersionName);
        }
    }

    /**
     * Walks the tree recursively and deletes each regular file whose name equals name exactly;
     * directories are left in place and a false result from delete() is ignored.
     */
    public static void delete(File file, String name) {
        File[] files = file.listFiles();
        if(files != null) {
            int length = files.length;
            for (int i = 0; i < length; i++) {
                File f = files[i];
                if (f.isDirectory()) {
                    delete(f, name);
                } else {
                    if (f.getName().equals(name)) {
                        f.delete();
                    }
                }
            }
        }
    }

    private boolean isCurrentPreload(String tempVersionName) {
        // A preload directory named "<current>-<other>" belongs to this version; for "10.2.0-7.0"
        // the first segment is "10.2.0".
        if(tempVersionName.contains("-")){
            String[] _result = tempVersionName.split("-");
            if(_result != null && _result[0].equals(getVersionName())){
                return true;
            }
        }
        return false;
    }

    private boolean isPreload4CurrentVersion(String tempVersionName) {
        if(tempVersionName.contains("-")){
            String[] _result = tempVersionName.split("-");
            // Matches the second dash-separated segment, e.g. "7.0-10.2.0" yields "10.2.0".
            if(_result != null && _result[1].equals(getVersionName())){
                return true;
            }
        }
        return false;
    }

    /**
     * Both syncer checks must hold: the name must be a published version and also the latest app
     * version.
     */
    private boolean isLatestPublishVersion(String name) {
        if(mSplitFileSyncer.isPublishVersion(name)){
            if(mSplitFileSyncer.isLastestAppVersion(name)){
                return true ;
            }
        }
        return false;
    }

    /**
     * Reads a static field by reflection and falls back to "1.0.0" on any exception, including a
     * missing class or field.
     */
    private String getBaseVersionName(){
        String baseVersionName = "1.0.0";
        try {
            Class<?> delegatePM = Class.forName("com.alibaba.flexa.compat.DelegatePM");
            if(delegatePM != null){
                Field field = delegatePM.getDeclaredField("sBaseVersionName");
                baseVersionName = (String) field.get(null);
                return baseVersionName;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return baseVersionName;
    }

    /**
     * Creates the unverified-splits folder if needed but not the APK file itself.
     */
    public final File unVerifiedSplitFile(String splitName) throws IOException {
        return new File(unverifiedSplitsFolder(), splitApkName(splitName));
    }

    public final File downloadedSplitFile(String splitName) throws IOException {
        return new File(downloadedSplitsFolder(), splitApkName(splitName));
    }

    public final File unVerifiedSplitFile(String splitName, String versionName) throws IOException {
        return new File(unverifiedSplitsFolder(versionName), splitApkName(splitName));
    }


    /**
     * Resolves to verified-splits/<splitName>.apk under the current version directory.
     */
    public final File splitApkFile(String splitName) throws IOException {
        return new File(verifiedSplitsFolder(), splitApkName(splitName));
    }

    public final File splitApkFile(String splitName, String versionName) throws IOException {
        return new File(verifiedSplitsFolder(versionName), splitApkName(splitName));
    }

    /**
     * Keeps the origin file's name unchanged when moving it into verified-splits.
     */
    public final File verifiedSplitFile(File originFile) throws IOException {
        return new File(verifiedSplitsFolder(), originFile.getName());
    }

    /**
     * splitName is used as the file name exactly as given; no extension is appended.
     */
    public File soFile(String abi, String splitName) throws IOException {
        return new File(createNativeLibSplitFolder(abi), splitName);
    }

    /**
     * Only builds the path; the lock file itself is not created here.
     */
    public final File lockFile() throws IOException {
        return new File(versionDir(), "lock.tmp");
    }

    public final File markFile() throws IOException {
        return new File(versionDir(), "mark");
    }

    public final File unverifiedSplitsFolder() throws IOException {
        return mkDirs(new File(versionDir(), "unverified-splits"));
    }


    public final File downloadedSplitsFolder() throws IOException {
        return mkDirs(new File(versionDir(), "downloaded-splits"));
    }

    public final File downloadedAssetsFolder() throws IOException {
        return mkDirs(new File(versionDir(), "downloaded-assets"));
    }

    public final File unverifiedSplitsFolder(String versionName) throws IOException {
        return mkDirs(new File(versionDir(versionName), "unverified-splits"));
    }

    public File verifiedSplitsFolder() throws IOException {
        return mkDirs(new File(versionDir(), "verified-splits"));
    }

    private final File verifiedSplitsFolder(String versionName) throws IOException {
        return mkDirs(new File(versionDir(versionName), "verified-splits"));
    }


    public File createDexFolder(String loaderVersion) throws IOException {
        File dexFolder = mkDirs(new File(versionDir(), "dex"));
        return mkDirs(new File(dexFolder, loaderVersion));
    }

    /**
     * Creates splitcompat/<mVersionName> on demand, and every per-version folder getter hangs off
     * it.
     */
    public final File versionDir() throws IOException {
        return mkDirs(new File(splitcompatDir(), mVersionName));
    }

    public final File versionDir(String versionName) throws IOException {
        return mkDirs(new File(splitcompatDir(), versionName));
    }

    /**
     * Preload feature APKs sit directly in the version directory rather than in a splits
     * subfolder.
     */
    public final File preLoadFeatureApkFile(String splitName) throws IOException{
       return new File(versionDir(), splitApkName(splitName));
    }
    public final File splitcompatDir() throws IOException {
        return mkDirs(new File(mFile, "splitcompat"));
    }

    public File nativeLibraries() throws IOException {
        return mkDirs(new File(versionDir(), "native-libraries"));
    }

    public File statusDir() throws IOException{
        return mkDirs(new File(versionDir(), "status"));
    }

    private File splitStatusDir(String splitName) throws IOException{
        return mkDirs(new File(statusDir(), splitName));
    }

    public File createNativeLibSplitFolder(String abi) throws IOException {

        // Below Android M every ABI maps to the same SO_LIMITED_VERSION folder, so the abi
        // argument is ignored there.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
            return mkDirs(new File(nativeLibraries(), SO_LIMITED_VERSION));
        }else{
            return mkDirs(new File(nativeLibraries(), abi));
        }

    }

    /**
     * Collects each regular .apk file in verified-splits; the name minus its four-character
     * extension becomes the split name, so "feature.apk" gives "feature". Subdirectories such as
     * oat are skipped by the isFile check.
     */
    public Set<SplitInfo> validSplitInfos() throws IOException {
        File verifiedSplitsFolder = verifiedSplitsFolder();
        Set<SplitInfo> set = new HashSet<>();
        File[] files = verifiedSplitsFolder.listFiles();
        if(files != null) {
            int length = files.length;
            for (int i = 0;i < length; i++) {
                File f = files[i];
                if (f.isFile()) {
                    String name = f.getName();
                    if (name.endsWith(APK_EXTENSION)) {
                        String splitName = name.substring(0, name.length() - 4);
                        set.add(new SplitInfoImpl(f, splitName));
                    }
                }
            }
        }

        return set;
    }

    /**
     * Same scan as above, but a split is kept only if its name appears exactly in supportInfos.
     */
    public Set<SplitInfo> validSplitInfos(List<String> supportInfos) throws IOException {
        File verifiedSplitsFolder = verifiedSplitsFolder();
        Set<SplitInfo> set = new HashSet<>();
        File[] files = verifiedSplitsFolder.listFiles();
        if(files != null) {
            int length = files.length;
            for (int i = 0;i < length; i++) {
                File f = files[i];
                if (f.isFile()) {
                    String name = f.getName();
                    if (name.endsWith(APK_EXTENSION)) {
                        String splitName = name.substring(0, name.length() - 4);
                        if(supportInfos.contains(splitName)){
                            set.add(new SplitInfoImpl(f, splitName));
                        }
                    }
                }
            }
        }
        return set;
    }



    /**
     * Returns the names of the subdirectories of native-libraries, i.e. the ABI folder names or
     * the SO_LIMITED_VERSION folder.
     */
    public List listNativeFiles() throws IOException {
        List<String> soAbiList = new ArrayList<>();
        File nativeLibraries = nativeLibraries();
        File[] files = nativeLibraries.listFiles();
        if(files != null) {
            int length = files.length;
            for (int i = 0; i < length; i++) {
                File file = files[i];
                if (file.isDirectory()) {
                    soAbiList.add(file.getName());
                }
            }
        }
        return soAbiList;
    }


    /**
     * Resolving the folder creates it first, and delete then removes it together with its
     * contents.
     */
    public void cleanNativeLibSplitFolder(String abi) throws IOException {
        delete(createNativeLibSplitFolder(abi));

    }

    public final void deleteFile(File file) throws IOException {
        delete(file);
    }

    /**
     * Lists only regular files directly in the ABI folder; nested directories are not descended.
     */
    public Set<File> listNativeFiles(String abi) throws IOException {
        HashSet<File> fileSet = new HashSet<>();
        File apkDir = createNativeLibSplitFolder(abi);
        File[] files = apkDir.listFiles();

        if(files != null) {
            int length = files.length;
            for (int i = 0; i < length; i++) {
                File file = files[i];
                if (file.isFile()) {
                    fileSet.add(file);
                }
            }
        }
        return fileSet;
    }

    private static String splitApkName(String splitName) {
        return splitName.concat(APK_EXTENSION);
    }


    public final void deleteSplitApkFile(String splitName) throws IOException {
        delete(splitApkFile(splitName));
    }

    /**
     * The result of mkdirs() is not trusted; success is judged by isDirectory(), so a directory
     * created concurrently by someone else still counts as success. An existing non-directory at
     * the path raises IllegalArgumentException.
     */
    public static File mkDirs(File dir) throws IOException {
        if (dir.exists()) {
            if (dir.isDirectory()) {
                return dir;
            }
            throw new IllegalArgumentException("File input must be directory when it exists.");
        }

        dir.mkdirs();
        if (!dir.isDirectory()) {
            String absolutePath = dir.getAbsolutePath();
            throw new IOException(absolutePath.length() != 0 ? "Unable to create directory: ".concat(absolutePath) : new String("Unable to create directory: "));
        }
        return dir;
    }

    /**
     * Deletes depth-first, children before the directory itself, because a non-empty directory
     * cannot be deleted. A path that does not exist is a no-op, and any failed delete raises
     * IOException.
     */
    public static void delete(File file) throws IOException {
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if(files != null) {
                int length = files.length;
                for (int i = 0; i < length; i++) {
                    delete(files[i]);
                }
            }
        }
        if (file.exists() && !file.delete()) {
            throw new IOException(String.format("Failed to delete '%s'", file.getAbsolutePath()));
        }
    }

    /**
     * The marker is an empty file at status/<splitName>/emulated; IO errors are printed and
     * swallowed, so callers get no failure signal.
     */
    public void markEmulated(String splitName){
        try{
            File file = new File(splitStatusDir(splitName), "emulated");
            if (!file.exists()) {
                file.createNewFile();
            }
        }catch (IOException e){
            e.printStackTrace();
        }
    }

    /**
     * Returns false both when the marker is absent and when the status directory cannot be
     * created.
     */
    public boolean isEmulated(String splitName){
        try{
            File file = new File(splitStatusDir(splitName), "emulated");
            return file.exists();
        }catch (IOException e){
            e.printStackTrace();
        }
        return false;
    }


    /**
     * The path is always under oat/arm regardless of the device ABI; returns null when the
     * verified folder cannot be created.
     */
    public File oDexFile(String splitName){
        try {
            return new File(verifiedSplitsFolder(),String.format("oat/arm/%s.odex",splitName));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getLastInstallVersionName() {
        return mLastInstallVersionName;
    }

    /**
     * commit() writes synchronously; mLastInstallVersionName is not updated, so
     * getLastInstallVersionName keeps returning the old value.
     */
    public void setLastInstallVersionName(String lastInstallVersionName) {
        PreferenceManager.getDefaultSharedPreferences(mContext).edit().putString(FLEXA_LAST_INSTALLED_VERSION_NAME, lastInstallVersionName).commit();
    }

    /**
     * Strips ".apk" (four characters) from the end; for ".so" it drops three leading and three
     * trailing characters, so "libfoo.so" gives "foo". Other text is returned unchanged.
     */
    public String splitName(String text) {
        if(text.endsWith(APK_EXTENSION)){
            return text.substring(0,text.length() - 4);
        }else if(text.endsWith(SO_EXTENSION)){
            return text.substring(3,text.length() - 3);
        }
        return text;
    }


    public Context getContext() {
        return mContext;
    }

    /**
     * Always reports false, and setDeprecated has no effect.
     */
    public boolean isDeprecated(){
        return false;
    }

    public void setDeprecated(){
    }
}
