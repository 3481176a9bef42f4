/*
 * Hosts the sticker canvas, a LabelGroup whose SinglePointTouchView children are the placed
 * pasters. In onViewCreated it registers with the module group so panel picks arrive through an
 * anonymous IOverlayInterface, then replays any tracks that restoreDraft stored. Both add paths
 * enforce the configured maximum, load the bitmap asynchronously and post view creation to the
 * LabelGroup. The Paster is stored as each view's tag, which saveDraft and the delete listener
 * read back. restoreDraft has to run before onViewCreated for restored tracks to be shown.
 */
package com.taobao.taopai.container.image.impl.module.paster;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.taobao.taopai.business.draft.DraftHelperV2;
import com.taobao.taopai.business.image.Pissarro;
import com.taobao.taopai.business.image.adaptive.image.ImageOptions;
import com.taobao.taopai.business.image.edit.entities.Paster;
import com.taobao.taopai.business.image.edit.tag.LabelGroup;
import com.taobao.taopai.business.image.edit.view.SinglePointTouchView;
import com.taobao.taopai.business.image.external.Config;
import com.taobao.taopai.business.util.ToastUtil;
import com.taobao.taopai.business.util.UgcExtraUtils;
import com.taobao.taopai.container.module.fragment.CustomFragment;
import com.taobao.taopai.embed.ImageSupport;
import com.taobao.tixel.dom.v1.PasterTrack;

import java.util.List;

import me.ele.R;

public class PasterOverlayFragment extends CustomFragment<PasterOverlayModule> {

    LabelGroup mLabelGroup;

    /**
     * Read once when the fragment is constructed; its max sticker count caps both add paths.
     */
    Config mConfig = Pissarro.instance().getConfig();

    /**
     * Set by restoreDraft, consumed once in onViewCreated, then cleared.
     */
    private List<PasterTrack> mPasterTracks;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ly_paster_overlay, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mLabelGroup = view.findViewById(R.id.labelGroup);
        mLabelGroup.setDeleteButton(view.findViewById(R.id.ll_delete_btn_and_text));

        // Panel picks reach this callback through PasterModuleGroup.addPaster.
        getModule().getModuleGroup().registerOverlayInterface(new PasterModuleGroup.IOverlayInterface() {
            @Override
            public void addPaster(Paster paster) {
                // The count comes from the current children: with a max of 3 and three stickers
                // placed, a fourth pick shows the toast and returns before its URL is recorded.
                if (getAddedStickerCount(mLabelGroup) >= mConfig
                        .getMaxStickerCount()) {
                    Context context = getContext();
                    if (context != null) {
                        ToastUtil.toastShow(context,
                                R.string.taopai_pissarro_maximum_sticker,
                                mConfig.getMaxStickerCount());
                    }
                    return;
                }

                // The URL is recorded in the Taopai params here, and the delete listener removes
                // it again.
                UgcExtraUtils.addStickerUrl(getModule().getTaopaiParams(), paster.getImgUrl());

                ImageOptions options = new ImageOptions.Builder().build();
                ImageSupport.getImageBitmap(paster.getImgUrl(), options).subscribe(bitmapDrawable -> {
                    // Adding the view is posted to the LabelGroup, so it runs on the main thread
                    // and can read the group's size for centring.
                    mLabelGroup.post(() -> {
                        final View stickerView = addStickerView(mLabelGroup,
                                bitmapDrawable.getBitmap());
                        if (stickerView != null) {
                            // The tag links the view to its paster for saveDraft and the delete
                            // listener.
                            stickerView.setTag(paster);
                        }
                    });
                });


            }
        });

        if (mPasterTracks != null) {
            for (PasterTrack track : mPasterTracks) {
                Paster paster = new Paster();
                paster.setImgUrl(track.getSourceUri());
                // Each restored sticker is replayed with its saved position, scale and rotation.
                addPaster(paster, track.getPosition(), track.getScale(), track.getRotationZValue());
            }
            // Clearing prevents a second onViewCreated from adding the same stickers twice.
            mPasterTracks = null;
        }
    }

    /**
     * Used for draft restore. Unlike the panel path, it does not record the sticker URL in the
     * Taopai params.
     */
    public void addPaster(Paster paster, Point position, float scale, float degree) {
        if (getAddedStickerCount(mLabelGroup) >= mConfig
                .getMaxStickerCount()) {
            Context context = this.getContext();
            if (context != null) {
                ToastUtil.toastShow(
                        context,
                        R.string.taopai_pissarro_maximum_sticker,
                        mConfig.getMaxStickerCount());
            }
            return;
        }

        ImageOptions options = new ImageOptions.Builder().build();
        ImageSupport.getImageBitmap(paster.getImgUrl(), options).subscribe(bitmapDrawable -> {
            // A one-element array lets the posted Runnable store the created view.
            final SinglePointTouchView[] stickerView = {null};
            mLabelGroup.post(new Runnable() {
                @Override
                public void run() {
                    stickerView[0] = addStickerView(mLabelGroup,
                            bitmapDrawable.getBitmap());
                    if (stickerView[0] != null) {
                        stickerView[0].setTag(paster);
                        // Replaces the group-centre point that addStickerView assigned.
                        stickerView[0].mCenterPoint = position;
                        stickerView[0].setSacle(scale);
                        stickerView[0].setDegree(degree);
                    }
                }
            });
        }, throwable -> {

        });

    }

    @Nullable
    final SinglePointTouchView addStickerView(LabelGroup mLabelGroup, Bitmap bitmap) {
        // Returns null when there is no bitmap or the fragment has no context, and callers then
        // skip tagging and placement.
        if (bitmap == null || getContext() == null) {
            return null;
        }
        // The initial centre is the middle of the group, for example (540, 720) for a 1080x1440
        // group.
        Point sharedVar = new Point(mLabelGroup.getWidth() / 2, mLabelGroup.getHeight() / 2);
        SinglePointTouchView mSinglePointTouchView = new SinglePointTouchView(getContext());
        mSinglePointTouchView.setImageBitmap(bitmap, sharedVar);
        mSinglePointTouchView.setEditable(true);
        mLabelGroup.addStickerView(mSinglePointTouchView);
        // The sticker stays editable only while touches are detected inside its area.
        mSinglePointTouchView.setOnRegionDetectListener(new SinglePointTouchView.OnRegionDetectListener() {
            @Override
            public void onDetectInArea() {
                if (!mSinglePointTouchView.getEditable()) {
                    mSinglePointTouchView.setEditable(true);
                }
            }

            @Override
            public void onDetectOutArea() {
                if (mSinglePointTouchView.getEditable()) {
                    mSinglePointTouchView.setEditable(false);
                }
            }
        });
        mSinglePointTouchView.setOnDeleteListener(new SinglePointTouchView.OnDeleteListener() {
            @Override
            public void onDelete(View view) {
                // Only views tagged with a Paster remove their URL from the params.
                if (view.getTag() != null && view.getTag() instanceof Paster) {
                    Paster paster = (Paster) view.getTag();
                    UgcExtraUtils.removeStickerUrl(getModule().getTaopaiParams(), paster.getImgUrl());
                }
            }
        });
        return mSinglePointTouchView;
    }

    /**
     * Only SinglePointTouchView children are counted, so other children of the group do not use up
     * the limit.
     */
    final int getAddedStickerCount(ViewGroup group) {
        int count = 0;
        final int childCount = group.getChildCount();
        for (int i = 0; i < childCount; ++i) {
            final View childAt = group.getChildAt(i);
            if (childAt instanceof SinglePointTouchView) {
                ++count;
            }
        }
        return count;
    }

    @Override
    public void saveDraft(DraftHelperV2 helper) {
        super.saveDraft(helper);
        // Needs onViewCreated to have run, because mLabelGroup is null before that.
        final int childCount = mLabelGroup.getChildCount();
        for (int i = 0; i < childCount; ++i) {
            final View childAt = mLabelGroup.getChildAt(i);
            if (childAt instanceof SinglePointTouchView) {
                SinglePointTouchView spt = (SinglePointTouchView) childAt;
                Object paster = spt.getTag();
                if (paster != null && paster instanceof Paster) {
                    // Every paster-tagged sticker is written with type 0 and its current scale,
                    // rotation and centre.
                    helper.addPasterDraft(0, (Paster) spt.getTag(), spt.mCurrentSacle,
                            spt.mDegree, spt.mCenterPoint);
                }
            }

        }
    }

    @Override
    public void restoreDraft(int type, Object config) {
        super.restoreDraft(type, config);
        // A list is kept only when its first element is a PasterTrack; empty lists and other
        // config types leave the pending tracks unchanged.
        if (config instanceof List) {
            List<Object> list = (List<Object>) config;
            if (list.size() > 0 && list.get(0) instanceof PasterTrack) {
                mPasterTracks = (List<PasterTrack>) config;
            }
        }

    }
}
