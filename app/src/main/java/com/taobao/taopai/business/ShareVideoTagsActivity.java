/*
 * Lets the user pick tags for a shared video and returns the picks to the caller. onCreate shows
 * progress and starts a DataService request built from the query parameters of the URL extra.
 * onVideoTagResponse either finishes on an error or empty data, or builds one TagGroupView per
 * group and hands each one any earlier selections from the intent. Each view reports changes to
 * onTagChange, which maintains mSelectedGroupTagsList and enables the confirm button only when the
 * number of entries equals the number of groups. Confirm returns the list under
 * video_selected_tags with RESULT_OK.
 */
package com.taobao.taopai.business;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.business.bean.share.TagResultModel;
import com.taobao.taopai.business.request.DataService;
import com.taobao.taopai.business.ut.VideoTagPageTracker;
import com.taobao.taopai.business.util.TPUTUtil;
import com.taobao.taopai.business.util.UriSupport;
import com.taobao.taopai.business.view.share.TagGroupView;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Map;

import me.ele.R;

public class ShareVideoTagsActivity extends ShareBaseActivity implements TagGroupView.OnGroupTagChangeListener {
    private static transient IpChange $ipChange;
    /**
     * Intent extra holding previously chosen tags; it is read as a parcelable list and passed to
     * each group view.
     */
    private static final String EXTRA_KEY_SHARE_OLD_TAGS = "taopai_share_old_tags";
    private DataService dataService;
    private Disposable getVideoTagJob;
    private Button mConfirmBtn;
    private LinearLayout mTagGroupContainer;
    private TagResultModel mTagResultModel;
    /**
     * Stays null when the intent carries no earlier tags, and TagGroupView.setData then receives
     * null.
     */
    private ArrayList<TagGroupView.GroupTags> mSelectedOldTagsList = null;
    /**
     * Entries the group views have reported as selected; its size compared with the group count
     * decides whether confirm is enabled.
     */
    private ArrayList<TagGroupView.GroupTags> mSelectedGroupTagsList = new ArrayList<>();

    static {
        ReportUtil.addClassCallTime(1498822445);
        ReportUtil.addClassCallTime(1728800199);
    }

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "138330")) {
            ipChange.ipc$dispatch("138330", new Object[]{this, bundle});
            return;
        }
        super.onCreate(bundle);
        this.dataService = DataService.newInstance(this);
        setContentView(R.layout.taopai_activity_share_video_tags);
        initToolbar(R.id.toolbar_taopai_share_video_tags, R.id.toolbar_taopai_share_video_tags_title, "选择以下分类的标签");
        this.mTagGroupContainer = (LinearLayout) findViewById(R.id.ll_taopai_share_group_tags_container);
        Button button = (Button) findViewById(R.id.btn_taopai_share_confirm_tags);
        this.mConfirmBtn = button;
        // Stays disabled until onTagChange counts as many selections as there are groups.
        button.setEnabled(false);
        // Earlier selections are taken only when the extra is present; otherwise the field stays
        // null.
        if (getIntent() != null && getIntent().getSerializableExtra(EXTRA_KEY_SHARE_OLD_TAGS) != null) {
            this.mSelectedOldTagsList = getIntent().getParcelableArrayListExtra(EXTRA_KEY_SHARE_OLD_TAGS);
        }
        // The progress view stays up until onVideoTagResponse dismisses it.
        showProgress();
        if (getIntent().getExtras() != null) {
            // The tag request's parameters are the query parameters of the URL passed in the
            // extras.
            Map<String, String> parameters = UriSupport.getParameters(Uri.parse(getIntent().getExtras().getString("URL", "")));
            // The two-argument subscribe delivers either a model or an error, and both go to
            // onVideoTagResponse.
            this.getVideoTagJob = this.dataService.fetchWeitaoTag(parameters).subscribe((model, e) -> onVideoTagResponse(model, e));
        }
    }

    @Override // android.app.Activity
    protected void onResume() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "138349")) {
            ipChange.ipc$dispatch("138349", new Object[]{this});
            return;
        }
        super.onResume();
        // Page tracking is told after the framework resume here, and before the framework pause in
        // onPause.
        VideoTagPageTracker.TRACKER.onActivityResume(this, null);
    }

    @Override // android.app.Activity
    protected void onPause() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "138343")) {
            ipChange.ipc$dispatch("138343", new Object[]{this});
            return;
        }
        VideoTagPageTracker.TRACKER.onActivityPause(this);
        super.onPause();
    }

    @Override // com.taobao.taopai.business.view.share.TagGroupView.OnGroupTagChangeListener
    public void onTagChange(TagGroupView.GroupTags groupTags, boolean z) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "138354")) {
            ipChange.ipc$dispatch("138354", new Object[]{this, groupTags, Boolean.valueOf(z)});
            return;
        }
        // Selecting an entry that is already in the list is ignored, so duplicates never inflate
        // the count.
        if (z && this.mSelectedGroupTagsList.contains(groupTags)) {
            return;
        }
        // Deselecting an entry that was never added is ignored as well, so only real changes reach
        // the button update.
        if (z || this.mSelectedGroupTagsList.contains(groupTags)) {
            boolean z2 = false;
            if (z) {
                this.mSelectedGroupTagsList.add(groupTags);
            } else {
                this.mSelectedGroupTagsList.remove(groupTags);
            }
            // confirm only once every group has a selection
            if (this.mSelectedGroupTagsList.size() == this.mTagResultModel.getGroups().size()) {
                z2 = true;
            }
            // With three groups, adding a third entry makes the size 3 and enables confirm;
            // removing any one drops it to 2 and disables it again. mTagResultModel is already set
            // at this point, because group views are created only after a successful response.
            this.mConfirmBtn.setEnabled(z2);
        }
    }

    /**
     * Progress is hidden first in every case. An error, a null model, null groups or an empty
     * group list all finish the activity without setting a result.
     */
    private void onVideoTagResponse(TagResultModel tagResultModel, Throwable th) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "138365")) {
            ipChange.ipc$dispatch("138365", new Object[]{this, tagResultModel, th});
            return;
        }
        dismissProgress();
        if (th != null) {
            finish();
        } else if (tagResultModel != null && tagResultModel.getGroups() != null && tagResultModel.getGroups().size() != 0) {
            this.mTagResultModel = tagResultModel;
            int size = this.mTagResultModel.getGroups().size();
            for (int i = 0; i < size; i++) {
                TagGroupView tagGroupView = new TagGroupView(this);
                tagGroupView.setOnGroupTagChangeListener(this);
                // Each view gets its own group bean and the earlier selection list, which may be
                // null.
                tagGroupView.setData((TagResultModel.GroupBean) this.mTagResultModel.getGroups().get(i), this.mSelectedOldTagsList);
                this.mTagGroupContainer.addView(tagGroupView);
            }
            // The confirm button gets its listener only here, after a non-empty response.
            this.mConfirmBtn.setOnClickListener(new View.OnClickListener() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(1554326650);
                    ReportUtil.addClassCallTime(-1201612728);
                }

                @Override // android.view.View.OnClickListener
                public void onClick(View view) {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "137141")) {
                        ipChange2.ipc$dispatch("137141", new Object[]{this, view});
                        return;
                    }
                    // Reports the confirm event with the group count, or 0 when the model or its
                    // groups are missing.
                    TPUTUtil.VideoTag.onConfirm((ShareVideoTagsActivity.this.mTagResultModel == null || ShareVideoTagsActivity.this.mTagResultModel.getGroups() == null) ? 0 : ShareVideoTagsActivity.this.mTagResultModel.getGroups().size());
                    Intent intent = new Intent();
                    if (ShareVideoTagsActivity.this.mSelectedGroupTagsList != null) {
                        intent.putParcelableArrayListExtra("video_selected_tags", ShareVideoTagsActivity.this.mSelectedGroupTagsList);
                    }
                    // -1 is Activity.RESULT_OK; the caller reads the selections from the
                    // video_selected_tags extra.
                    ShareVideoTagsActivity.this.setResult(-1, intent);
                    ShareVideoTagsActivity.this.finish();
                }
            });
        } else {
            finish();
        }
    }
}
