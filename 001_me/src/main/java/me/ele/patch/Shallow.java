/*
 * Process-wide entry point for patching that wires a patch-checking module, a lazily created
 * downloader and a version store around one application context. The constructor builds an
 * anonymous AndurilPatchModule whose overrides turn module requests into PatchRequest executions,
 * report the last checked version from PatchVersionKeeper and create the PatchChecker from the
 * module's config. Callers reach the single instance through instance(), which initialises it on
 * first use. Checks then go to the checker, downloads to PatchDownloader and version bookkeeping
 * to PatchVersionKeeper. dispatchPatchRequest uses the checker field, which is only assigned once
 * the module's init override has run.
 */
package me.ele.patch;

import android.content.Context;
import android.support.annotation.NonNull;

import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.common.BaseValueProvider;
import me.ele.foundation.Application;
import me.ele.mt.grand.a_2;
import me.ele.mt.grand.e;
import me.ele.patch.download.Cancellable;
import me.ele.patch.exposed.DownloadListener;
import me.ele.patch.grand.AndurilPatchModule;
import me.ele.patch.manager.PatchListener;
import me.ele.patch.model.PatchInfo;

class Shallow {

    /**
     * Volatile so the double-checked locking in init hands other threads a fully built instance.
     */
    private static volatile Shallow instance;

    /**
     * Captured at class load; instance() passes it to init, so a context given to a direct init
     * call matters only if that call comes first.
     */
    private static Context context = Application.getApplicationContext();

    private PatchChecker checker;
    private PatchDownloader downloader;
    private PatchRequest.Builder builder;

    private PatchVersionKeeper keeper;
    private Context mContext;

    private AndurilPatchModule module;

    /**
     * Creates the singleton once; later calls, whatever context they pass, leave the existing
     * instance unchanged. The second null check under the class lock stops two racing threads from
     * each building one.
     */
    static void init(Context context) {
        if (instance == null) {
            synchronized (Shallow.class) {
                if (instance == null) {
                    instance = new Shallow(Util.findApplicationContext(context));
                }
            }
        }
    }

    static Shallow instance() {
        init(context);
        return instance;
    }

    private Shallow(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context == null");
        }
        builder = new PatchRequest.Builder(this);
        module = new AndurilPatchModule(context, BaseValueProvider.singleGson()) {
            // Per-module flag: adapter.onPatch runs for the first new patch only, and later
            // onNewPatch results are ignored for the life of this module.
            AtomicBoolean once = new AtomicBoolean(false);

            @Override
            protected void onRequest() {
                final AutoPatchAdapter adapter = getAdapter();
                // A fresh builder per request, separate from the shared builder field that
                // checkPatch uses.
                new PatchRequest.Builder(Shallow.this).patchEnv(adapter.env()).patchType(adapter.type()).execute(new PatchListener() {
                    @Override
                    public void onNewPatch(final PatchInfo patchInfo) {
                        if (once.compareAndSet(false, true)) {
                            adapter.onPatch(patchInfo);
                        }
                    }

                    @Override
                    public void onNoPatch() {

                    }
                });
            }

            @Override
            protected String getLastVersion() {
                return keeper().getLastChecked();
            }

            @Override
            public void init(@NonNull e config) {
                checker = new PatchChecker(Shallow.this, config.b().a(true, false).build());
            }
        };
        a_2.a().a(module);
        this.mContext = context;
    }

    /**
     * Created on first use and synchronized so concurrent callers share one instance; it reads
     * mContext, which the constructor assigns last.
     */
    private synchronized PatchDownloader downloader() {
        if (downloader == null) {
            downloader = new PatchDownloader(mContext);
        }
        return downloader;
    }

    private synchronized PatchVersionKeeper keeper() {
        if (keeper == null) {
            keeper = new PatchVersionKeeper(mContext);
        }
        return keeper;
    }

    /**
     * Delegates to the single builder created in the constructor, so every legacy-builder check
     * goes through the same PatchRequest.Builder.
     */
    Cancellable checkPatch(AndurilPatch.Builder oldBuilder) {
        return builder.compatOldBuilder(oldBuilder);
    }

    PatchRequest.Builder buildPatch() {
        return new PatchRequest.Builder(this);
    }

    Cancellable dispatchPatchRequest(PatchRequest patchRequest) {
        return checker.check(patchRequest);
    }

    String findLastInstalledPatchVersion() {
        return keeper().getLastInstalled();
    }

    Cancellable dispatchDownload(boolean isMain, int token, PatchInfo model, DownloadListener listener) {
        return downloader().handleDownload(isMain, token, model, listener);
    }

    /**
     * Marks whatever version was last recorded as checked as the installed one.
     */
    void notifyInstalled() {
        keeper().onInstalled();
    }

    /**
     * The keeper drops null or empty versions, leaving the previous checked version in place.
     */
    void updateCheckedPatch(String lastChecked) {
        keeper().updateCheckedVersion(lastChecked);
    }

    void clear() {
        downloader().clear();
    }

    void setAutoPatchAdapter(AutoPatchAdapter adapter) {
        if (adapter == null) {
            throw new NullPointerException();
        }
        this.module.setAutoPatchAdapter(adapter);
    }
}
