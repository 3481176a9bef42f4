/*
 * A plugin that opens other capture-related pages through TPControllerInstance.nextTo. It chooses
 * the page from the "class" entry of its map payload. The local-upload branch picks an image
 * gallery or a video picker based on the recorder mode. The two preview branches first write clips
 * into the session's Project and then fill a Bundle through the session. All state comes from the
 * fields that initData set.
 */
package com.taobao.taopai.container.plugin.imp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;

import com.taobao.taopai.business.bizrouter.TPControllerInstance;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai.business.util.PageUrlConstants;
import com.taobao.taopai.social.SocialRecordTracker;
import com.taobao.taopai.social.bean.TemplateSegment;

import java.util.Map;

import me.ele.R;

/**
 * 帮助通过taopai容器打开其他的拍摄界面
 */
public class CallActivityPlugin extends AbstractRecordPlugin {

    /**
     * Passed to nextTo together with the preview page URLs.
     */
    private static final int REQUEST_PREVIEW = 257;
    private static final int REQUEST_CODE_SEGMENT_PREVIEW = 259;

    @Override
    public void excute(final Object data, final PluginCallback callback) {
        Map<String, Object> paras = (Map<String, Object>) data;

        // Three literal class names are matched; any other value falls through and nothing
        // happens.
        if (paras.get("class").equals("activity_upload")) {
            startLocalUploadActivity();
        } else if (paras.get("class").equals("activity_preview")) {
            startPreviewActivity();
        } else if (paras.get("class").equals("activity_template_preview")) {
            // When "needDelete" is absent it defaults to false, and "isRecordSegment" to true.
            // "position" and "musicseekto" are unboxed into primitives, so both entries must be
            // present.
            openSegmentPreviewActivity((TemplateSegment) paras.get("Segment"),
                    (Integer) paras.get("position"),
                    (Long) paras.get("musicseekto"),
                    (Boolean) (paras.get("needDelete") == null ? false : paras.get("needDelete")),
                    (Boolean) (paras.get("isRecordSegment") == null ? true : paras.get("isRecordSegment")));
        }

    }

    @SuppressLint("PrivateResource")
    private void startLocalUploadActivity() {
        //从本地上传
        SocialRecordTracker.exportLocalVideo(mParams);
        // Picture mode opens the image gallery with the params under "pissaro_taopai_param".
        // Otherwise the video picker opens with "from_record_page" true and the params under
        // "taopai_enter_param".
        if (mRecorderModel.isPicMode()) {

            Bundle bundle = new Bundle();
            bundle.putSerializable("pissaro_taopai_param", mParams);

            // After navigating, both branches replace the activity transition with a slide in from
            // the bottom and a fade out.
            TPControllerInstance.getInstance((Activity) mContext.get()).nextTo(PageUrlConstants.IMAGE_GALLERY_PAGE_URL, bundle, "imagePicker");

            ((Activity) mContext.get()).overridePendingTransition(R.anim.abc_slide_in_bottom,
                    R.anim.abc_fade_out);

        } else {
            Bundle bundle = new Bundle();
            bundle.putBoolean("from_record_page", true);
            bundle.putSerializable("taopai_enter_param", mParams);

            TPControllerInstance.getInstance((Activity) mContext.get()).nextTo(PageUrlConstants.PICK_VIDEO_PAGE_URL, bundle, "videoPicker");

            ((Activity) mContext.get()).overridePendingTransition(R.anim.abc_slide_in_bottom,
                    R.anim.abc_fade_out);
        }
    }

    private void startPreviewActivity() {
        // The recorder state is committed into the project before the clip list is copied, so the
        // preview sees the current recording.
        Project project = mSession.getProject();
        mRecorderModel.commitToProject(project);
        ProjectCompat.setClipList(project,
                mRecorderModel.getClipList());

        Bundle bundle = new Bundle();
        // The session data is written first, then the preview flags and params are added on top of
        // it.
        mSession.fillSessionData(bundle);
        bundle.putBoolean("HIDE_DELETE_BUTTON", false);
        bundle.putSerializable("taopai_enter_param", mParams);
        TPControllerInstance.getInstance((Activity) mContext.get()).nextTo(PageUrlConstants.LIVE_PREVIEW_PAGE_URL, bundle, REQUEST_PREVIEW,"videoPreview");
    }

    private void openSegmentPreviewActivity(TemplateSegment url,
                                            int position,
                                            long musicSeekTo,
                                            boolean deleteButton,
                                            boolean isRecordSegment) {
        Project project = mSession.getProject();
        // Audio is requested only for non-recorded segments: isRecordSegment true gives
        // setNeedAudio(project, false).
        ProjectCompat.setNeedAudio(project, !isRecordSegment);
        // The segment's own clips replace the project's clip list, and its merged video path is
        // passed separately as "VIDEO_PATH".
        ProjectCompat.setClipList(project, url.segments);

        Bundle bundle = new Bundle();
        bundle.putLong("MUSIC_SEEK_TO", musicSeekTo);
        bundle.putString("VIDEO_PATH", url.videoMergePath);
        bundle.putInt("VIDEO_POSITION", position);
        bundle.putString("BIZ_TYPE", mParams.bizType);
        bundle.putBoolean("NEED_DELETE", deleteButton);
        mSession.fillSessionData(bundle);
        // Unlike the other two navigations, this one passes no tag string.
        TPControllerInstance.getInstance((Activity) mContext.get()).nextTo(PageUrlConstants.SOCIAL_VIDEO_LIVE_PREVIEW_PAGE_URL, bundle, REQUEST_CODE_SEGMENT_PREVIEW);
    }

    @Override
    public String getName() {
        return PLUGIN_CALLACTIVITY;
    }
}
