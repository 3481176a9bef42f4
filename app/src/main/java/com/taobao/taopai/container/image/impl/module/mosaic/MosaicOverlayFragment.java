/*
 * Hosts the mosaic drawing view for one image page and connects it to the module group, so stroke
 * width, undo, reset and lock commands reach the view. On creation it registers itself as the
 * group's overlay target and subscribes to editor events. When a page change makes its own page
 * current again, it registers again and takes the target back. A draft restored before the view
 * exists is held and replayed once the view is created. Saving writes the view's segments into the
 * draft.
 */
package com.taobao.taopai.container.image.impl.module.mosaic;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.taobao.taopai.business.draft.DraftHelperV2;
import com.taobao.taopai.container.edit.IObserver;
import com.taobao.taopai.container.edit.mediaeditor.ImageEditor;
import com.taobao.taopai.container.module.fragment.CustomFragment;
import com.taobao.tixel.dom.v1.DrawingTrack;

import me.ele.R;

public class MosaicOverlayFragment extends CustomFragment<MosaicOverlayModule> {

    private MosaicView mMosaicView;
    private View mView;
    /**
     * Holds the track from restoreDraft until onViewCreated applies it, then is cleared.
     */
    private DrawingTrack mRestoreValue;

    /**
     * A value of -1 means no page has been chosen yet. restoreDraft sets the draft's page;
     * otherwise onViewCreated takes the editor's current page.
     */
    private int mCurrentPage = -1;
    private ImageEditor mImageEditor;

    IObserver mObserver = new IObserver() {
        @Override
        public void onEditorDataChanged(String state) {
            switch (state) {
                case "state_data_image_page_change":
                    // Only the fragment whose page is now shown takes over the group's overlay
                    // target.
                    if (mCurrentPage == getModule().getEditorSession().getImageEditor().getCurrentPage()) {
                        registerGroup();
                    }
                    break;
                default:
            }
        }

        @Override
        public void onCommandResponse(String command, Object data) {

        }

        @Override
        public void onPlayStateChanged(String state, Object data) {
        }
    };


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerGroup();
        // The matching removal happens in onDestroy.
        getModule().getEditorSession().addObserver(mObserver);
        mImageEditor = getModule().getEditorSession().getImageEditor();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ly_mosaic_overlay, null);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mView = view;
        mMosaicView = (MosaicView) view.findViewById(R.id.mosaic_view);
        if (-1 == mCurrentPage) {
            mCurrentPage = mImageEditor.getCurrentPage();
        }
        // The page index is fixed by this point, so the view loads that page's image.
        mMosaicView.setImagePath(mImageEditor.getImagePath(mCurrentPage));

        if (mRestoreValue != null) {
            // The pending track is replayed only here, so it takes effect only if restoreDraft ran
            // before the view was created.
            mMosaicView.restore(mRestoreValue, getModule().getEditorSession().getDecorationEditor().getCanvasMake());
            mRestoreValue = null;
        }
        view.setClickable(false);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        getModule().getEditorSession().removeObserver(mObserver);
    }

    private void registerGroup() {
        // The callbacks read mMosaicView and mView when they are invoked, so they act on the views
        // assigned in onViewCreated.
        getModule().getModuleGroup().registerOverlayInterface(new MosaicModuleGroup.IOverlayInterface() {
            @Override
            public void setStrokeWidth(int strokeWidth) {
                mMosaicView.setStrokeWidth(strokeWidth);
            }

            @Override
            public void undo() {
                mMosaicView.undo();
            }

            @Override
            public void resetCurrent() {
                mMosaicView.resetCurrent();
            }

            @Override
            public void locked(boolean isLock) {
                // Locking makes the root not clickable and sets interception on the mosaic view;
                // unlocking reverses both.
                mView.setClickable(!isLock);
                mMosaicView.setIntercept(isLock);
            }

        });
    }

    @Override
    public void saveDraft(DraftHelperV2 draftHelperV2) {
        super.saveDraft(draftHelperV2);
        draftHelperV2.setMosaicDraft(mMosaicView.getMosaicSegments());
    }

    @Override
    public void restoreDraft(int pageIndex, Object object) {
        super.restoreDraft(pageIndex, object);
        // Any other draft object is ignored, and the page and pending track stay as they were.
        if (object instanceof DrawingTrack) {
            mRestoreValue = (DrawingTrack) object;
            mCurrentPage = pageIndex;
        }
    }
}
