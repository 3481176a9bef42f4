/*
 * Applies a downloaded patch in the background: each start command is posted to one HandlerThread,
 * so requests are handled one at a time in arrival order. processIntent checks the extras and the
 * patch file, applyPatch merges the installed APK with the patch into a new APK through
 * PatchApplier, and runAmigoPatch hands that APK to Amigo.workLater. The volatile currentPatchId
 * marks the patch in progress: set before patching and reset to empty on every failure path and in
 * the Amigo callback, it drops repeat requests for the same id.
 */
package me.ele.hotfix;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.getkeepsafe.relinker.ReLinker;

import java.io.File;

import me.ele.PatchType;
import me.ele.PatchState;
import me.ele.PatchTracker;
import me.ele.amigo.Amigo;
import me.ele.amigo.WorkLaterCallback;

public class PatchService extends Service {
    public static final String EXTRA_ACTION_NAME = "action_name";
    public static final String ACTION_START_PATCH = "start_patch_apk";

    public static final String EXTRA_AMIGO_PATCH_FILE_PATH = "amigo_patch_file_path";
    public static final String EXTRA_AMIGO_GENERATE_APK_PATH = "amigo_generate_apk_path";
    public static final String EXTRA_PATCH_ID = "patch_id";
    public static final String EXTRA_ANDURIL_PATCH_VERSION = "anduril_patch_version";
    private static final String TAG = "PatchService";

    /**
     * Volatile because it is assigned in onCreate on the main thread and read in onStartCommand.
     */
    private volatile Handler handler;

    /**
     * Empty means no patch in progress; a non-empty value blocks a second request with the same
     * patch id.
     */
    private volatile String currentPatchId = "";

    @Override
    public void onCreate() {
        super.onCreate();
        HandlerThread handlerThread = new HandlerThread("zip_patch_thread");
        handlerThread.start();
        // The handler is bound to the background looper, so processIntent, patching and the Amigo
        // hand-off never run on the main thread.
        handler = new Handler(handlerThread.getLooper());
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        // Posting keeps onStartCommand quick; the intent is captured as is, and the null check
        // happens later on the worker thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                processIntent(intent);
            }
        });
        // The Service default result is kept, so a restarted service may deliver a null intent,
        // which processIntent ignores.
        return super.onStartCommand(intent, flags, startId);
    }


    protected void processIntent(@Nullable Intent intent) {
        if (intent == null) {
            return;
        }

        String actionName = intent.getStringExtra("ACTION_NAME");
        if (ACTION_START_PATCH.equals(actionName)) {
            Log.d("PatchService", "onHandleIntent: unknow action type : " + actionName);
            return;
        }

        String patchFilePath = intent.getStringExtra(EXTRA_AMIGO_PATCH_FILE_PATH);
        String generatedApkPath = intent.getStringExtra(EXTRA_AMIGO_GENERATE_APK_PATH);
        String patchId = intent.getStringExtra(EXTRA_PATCH_ID);
        String andurilVersion = intent.getStringExtra(EXTRA_ANDURIL_PATCH_VERSION);

        // Patch path, output path and patch id are required; the anduril version may be missing,
        // which only skips the INSTALLED tracking later.
        if (TextUtils.isEmpty(patchFilePath) || TextUtils.isEmpty(generatedApkPath) || TextUtils.isEmpty(patchId)) {
            Log.e("PatchService", "onHandleIntent: invalid argument diff file, output apk and patchId can't be empty");
            return;
        }

        // Example: a second request for patch p1 while p1 is still waiting for the Amigo callback
        // is dropped, while a request for p2 goes ahead.
        if (patchId.equals(currentPatchId)) {
            Log.w("PatchService", "onHandleIntent: request process patch[" + patchId + "] too fast");
            return;
        }

        File patchFile = new File(patchFilePath);
        // Only the patch input is checked here; the output path may not exist yet, since
        // PatchApplier writes it.
        if (!patchFile.isFile() || !patchFile.exists() || !patchFile.canRead()) {
            Log.e("PatchService", "onHandleIntent: invalid amigo patchFile file : " + patchFilePath);
            return;
        }

        File generateApk = new File(generatedApkPath);

        applyPatch(patchFile, generateApk, andurilVersion, patchId);
    }

    private void applyPatch(final File patchFile, final File outputApk, final String andurilVersion, final String patchId) {
        // oldApk is the installed APK from sourceDir, the base the patch is applied to.
        PatchApplier.init(getApplicationContext());
        File oldApk = new File(getApplicationInfo().sourceDir);

        // Set before the merge starts, so a duplicate id queued behind this one is rejected even
        // if the merge is slow.
        currentPatchId = patchId;

        final long startTime = System.currentTimeMillis();

        Exception ex = null;
        try {
            PatchApplier.patch(oldApk, patchFile, outputApk);
        } catch (Exception e) {
            ex = e;
            Log.e("PatchService", "patchASync: failed to patch " + patchFile, e);
        }

        // Success needs all three: no exception, an output file, and a non-zero length, so an
        // empty output counts as failure.
        boolean success = ex == null && outputApk.exists() && outputApk.length() > 0;

        Log.d("PatchService", "new apk got patched successfully ? " + success);

        if (!success) {
            // On this path the files are kept and only the in-progress marker is cleared.
            currentPatchId = "";
            return;
        }
        Log.d("PatchService", "onSuccess: patch new apk consumed " + (System.currentTimeMillis() - startTime) + " millis");

        try {
            runAmigoPatch(patchFile, outputApk, andurilVersion, patchId);
        } catch (Exception e) {
            // If the Amigo hand-off throws, both files are deleted and the marker is cleared, so
            // the same id can be sent again.
            outputApk.delete();
            patchFile.delete();
            Log.e("PatchService", "onSuccess: failed to apply patch apk", e);
            currentPatchId = "";
        }
    }

    private void runAmigoPatch(final File patchFile, final File outputApk, final String andurilVersion, final String patchId) {

        // native libraries are loaded through ReLinker
        me.ele.amigo.utils.h.a = new me.ele.amigo.utils.h.a() {

            // Returns true when ReLinker loads the named library and false after logging any
            // exception, without rethrowing.
            @Override
            public boolean a(String libName) {
                try {
                    ReLinker.loadLibrary(getApplicationContext(), libName);
                    return true;
                } catch (Exception e) {
                    Log.e("PatchService", "loadLibrary: failed to load lib " + libName, e);
                    return false;
                }
            }
        };

        // The result comes back through the callback, so currentPatchId stays set until
        // onPatchApkReleased runs.
        Amigo.workLater(this.getApplicationContext(), outputApk, new WorkLaterCallback() {
            @Override
            public void onPatchApkReleased(boolean success) {
                Log.d("PatchService", "onPatchApkReleased : " + success);
                if (!success) {
                    outputApk.delete();
                    patchFile.delete();
                }

                // The patch id is recorded whether or not the release succeeded; only the version
                // and INSTALLED tracking need success and a non-empty version.
                PatchRecorder.record(PatchService.this.getApplicationContext(), patchId);
                if (!TextUtils.isEmpty(andurilVersion) && success) {
                    PatchTracker.setVersion(andurilVersion);
                    PatchTracker.track(PatchState.INSTALLED, PatchType.PATCH_ANDFIX);
                }
                currentPatchId = "";
            }
        });
    }
}
