/*
 * Keeps a stored package manifest and its template cache directory in step with the manifest
 * supplied by the runtime host. The singleton's constructor schedules background work that
 * prepares the manifest store, opens the update gate, revalidates the stored manifest and runs a
 * first update. Each update fetches the host manifest, stops early if it is invalid or unchanged,
 * clears WebView pools on the main thread, then diffs archive, engines and resources against the
 * old manifest before committing and applying them. The atomic flags gate updates until init
 * finishes and stop overlapping runs.
 */
package com.lorradex.template3;

import android.text.TextUtils;

import com.lorradex.bridge2.ConfigHub;
import com.lorradex.drawable.TaskExecutor2;
import com.lorradex.handler.AppLog;
import com.quatabex.manifest.PackageManifest;
import com.lorradex.proxy.ProcessInfo;
import com.lorradex.er.RuntimeHub;
import com.lorradex.thread3.NamedRunnable;
import com.sdk.webpool.WebViewPool;

import java.io.File;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

@com.lorradex.meta.VersionInfo(cipher0 = {0, 1, 169, 21})
public class TemplateManager extends ComplianceInfoImpl {

    // Volatile so the double-checked locking in getInstance never hands out a partly built object.
    public static volatile TemplateManager instance;

    public static File cachedDir;

    // Starts true so any update call made before background init finishes returns at once.
    public AtomicBoolean pending = new AtomicBoolean(true);
    public AtomicBoolean updating = new AtomicBoolean(false);
    public boolean templateReady = false;

    public AtomicBoolean enabled = new AtomicBoolean(false);
    public AtomicInteger pendingRequests = new AtomicInteger(0);
    public AtomicLong lastUpdateTime = new AtomicLong();

    private TemplateManager() {
        init();
    }

    // Only the first caller builds the instance and triggers the init work; later callers get the
    // same object.
    public static TemplateManager getInstance() {
        if (instance == null) {
            synchronized (TemplateManager.class) {
                if (instance == null) {
                    instance = new TemplateManager();
                }
            }
        }
        return instance;
    }

    private void init() {
        TaskExecutor2.executeBackground(new NamedRunnable("init") {
            @Override
            public void run() {
                ManifestStore.prepare();
                pending.set(false);
                refreshState();
                checkUpdate();
                ProcessInfo processInfo = (ProcessInfo) ConfigHub.get("app_process");
                if (RuntimeHub.getInstance().getHost() != null) {
                    if (processInfo.isEnabled()) {
                        RuntimeHub.getInstance().getHost().getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                if (RuntimeHub.getInstance().getHost() != null) {
                                    RuntimeHub.getInstance();
                                }
                            }
                        });
                    }
                }
            }
        }, 10);
    }

    // Acts only when a stored manifest exists and reports itself valid; if the content checks
    // fail, the manifest is cleared and templateReady becomes false, otherwise templateReady is
    // left as it was.
    public void refreshState() {
        PackageManifest m = ManifestStore.getManifest();
        if (m != null && m.isValid()) {
            boolean valid = isValid(m);
            if (!valid) {
                ManifestStore.clearManifest();
            }
            templateReady = valid;
        }
    }

    // Passes if any one of the engine, archive or resource checks passes; a null manifest always
    // fails.
    public boolean isValid(PackageManifest m) {
        if (m == null) {
            return false;
        }
        return checkEngines(m.getEngines()) || checkArchiveInfo(m.getArchive()) || checkResources(m.getResources());
    }

    public boolean isTemplateReady() {
        return templateReady;
    }

    public PackageManifest getCurrentConfig() {
        return ManifestStore.getManifest();
    }

    @Override
    public File getPending() {
        return ensureTemplateDir();
    }

    public void checkUpdate() {
        doUpdate(false);
    }

    // A non-forced call during a running update is dropped, while a forced one is only counted.
    // Nothing runs while init is still pending.
    public void doUpdate(boolean force) {
        if (pending.get()) {
            return;
        }
        try {
            // Requests arriving while an update runs are counted and replayed afterwards.
            if (updating.get()) {
                if (force) {
                    pendingRequests.getAndIncrement();
                }
                return;
            }
            updating.set(true);
            PackageManifest incoming = RuntimeHub.getInstance().getHost().getManifest();
            PackageManifest old = ManifestStore.getManifest();
            // A missing or invalid host manifest releases the updating flag and reports code 109
            // without touching the stored manifest.
            if (incoming == null || !incoming.isValid()) {
                updating.set(false);
                reportError(109);
                return;
            }
            if (!ManifestStore.isUpdateNeeded(incoming)) {
                updating.set(false);
                lastUpdateTime.set(System.currentTimeMillis());
                return;
            }
            if (RuntimeHub.getInstance().getHost() != null) {
                RuntimeHub.getInstance().getHost().getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        WebViewPool.getInstance().clearPools();
                    }
                });
            }
            // The incoming manifest is stored before the diffs run, so the old manifest read above
            // stays the baseline for them.
            ManifestStore.setManifest(incoming);
            boolean needFullUpdate = false;
            List resources = null;
            boolean needResources = false;

            // A non-empty archive path lets checkArchive decide whether a full update is needed,
            // which then skips the engine diff below.
            if (incoming.getArchive() != null && !TextUtils.isEmpty(incoming.getArchive().getPath())) {
                needFullUpdate = checkArchive(incoming.getArchive().getPath());
                needResources = needFullUpdate;
            }
            if (incoming.getEngines().size() != 0) {
                resources = diffResources(incoming, old);
                needResources = resources != null;
            }
            if (!needFullUpdate) {
                // Engine diff results are appended to the resource diff list when both exist.
                // needResources then follows only this result, so a null engine diff cancels the
                // apply step.
                List<PackageManifest.Resource2> retryResources = diffEngines(incoming, old);
                if (resources != null && retryResources != null) {
                    resources.addAll(retryResources);
                } else {
                    resources = retryResources;
                }
                needResources = retryResources != null;
                if (retryResources == null) {
                    updating.set(false);
                }
            }
            // Resources are committed and applied only when something changed and the new manifest
            // passes the content checks.
            if (needResources && isValid(incoming)) {
                ManifestStore.setManifest(incoming);
                ManifestStore.commit();
                applyResources(resources);
            }
            refreshState();
            updating.set(false);
            lastUpdateTime.set(System.currentTimeMillis());
            retryIfStale();
        } catch (Throwable t) {
            return;
        }
    }

    // Resets the counter to zero whatever the outcome and replays one update only if more than
    // 600000 ms (ten minutes) have passed since lastUpdateTime.
    private void retryIfStale() {
        if (pendingRequests.getAndSet(0) > 0) {
            long elapsed = System.currentTimeMillis() - lastUpdateTime.get();
            if (elapsed > 600000) {
                checkUpdate();
            }
        }
    }

    // Lazily creates cache/tt_tmpl_pkg/template and caches it. If creation throws, the error is
    // logged and null is returned, and the next call tries again.
    public static File ensureTemplateDir() {
        if (cachedDir == null) {
            try {
                File base = AnimUtils.getCacheDir();
                File pkg = new File(base, "tt_tmpl_pkg");
                File templateDir = new File(pkg, "template");
                templateDir.mkdirs();
                cachedDir = templateDir;
            } catch (Throwable t) {
                AppLog.logThrowable("TemplateManager", "getTemplateDir error", t);
            }
        }
        return cachedDir;
    }
}
