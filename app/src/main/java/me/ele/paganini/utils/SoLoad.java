/*
 * Loads the shared native library that the other classes bind to, at most once per successful load
 * within this class loader. A file fallback copies the packaged .so into app-private storage and
 * loads the copy. Each class calls loadJ2CSo from its static initializer: a new name clears the
 * loaded flag and sets the force flag, a direct library load is tried, and on UnsatisfiedLinkError
 * soLoadInFile tries numbered copies. init stores the Application and also writes it into
 * ActivityThread through reflection. Every method first checks the IpChange hook and, if it
 * supports that method's id, dispatches to it and skips its own body.
 */
package me.ele.paganini.utils;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Vector;

public class SoLoad
{
    static {
        ReportUtil.addClassCallTime(1443263942);
    }

    private static transient IpChange $ipChange;
    /**
     * Set by init, or filled later by soLoadInFile from ActivityThread; only the file fallback
     * needs it.
     */
    private static Context mContext = null;
    /**
     * True once a load succeeds; while true, loadJ2CSo returns at once for names it has already
     * seen.
     */
    public static boolean soLoadedInThisClassLoader = false;
    private static boolean needforceCopySo = false;
    /**
     * Every name ever passed to loadJ2CSo, whether or not its load succeeded; the two is-loaded
     * checks test membership here.
     */
    private static Vector<String> m_all_loaders = new Vector<>();
    /**
     * Number of numbered copies soLoadInFile tries, which gives the suffixes .0.so through .9.so.
     */
    private static int Max_So_Number = 10;
    private static Method mEleSoLoadLibrary = null;
    private static Method mEleSoLoad = null;

    public static void init(Application initialcontext)
    {
        IpChange $change = $ipChange;
        if (AndroidInstantRuntime.support($change, "103971")) {
            $change.ipc$dispatch("103971", new Object[]{initialcontext});
            return;
        }
        Log.v("soload", "enter Init Context context " + initialcontext);
        mContext = initialcontext;
        // Throws RuntimeException if the reflection fails, so init fails after mContext has
        // already been set.
        setContextPrivate(initialcontext);
    }

    public static void loadJ2CSo(String soname, Class<?> executeClass)
    {
        IpChange $change = $ipChange;
        if (AndroidInstantRuntime.support($change, "103981")) {
            $change.ipc$dispatch("103981", new Object[]{soname, executeClass});
            return;
        }
        // Example: the first class calls with a new name, which is recorded, clears the flag and
        // sets the force flag; a later class with the same name after a successful load stops at
        // the early return below.
        if (!m_all_loaders.contains(soname)) {
            m_all_loaders.add(soname);
            Log.v("soload", "enter loadJ2cSo .... soLoadedInThisClassLoader is " + soLoadedInThisClassLoader);
            Log.v("soload", "enter loadJ2cSo .... current class is " + executeClass.getName());
            Log.v("soload", "enter loadJ2cSo .... current classloader is " + executeClass.getClassLoader().toString());
            // a library seen for the first time has to be loaded again
            if (soLoadedInThisClassLoader) {
                soLoadedInThisClassLoader = false;
            }
            // Nothing in this class clears this flag again, so every later call made while not
            // loaded goes on to a load attempt.
            needforceCopySo = true;
        }
        if (soLoadedInThisClassLoader) {
            return;
        }
        if (needforceCopySo) {
            try {
                Log.v("soload", "loadLibrary so " + soname);
                // realSoLoadLibrary catches only Exception, and UnsatisfiedLinkError is an Error,
                // so a link failure escapes it and reaches the catch below.
                realSoLoadLibrary(soname);
                // Reached only if the load call did not throw.
                soLoadedInThisClassLoader = true;
            } catch (UnsatisfiedLinkError e) {
                Log.v("soload", "loadJ2CSo UnsatisfiedLinkError " + e);
                try {
                    // soLoadInFile can throw RuntimeException from the copy step. It is swallowed
                    // here with the flag still false, so the next class's static block tries
                    // again.
                    soLoadInFile(executeClass);
                } catch (Exception ignored) {
                    // failures of the file fallback are ignored
                }
            }
        }
    }

    /**
     * Reports whether loadJ2CSo was ever called with this name, not whether loading it succeeded.
     */
    public static Boolean soJ2CIsLoaded()
    {
        IpChange $change = $ipChange;
        if (AndroidInstantRuntime.support($change, "104007")) {
            return (Boolean) $change.ipc$dispatch("104007", new Object[0]);
        }
        return m_all_loaders.contains("library-release_alijtca_plus");
    }

    /**
     * Same membership test for the name "paganini".
     */
    public static Boolean soPaganiniIsLoaded()
    {
        IpChange $change = $ipChange;
        if (AndroidInstantRuntime.support($change, "104014")) {
            return (Boolean) $change.ipc$dispatch("104014", new Object[0]);
        }
        return m_all_loaders.contains("paganini");
    }

    /**
     * Copies the file in 1024-byte chunks and rethrows any IOException unchecked. That
     * RuntimeException propagates out of soLoadInFile.
     */
    private static void copyFileUsingFileStreams(File fromFile, File toFile)
    {
        IpChange $change = $ipChange;
        if (AndroidInstantRuntime.support($change, "103931")) {
            $change.ipc$dispatch("103931", new Object[]{fromFile, toFile});
            return;
        }
        Log.v("soload", String.format("copy from %s to %s", fromFile.getAbsolutePath(), toFile.getAbsolutePath()));
        try {
            InputStream input = new FileInputStream(fromFile);
            OutputStream output = new FileOutputStream(toFile);
            byte[] buffer = new byte[1024];
            int read;
            // read returns -1 at end of file; the > 0 test also stops on a zero-length read.
            while ((read = input.read(buffer)) > 0) {
                output.write(buffer, 0, read);
            }
            input.close();
            output.close();
        } catch (IOException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    /**
     * Loads a library by absolute file path through DPJ2CLoader.load. Only Exception is caught and
     * logged, so UnsatisfiedLinkError passes to the handlers in soLoadInFile.
     */
    private static void realSoLoad(String soname)
    {
        IpChange $change = $ipChange;
        if (AndroidInstantRuntime.support($change, "103988")) {
            $change.ipc$dispatch("103988", new Object[]{soname});
            return;
        }
        try {
            DPJ2CLoader.load(soname);
        } catch (Exception e) {
            Log.v("EleSoLoad", "realSoLoad UnsatisfiedLinkError " + Log.getStackTraceString(e));
        }
    }

    /**
     * Loads a library by name through DPJ2CLoader.loadLibrary. As above, only Exception is caught,
     * so UnsatisfiedLinkError reaches the caller.
     */
    private static void realSoLoadLibrary(String soname)
    {
        IpChange $change = $ipChange;
        if (AndroidInstantRuntime.support($change, "103994")) {
            $change.ipc$dispatch("103994", new Object[]{soname});
            return;
        }
        try {
            DPJ2CLoader.loadLibrary(soname);
        } catch (Exception e) {
            Log.v("EleSoLoad", "realSoLoadLibrary UnsatisfiedLinkError " + Log.getStackTraceString(e));
        }
    }

    /**
     * Reads the current Application through reflection on android.app.ActivityThread and returns
     * null on any reflective failure.
     */
    private static Context getContextPrivate()
    {
        IpChange $change = $ipChange;
        if (AndroidInstantRuntime.support($change, "103940")) {
            return (Context) $change.ipc$dispatch("103940", new Object[0]);
        }
        try {
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            Object activityThread = activityThreadClass.getDeclaredMethod("currentActivityThread").invoke(null);
            return (Context) activityThreadClass.getDeclaredMethod("getApplication").invoke(activityThread);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Replaces ActivityThread's mInitialApplication with the given application; setAccessible is
     * needed because the field is not public.
     */
    private static void setContextPrivate(Application context)
    {
        IpChange $change = $ipChange;
        if (AndroidInstantRuntime.support($change, "104000")) {
            $change.ipc$dispatch("104000", new Object[]{context});
            return;
        }
        try {
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            Object activityThread = activityThreadClass.getDeclaredMethod("currentActivityThread").invoke(null);
            Field initialApplication = activityThreadClass.getDeclaredField("mInitialApplication");
            initialApplication.setAccessible(true);
            initialApplication.set(activityThread, context);
            Log.v("soload", "set application successfull");
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    private static void soLoadInFile(Class<?> executeClass)
    {
        IpChange $change = $ipChange;
        if (AndroidInstantRuntime.support($change, "104010")) {
            $change.ipc$dispatch("104010", new Object[]{executeClass});
            return;
        }
        // The Context is looked up only when init did not set it; the second null check covers the
        // reflective lookup returning null.
        if (mContext == null) {
            mContext = getContextPrivate();
        }
        if (mContext == null) {
            Log.v("soload",
                    String.format("class [%s] run too early before get android Context,you'd better to skip this class if meet crash ...",
                    executeClass.getName()));
            // Returns without loading, so the flag stays false and a later caller can retry.
            return;
        }
        // Copies live in an ali-s directory under the app's files directory, which is created if
        // it is absent.
        String soDir = new File(mContext.getFilesDir(), "ali-s").getAbsolutePath();
        if (!new File(soDir).exists()) {
            new File(soDir).mkdirs();
        }
        // For package name p the file is libp_alijtca_plus.so, read from the app's
        // nativeLibraryDir.
        String soName = "lib" + mContext.getPackageName() + "_alijtca_plus.so";
        File sourceSo = new File(mContext.getApplicationInfo().nativeLibraryDir, soName);
        // try numbered copies of the bundled library until one of them loads
        for (int i = 0; i < Max_So_Number; i++) {
            File copiedSo = new File(soDir, soName + "." + i + ".so");
            if (copiedSo.exists()) {
                try {
                    realSoLoad(copiedSo.getAbsolutePath());
                    soLoadedInThisClassLoader = true;
                    return;
                } catch (UnsatisfiedLinkError e) {
                    Log.v("soload", "[soLoadInFile-1] UnsatisfiedLinkError " + e);
                }
            }
            if (!copiedSo.exists()) {
                // A missing source file makes FileInputStream throw, and the wrapping
                // RuntimeException ends the loop.
                copyFileUsingFileStreams(sourceSo, copiedSo);
                try {
                    realSoLoad(copiedSo.getAbsolutePath());
                    soLoadedInThisClassLoader = true;
                    return;
                } catch (UnsatisfiedLinkError e) {
                    Log.v("soload", "[soLoadInFile-2] UnsatisfiedLinkError " + e);
                }
            }
        }
    }

    /**
     * Returns the first public method, inherited ones included, named name on DPJ2CLoader; returns
     * null if there is none or the class cannot be found.
     */
    private static Method getElePrivateMethod(String name)
    {
        IpChange $change = $ipChange;
        if (AndroidInstantRuntime.support($change, "103953")) {
            return (Method) $change.ipc$dispatch("103953", new Object[]{name});
        }
        try {
            for (Method method : Class.forName("me.ele.paganini.utils.DPJ2CLoader").getMethods()) {
                if (method.getName().equals(name)) {
                    return method;
                }
            }
            return null;
        } catch (Exception e) {
            Log.v("EleSoLoad", Log.getStackTraceString(e));
            return null;
        }
    }
}
