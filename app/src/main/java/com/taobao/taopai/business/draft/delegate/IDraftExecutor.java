package com.taobao.taopai.business.draft.delegate;

import com.taobao.taopai.business.draft.model.SaveDraftResult;
import com.taobao.taopai.business.project.Project;
import com.taobao.tixel.dom.v1.TrackGroup;

import java.util.List;
import java.util.Map;

/**
 * Saves the photos of an image editing project as drafts of a business, and restores them.
 */
public interface IDraftExecutor {
    List<SaveDraftResult> savePhotoDraft(String businessCode, Map<String, String> params, Project project);

    boolean restorePhotoDraft(String businessCode, String draftId);

    boolean restorePhotoDraft(int i, String businessCode, String draftId);

    String getOriginalPhotoPath(int i, String businessCode, String draftId);

    boolean updateDraftExtras(String businessCode, String draftId, Map<String, String> extras);

    /**
     * The tracks of the draft, or null when it can't be loaded.
     */
    TrackGroup getDraft(String businessCode, String draftId);

    Map<String, String> getDraftExtras(String businessCode, String draftId);
}
