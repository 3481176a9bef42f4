/*
 * Keeps video-editing drafts as subdirectories of a module data directory, each named by a
 * hexadecimal key. The static run* helpers wrap each request in an Intent. IntentService hands
 * these to onHandleIntent one at a time on its worker thread, which dispatches to the save,
 * delete, restore, list and last-draft handlers. These handlers share an in-memory displayList: it
 * is loaded from disk when the service is created, sorted ascending by key, and kept in step with
 * saves and deletes. Results go back to callers as local broadcasts, and counter tracks the
 * largest key seen so each save gets a fresh directory.
 */
package com.taobao.taopai.business.draft;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.taobao.taopai.business.project.ProjectBuilder1;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai.business.project.json.Project1;
import com.taobao.taopai.business.session.SessionClient;
import com.taobao.taopai.business.util.FileUtil;
import com.taobao.taopai.logging.Log;
import com.taobao.taopai.utils.TPFileUtils;
import com.taobao.tixel.dom.Node;
import com.taobao.tixel.dom.v1.TixelDocument;
import com.taobao.tixel.dom.v1.TrackGroup;
import com.taobao.tixel.dom.v1.VideoTrack;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.ListIterator;

public class DraftService extends IntentService {

    private static final String TAG = "DraftService";

    private static final String ACTION_SAVE_DRAFT = "com.taobao.taopai.service.draft.action.save";
    private static final String ACTION_DELETE_DRAFT = "com.taobao.taopai.service.draft.action.delete";
    private static final String ACTION_RESTORE_SINGLE_DRAFT = "com.taobao.taopai.service.draft.action.restore";
    private static final String ACTION_GET_DISPLAY_LIST = "com.taobao.taopai.service.draft.action.display_list";
    private static final String ACTION_GET_LAST_DRAFT = "com.taobao.taopai.service.draft.action.last_draft";
    private static final String ACTION_LOAD_LIST = "com.taobao.taopai.service.draft.action.load_list";

    public static final String K_DRAFT_KEY = "draftKey";
    public static final String K_DOC = "effectSetting";
    public static final String K_DISPLAY_LIST = "displayList";
    public static final String K_LAST_DRAFT = "lastDraft";

    public static final String RESULT_ACTION_DRAFT_LIST = "com.taobao.taopai.service.draft.display.list";
    public static final String RESULT_ACTION_LAST_DRAFT = "com.taobao.taopai.service.draft.display.last";
    public static final String RESULT_ACTION_DRAFT_SINGLE_INFO = "com.taobao.taopai.service.draft.single_result";

    private File rootDir;
    /**
     * Stays null until the load action runs, and is then mutated only on the worker thread by
     * doAdd and runDelete.
     */
    private ArrayList<DraftDisplayInfo> displayList;
    /**
     * Largest key found on disk or handed out so far; allocateProjectKey starts searching from
     * counter + 1.
     */
    private long counter;
    private LocalBroadcastManager localBroadcastManager;

    public DraftService() {
        super("DraftService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        rootDir = TPFileUtils.getModuleDataDir(this, TPFileUtils.MODULE_DRAFT);
        // onCreate runs before the first real onStartCommand, so the load request is queued ahead
        // of any client intent and displayList is filled before doGetList, doGetLast or runDelete
        // read it.
        onStartCommand(new Intent(ACTION_LOAD_LIST), 0, 0);
    }

    /**
     * Starts this service to save the given document as a draft. If
     * the service is already performing a task this action will be queued.
     *
     * @see IntentService
     */
    @Deprecated
    public static void runSaveDraft(Context context, TixelDocument document) {
        // A null document is dropped here without starting the service.
        if (document == null) {
            return;
        }
        Intent intent = new Intent(context, DraftService.class);
        intent.setAction(ACTION_SAVE_DRAFT);
        intent.putExtra(K_DOC, document);
        context.startService(intent);
    }

    public static void runDeleteDraft(Context context, String draftKey) {
        Intent intent = new Intent(context, DraftService.class);
        intent.setAction(ACTION_DELETE_DRAFT);
        intent.putExtra(K_DRAFT_KEY, draftKey);
        context.startService(intent);
    }

    public static void runGetDisplayList(Context context) {
        Intent intent = new Intent(context, DraftService.class);
        intent.setAction(ACTION_GET_DISPLAY_LIST);
        context.startService(intent);
    }

    public static void runGetLastDraft(Context context) {
        Intent intent = new Intent(context, DraftService.class);
        intent.setAction(ACTION_GET_LAST_DRAFT);
        context.startService(intent);
    }

    public static void runRestoreDraft(Context context, String draftName) {
        Intent intent = new Intent(context, DraftService.class);
        intent.setAction(ACTION_RESTORE_SINGLE_DRAFT);
        intent.putExtra(K_DRAFT_KEY, draftName);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // A null intent or action is ignored rather than reported as an unsupported action.
        if (intent == null) {
            return;
        }

        final String action = intent.getAction();
        if (action == null) {
            return;
        }

        switch (action) {
        case ACTION_DELETE_DRAFT: {
            String draftName = intent.getStringExtra(K_DRAFT_KEY);
            runDelete(draftName);
            break;
        }

        case ACTION_RESTORE_SINGLE_DRAFT:
            String key = intent.getStringExtra(K_DRAFT_KEY);
            runRestore(key);
            break;
        case ACTION_SAVE_DRAFT:
            runSave(intent);
            break;
        case ACTION_GET_DISPLAY_LIST:
            doGetList();
            break;
        case ACTION_GET_LAST_DRAFT:
            doGetLast();
            break;
        case ACTION_LOAD_LIST:
            doLoadList();
            break;
        default:
            Log.fe(TAG, "unsupported action: %s", action);
            break;
        }
    }

    private void doLoadList() {
        displayList = findDrafts();
    }

    /**
     * With counter at 0x1f and no directory named "20", this returns rootDir/20.
     */
    private File allocateProjectPath() {
        long hash = allocateProjectKey();
        return new File(rootDir, Long.toHexString(hash));
    }

    /**
     * check existance
     */
    private long allocateProjectKey() {
        // Probes upward until no file of that hex name exists, skipping keys already on disk; for
        // example, with counter 9 and "a" present it returns 0xb. The result is stored back so the
        // next call starts after it.
        long t = this.counter;
        String hash;
        do {
            ++t;
            hash = Long.toHexString(t);
        } while (new File(rootDir, hash).exists());

        this.counter = t;
        return t;
    }

    @Nullable
    private File resolveDraftDir(String draftKey) {
        // Returns the directory only when its canonical path lies strictly inside rootDir. Keys
        // containing ".." that climb out, or that resolve to rootDir itself, give null, and so
        // does an IOException while canonicalizing.
        if (draftKey == null) {
            return null;
        }
        File dir = new File(rootDir, draftKey);
        try {
            String base = rootDir.getCanonicalPath();
            String path = dir.getCanonicalPath();
            if (path.startsWith(base + File.separator)) {
                return dir;
            }
        } catch (IOException e) {
            Log.fe(TAG, "failed to resolve draft: %s", draftKey);
        }
        return null;
    }

    /**
     * Names that are not hex parse to -1, so they sort first and never raise counter; "1a" gives
     * 26.
     */
    private static long parseProjectKey(String name) {
        try {
            return Long.parseLong(name, 16);
        } catch (Exception ex) {
            return -1;
        }
    }

    private ArrayList<DraftDisplayInfo> findDrafts() {
        ArrayList<DraftDisplayInfo> list = new ArrayList<>();

        File[] children = rootDir.listFiles();
        if (children != null) {
            for (File dir : children) {
                // Only directories that ProjectBuilder1 recognizes as projects become list
                // entries; other children of rootDir are skipped.
                if (ProjectBuilder1.isProjectDir(dir)) {
                    DraftDisplayInfo displayInfo = new DraftDisplayInfo();
                    displayInfo.draftKey = dir.getName();
                    displayInfo.ikey = parseProjectKey(dir.getName());
                    displayInfo.coverPath = ProjectBuilder1.getCoverFile(dir).getAbsolutePath();

                    list.add(displayInfo);
                }
            }
        }

        Collections.sort(list, new Comparator<DraftDisplayInfo>() {
            @Override
            public int compare(DraftDisplayInfo o1, DraftDisplayInfo o2) {
                // ascending by key, the largest key ends up at the tail of the list
                long delta = o1.ikey - o2.ikey;
                // Returns the sign of the difference instead of casting it to int, which could
                // drop the high bits and flip the sign.
                if (delta < 0L) {
                    return -1;
                } else if (delta > 0L) {
                    return 1;
                }
                return 0;
            }
        });

        if (!list.isEmpty()) {
            // recover `counter` from the max key
            DraftDisplayInfo displayInfo = list.get(list.size() - 1);
            // Clamped at 0, so a list holding only -1 keys leaves counter at 0 and the first new
            // key is "1".
            counter = Math.max(displayInfo.ikey, 0L);
        }

        return list;
    }

    private void doGetList() {
        Log.e(TAG, "accept: doGetList," + displayList.size());
        Intent pub = new Intent(RESULT_ACTION_DRAFT_LIST);
        pub.putExtra(K_DISPLAY_LIST, displayList);
        localBroadcastManager.sendBroadcast(pub);
    }

    private void doGetLast() {
        Log.e(TAG, "accept: doGetLast," + displayList.size());
        // The tail holds the largest loaded key or the most recent doAdd; when the list is empty,
        // a null extra is broadcast.
        DraftDisplayInfo info = displayList.isEmpty() ? null : displayList.get(displayList.size() - 1);
        Intent pub = new Intent(RESULT_ACTION_LAST_DRAFT);
        pub.putExtra(K_LAST_DRAFT, info);
        localBroadcastManager.sendBroadcast(pub);
    }

    private void runDelete(@NonNull String draftKey) {
        Log.fd(TAG, "removing draft: %s", draftKey);

        // Files are removed only for keys that resolve inside rootDir, but the cache below is
        // pruned by name either way.
        File draftDir = resolveDraftDir(draftKey);
        if (draftDir != null) {
            FileUtil.recursiveDelete(draftDir);
        } else {
            Log.fe(TAG, "invalid draft key: %s", draftKey);
        }

        // Removes every entry with this key, not just the first, using the iterator so removal is
        // allowed mid-walk.
        for (ListIterator<DraftDisplayInfo> it = displayList.listIterator(); it.hasNext();) {
            if (draftKey.equals(it.next().draftKey)) {
                it.remove();
                Log.fd(TAG, "removed from the cached list: %s", draftKey);
            }
        }
    }

    private void runRestore(String draftKey) {
        File projectDir = resolveDraftDir(draftKey);
        if (projectDir == null) {
            Log.fe(TAG, "draft not found: %s", draftKey);
            return;
        }
        // The project descriptor must exist as a regular file before loadProject is attempted.
        File projectJson = new File(projectDir, "project1.json");
        if (!projectJson.isFile()) {
            Log.fe(TAG, "draft not found: %s", draftKey);
            return;
        }
        try {
            ProjectBuilder1 builder = ProjectBuilder1.loadProject(projectDir);
            Project1 project = builder.get();
            TixelDocument document = builder.getDocument();
            // Tags the document with its key, so a later save of the same document deletes this
            // draft once the new copy is written.
            ProjectCompat.setDraftKey(document, draftKey);

            document.setDuration(project.duration);

            doSendRestoreResponse(draftKey, document);
            Log.fi(TAG, "accept runRestore: %s, name=%s", projectDir, draftKey);
        } catch (Exception e) {
            Log.fe(TAG, "failed to load draft: %s", draftKey);
            // A draft that cannot be loaded is deleted from disk and from the cache, so it will
            // not be offered again.
            runDelete(draftKey);
        }
    }

    private void doSendRestoreResponse(String draftKey, TixelDocument document) {
        Intent pub = new Intent(RESULT_ACTION_DRAFT_SINGLE_INFO);
        pub.putExtra(K_DOC, document);
        pub.putExtra(K_DRAFT_KEY, draftKey);
        localBroadcastManager.sendBroadcast(pub);
    }

    /**
     * Leaves doc null when the extra is missing or is not a TixelDocument.
     */
    private void runSave(Intent intent) {

        Serializable document = intent.getSerializableExtra(K_DOC);

        TixelDocument doc = null;
        if (document instanceof TixelDocument) {
            doc = (TixelDocument)document;
        }
        runSave(doc);
    }

    /**
     * Appends to the tail without setting ikey; the new key comes from allocateProjectKey, so it
     * is larger than every loaded key.
     */
    private void doAdd(String key, String coverPath) {
        DraftDisplayInfo info = new DraftDisplayInfo();
        info.draftKey = key;
        info.coverPath = coverPath;
        this.displayList.add(info);
    }

    /**
     * Always writes into a newly allocated directory and never overwrites one. Only after the new
     * copy is written and listed is the old draft named in the document deleted, so a failed save
     * leaves the old draft intact.
     */
    private void runSave(@NonNull TixelDocument document) {

        File projectDir = allocateProjectPath();
        String key = projectDir.getName();
        String oldKey = ProjectCompat.getDraftKey(document);

        ProjectBuilder1 builder = new ProjectBuilder1(projectDir);
        File projectJsonFile = builder.getDescFile();

        try {
            Log.fi(TAG, "runSave: oldkey=%s, key=%s", oldKey, key);
            // The directory must exist before the cover image and descriptor are written into it.
            projectDir.mkdirs();

            String coverPath = builder.saveCoverFile(ProjectCompat.getPosterImage(document));
            TrackGroup trackGroup = ProjectCompat.getVideoTrackGroup(document);
            Log.e(TAG, "runSave:size " + trackGroup.getChildNodes().getLength());
            for (Node trackNode : trackGroup.getChildNodes()) {
                // Each child of the video track group is cast to VideoTrack; a child of another
                // type throws ClassCastException, which the catch below handles by abandoning the
                // save.
                builder.addVideoSegment((VideoTrack)trackNode);
            }
            builder.setEffectSetting(document);
            builder.setDuration(document.getDuration());
            // The project is committed before get() is read and serialized.
            builder.commit();

            Project1 project = builder.get();
            /*
             * Save it
             */
            FileWriter writer = new FileWriter(projectJsonFile);
            // The finally block closes the writer even when JSON serialization throws.
            try {
                JSON.writeJSONStringTo(project, writer);
            } finally {
                writer.close();
            }
            // add to draft
            doAdd(key, coverPath);
            // delete useless key path, if exist

            if (!TextUtils.isEmpty(oldKey)) {
                runDelete(oldKey);
            }
        } catch (Exception e) {
            // On any failure the builder's output is abandoned, displayList is not updated and the
            // old draft is kept, although counter has already moved past this key.
            builder.abandon();
            Log.e(TAG, "runSave: ", e);
        }
    }

    public static void runSaveDraft(Context context, SessionClient sessionClient){
        // Saves the document of the session's current project.
        runSaveDraft(context,sessionClient.getProject().getDocument());
    }
}
