/*
 * Asks the system package service to compile app code by sending it shell-command arguments over a
 * raw binder transaction. A public entry first runs maybeInit, which finds the package service
 * binder once, through the PackageManager's hidden mPM field or through ServiceManager. dexOpt
 * then builds an argument array and execCmd writes it into a parcel with a CommandResultReceiver
 * that reports back. The context, mPM and binder are cached on the single instance, and dexOpt
 * returns quietly while no binder is known. Failures in init, the transaction and notifyDexLoad go
 * to the caller's callback; the rest are only logged.
 */
package me.ele.altriax.launcher.dex.oat.reflect;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.launcher.common.LauncherRuntime;

import java.io.FileDescriptor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import me.ele.altriax.launcher.dex.oat.AltriaXDexOat;
import me.ele.altriax.launcher.dex.oat.DexLog;
import me.ele.altriax.launcher.dex.oat.DexRuntimeException;
import me.ele.altriax.launcher.dex.oat.DexSizeHelper;

import p.r.o.x.y.PrivacyApi;

@Keep
public final class RDexOat {
    private static transient /* synthetic */ IpChange $ipChange;
    public static final String TAG = "RDexOat";
    /**
     * Compiler filter names sent after "-m": quicken and speed come from the public entries, and
     * speed-profile is forced when either of the first two AltriaXDexOat switches is on.
     */
    private static final String COMPILE_FILTER_QUICKEN = "quicken";
    private static final String COMPILE_FILTER_SPEED = "speed";
    private static final String COMPILE_FILTER_SPEED_PROFILE = "speed-profile";
    /**
     * Packs the ASCII codes of '_', 'C', 'M', 'D' into one int, 0x5F434D44, the value of
     * IBinder.SHELL_COMMAND_TRANSACTION, which makes a binder service run its shell command
     * handler.
     */
    private static final int SHELL_COMMAND_TRANSACTION = ('_' << 24) | ('C' << 16) | ('M' << 8) | 'D';

    /**
     * Taken from LauncherRuntime.context on first use and kept for the life of the static
     * instance; the holder suppresses the static-field leak lint for this.
     */
    private Context context;

    /**
     * Object read from the PackageManager's mPM field; init requires it to be an IInterface, and
     * the notifyDexLoad paths call methods on it by reflection.
     */
    private Object mPM;

    private Field mPMField;

    /**
     * Target of every transaction; once it is set, maybeInit returns early, so the lookup runs
     * once per process unless it stays null.
     */
    private IBinder pmBinder;
    //-------------------- SINGLE --------------------//

    private RDexOat() {
    }

    /**
     * Lazy and thread-safe: the holder class is initialised on first access, under the JVM's
     * class-init locking.
     */
    public static RDexOat getInstance() {
        if (AndroidInstantRuntime.support($ipChange, "231888")) {
            return (RDexOat) $ipChange.ipc$dispatch("231888", new Object[0]);
        }
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        @SuppressLint("StaticFieldLeak")
        private static final RDexOat instance = new RDexOat();
    }
    //-------------------- OPT --------------------//

    public void dexOptQuicken(@NonNull String dexPath, @Nullable DexOptCallback callback) {
        if (AndroidInstantRuntime.support($ipChange, "231871")) {
            $ipChange.ipc$dispatch("231871", new Object[]{this, dexPath, callback});
            return;
        }
        // Init runs first so pmBinder is ready; if it fails, the callback has already had onError
        // and dexOpt only logs that the binder is null.
        maybeInit(callback);
        dexOpt(dexPath, COMPILE_FILTER_QUICKEN, callback);
    }

    public void dexOptSpeed(@NonNull String dexPath, @Nullable DexOptCallback callback) {
        if (AndroidInstantRuntime.support($ipChange, "231874")) {
            $ipChange.ipc$dispatch("231874", new Object[]{this, dexPath, callback});
            return;
        }
        // Same flow as the quicken entry; the filter sent is speed unless a switch overrides it.
        maybeInit(callback);
        dexOpt(dexPath, COMPILE_FILTER_SPEED, callback);
    }

    private void prepareContext() {
        if (AndroidInstantRuntime.support($ipChange, "231898")) {
            $ipChange.ipc$dispatch("231898", new Object[]{this});
            return;
        }
        // Only a non-null context is kept, so a null runtime context leaves the field null and the
        // next call tries again.
        if (context == null) {
            context = LauncherRuntime.context;
        }
    }

    /**
     * Resolves pmBinder in two steps. Plan A reads the hidden mPM field of the app's
     * PackageManager and asks it for its binder. Plan B runs only when that binder is null and
     * fetches the "package" service from the hidden ServiceManager class. Any throwable, including
     * a missing context, is logged and sent to the callback.
     */
    private void maybeInit(@Nullable DexOptCallback callback) {
        if (AndroidInstantRuntime.support($ipChange, "231891")) {
            $ipChange.ipc$dispatch("231891", new Object[]{this, callback});
            return;
        }
        DexLog.e(TAG, "maybeInit");
        prepareContext();
        try {
            if (context == null) {
                throw new DexRuntimeException("[!] this.context == null ");
            }
            // Already resolved, so later calls cost only this check.
            if (pmBinder != null) {
                return;
            }
            final PackageManager pm = context.getPackageManager();
            // findField walks up the superclasses, so the field is found even when a parent of the
            // concrete PackageManager class declares it; it throws rather than returning null.
            mPMField = findField(pm.getClass(), "mPM");
            if (mPMField == null) {
                throw new DexRuntimeException("[!] mPMField null");
            }
            mPM = mPMField.get(pm);
            // instanceof is false for null, so an unset field also fails here.
            if (!(mPM instanceof IInterface)) {
                throw new DexRuntimeException("[!] mPM not instanceof IInterface");
            }
            IInterface iMPM = (IInterface) mPM;
            IBinder binder = iMPM.asBinder();
            if (binder != null) {
                pmBinder = binder;
                DexLog.e(TAG, "[+] plan A");
            }

            if (pmBinder == null) {
                // try plan B
                Class<?> sm = Class.forName("android.os.ServiceManager");
                Method getService = findMethod(sm, "getService", String.class);
                // getService is static, so the receiver is null; a null result is stored as is and
                // dexOpt later treats it as no binder.
                IBinder binder2 = (IBinder) PrivacyApi.invoke(getService, null, "package");
                pmBinder = binder2;
                DexLog.e(TAG, "[+] plan B");
            }
        } catch (Throwable t) {
            DexLog.printErrStackTrace(TAG, t, "[!] maybeInit error");
            if (callback != null) {
                callback.onError(t);
            }
        }
    }

    /**
     * Picks the argument layout from the AltriaXDexOat switches in order, so the first switch that
     * is on wins. The first two force speed-profile and ignore mode. For example, with only
     * SWITCH3 on and mode "speed" the array is cmd package compile -m speed <path>; with no switch
     * on it is compile -m speed <path>.
     */
    private void dexOpt(@NonNull String dexPath, @NonNull String mode, @Nullable DexOptCallback callback) {
        if (AndroidInstantRuntime.support($ipChange, "231850")) {
            $ipChange.ipc$dispatch("231850", new Object[]{this, dexPath, mode, callback});
            return;
        }
        DexLog.e(TAG, "dexOpt");
        if (pmBinder == null) {
            DexLog.e(TAG, "[!] pmBinder null");
            return;
        }
        // Size is logged now and again 60 seconds later, so the effect of compiling can be
        // compared in the logs.
        DexLog.e(TAG, "dexOpt before size: " + DexSizeHelper.getDexSize(context));
        try {
            if (AltriaXDexOat.ALTRIAX_DEX_OAT_SWITCH) {
                String[] dexOptArgs2 = buildDexOptArgs2(COMPILE_FILTER_SPEED_PROFILE, dexPath);
                execCmd(dexOptArgs2, callback);
            } else if (AltriaXDexOat.ALTRIAX_DEX_OAT_SWITCH2) {
                String[] dexOptArgs3 = buildDexOptArgs3(COMPILE_FILTER_SPEED_PROFILE, dexPath);
                execCmd(dexOptArgs3, callback);
            } else if (AltriaXDexOat.ALTRIAX_DEX_OAT_SWITCH3) {
                String[] dexOptArgs4 = buildDexOptArgs4(mode, dexPath);
                execCmd(dexOptArgs4, callback);
            } else {
                String[] dexOptArgs = buildDexOptArgs(mode, dexPath);
                execCmd(dexOptArgs, callback);
            }
            // The delayed size check runs on its own new HandlerThread rather than on the caller's
            // thread.
            HandlerThread thread = new HandlerThread("AltriaX#Oat");
            thread.start();
            new Handler(thread.getLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (AndroidInstantRuntime.support($ipChange, "231909")) {
                        $ipChange.ipc$dispatch("231909", new Object[]{this});
                        return;
                    }
                    DexLog.e(TAG, "dexOpt after size: " + DexSizeHelper.getDexSize(context));
                }
            }, 60 * 1000L);
        } catch (Throwable t) {
            // Only the message is logged; the callback hears nothing of errors raised here.
            DexLog.e(TAG, "%-25s: %s", "[!] dex opt error: ", t.getMessage());
        }
    }

    /**
     * Checks its inputs, then reports the dex file to the package service as loaded by this app
     * for the current instruction set. The package name sent on is the context's own, read here;
     * loadingPackageName is only checked for null. Errors go to the callback.
     */
    private void registerDexModule(@Nullable String loadingPackageName, @Nullable String dexPath, @Nullable DexOptCallback callback) {
        if (AndroidInstantRuntime.support($ipChange, "231907")) {
            $ipChange.ipc$dispatch("231907", new Object[]{this, loadingPackageName, dexPath, callback});
            return;
        }
        try {
            if (loadingPackageName == null || context == null || dexPath == null || dexPath.length() == 0) {
                throw new DexRuntimeException("packageName == null || this.context == null || dexPath == null || dexPath.length() == 0");
            }
            String packageName = context.getPackageName();
            // Falls back to "arm64" when VMRuntime can't be reached.
            String loaderIsa = getCurrentInstructionSet();
            DexLog.e(TAG, "%-25s: %s", "loadingPackageName: ", packageName);
            DexLog.e(TAG, "%-25s: %s", "loaderIsa: ", loaderIsa);
            notifyDexLoad(packageName, dexPath, loaderIsa, callback);
        } catch (Throwable t) {
            DexLog.printErrStackTrace(TAG, t, "[!] register error");
            if (callback != null) {
                callback.onError(t);
            }
        }
    }

    private void notifyDexLoad(@NonNull String loadingPackageName, @NonNull String dexPath, @NonNull String loaderIsa,
                               @Nullable DexOptCallback callback) {
        if (AndroidInstantRuntime.support($ipChange, "231895")) {
            $ipChange.ipc$dispatch("231895", new Object[]{this, loadingPackageName, dexPath, loaderIsa, callback});
            return;
        }

        // Android 11 (R) changed the parameters of notifyDexLoad, so the call shape is chosen by
        // SDK level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            DexLog.e(TAG, "deal android 11 & 12");
            realNotifyDexLoadForR(loadingPackageName, dexPath, loaderIsa, callback);
        } else {
            DexLog.e(TAG, "deal android 10");
            realNotifyDexLoad(loadingPackageName, dexPath, loaderIsa, callback);
        }
    }

    // Android 11+: notifyDexLoad(String, Map<dexPath, classLoaderContext>, String)
    private void realNotifyDexLoadForR(@Nullable String dexCoderPackageName, @Nullable String dexPath, @Nullable String loaderIsa,
                                       @Nullable DexOptCallback callback) {
        if (AndroidInstantRuntime.support($ipChange, "231904")) {
            $ipChange.ipc$dispatch("231904", new Object[]{this, dexCoderPackageName, dexPath, loaderIsa, callback});
            return;
        }

        // Returns without a callback when init has not set mPM.
        if (mPM == null || dexCoderPackageName == null || dexPath == null || loaderIsa == null) {
            return;
        }

        // Maps the single dex path to the class loader context string sent for it, "PCL[]", a
        // PathClassLoader entry with an empty classpath.
        Map<String, String> dexLoadingPackages = Collections.singletonMap(dexPath, "PCL[]");

        try {
            // The parameter types must match exactly; where the service lacks this signature, the
            // lookup throws NoSuchMethodException and that goes to the callback.
            Method notifyDexLoad = findMethod(mPM.getClass(), "notifyDexLoad", String.class, Map.class, String.class);
            PrivacyApi.invoke(notifyDexLoad, mPM, dexCoderPackageName, dexLoadingPackages, loaderIsa);
            DexLog.e(TAG, "invoke notifyDexLoad success");
        } catch (Throwable e) {
            DexLog.printErrStackTrace(TAG, e, "[!] notifyDexLoad error");
            if (callback != null) {
                callback.onError(e);
            }
        }
    }

    // Below Android 11: notifyDexLoad(String, List<classLoaderName>, List<dexPath>, String)
    private void realNotifyDexLoad(@Nullable String dexCoderPackageName, @Nullable String dexPath,
                                   @Nullable String loaderIsa, @Nullable DexOptCallback callback) {
        if (AndroidInstantRuntime.support($ipChange, "231901")) {
            $ipChange.ipc$dispatch("231901", new Object[]{this, dexCoderPackageName, dexPath, loaderIsa, callback});
            return;
        }

        if (mPM == null || dexCoderPackageName == null || dexPath == null || loaderIsa == null) {
            return;
        }

        List<String> dexPaths = Collections.singletonList(dexPath);

        // The older signature takes class loader names and dex paths as parallel lists; index 0 of
        // each describes the same file.
        List<String> loadingClassLoaders = Collections.singletonList("dalvik.system.DexClassLoader");

        try {
            Method notifyDexLoad = findMethod(mPM.getClass(), "notifyDexLoad", String.class, List.class, List.class, String.class);
            PrivacyApi.invoke(notifyDexLoad, mPM, dexCoderPackageName, loadingClassLoaders, dexPaths, loaderIsa);
            DexLog.e(TAG, "invoke notifyDexLoad success");
        } catch (Throwable e) {
            DexLog.printErrStackTrace(TAG, e, "[!] notifyDexLoad error");
            if (callback != null) {
                callback.onError(e);
            }
        }
    }

    /**
     * Passes the name on as the path argument of reconcile-secondary-dex-files; a null context
     * stops it even though the context is not used further.
     */
    private void unregisterDexModule(@Nullable String loadingPackageName) {
        if (AndroidInstantRuntime.support($ipChange, "231908")) {
            $ipChange.ipc$dispatch("231908", new Object[]{this, loadingPackageName});
            return;
        }
        if (loadingPackageName == null || context == null) {
            return;
        }
        reconcileSecondaryDexFiles(loadingPackageName);
    }

    private void reconcileSecondaryDexFiles(@Nullable String path) {
        if (AndroidInstantRuntime.support($ipChange, "231906")) {
            $ipChange.ipc$dispatch("231906", new Object[]{this, path});
            return;
        }
        // TextUtils.isEmpty covers both null and "".
        if (TextUtils.isEmpty(path)) {
            return;
        }
        String[] args = buildReconcileSecondaryDexFilesArgs(path);
        // No callback, so failures are only logged.
        execCmd(args, null);
    }

    /**
     * The three descriptors are this process's own standard streams, so any text the command
     * prints goes there and is not returned. The status comes back through CommandResultReceiver,
     * and exceptions raised in the call are sent to the callback.
     */
    private void execCmd(@Nullable String[] args, @Nullable DexOptCallback callback) {
        if (AndroidInstantRuntime.support($ipChange, "231876")) {
            $ipChange.ipc$dispatch("231876", new Object[]{this, args, callback});
            return;
        }

        printArgs(args);

        Parcel parcel = Parcel.obtain();
        Parcel result = Parcel.obtain();

        // shell command transaction: in, out, err, args, shell callback, result receiver
        parcel.writeFileDescriptor(FileDescriptor.in);
        parcel.writeFileDescriptor(FileDescriptor.out);
        parcel.writeFileDescriptor(FileDescriptor.err);
        parcel.writeStringArray(args);
        // Null fills the shell callback slot; the order of these writes must match what the
        // service reads.
        parcel.writeStrongBinder(null);

        CommandResultReceiver resultReceiver = new CommandResultReceiver(null, callback);
        // Writing the receiver puts a binder into the parcel that the service calls back on with
        // the result code.
        resultReceiver.writeToParcel(parcel, 0);
        try {
            DexLog.e(TAG, "pmBinder transact");
            // Flags 0 make the call synchronous; readException rethrows any exception the service
            // wrote into the reply, so it reaches the catch below.
            pmBinder.transact(SHELL_COMMAND_TRANSACTION, parcel, result, 0);
            result.readException();
        } catch (Throwable t) {
            DexLog.printErrStackTrace(TAG, t, "[!] execCmd error");
            if (callback != null) {
                callback.onError(t);
            }
        } finally {
            // Both parcels are recycled on every path, including after a failed transaction.
            parcel.recycle();
            result.recycle();
        }
    }

    /**
     * Plain layout sent straight to the service: compile -m <filter> <path>, for example compile
     * -m quicken <path>.
     */
    private String[] buildDexOptArgs(@NonNull String compileMode, @NonNull String dexPath) {
        if (AndroidInstantRuntime.support($ipChange, "231803")) {
            return (String[]) $ipChange.ipc$dispatch("231803", new Object[]{this, compileMode, dexPath});
        }
        return new String[]{
                "compile", "-m",
                compileMode,
                dexPath
        };
    }

    /**
     * Starts with "cmd package" as typed in a shell, and adds "-f" to force compilation.
     */
    private String[] buildDexOptArgs2(@NonNull String compileMode, @NonNull String dexPath) {
        if (AndroidInstantRuntime.support($ipChange, "231810")) {
            return (String[]) $ipChange.ipc$dispatch("231810", new Object[]{this, compileMode, dexPath});
        }
        return new String[]{
                "cmd",
                "package",
                "compile", "-m",
                compileMode, "-f",
                dexPath
        };
    }

    /**
     * Plain layout plus "-f", with no "cmd package" prefix.
     */
    private String[] buildDexOptArgs3(@NonNull String compileMode, @NonNull String dexPath) {
        if (AndroidInstantRuntime.support($ipChange, "231815")) {
            return (String[]) $ipChange.ipc$dispatch("231815", new Object[]{this, compileMode, dexPath});
        }
        return new String[]{
                "compile", "-m",
                compileMode, "-f",
                dexPath
        };
    }

    /**
     * "cmd package" prefix with no "-f".
     */
    private String[] buildDexOptArgs4(@NonNull String compileMode, @NonNull String dexPath) {
        if (AndroidInstantRuntime.support($ipChange, "231822")) {
            return (String[]) $ipChange.ipc$dispatch("231822", new Object[]{this, compileMode, dexPath});
        }
        return new String[]{
                "cmd",
                "package",
                "compile", "-m",
                compileMode,
                dexPath
        };
    }


    /**
     * Same as the "-f" layout, plus "--secondary-dex" to mark the path as a secondary dex file.
     */
    private String[] buildDexOptSecondaryDexArgs(@NonNull String compileMode, @NonNull String dexPath) {
        if (AndroidInstantRuntime.support($ipChange, "231828")) {
            return (String[]) $ipChange.ipc$dispatch("231828", new Object[]{this, compileMode, dexPath});
        }
        return new String[]{
                "compile", "-m",
                compileMode, "-f",
                "--secondary-dex",
                dexPath
        };
    }

    /**
     * Two items: the subcommand and the given path.
     */
    private String[] buildReconcileSecondaryDexFilesArgs(@NonNull String path) {
        if (AndroidInstantRuntime.support($ipChange, "231839")) {
            return (String[]) $ipChange.ipc$dispatch("231839", new Object[]{this, path});
        }
        return new String[]{
                "reconcile-secondary-dex-files",
                path
        };
    }

    private String getCurrentInstructionSet() {
        if (AndroidInstantRuntime.support($ipChange, "231886")) {
            return (String) $ipChange.ipc$dispatch("231886", new Object[]{this});
        }
        // Kept when the reflective call fails or its result is not a String, since the cast
        // exception is caught too.
        String instructionSet = "arm64";
        try {
            Class<?> vmRuntime = Class.forName("dalvik.system.VMRuntime");
            Method currentInstructionSet = findMethod(vmRuntime, "getCurrentInstructionSet");
            // Static method, so the receiver is null and no arguments are passed.
            Object isa = PrivacyApi.invoke(currentInstructionSet, null);
            instructionSet = (String) isa;
        } catch (Throwable t) {
            // keep the arm64 default
        }
        return instructionSet;
    }

    private void printArgs(@Nullable String[] args) {
        if (AndroidInstantRuntime.support($ipChange, "231899")) {
            $ipChange.ipc$dispatch("231899", new Object[]{this, args});
            return;
        }

        // Skips building the string when logging is off.
        if (!DexLog.logOpen()) {
            return;
        }

        if (args == null || args.length == 0) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        // Each item gets a space after it, so {"compile", "-m", "speed"} logs as "compile -m speed
        // ".
        for (String arg : args) {
            sb.append(arg);
            sb.append(" ");
        }
        DexLog.e(TAG, "%-25s: %s", "args", sb.toString());
    }

    //-------------------- UTIL --------------------//

    /**
     * 从指定类及其父类中获取指定属性。
     *
     * @param cls  所在类。
     * @param name 属性名。
     * @return 该属性的 <code>Field</code> 对象。
     * @throws NoSuchFieldException 找不到该属性时抛出。
     */
    private static Field findField(Class<?> cls, String name) throws NoSuchFieldException {
        // Stops at the first class in the chain that declares the name, so a subclass field hides
        // one of the same name higher up; the found field is made accessible before it is
        // returned.
        if (AndroidInstantRuntime.support($ipChange, "231878")) {
            return (Field) $ipChange.ipc$dispatch("231878", new Object[]{cls, name});
        }

        Class<?> _cls = cls;
        while (_cls != null) {
            try {
                Field f = _cls.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) {
                // ignore and search next
            }
            _cls = _cls.getSuperclass();
        }

        // Reached only when the walk passes Object, whose superclass is null.
        throw new NoSuchFieldException("Field " + name + " not found");
    }

    /**
     * 从指定类及其父类中获取指定方法。
     *
     * @param cls        所在类。
     * @param name       方法名。
     * @param paramTypes 方法类型参数。
     * @return 该方法的 <code>Method</code> 对象。
     * @throws NoSuchMethodException 找不到该方法时抛出。
     */
    private static Method findMethod(Class<?> cls, String name, Class<?>... paramTypes)
            throws NoSuchMethodException {
        if (AndroidInstantRuntime.support($ipChange, "231884")) {
            return (Method) $ipChange.ipc$dispatch("231884", new Object[]{cls, name, paramTypes});
        }

        Class<?> _cls = cls;
        while (_cls != null) {
            try {
                // Only an exact match of name and parameter types counts; a same-named method with
                // other types lets the search carry on upward.
                Method f = _cls.getDeclaredMethod(name, paramTypes);
                f.setAccessible(true);
                return f;
            } catch (NoSuchMethodException e) {
                // ignore and search next
            }
            _cls = _cls.getSuperclass();
        }

        throw new NoSuchMethodException("Method " + name + " not found");
    }
}
