/*
 * Hosts the tag overlay on the image: a LabelGroup view driven by a TagManager. Tags chosen in the
 * panel arrive through the IOverlayInterface registered with the module group. Each one either
 * replaces the tag last tapped in the overlay or is added at the last tapped point. After every
 * change the manager's JSON is injected into the current page's extra data under "tags". Draft
 * tags given to restoreDraft are held until the view exists and are then added in onViewCreated.
 */
package com.taobao.taopai.container.image.impl.module.tag;

import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.taobao.taopai.business.draft.DraftHelperV2;
import com.taobao.taopai.business.image.edit.tag.LabelGroup;
import com.taobao.taopai.business.image.edit.tag.Tag;
import com.taobao.taopai.business.image.edit.tag.TagManager;
import com.taobao.taopai.container.edit.mediaeditor.ImageEditor;
import com.taobao.taopai.container.module.fragment.CustomFragment;
import com.taobao.taopai.container.plugin.PluginCompat;

import java.util.List;

import me.ele.R;

public class TagOverlayFragment extends CustomFragment<TagOverlayModule> {

    // Label外框
    private LabelGroup mLabelGroup;
    private TagManager mTagManager;
    // 最近选择的Tag索引值，如果为-1表示没有选择则需要到Panel中添加，否则为编辑
    private int currentIndex = -1;
    /**
     * Last tapped point reported by performAddTag, first set to the view centre once layout has
     * run.
     */
    private int currentX, currentY;
    private PluginCompat pluginCompat;
    private ImageEditor imageEditor;
    /**
     * Tags from restoreDraft waiting for onViewCreated; set back to null once they have been
     * added.
     */
    private List<Tag> mTags;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both helpers come from the module's editor session, so it must already be set when the
        // fragment is created.
        pluginCompat = new PluginCompat(getModule().getEditorSession());
        imageEditor = getModule().getEditorSession().getImageEditor();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ly_tag_overlay, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mLabelGroup = view.findViewById(R.id.labelGroup);
        mLabelGroup.setDeleteButton(view.findViewById(R.id.ll_delete_btn_and_text));
        // 设置监听器
        mTagManager = new TagManager();
        LabelGroup.TagChangedListener l = mLabelGroup.new TagChangedListener();
        mTagManager.setListener(l);
        mLabelGroup.setTagManager(mTagManager);
        mLabelGroup.setLabelGroupCallback(mLabelGroupCallback);
        // Posted so the bounds and size are read after layout, since before that they are zero; a
        // 1080x1440 view gives a default point of 540,720.
        mLabelGroup.post(() -> {
            Rect rect = new Rect();
            rect.top = mLabelGroup.getTop();
            rect.left = mLabelGroup.getLeft();
            rect.right = mLabelGroup.getRight();
            rect.bottom = mLabelGroup.getBottom();
            currentX = mLabelGroup.getWidth() / 2;
            currentY = mLabelGroup.getHeight() / 2;
            mLabelGroup.updateImageRect(rect);
        });

        getModule().getModuleGroup().registerOverlayInterface(new TagModuleGroup.IOverlayInterface() {
            @Override
            public void addorUpdateTag(String type, Tag tag) {
                // Any index other than -1 means an existing tag was tapped, so the incoming tag
                // takes that index and replaces it.
                if (-1 != currentIndex){
                    Log.d("Edit", "updateTag: " + currentIndex + " " + tag.getTagName());
                    tag.setIndex(currentIndex);
                    mTagManager.updateTag(type, tag);
                }else {
                    tag.setDirection("right");
                    if (currentX != -1 && currentX != -1){
                        tag.setRealX(currentX);
                        tag.setRealY(currentY);
                    }else {
                        tag.setPosX(0.5f);
                        tag.setPosY(0.5f);
                    }
                    Log.d("Edit", "updateTag: " + currentIndex + " " + tag.getTagName());
                    mTagManager.addTag(null, tag);
                }
                // Runs after both add and update so the page's stored tag data follows every
                // change made through the panel.
                pluginCompat.injectExtaMsg(imageEditor.getCurrentPage(), "tags", mTagManager.saveToJson());
            }
        });


        if (mTags != null){
            for (Tag tag : mTags){
                // Restored tags have their pixel positions set to -1 before they are added.
                tag.setRealX(-1.0f);
                tag.setRealY(-1.0f);
                mTagManager.addTag(null, tag);
            }
            // Dropping the list makes sure the restored tags are added only once.
            mTags = null;
        }
    }

    @Override
    public void saveDraft(DraftHelperV2 helper) {
        super.saveDraft(helper);
        helper.setTagDraft(0, mTagManager);
    }

    @Override
    public void restoreDraft(int id, Object data) {
        super.restoreDraft(id, data);
        // Only a non-empty list whose first element is a Tag is kept, and the rest of the list is
        // cast unchecked; any other data, including an empty list, is ignored.
        if (data instanceof List){
            List list = (List)data;
            if (list.size() > 0 && list.get(0) instanceof Tag){
                mTags = (List<Tag>)data;
            }
        }
    }

    LabelGroup.LabelGroupCallback mLabelGroupCallback = new LabelGroup.LabelGroupCallback() {
        @Override
        public void performAddTag(int index, String text, int x, int y, boolean hasPassed) {
            // Records which tag was tapped and where, so the next tag coming from the panel either
            // edits that tag or is placed at that point.
            currentIndex = index;
            currentX = x;
            currentY = y;
        }
    };

}
