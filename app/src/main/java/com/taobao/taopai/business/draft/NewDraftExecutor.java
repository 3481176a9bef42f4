/*
 * Saves photo-edit projects as on-disk drafts and later restores or deletes them, one directory
 * per draft under the app data directory at taopai_draft/businessCode/draftId. Saving splits the
 * project's root track so that each child becomes its own draft, written by ProjectBuilder1 as a
 * JSON description file. Restoring loads that description back into a Project1 and walks the track
 * tree. It hands tags, filters, graffiti, mosaic and pasters to the IDraftWorker set through
 * setDraftWorker, so the worker must be set before any restore call or those callbacks are
 * skipped. Deletion runs on an AsyncTask, and the extras calls read or merge string maps on the
 * root track.
 */
package com.taobao.taopai.business.draft;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.taobao.taopai.business.beautysticker.json.FilterRes1;
import com.taobao.taopai.business.draft.delegate.IDraftExecutor;
import com.taobao.taopai.business.draft.delegate.IDraftWorker;
import com.taobao.taopai.business.draft.model.SaveDraftResult;
import com.taobao.taopai.business.image.edit.tag.Tag;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectBuilder1;
import com.taobao.taopai.business.project.json.Project1;
import com.taobao.taopai.business.util.FileUtil;
import com.taobao.taopai.business.util.ToastUtil;
import com.taobao.taopai.logging.Log;
import com.taobao.tixel.dom.Node;
import com.taobao.tixel.dom.NodeList;
import com.taobao.tixel.dom.v1.DrawingTrack;
import com.taobao.tixel.dom.v1.FilterTrack;
import com.taobao.tixel.dom.v1.ImageTrack;
import com.taobao.tixel.dom.v1.PasterTrack;
import com.taobao.tixel.dom.v1.Track;
import com.taobao.tixel.dom.v1.TrackGroup;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import me.ele.R;

public class NewDraftExecutor implements IDraftExecutor {
    private static final String TAG = "NewDraftExecutor";
    /**
     * Used for the data directory and for the error toast shown by the restore methods; the toast
     * is skipped when this is null.
     */
    private Context context;
    /**
     * Receives every restored element; each callback is guarded by a null check, so with no worker
     * a restore only parses the draft and reports success.
     */
    private IDraftWorker draftWorker;

    /**
     * Directory name shared by createDraftDir and getDraftDir, so both resolve the same path for a
     * given business code and draft id.
     */
    public static final String TAOPAI_DRAFT_DIR_NAME = "taopai_draft";
    /**
     * Cache filled by getProject; once set it is returned for later calls to that method without
     * reading disk again.
     */
    private Project1 project;

    public NewDraftExecutor(Context context) {
        this.context = context;
    }

    @Override
    public List<SaveDraftResult> savePhotoDraft(String businessCode, Map<String, String> params, Project project) {

        List<SaveDraftResult> saveDraftResultList = new ArrayList<>();
        TrackGroup rootTrack = project.getRootTrack();
        if (rootTrack == null) {
            return new ArrayList<>();
        }

        NodeList<? extends Node> childNodes = rootTrack.getChildNodes();
        for (Node childNode : childNodes) {
            // Every child is cast to Track, so a non-Track child throws here rather than inside
            // saveSingle's try block.
            saveDraftResultList.add(saveSingle(businessCode, params, (Track) childNode));
        }
        return saveDraftResultList;
    }

    private SaveDraftResult saveSingle(String businessCode, Map<String, String> params, Track track) {

        SaveDraftResult saveDraftResult = new SaveDraftResult();
        // The id is assigned before any I/O, so even a failed result carries the id of the
        // directory that was created for it.
        saveDraftResult.draftId = UUID.randomUUID().toString();
        File dir = createDraftDir(businessCode, saveDraftResult.draftId);

        ProjectBuilder1 projectBuilder = new ProjectBuilder1(dir);

        try {
            // The builder is committed before its project is read and serialized, so the
            // description file holds the committed state of this single track.
            projectBuilder.setRootTrack(track);
            projectBuilder.commit();
            Project1 project = projectBuilder.get();

            File descFile = projectBuilder.getDescFile();
            FileWriter out = new FileWriter(descFile);
            try {
                JSON.writeJSONStringTo(project, out);
            } finally {
                out.close();
            }

            FileInputStream fis = new FileInputStream(descFile);
            byte[] bb = new byte[1024];
            int len = fis.read(bb);
            Log.e("draft_debug", "--->"+new String(bb,0,len));
            Log.d(TAG, "save draft success: " + saveDraftResult.draftId);

        } catch (Exception e) {
            // Any failure from commit, write or read-back discards the builder's work and reports
            // isSuccess false instead of throwing to the caller.
            projectBuilder.abandon();
            Log.e(TAG, "runSave: ", e);
            saveDraftResult.isSuccess = false;
            return saveDraftResult;
        }
        saveDraftResult.isSuccess = true;
        return saveDraftResult;
    }

    //获取草稿目录
    private File createDraftDir(String businessCode, String draftId) {
        // Creates each level with a separate mkdir so the parent exists before its child; the
        // result is data dir/taopai_draft/businessCode/draftId. The restore and extras methods
        // also call this, so asking for an absent draft leaves an empty directory behind before
        // the load fails.
        File baseDir = ContextCompat.getDataDir(context);
        File rootDir = new File(baseDir, TAOPAI_DRAFT_DIR_NAME);
        if (!rootDir.exists()) {
            rootDir.mkdir();
        }

        File bizDir = new File(rootDir, businessCode);
        if (!bizDir.exists()) {
            bizDir.mkdir();
        }

        File dir = new File(bizDir, draftId);
        if (!dir.exists()) {
            dir.mkdir();
        }
        return dir;
    }

    //获取草稿目录
    @Nullable
    public static File getDraftDir(Context context, String businessCode, String draftId) {
        // Builds the same path as createDraftDir but creates nothing, returning null when the
        // draft directory is absent.
        File baseDir = ContextCompat.getDataDir(context);
        File rootDir = new File(baseDir, TAOPAI_DRAFT_DIR_NAME);
        File bizDir = new File(rootDir, businessCode);
        File dir = new File(bizDir, draftId);
        if (dir.exists()) {
            return dir;
        } else {
            return null;
        }
    }

    @Override
    public boolean restorePhotoDraft(String businessCode, String draftId) {
        File dir = createDraftDir(businessCode, draftId);
        if (dir == null) {
            return false;
        }

        Project1 project;
        try {
            // Any load failure, such as a missing or unreadable description file, is logged and
            // reported as false.
            project = ProjectBuilder1.loadProject(dir).get();
        } catch (Exception e) {
            Log.d(TAG, "restorePhotoDraft read draft error", e);
            return false;
        }
        if (!(project.rootTrack instanceof TrackGroup)) {
            return false;
        }

        NodeList<? extends Node> sources = project.rootTrack.getChildNodes();
        for (int i = 0; i < sources.getLength(); i++) {
            Track track = ((Track) sources.item(i));
            if (track instanceof TrackGroup) {
                restoreSinglePhotoDraft(i, (TrackGroup) track);
            }
        }

        Log.d(TAG, project.rootTrack.toString());

        return true;
    }

    @Nullable
    private Project1 getProject(String businessCode, String draftId) {
        if (project == null) {
            File dir = getDraftDir(context, businessCode, draftId);

            try {
                project = ProjectBuilder1.loadProject(dir).get();
            } catch (Exception e) {
                Log.d(TAG, "restorePhotoDraft read draft error", e);
                return null;
            }
        }

        return project;
    }

    @Override
    public String getOriginalPhotoPath(int i, String businessCode, String draftId) {
        Project1 project = getProject(businessCode, draftId);
        if (project == null) {
            return "";
        }

        NodeList<? extends Node> sources = project.rootTrack.getChildNodes();
        for (int index = 0; index < sources.getLength(); index++) {
            Track track = ((Track) sources.item(index));
            if (track instanceof ImageTrack) {
                ImageTrack imageTrack = (ImageTrack) track;
                return imageTrack.getPath();
            }
        }
        return "";
    }

    @Override
    public boolean restorePhotoDraft(int i, String businessCode, String draftId) {
        Project1 project = getProject(businessCode, draftId);
        if (project == null) {
            return false;
        }

        if (!(project.rootTrack instanceof TrackGroup)) {
            return false;
        }

        boolean b = restoreSinglePhotoDraft(i, (TrackGroup) project.rootTrack);
        Log.d(TAG, project.rootTrack.toString());
        return b;
    }

    //条带恢复
    private boolean restoreSinglePhotoDraft(int index, TrackGroup track) {
        try {
            final List<PasterTrack> pasterTracks = new ArrayList<>();

            NodeList<? extends Node> childTracks = track.getChildNodes();

            for (Node node : childTracks) {
                Track childTrack = (Track) node;
                //图片
                if (childTrack instanceof ImageTrack) {
                    ImageTrack imageTrack = (ImageTrack) childTrack;

                    //恢复标签
                    if (imageTrack.getExtras() != null) {
                        String tags = imageTrack.getExtras().get("draft_key_tag");
                        // An image with no stored tags triggers no restoreTag call at all, rather
                        // than a call with an empty list.
                        if (!TextUtils.isEmpty(tags)) {
                            List<Tag> tagList = JSON.parseArray(tags, Tag.class);
                            if (draftWorker != null) {
                                draftWorker.restoreTag(index, tagList);
                            }
                        }
                    }
                    imageTrack.getExtras();
                } else if (childTrack instanceof PasterTrack) {
                    PasterTrack pasterTrack = (PasterTrack) childTrack;
                    pasterTracks.add(pasterTrack);
                }

                //滤镜
                else if (childTrack instanceof FilterTrack) {
                    FilterTrack filterTrack = (FilterTrack) childTrack;
                    if (filterTrack.getExtras() != null) {
                        String filterJson = filterTrack.getExtras().get("draft_key_filter_info");
                        // Skips both an empty value and the literal text "null", which is what a
                        // serialized null filter produces, so only real filter JSON reaches the
                        // parser.
                        if (!TextUtils.isEmpty(filterJson)
                                && !"null".equals(filterJson)) {
                            FilterRes1 filterRes = JSON.parseObject(filterJson, FilterRes1.class);
                            if (draftWorker != null) {
                                draftWorker.restoreFilter(index, filterRes);
                            }
                        }
                    }
                } else if (childTrack instanceof DrawingTrack) {
                    DrawingTrack drawingTrack = (DrawingTrack) childTrack;
                    // Drawing tracks are told apart only by name; a drawing with any other name is
                    // ignored.
                    if ("draft_key_graffiti".equals(childTrack.getName())) {
                        if (draftWorker != null) {
                            draftWorker.restoreGraffiti(index, drawingTrack);
                        }
                    } else if ("draft_key_mosaic".equals(childTrack.getName())) {
                        if (draftWorker != null) {
                            draftWorker.restoreMosaic(index, drawingTrack);
                        }
                    }
                }
            }

            if (draftWorker != null) {
                draftWorker.restorePasters(index, pasterTracks);
            }
        } catch (Throwable t) {
            if (context != null) {
                ToastUtil.toastShow(context, R.string.taopai_restore_draft_error_message);
            }
            Log.e(TAG, "restoreSinglePhotoDraft error", t);
            return false;
        }

        return true;
    }

    /**
     * Same entry as restorePhotoDraft(int, String, String) but restores with the V2 walker, which
     * expects pasters nested inside a TrackGroup child.
     */
    public boolean restorePhotoDraftV2(int i, String businessCode, String draftId) {
        Project1 project = getProject(businessCode, draftId);
        if (project == null) {
            return false;
        }

        if (!(project.rootTrack instanceof TrackGroup)) {
            return false;
        }

        boolean b = restoreSinglePhotoDraftV2(i, (TrackGroup) project.rootTrack);
        Log.d(TAG, project.rootTrack.toString());
        return b;
    }

    //条带恢复
    private boolean restoreSinglePhotoDraftV2(int index, TrackGroup track) {
        try {
            final List<PasterTrack> pasterTracks = new ArrayList<>();

            NodeList<? extends Node> childTracks = track.getChildNodes();

            for (Node node : childTracks) {
                Track childTrack = (Track) node;
                //图片
                if (childTrack instanceof ImageTrack) {
                    ImageTrack imageTrack = (ImageTrack) childTrack;

                    //恢复标签
                    if (imageTrack.getExtras() != null) {
                        String tags = imageTrack.getExtras().get("draft_key_tag");
                        if (!TextUtils.isEmpty(tags)) {
                            List<Tag> tagList = JSON.parseArray(tags, Tag.class);
                            if (draftWorker != null) {
                                draftWorker.restoreTag(index, tagList);
                            }
                        }
                    }
                    imageTrack.getExtras();
                } else if (childTrack instanceof TrackGroup) {
                    // Every child of a nested group is cast to PasterTrack, so any other child
                    // type throws and ends the whole restore with the error toast.
                    NodeList<? extends Node> children = childTrack.getChildNodes();
                    for (Node tr : children) {
                        pasterTracks.add((PasterTrack) tr);
                    }
                    if (draftWorker != null) {
                        // The paster list is shared across groups and never cleared, so each call
                        // receives everything collected so far; for example, groups with 2 and
                        // then 3 pasters produce calls with 2 and then 5 tracks. With no nested
                        // group, restorePasters is never called.
                        draftWorker.restorePasters(index, pasterTracks);
                    }
                }

                //滤镜
                else if (childTrack instanceof FilterTrack) {
                    FilterTrack filterTrack = (FilterTrack) childTrack;
                    if (filterTrack.getExtras() != null) {
                        String filterJson = filterTrack.getExtras().get("draft_key_filter_info");
                        if (!TextUtils.isEmpty(filterJson)
                                && !"null".equals(filterJson)) {
                            FilterRes1 filterRes = JSON.parseObject(filterJson, FilterRes1.class);
                            if (draftWorker != null) {
                                draftWorker.restoreFilter(index, filterRes);
                            }
                        }
                    }
                } else if (childTrack instanceof DrawingTrack) {
                    DrawingTrack drawingTrack = (DrawingTrack) childTrack;

                    if ("draft_key_graffiti".equals(childTrack.getName())) {
                        if (draftWorker != null) {
                            draftWorker.restoreGraffiti(index, drawingTrack);
                        }

                    } else if ("draft_key_mosaic".equals(childTrack.getName())) {
                        if (draftWorker != null) {
                            draftWorker.restoreMosaic(index, drawingTrack);
                        }
                    } else {
                        Log.e("draft_debug", "----->" + childTrack.getName());
                    }

                }
            }

        } catch (Throwable t) {
            if (context != null) {
                ToastUtil.toastShow(context, R.string.taopai_restore_draft_error_message);
            }
            Log.e(TAG, "restoreSinglePhotoDraft error", t);
            return false;
        }

        return true;
    }

    /**
     * Must be called before a restore method for the restored elements to reach the editor.
     */
    public void setDraftWorker(IDraftWorker draftWorker) {
        this.draftWorker = draftWorker;
    }

    /**
     * 删除草稿
     */
    public static boolean deleteDrafts(final Context context, final String businessCode, final ArrayList<String> draftIds) {

        // Returns false without scheduling anything when the context, business code or id list is
        // missing or empty.
        if (context == null || TextUtils.isEmpty(businessCode) || draftIds == null || draftIds.size() == 0) {
            return false;
        }

        AsyncTask<String, Integer, Boolean> deleteTask = new AsyncTask<String, Integer, Boolean>() {
            @Override
            protected Boolean doInBackground(String... ids) {
                // Empty ids are skipped without affecting the result; a failure on one id marks
                // the result false but the loop still goes on to the remaining ids.
                boolean result = true;
                for (final String id : ids) {
                    if (TextUtils.isEmpty(id)) {
                        continue;
                    }
                    try {
                        final File dir = getDraftDir(context, businessCode, id);
                        if (dir.exists() && dir.isDirectory()) {
                            FileUtil.recursiveDelete(dir);
                        }
                    } catch (Throwable e) {
                        e.toString();
                        result = false;
                    }
                }
                return result;
            }
        };
        // The ids are copied into an array when the task is started, so later changes to the
        // caller's list don't affect the task.
        deleteTask.execute(draftIds.toArray(new String[]{}));
        // True only means the deletion was scheduled; the method returns before doInBackground
        // runs, and its result is not reported back.
        return true;
    }

    /**
     * 删除草稿
     */
    public static boolean deleteDraft(final Context context, final String businessCode, final String draftId) {

        // An empty id is rejected here, since deleteDrafts would otherwise accept the one-element
        // list and silently skip that id in the background.
        if (TextUtils.isEmpty(draftId)) {
            return false;
        }

        ArrayList<String> draftIds = new ArrayList<>();
        draftIds.add(draftId);
        return deleteDrafts(context, businessCode, draftIds);
    }

    /**
     * 添加extras
     */
    @Override
    public boolean updateDraftExtras(String businessCode, String draftId, Map<String, String> extras) {

        File dir = createDraftDir(businessCode, draftId);
        Project1 project;
        try {
            project = ProjectBuilder1.loadProject(dir).get();
        } catch (Exception e) {
            Log.d(TAG, "restorePhotoDraft read draft error", e);
            return false;
        }

        if (!(project.rootTrack instanceof TrackGroup)) {
            return false;
        }
        if (project.rootTrack.getExtras() == null) {
            // Creates the map first so that putAll always has a target when the draft was saved
            // without extras.
            project.rootTrack.setExtras(new HashMap<>());
        }
        project.rootTrack.getExtras().putAll(extras);

        //先删除目录
        dir.delete();
        ProjectBuilder1 projectBuilder = new ProjectBuilder1(dir);

        try {
            // Same commit-then-write sequence as saveSingle, and on failure the builder is
            // abandoned in the same way.
            projectBuilder.commit();
            Project1 reloaded = projectBuilder.get();

            File descFile = projectBuilder.getDescFile();
            FileWriter out = new FileWriter(descFile);
            try {
                JSON.writeJSONStringTo(reloaded, out);
            } finally {
                out.close();
            }
        } catch (Exception e) {
            projectBuilder.abandon();
            Log.e(TAG, "runSave: ", e);
            return false;
        }

        Log.d(TAG, "save draft success: " + draftId);
        return true;
    }

    @Override
    @Nullable
    public TrackGroup getDraft(String businessCode, String draftId) {
        File dir = createDraftDir(businessCode, draftId);

        Project1 project;
        try {
            project = ProjectBuilder1.loadProject(dir).get();
        } catch (Exception e) {
            Log.d(TAG, "restorePhotoDraft read draft error", e);
            return null;
        }

        if (!(project.rootTrack instanceof TrackGroup)) {
            return null;
        }

        return (TrackGroup) project.rootTrack;
    }

    @Override
    @Nullable
    public Map<String, String> getDraftExtras(String businessCode, String draftId) {
        // Returns the root track's extras map as loaded, which may itself be null when the draft
        // was saved without extras, as opposed to null for a failed load.
        File dir = createDraftDir(businessCode, draftId);

        Project1 project;
        try {
            project = ProjectBuilder1.loadProject(dir).get();
        } catch (Exception e) {
            Log.d(TAG, "restorePhotoDraft read draft error", e);
            return null;
        }

        if (!(project.rootTrack instanceof TrackGroup)) {
            return null;
        }

        return project.rootTrack.getExtras();
    }

}
