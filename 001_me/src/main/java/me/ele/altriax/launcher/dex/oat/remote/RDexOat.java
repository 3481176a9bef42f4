package me.ele.altriax.launcher.dex.oat.remote;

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

import com.taobao.android.launcher.common.LauncherRuntime;

import java.io.FileDescriptor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.altriax.launcher.dex.oat.AltriaXDexOat;
import me.ele.altriax.launcher.dex.oat.DexLog;
import me.ele.altriax.launcher.dex.oat.DexRuntimeException;
import me.ele.altriax.launcher.dex.oat.DexSizeReader;
import me.ele.altriax.launcher.hooks.reflectx.HiddenApiUnsealer;
import me.ele.altriax.launcher.hooks.reflectx.MethodReflector;
import me.ele.altriax.launcher.hooks.reflectx.ReflectHelper;

import p.r.o.x.y.PrivacyApi;

/**
 * a util for ART runtime dex oat (trigger compile to optimize dex)
 */
@Keep
public final class RDexOat {

    public static final String TAG = "RDexOat";

    /**
     * Guards unseal() so the unsealer runs at most once per process. The flag flips before the
     * attempt, so a failure is logged and never retried.
     */
    private static final AtomicBoolean UNSEAL = new AtomicBoolean(false);

    /**
     * Four ASCII characters packed big-endian ('_'=0x5F, 'C'=0x43, 'M'=0x4D, 'D'=0x44), giving
     * 0x5F434D44, the binder code for a shell-command transaction.
     */
    private static final int SHELL_COMMAND_TRANSACTION = ('_' << 24) | ('C' << 16) | ('M' << 8) | 'D';
    private static final String COMPILE_FILTER_SPEED = "speed";
    private static final String COMPILE_FILTER_SPEED_PROFILE = "speed-profile";
    private static final String COMPILE_FILTER_QUICKEN = "quicken";

    /**
     * Filled lazily by maybeInit. Once pmBinder is set, later maybeInit calls return early and
     * never re-read mPM.
     */
    private Context context;
    private IBinder pmBinder;
    private Field mPMField;
    private Object mPM;

    private RDexOat() {
    }

    /**
     * Holder idiom: the instance is created on the first getInstance call, and JVM class
     * initialisation makes that happen exactly once.
     */
    private static class SingletonHolder {
        @SuppressLint("StaticFieldLeak")
        private static final RDexOat INSTANCE = new RDexOat();
    }

    /**
     * get instance.
     *
     * @return {@link RDexOat}
     */
    public static RDexOat getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * unseal hidden api.
     */
    private static void unseal() {
        if (UNSEAL.compareAndSet(false, true)) {
            try {
                HiddenApiUnsealer.unseal();
                DexLog.e(TAG, "%-25s: %s", "unseal", "success");
            } catch (Throwable t) {
                DexLog.e(TAG, "%-25s: %s", "unseal", "fail");
            }
        }
    }

    /**
     * optimise dex quicken.
     *
     * @param dexPath  dex path to be optimised
     * @param callback to deal result for dex opt
     */
    public void dexOptQuicken(@NonNull String dexPath, @Nullable ResultCallback callback) {
        // Unseal first, so the reflective lookups in maybeInit (the private mPM field,
        // ServiceManager) run after the unsealer has been tried.
        unseal();
        // If init fails, onError fires here. dexOpt then returns without a second callback,
        // because pmBinder stays null.
        maybeInit(callback);
        dexOpt(dexPath, COMPILE_FILTER_QUICKEN, callback);
    }


    /**
     * optimise dex with speed.
     *
     * @param dexPath  dexPath dex path to be optimised
     * @param callback to hand result for dex opt
     */
    public void dexOptSpeed(@NonNull String dexPath, @Nullable ResultCallback callback) {
        unseal();
        maybeInit(callback);
        dexOpt(dexPath, COMPILE_FILTER_SPEED, callback);
    }

    /**
     * init context {@link LauncherRuntime}.
     */
    private void prepareContext() {
        // Read from LauncherRuntime only while still null, so a null there is retried on the next
        // call.
        if (context == null) {
            context = LauncherRuntime.context;
        }
    }

    /**
     * init pmBinder {@link #prepareContext}.
     *
     * @param callback {@link ResultCallback}
     */
    private void maybeInit(@Nullable ResultCallback callback) {
        DexLog.e(TAG, "maybeInit");
        prepareContext();
        try {
            if (context == null) {
                throw new DexRuntimeException("[!] this.context == null ");
            }
            // Once a binder is held, every later call reuses it and skips all reflection.
            if (pmBinder != null) {
                return;
            }
            @SuppressLint("PrivateApi")
            PackageManager pm = context.getPackageManager();
            mPMField = ReflectHelper.findDeclaredField(pm, "mPM");
            if (mPMField == null) {
                throw new DexRuntimeException("[!] mPMField null");
            }

            mPM = mPMField.get(pm);
            if (!(mPM instanceof IInterface)) {
                throw new DexRuntimeException("[!] mPM not instanceof IInterface");
            }
            // Plan A: the binder behind the app's own package manager proxy.
            IBinder binder = ((IInterface) mPM).asBinder();
            if (binder != null) {
                pmBinder = binder;
                DexLog.e(TAG, "[+] plan A");
            }

            // Plan B, only when asBinder() gave null: fetch the "package" service directly. The
            // null receiver makes this a static call. mPM keeps the value read above.
            if (pmBinder == null) {
                @SuppressLint("PrivateApi")
                Method getService = ReflectHelper.findDeclaredMethod(
                        Class.forName("android.os.ServiceManager"),
                        "getService", new Class[]{String.class});
                pmBinder = (IBinder) PrivacyApi.invoke(getService, null, "package");
                DexLog.e(TAG, "[+] plan B");
            }
        } catch (Throwable t) {
            DexLog.printErrStackTrace(TAG, t, "[!] maybeInit error");
            if (null != callback) {
                callback.onError(t);
            }
        }
    }

    /**
     * real execute {@link #SHELL_COMMAND_TRANSACTION} with cmd.
     *
     * @param compileFilter compileFilter is filter mode. {@link #COMPILE_FILTER_SPEED_PROFILE}
     * @param dexPath       dexPath
     * @param callback      {@link ResultCallback}
     */
    private void dexOpt(
            @NonNull String dexPath,
            @NonNull String compileFilter,
            @Nullable ResultCallback callback) {

        DexLog.e(TAG, "dexOpt");

        // Without a binder nothing is sent, and the callback is not called again here.
        if (null == pmBinder) {
            DexLog.e(TAG, "[!] pmBinder null");
            return;
        }

        DexLog.e(TAG, "dexOpt before size: " + DexSizeReader.size(context));

        try {
            // The first true switch wins. The first two branches always use speed-profile and add
            // -f, ignoring compileFilter. The last two use the requested filter without -f.
            if (AltriaXDexOat.ALTRIAX_DEX_OAT_SWITCH) {
                execCmd(buildDexOptArgs2(COMPILE_FILTER_SPEED_PROFILE, dexPath), callback);
            } else if (AltriaXDexOat.ALTRIAX_DEX_OAT_SWITCH2) {
                execCmd(buildDexOptArgs3(COMPILE_FILTER_SPEED_PROFILE, dexPath), callback);
            } else if (AltriaXDexOat.ALTRIAX_DEX_OAT_SWITCH3) {
                execCmd(buildDexOptArgs4(compileFilter, dexPath), callback);
            } else {
                execCmd(buildDexOptArgs(compileFilter, dexPath), callback);
            }

            // After the command is sent, a dedicated thread logs the dex size once, 60000 ms (60
            // s) later, for comparison with the "before" value.
            HandlerThread oatThread = new HandlerThread("AltriaX#Oat");
            oatThread.start();

            Handler handler = new Handler(oatThread.getLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    DexLog.e(TAG, "dexOpt after size: " + DexSizeReader.size(context));
                }
            }, 60000);
        } catch (Throwable t) {
            DexLog.e(TAG, "%-25s: %s", "[!] dex opt error: ", t.getMessage());
        }
    }

    /**
     * register dex to ART runtime.
     *
     * @param packageName packageName
     * @param dexPath     dexPath
     * @param callback    callback to deal register result
     */
    private void registerDexModule(
            @Nullable String packageName,
            @Nullable String dexPath,
            @Nullable ResultCallback callback
    ) {
        try {
            if (packageName == null
                    || null == context
                    || null == dexPath
                    || 0 == dexPath.length()) {
                throw new DexRuntimeException("packageName == null "
                        + "|| this.context == null "
                        + "|| dexPath == null "
                        + "|| dexPath.length() == 0");
            }
            String loadingPackageName = context.getPackageName();
            String loaderIsa = getCurrentInstructionSet();
            DexLog.e(TAG, "%-25s: %s", "loadingPackageName: ", loadingPackageName);
            DexLog.e(TAG, "%-25s: %s", "loaderIsa: ", loaderIsa);
            notifyDexLoad(loadingPackageName, dexPath, loaderIsa, callback);
        } catch (Throwable t) {
            DexLog.printErrStackTrace(TAG, t, "[!] register error");
            if (null != callback) {
                callback.onError(t);
            }
        }
    }

    /**
     * dispatch by SDK level: Android 11 and above, or Android 10.
     *
     * @param packageName packageName
     * @param dexPath     dexPath
     * @param loaderIsa   loaderIsa
     * @param callback    callback
     */
    private void notifyDexLoad(
            @NonNull String packageName,
            @NonNull String dexPath,
            @NonNull String loaderIsa,
            @Nullable ResultCallback callback) {
        if (Build.VERSION.SDK_INT >= 30) {
            DexLog.e(TAG, "deal android 11 & 12");
            realNotifyDexLoadForR(packageName, dexPath, loaderIsa, callback);
        } else {
            DexLog.e(TAG, "deal android 10");
            realNotifyDexLoad(packageName, dexPath, loaderIsa, callback);
        }
    }

    /**
     * real register dex.
     *
     * @param packageName packageName
     * @param dexPath     dexPath
     * @param loaderIsa   loaderIsa
     * @param callback    hand result
     */
    private void realNotifyDexLoadForR(
            @Nullable String packageName,
            @Nullable String dexPath,
            @Nullable String loaderIsa,
            @Nullable ResultCallback callback) {
        if (null == mPM
                || null == packageName
                || null == dexPath
                || null == loaderIsa
        ) {
            return;
        }

        Map<String, String> dexPathClList = Collections.singletonMap(dexPath, "PCL[]");

        try {
            Method notifyDexLoad = MethodReflector.findMethod(
                    mPM.getClass(),
                    "notifyDexLoad",
                    String.class,
                    Map.class,
                    String.class);

            PrivacyApi.invoke(notifyDexLoad,
                    mPM,
                    packageName,
                    dexPathClList,
                    loaderIsa);
            DexLog.e(TAG, "invoke notifyDexLoad success");
        } catch (Throwable t) {
            DexLog.printErrStackTrace(TAG, t, "[!] notifyDexLoad error");
            if (null != callback) {
                callback.onError(t);
            }
        }
    }

    /**
     * real register dex.
     *
     * @param packageName packageName
     * @param dexPath     dexPath
     * @param loaderIsa   loaderIsa
     * @param callback    hand result
     */
    private void realNotifyDexLoad(
            @Nullable String packageName,
            @Nullable String dexPath,
            @Nullable String loaderIsa,
            @Nullable ResultCallback callback) {
        if (null == mPM
                || null == packageName
                || null == dexPath
                || null == loaderIsa) {
            return;
        }

        List<String> clList = Collections.singletonList("dalvik.system.DexClassLoader");
        List<String> dexPathClList = Collections.singletonList(dexPath);

        try {
            Method notifyDexLoad = MethodReflector.findMethod(
                    mPM.getClass(),
                    "notifyDexLoad",
                    String.class,
                    List.class,
                    List.class,
                    String.class);

            PrivacyApi.invoke(notifyDexLoad,
                    mPM,
                    packageName,
                    clList,
                    dexPathClList,
                    loaderIsa);
            DexLog.e(TAG, "invoke notifyDexLoad success");
        } catch (Throwable t) {
            DexLog.printErrStackTrace(TAG, t, "[!] notifyDexLoad error");
            if (null != callback) {
                callback.onError(t);
            }
        }
    }

    /**
     * unregister dex from ART runtime.
     *
     * @param dexOptSavePath dex opt path when dex load
     */
    private void unregisterDexModule(@Nullable String dexOptSavePath) {
        if (null == dexOptSavePath || null == context) {
            return;
        }
        reconcileSecondaryDexFiles(dexOptSavePath);
    }

    /**
     * real execute remove cmd.
     *
     * @param dex dex
     */
    private void reconcileSecondaryDexFiles(@Nullable String dex) {
        if (TextUtils.isEmpty(dex)) {
            return;
        }
        execCmd(buildReconcileSecondaryDexFilesArgs(dex), null);
    }

    /**
     * build according to cmd and callback.
     * <p>
     * writes the args and a {@link CommandResultReceiver} into a {@link Parcel}
     * and sends it as a shell command transaction to the package service.
     * </p>
     *
     * @param args     {@link #buildDexOptArgs}
     * @param callback Client invoke
     */
    private void execCmd(@Nullable String[] args, @Nullable ResultCallback callback) {

        printArgs(args);

        // The write order below must match how the framework reads a shell command: stdin, stdout
        // and stderr descriptors, the argument array, a shell-callback binder (null here), then
        // the result receiver.
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        data.writeFileDescriptor(FileDescriptor.in);
        data.writeFileDescriptor(FileDescriptor.out);
        data.writeFileDescriptor(FileDescriptor.err);

        data.writeStringArray(args);

        data.writeStrongBinder(null);

        // Null handler: onReceiveResult runs on whichever thread delivers the result, not on a
        // looper.
        new CommandResultReceiver(null, callback).writeToParcel(data, 0);

        try {
            DexLog.e(TAG, "pmBinder transact");
            pmBinder.transact(SHELL_COMMAND_TRANSACTION, data, reply, 0);
            // Rethrows any exception the package service wrote into the reply, so a rejected
            // command reaches onError just like a transport failure.
            reply.readException();
        } catch (Throwable t) {
            DexLog.printErrStackTrace(TAG, t, "[!] execCmd error");
            if (null != callback) {
                callback.onError(t);
            }
        } finally {
            // Both parcels are recycled on every path, errors included.
            data.recycle();
            reply.recycle();
        }
    }

    /**
     * prepare compile cmd, without <i>cmd package</i>.
     *
     * @param compileFilter compileFilter
     * @param dexPath       dexPath
     * @return cmd array
     */
    private String[] buildDexOptArgs(
            @NonNull String compileFilter,
            @NonNull String dexPath
    ) {
        // Example: ("speed", "/data/x.dex") gives compile -m speed /data/x.dex.
        return new String[]{
                "compile",
                "-m",
                compileFilter,
                dexPath
        };
    }

    /**
     * prepare forced compile cmd, with <i>cmd package</i>.
     *
     * @param compileFilter compileFilter
     * @param dexPath       dexPath
     * @return cmd array
     */
    private String[] buildDexOptArgs2(
            @NonNull String compileFilter,
            @NonNull String dexPath
    ) {
        // Same as buildDexOptArgs3 with a leading "cmd", "package" pair. -f forces compilation.
        return new String[]{
                "cmd",
                "package",
                "compile",
                "-m",
                compileFilter,
                "-f",
                dexPath
        };
    }

    /**
     * prepare forced compile cmd, without <i>cmd package</i>.
     *
     * @param compileFilter compileFilter
     * @param dexPath       dexPath
     * @return cmd array
     */
    private String[] buildDexOptArgs3(
            @NonNull String compileFilter,
            @NonNull String dexPath
    ) {
        return new String[]{
                "compile",
                "-m",
                compileFilter,
                "-f",
                dexPath
        };
    }

    /**
     * prepare compile cmd, with <i>cmd package</i>.
     *
     * @param compileFilter compileFilter
     * @param dexPath       dexPath
     * @return cmd array
     */
    private String[] buildDexOptArgs4(
            @NonNull String compileFilter,
            @NonNull String dexPath
    ) {
        // Same as buildDexOptArgs with a leading "cmd", "package" pair, and without -f.
        return new String[]{
                "cmd",
                "package",
                "compile",
                "-m",
                compileFilter,
                dexPath
        };
    }

    /**
     * prepare forced compile cmd for a secondary dex, without <i>cmd package</i>.
     *
     * @param compileFilter compileFilter
     * @param dexPath       dexPath
     * @return cmd array
     */
    private String[] buildDexOptSecondaryDexArgs(
            @NonNull String compileFilter,
            @NonNull String dexPath
    ) {
        return new String[]{
                "compile",
                "-m", compileFilter,
                "-f",
                "--secondary-dex",
                dexPath
        };
    }

    /**
     * build reconcile dex options.
     *
     * @param dexPath dex opt path when dex load
     * @return cmd array
     */
    private String[] buildReconcileSecondaryDexFilesArgs(
            @NonNull String dexPath
    ) {
        return new String[]{
                "reconcile-secondary-dex-files",
                dexPath
        };
    }

    /**
     * get current instruction set.
     *
     * @return is set
     */
    private String getCurrentInstructionSet() {
        String currentIs = "arm64";
        try {
            @SuppressLint("PrivateApi")
            Method getCurrentInstructionSet = ReflectHelper.findDeclaredMethod(
                    Class.forName("dalvik.system.VMRuntime"),
                    "getCurrentInstructionSet", new Class[0]);
            currentIs = (String) PrivacyApi.invoke(getCurrentInstructionSet, null);
        } catch (Throwable t) {
            // ignore
        }
        return currentIs;
    }

    /**
     * print cmd params.
     *
     * @param args cmd array
     */
    private void printArgs(@Nullable String[] args) {
        // Skips building the string when logging is off.
        if (!DexLog.logOpen()) {
            return;
        }
        if (null == args || 0 == args.length) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        // Each argument gets one trailing space. Example: {"compile","-m","speed","/a.dex"} logs
        // "compile -m speed /a.dex ".
        for (final String arg : args) {
            sb.append(arg).append(" ");
        }
        DexLog.e(TAG, "%-25s: %s", "args", sb.toString());
    }
}
