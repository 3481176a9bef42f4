/*
 * Turns effect requests into changes on a Project's document and settings, then tells the
 * compositor and any data-binding listeners what changed. Each request is an Effect whose type
 * string picks a branch: special effects become timed tracks in the effect track group, while
 * filter, skin beauty and face shape become project settings. For filters, the compositor's
 * condition decides where the change goes: the recorder filter, the project filter, or the project
 * held by the image-edit compositor. Special effects can be shown as an overlay preview or pushed
 * for good, and undo pops the last pushed one.
 */
package com.taobao.taopai.container.edit.mediaeditor;

import androidx.annotation.Nullable;
import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.taobao.taopai.beautysdk.BeautyData;
import com.taobao.taopai.beautysdk.ShapeData;
import com.taobao.taopai.business.beautysticker.json.FilterRes1;
import com.taobao.taopai.business.edit.EffectTrackEditor;
import com.taobao.taopai.business.image.edit.ImageEditCompat;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai.container.edit.comprovider.CompositorContext;
import com.taobao.taopai.container.edit.comprovider.ProviderCondition;
import com.taobao.tixel.dom.Node;
import com.taobao.tixel.dom.v1.EffectTrack;
import com.taobao.tixel.dom.v1.TixelDocument;
import com.taobao.tixel.dom.v1.TrackGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps state only in effectTrackOverlay; everything else is read from or written to the project,
 * so it stays current with other editors.
 */
public class EffectEditor extends BaseObservable implements IMediaEditor {
    private Project project;
    private CompositorContext mCompositor;
    /**
     * Holds the last previewed or read effect track group, exposed to binding through
     * getEffectTrackOverlay.
     */
    private @Nullable
    TrackGroup effectTrackOverlay;
    /**
     * Set only when the compositor was in IMAGE condition at construction, so it stays null in
     * other conditions.
     */
    private ImageEditCompat editCompat;

    public EffectEditor(Project project, CompositorContext compositor) {
        this.project = project;
        this.mCompositor = compositor;
        // The condition is checked once here, so a compositor that later moves into IMAGE
        // condition never gets an editCompat.
        if (mCompositor.getCondition() == ProviderCondition.Condition.IMAGE) {
            editCompat = (ImageEditCompat) mCompositor.getComposotor();
        }
    }

    /**
     * Builds an EffectTrack node owned by the project's document, ready to pass back in as the
     * data of a special effect.
     */
    public EffectTrack createEffectTrack() {
        return project.getDocument().createNode(EffectTrack.class);
    }

    // notifyPropertyChanged arguments are data-binding property ids
    public void addEffect(Effect effect) {
        switch (effect.type) {
            case Effect.TYPE_SPEFFECT:
                addSpEffect(effect);
                break;
            case Effect.TYPE_BEAUTY:
                // With show false, beauty is not enabled and no data is stored, but the compositor
                // and listeners are still told the beauty track changed.
                if (effect.show) {
                    ProjectCompat.setSkinBeautifierEnable(project, true);
                    // The instanceof test already rejects null; other data types are ignored and
                    // only the enable flag is set.
                    if (effect.data != null && effect.data instanceof BeautyData) {
                        ProjectCompat.setBeautyData(project, (BeautyData) effect.data);
                    }
                }
                mCompositor.beautyTrackChange();
                notifyPropertyChanged(35);
                break;
            case Effect.TYPE_FILTER:
                if (effect.data != null && effect.data instanceof FilterRes1) {
                    // A condition matching none of RECORD, VIDEO or IMAGE stores no filter, yet
                    // still reaches the track-change and notify steps below.
                    if (mCompositor.getCondition() == ProviderCondition.Condition.RECORD) {
                        ProjectCompat.setRecorderFilter(project, (FilterRes1) effect.data);
                    } else if (mCompositor.getCondition() == ProviderCondition.Condition.VIDEO) {
                        ProjectCompat.setFilter(project, (FilterRes1) effect.data);
                    } else if (mCompositor.getCondition() == ProviderCondition.Condition.IMAGE) {
                        // In IMAGE condition the filter goes onto the image editor's own project,
                        // not this editor's project.
                        if (editCompat != null && editCompat.getProject() != null) {
                            ProjectCompat.setFilter(editCompat.getProject(), (FilterRes1) effect.data);
                        }
                    }

                    // Show only decides whether the compositor reloads the filter track; listeners
                    // are told either way.
                    if (effect.show) {
                        mCompositor.filterTrackChange();
                    }
                    // Reached only when data is a FilterRes1, so a filter effect with null or
                    // other data changes nothing and fires nothing.
                    notifyPropertyChanged(9);
                }
                break;
            case Effect.TYPE_BEAUTYSHAPE:
                // Same pattern as beauty: show false skips enabling and storing, but the change is
                // still signalled.
                if (effect.show) {
                    ProjectCompat.setFaceShaperEnable(project, true);
                    if (effect.data != null && effect.data instanceof ShapeData) {
                        ProjectCompat.setShapeData(project, (ShapeData) effect.data);
                    }
                }
                mCompositor.beautyShapeTrackChange();
                notifyPropertyChanged(36);
                break;
            default:
                break;
        }
    }

    /**
     * Expects effect.data to be an EffectTrack; any other type fails with a ClassCastException at
     * the cast below.
     */
    private void addSpEffect(Effect effect) {
        TixelDocument document = project.getDocument();
        TrackGroup effectTrack = ProjectCompat.getEffectTrack(project);
        EffectTrack data = (EffectTrack) effect.data;
        // A virtual effect is a preview: the inserted group is set only as the overlay and kept in
        // effectTrackOverlay, so the next call replaces it and undo cannot pop it.
        if (effect.virtual) {
            effectTrackOverlay = EffectTrackEditor.insert(document, effectTrack, data.getEffect(), data.getInPoint(), data.getOutPoint());
            ProjectCompat.setEffectTrackOverlay(project, effectTrackOverlay);
            mCompositor.effectTrackChange();
            mCompositor.play(false);
        } else {
            // A committed effect drops any preview first, so the overlay cleared on the project
            // and the field agree.
            effectTrackOverlay = null;
            TrackGroup track = EffectTrackEditor.insert(document, effectTrack, data.getEffect(), data.getInPoint(), data.getOutPoint());
            // Pushing makes this group the new effect track, so undo can pop it with
            // popEffectTrack.
            ProjectCompat.pushEffectTrack(project, track);
            ProjectCompat.setEffectTrackOverlay(project, null);
            mCompositor.effectTrackChange();
            mCompositor.play(true);
        }
        notifyPropertyChanged(10);
    }

    public void removeEffect(Effect effect) {
        switch (effect.type) {
            case Effect.TYPE_SPEFFECT:
                break;
            case Effect.TYPE_FILTER:
                break;
            default:
                break;
        }
    }

    /**
     * Turns an effect type off rather than deleting its stored data; beauty and shape keep their
     * settings and only their enable flags go false.
     */
    public void clearEffect(String type) {
        switch (type) {
            case Effect.TYPE_SPEFFECT:
                break;
            case Effect.TYPE_BEAUTY:
                ProjectCompat.setSkinBeautifierEnable(project, false);
                mCompositor.beautyTrackChange();
                notifyPropertyChanged(35);
                break;
            case Effect.TYPE_FILTER:
                // Any condition other than RECORD clears the filter on this project, including
                // IMAGE, where addEffect wrote to the image editor's project instead.
                if (mCompositor.getCondition() == ProviderCondition.Condition.RECORD) {
                    ProjectCompat.setRecorderFilter(project, (FilterRes1) null);
                } else {
                    ProjectCompat.setFilter(project, (FilterRes1) null);
                }
                mCompositor.filterTrackChange();
                notifyPropertyChanged(9);
                break;
            case Effect.TYPE_BEAUTYSHAPE:
                ProjectCompat.setFaceShaperEnable(project, false);
                mCompositor.beautyShapeTrackChange();
                notifyPropertyChanged(36);
                break;
            default:
                break;
        }
    }

    /**
     * Only special effects can be undone; every other type is ignored.
     */
    public void undo(String type) {
        switch (type) {
            case Effect.TYPE_SPEFFECT:
                ProjectCompat.popEffectTrack(project);
                mCompositor.effectTrackChange();
                notifyPropertyChanged(10);
                break;
            default:
                break;
        }
    }

    /**
     * Returns a new list each call, empty for unknown types or when nothing is stored; filter,
     * beauty and shape give at most one entry.
     */
    public List<Effect> getEffects(String type) {
        List<Effect> effects = new ArrayList<>();
        switch (type) {
            case Effect.TYPE_SPEFFECT:
                TrackGroup effectTracks = ProjectCompat.getEffectTrack(project);
                // Reading special effects also replaces the overlay field with the current effect
                // track group, even when that group is null.
                effectTrackOverlay = effectTracks;
                if (effectTracks != null) {
                    // Each child node becomes its own Effect, so a group with three EffectTrack
                    // children yields three entries in document order.
                    for (Node node : effectTracks.getChildNodes()) {
                        EffectTrack track = (EffectTrack) node;
                        Effect effectSp = new Effect();
                        effectSp.type = Effect.TYPE_SPEFFECT;
                        effectSp.data = track;
                        effects.add(effectSp);
                    }
                }
                break;
            case Effect.TYPE_FILTER:
                FilterRes1 selectFilter = null;
                // The IMAGE branch calls editCompat.getProject() directly, so it relies on the
                // IMAGE condition set at construction.
                if (mCompositor.getCondition() == ProviderCondition.Condition.IMAGE) {
                    selectFilter = ProjectCompat.getFilter(editCompat.getProject());
                } else if (mCompositor.getCondition() == ProviderCondition.Condition.RECORD) {
                    selectFilter = ProjectCompat.getRecordFilter(project);
                } else if (mCompositor.getCondition() == ProviderCondition.Condition.VIDEO) {
                    selectFilter = ProjectCompat.getFilter(project);
                }
                if (selectFilter != null) {
                    Effect filter = new Effect();
                    filter.type = Effect.TYPE_FILTER;
                    filter.data = selectFilter;
                    effects.add(filter);
                }
                break;
            case Effect.TYPE_BEAUTY:
                BeautyData beautyData = ProjectCompat.getBeautyData(project);
                if (beautyData != null) {
                    // The stored BeautyData's isEnabled is overwritten from the project flag, so
                    // callers see whether beauty is on even if the data was saved while it was
                    // off.
                    beautyData.isEnabled = ProjectCompat.isSkinBeautifierEnable(project);
                    Effect beauty = new Effect();
                    beauty.type = Effect.TYPE_BEAUTY;
                    beauty.data = beautyData;
                    effects.add(beauty);
                }
                break;
            case Effect.TYPE_BEAUTYSHAPE:
                ShapeData shapeData = ProjectCompat.getShapeData(project);
                if (shapeData != null) {
                    // Same as beauty: the returned ShapeData reports the current face-shaper flag.
                    shapeData.isEnabled = ProjectCompat.isFaceShaperEnable(project);
                    Effect beautyShape = new Effect();
                    beautyShape.type = Effect.TYPE_BEAUTYSHAPE;
                    beautyShape.data = shapeData;
                    effects.add(beautyShape);
                }
                break;
            default:
                break;
        }
        return effects;
    }

    @Bindable
    @Nullable
    public TrackGroup getEffectTrackOverlay() {
        return effectTrackOverlay;
    }

    @Bindable
    @Nullable
    public TrackGroup getEffectTrack() {
        // Read from the project on each call rather than cached, so it always reflects the latest
        // push or pop.
        return project != null ? ProjectCompat.getEffectTrack(project) : null;
    }

    @Override
    public String getType() {
        // The fully qualified class name serves as this editor's type key.
        return EffectEditor.class.getName();
    }

    @Override
    public void commit() {

    }

    public void setEffectRenderable(Effect effect, boolean show) {

    }

    /**
     * A plain request or result holder; type must be one of the four constants for any branch in
     * the editor to act.
     */
    public static class Effect {
        public static final String TYPE_SPEFFECT = "type_speffect";
        public static final String TYPE_FILTER = "type_filter";
        public static final String TYPE_BEAUTY = "type_beauty";
        public static final String TYPE_BEAUTYSHAPE = "type_beautyshape";
        /**
         * Its expected class depends on type: EffectTrack for special effects, FilterRes1,
         * BeautyData or ShapeData for the others.
         */
        public Object data;
        public String type;
        /**
         * Defaults to true, so a new Effect applies and refreshes unless the caller turns this
         * off.
         */
        public boolean show = true;
        /**
         * Read only for special effects, where true means preview as an overlay instead of
         * pushing.
         */
        public boolean virtual = false;
    }
}
