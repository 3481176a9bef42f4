/*
 * Shows a vertical, white panel of rating tags in a flow layout plus a content-only checkbox, and
 * reports tag clicks and checkbox changes to one registered listener. setTags rebuilds every tag
 * view from a list, picks one of four styles by choice mode and each tag's satisfied flag, and
 * hides the panel when no tag was added. Three styled attributes, read once in the constructor,
 * decide whether the checkbox row shows, whether the first tag starts selected and whether a click
 * moves the selection. selectTag keeps at most one tag selected by clearing every other child.
 */
package me.ele.shopping.ui.ugc;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import java.util.List;

import me.ele.ClickTracker;
import me.ele.CollectionUtils;
import me.ele.base.ViewInjector;
import me.ele.component.widget.FlowLayout;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.RatingTag;

public class CommentTagGroupView extends LinearLayout {
    /**
     * Defaults to true; when set, setTags marks child 0 selected right after rebuilding.
     */
    private boolean autoSelectFirstTag;
    @BindView(2131821203)
    protected FlowLayout commentLayout;
    @BindView(R.id.round_corner_rect)
    protected CheckBox contentOnlyCheckBox;
    @BindView(R.id.tv_sales)
    protected View contentOnlyCheckBoxParent;
    private RatingTagClickListener ratingTagClickListener;
    /**
     * When true, a click selects the tapped tag and a click on the already selected tag is not
     * reported; when false, clicks never change the selection and every click is reported.
     */
    private boolean selectTagWhenClick;
    /**
     * Saved by setTags before the tag views are built, because createTagView reads it to pick the
     * style.
     */
    private boolean useChoiceStyle;

    public interface RatingTagClickListener {
        void onContentOnlyChecked(boolean z);

        void onTagClicked(RatingTag ratingTag);
    }

    public CommentTagGroupView(Context context) {
        this(context, null);
    }

    public CommentTagGroupView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommentTagGroupView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(1);
        setBackgroundColor(-1);
        inflate(getContext(), R.layout.sp_comment_tag_group_layout, this);
        // Injection comes after inflation and before the attribute handling, which dereferences
        // contentOnlyCheckBoxParent.
        ViewInjector.inject(this);
        // Each of the three flags defaults to true when the attributes do not give it, and the
        // array is recycled once they are read.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.sp_CommentTagGroupView, defStyle, 0);
        boolean contentOnlyVisible = ta.getBoolean(R.styleable.sp_CommentTagGroupView_content_only_checkbox_visible, true);
        this.autoSelectFirstTag = ta.getBoolean(R.styleable.sp_CommentTagGroupView_auto_select_first_tag, true);
        this.selectTagWhenClick = ta.getBoolean(R.styleable.sp_CommentTagGroupView_select_tag_when_click, true);
        if (!contentOnlyVisible) {
            this.contentOnlyCheckBoxParent.setVisibility(8);
        }
        ta.recycle();
    }

    public void setTags(List<RatingTag> ratingTags, boolean useChoiceStyle) {
        setTags(ratingTags, useChoiceStyle, null);
    }

    public void setTags(List<RatingTag> ratingTags, boolean useChoiceStyle, RatingTag selectedTag) {
        this.useChoiceStyle = useChoiceStyle;
        this.commentLayout.removeAllViews();
        addTagViews(ratingTags, useChoiceStyle);
        // Nothing was added, as for an empty list, so the whole panel is hidden and the checkbox
        // and selection are left as they were.
        if (this.commentLayout.getChildCount() == 0) {
            setVisibility(8);
            return;
        }
        setVisibility(0);
        if (this.autoSelectFirstTag) {
            this.commentLayout.getChildAt(0).setSelected(true);
        }
        // Each rebuild resets the checkbox to checked; on the first call no change listener is
        // attached yet, so that reset is not reported.
        this.contentOnlyCheckBox.setChecked(true);
        this.contentOnlyCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (CommentTagGroupView.this.ratingTagClickListener != null) {
                    CommentTagGroupView.this.ratingTagClickListener.onContentOnlyChecked(isChecked);
                }
            }
        });
        // A named tag overrides the auto-selected first tag: if a different child matches,
        // selectTag clears child 0, and an unmatched name leaves the selection unchanged.
        if (selectedTag != null) {
            selectTagByName(selectedTag.getName());
        }
    }

    private void addTagViews(List<RatingTag> ratingTags, boolean useChoiceStyle) {
        if (!CollectionUtils.isEmpty(ratingTags)) {
            for (RatingTag tag : ratingTags) {
                // Each click listener keeps its own tag, so the callback receives the model object
                // rather than the view.
                final RatingTag ratingTag = tag;
                View tagView = createTagView(tag.getName(), tag.getCount(), tag.isSatisfied());
                tagView.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        // A click on the already selected tag is not reported again, but still tracked
                        notifyClick:
                        {
                            if (CommentTagGroupView.this.selectTagWhenClick) {
                                if (v.isSelected()) {
                                    break notifyClick;
                                }
                                CommentTagGroupView.this.selectTag(v);
                            }
                            if (CommentTagGroupView.this.ratingTagClickListener != null) {
                                CommentTagGroupView.this.ratingTagClickListener.onTagClicked(ratingTag);
                            }
                        }
                        try {
                            // Tracking errors are caught and printed so they cannot break the
                            // click handling above.
                            ClickTracker.track(v, this);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
            }
        }
    }

    /**
     * Selects the given view first and then deselects every other selected child, so only this tag
     * stays selected.
     */
    private void selectTag(View selectedTag) {
        selectedTag.setSelected(true);
        for (int i = 0; i < this.commentLayout.getChildCount(); i++) {
            View view = this.commentLayout.getChildAt(i);
            if (view != selectedTag && view.isSelected()) {
                view.setSelected(false);
            }
        }
    }

    /**
     * Selects the first child whose isSameTag accepts the name; every child is cast to
     * TagTextView, which holds for views built by createTagView.
     */
    public void selectTagByName(String name) {
        TagTextView selectedView = null;
        int childCount = this.commentLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            TagTextView childView = (TagTextView) this.commentLayout.getChildAt(i);
            if (childView.isSameTag(name)) {
                selectedView = childView;
                break;
            }
        }
        if (selectedView != null) {
            selectTag(selectedView);
        }
    }

    /**
     * Choice or plain style comes from useChoiceStyle, then positive or negative from the tag's
     * flag; e.g. a satisfied tag in choice mode gets the positive choice style. The style is
     * applied through a ContextThemeWrapper, and the view is already added to commentLayout with
     * wrap-content size, so callers must not add it again.
     */
    private TextView createTagView(String tagName, int tagCount, boolean isPositive) {
        int styleId;
        if (this.useChoiceStyle) {
            styleId = isPositive ? R.style.sp_rate_header_comment_group_positive_choice : R.style.sp_rate_header_comment_group_negative_choice;
        } else {
            styleId = isPositive ? R.style.sp_rate_header_comment_group_positive : R.style.sp_rate_header_comment_group_negative;
        }
        TagTextView tv = new TagTextView(new ContextThemeWrapper(getContext(), styleId));
        tv.bindTag(tagName, tagCount);
        this.commentLayout.addView(tv, new FlowLayout.FlowLayoutParams(-2, -2));
        return tv;
    }

    public void setOnRatingTagClickedListener(RatingTagClickListener listener) {
        this.ratingTagClickListener = listener;
    }

    public boolean isContentOnlyChecked() {
        return this.contentOnlyCheckBox.isChecked();
    }
}
