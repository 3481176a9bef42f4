/*
 * Graffiti drawing fragment that hosts a GraffitiView and connects it to GraffitiModuleGroup. It
 * registers an IOverlayInterface with the group when created, and again whenever the editor
 * reports a page change back to its own page, so group commands follow the page being shown. Draft
 * data from restoreDraft is held until onViewCreated applies it.
 */
package com.taobao.taopai.container.image.impl.module.graffiti;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.taobao.taopai.business.draft.DraftHelperV2;
import com.taobao.taopai.container.edit.IObserver;
import com.taobao.taopai.container.module.fragment.CustomFragment;
import com.taobao.tixel.dom.v1.DrawingTrack;

import java.util.List;

import me.ele.R;

/**
 * <p>涂鸦View
 *
 */

public class GraffitiOverlayFragment extends CustomFragment<GraffitiOverlayModule> {


    /**
     * -1 means no page has been assigned yet; restoreDraft or onViewCreated fills it in.
     */
    private int mCurrentPage = -1;
    private GraffitiView mGraffitiView;
    private DrawingTrack mRestoreValue;
    private View mView;

    IObserver mObserver = new IObserver() {
        @Override
        public void onEditorDataChanged(String field) {
            switch (field) {
                case "state_data_image_page_change":
                    // Re-registering only on a match hands the group back to this fragment when
                    // its own page becomes current; fragments for other pages ignore the event.
                    if (mCurrentPage == getModule().getEditorSession().getImageEditor().getCurrentPage()) {
                        registerGroup();
                    }
                    break;
            }
        }

        @Override
        public void onCommandResponse(String command, Object response) {

        }

        @Override
        public void onPlayStateChanged(String state, Object data) {
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        registerGroup();
        this.getModule().getEditorSession().addObserver(mObserver);

    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
        @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ly_graffiti_overlay, null);
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mView = view;
        mGraffitiView = (GraffitiView)view.findViewById(R.id.graffiti_view);

        // A restored track is applied once, together with the decoration editor's getCanvasMake()
        // value, and is then cleared so that a later onViewCreated does not apply it again.
        if (mRestoreValue != null) {
            mGraffitiView.restore(mRestoreValue, this.getModule().getEditorSession().getDecorationEditor()
                .getCanvasMake());
            mRestoreValue = null;
        }

        // A page set by restoreDraft is kept; otherwise the editor's current page at view creation
        // becomes this fragment's page.
        if (mCurrentPage == -1) {
            mCurrentPage = this.getModule().getEditorSession().getImageEditor().getCurrentPage();
        }

        view.setClickable(false);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        getModule().getEditorSession().removeObserver(mObserver);

    }

    private void registerGroup() {
        // These callbacks use mGraffitiView and mView, which are set only in onViewCreated, so
        // they need the view to exist when the group calls them.
        this.getModule().getModuleGroup().registerOverlayInterface(new GraffitiModuleGroup.IOverlayInterface() {
            @Override
            public void setColor(int mCurrentColor) {
                mGraffitiView.setColor(mCurrentColor);
            }

            @Override
            public void undo() {
                mGraffitiView.undo();
            }

            @Override
            public void resetCurrent() {
                mGraffitiView.resetCurrent();

            }

            @Override
            public void locked(boolean locked) {
                // Locking makes the root view non-clickable and passes true to setIntercept;
                // unlocking reverses both.
                mView.setClickable(!locked);
                mGraffitiView.setIntercept(locked);
            }

        });

    }

    @Override
    public void saveDraft(DraftHelperV2 draftHelper) {
        super.saveDraft(draftHelper);
        // Needs the view to exist, unlike getSegments below, which returns null before
        // onViewCreated.
        draftHelper.setGraffitiDraft(mGraffitiView.getSegments());
    }


    @Override
    public void restoreDraft(int page, Object data) {
        super.restoreDraft(page, data);
        if (data instanceof DrawingTrack) {
            mCurrentPage = page;
            mRestoreValue = (DrawingTrack)data;
        }
    }

    public List<GraffitiView.Segment> getSegments() {
        return mGraffitiView != null ? mGraffitiView.getSegments() : null;
    }
}
