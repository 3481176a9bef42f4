/*
 * Shows a wrapping group of rating tags built from ShopTag entries, plus a content-only checkbox
 * below them. update clears the old tags, builds one TagTextView per entry through updateTags and
 * generateRateTag, and hides the whole view when nothing was built. Otherwise it resets the
 * checkbox to checked and can select a tag by name. User clicks and clickTagView both move the
 * selection through selectTagView(View), which leaves only the chosen tag selected, and then
 * report to the single OnRatingTagClickedListener. RatingTagViewListeners hear about each tag view
 * as it is created, and the checkbox state is kept in isSelected and read back through
 * isWithContentCommentChecked.
 */
package me.ele.shopping.ui.ugc;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.List;

import me.ele.R;
import me.ele.base.utils.CollectionUtils2;
import me.ele.component.widget.FlowLayout;
import me.ele.shopping.biz.model.ShopTag;

public class CommentTagGroupView extends LinearLayout {

    private static transient IpChange $ipChange;
    protected FlowLayout commentLayout;
    protected LinearLayout contentOnlyCheckBox;
    protected TextView contentOnlyCheckBoxIcon;
    /**
     * Read once in the constructor. When true, every non-empty update marks the first tag view
     * selected before any tag is picked by name.
     */
    private final boolean autoSelectFirstTag;
    /**
     * Checked state of the content-only checkbox, not of any tag. update resets it to true and
     * each checkbox click flips it.
     */
    private boolean isSelected = true;
    private OnRatingTagClickedListener onRatingTagClickedListener;
    /**
     * Listeners called for every tag view created. Nothing stops a listener being added twice, and
     * one added twice is called twice per tag.
     */
    private final List<RatingTagViewListener> mOnRatingTagViewListeners = new ArrayList();
    /**
     * When true, a click on an already selected tag is ignored entirely, and a click on any other
     * tag moves the selection before the callback. When false, clicks only report and never change
     * the selection.
     */
    private final boolean selectTagWhenClick;

    public CommentTagGroupView(Context context, AttributeSet attributeSet, int i) {
        // The layout is inflated into this view before the child lookups, so the three ids must
        // exist in sp_comment_tag_group_layout.
        super(context, attributeSet, i);
        setOrientation(VERTICAL);
        setBackgroundColor(-1);
        inflate(getContext(), R.layout.sp_comment_tag_group_layout, this);
        this.commentLayout = (FlowLayout) findViewById(R.id.comment_layout);
        this.contentOnlyCheckBox = (LinearLayout) findViewById(R.id.content_only_checkbox);
        this.contentOnlyCheckBoxIcon = (TextView) findViewById(R.id.content_only_checkbox_icon);
        // Styled attributes are read with this constructor's defStyleAttr, and each of the three
        // flags defaults to true when the attribute is absent.
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, R.styleable.sp_CommentTagGroupView, i, 0);
        boolean z = obtainStyledAttributes.getBoolean(R.styleable.sp_CommentTagGroupView_content_only_checkbox_visible, true);
        this.autoSelectFirstTag = obtainStyledAttributes.getBoolean(R.styleable.sp_CommentTagGroupView_auto_select_first_tag, true);
        this.selectTagWhenClick = obtainStyledAttributes.getBoolean(R.styleable.sp_CommentTagGroupView_select_tag_when_click, true);
        // A hidden checkbox stays GONE, but update still wires its click listener and resets its
        // state.
        if (!z) {
            this.contentOnlyCheckBox.setVisibility(8);
        }
        // The TypedArray is recycled only after every value has been read from it.
        obtainStyledAttributes.recycle();
    }

    public CommentTagGroupView(Context context) {
        // Chains with null attributes, so all three style flags take their default of true.
        this(context, (AttributeSet) null);
    }

    public CommentTagGroupView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public void update(List<ShopTag> list) {
        // When AndroidInstantRuntime reports a registered replacement for this method id, the call
        // is forwarded to it with the arguments boxed and the body below is skipped. The same
        // guard opens every method in this class.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49106")) {
            ipChange.ipc$dispatch("49106", new Object[]{this, list});
        } else {
            // Rebuilds with no tag to preselect.
            update(list, (ShopTag) null);
        }
    }

    public void update(List<ShopTag> list, ShopTag shopTag) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49110")) {
            ipChange.ipc$dispatch("49110", new Object[]{this, list, shopTag});
            return;
        }
        // Old tag views, and the click listeners attached to them, are dropped before the new ones
        // are built.
        this.commentLayout.removeAllViews();
        updateTags(list);
        // A null or empty list builds no children, so the group is hidden and the checkbox state
        // and listener stay as they were.
        if (this.commentLayout.getChildCount() == 0) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        if (this.autoSelectFirstTag) {
            this.commentLayout.getChildAt(0).setSelected(true);
        }
        // The checkbox is reset to checked on every rebuild without notifying the listener.
        this.isSelected = true;
        setIconSelected(this.isSelected);
        // The checkbox listener is replaced on each update. A click flips the state, redraws the
        // icon, and then reports the new value.
        this.contentOnlyCheckBox.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            public void onClick(View view) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "49036")) {
                    ipChange.ipc$dispatch("49036", new Object[]{this, view});
                    return;
                }
                CommentTagGroupView.this.isSelected = !CommentTagGroupView.this.isSelected;
                CommentTagGroupView commentTagGroupView = CommentTagGroupView.this;
                commentTagGroupView.setIconSelected(commentTagGroupView.isSelected);
                if (CommentTagGroupView.this.onRatingTagClickedListener != null) {
                    CommentTagGroupView.this.onRatingTagClickedListener.onContentOnlyCheckedChanged(view, CommentTagGroupView.this.isSelected);
                }
            }
        });
        // Looks the tag up by name. If nothing matches, the selection is left as
        // autoSelectFirstTag set it.
        if (shopTag != null) {
            selectTagView(shopTag.getName());
        }
    }

    /**
     * Swaps the checkbox icon's background between the selected and default drawables and does
     * nothing if the icon view is missing.
     */
    private void setIconSelected(boolean z) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49092")) {
            ipChange.ipc$dispatch("49092", new Object[]{this, Boolean.valueOf(z)});
            return;
        }
        TextView textView = this.contentOnlyCheckBoxIcon;
        if (textView != null) {
            if (z) {
                textView.setBackground(getResources().getDrawable(R.drawable.sp_shopping_icon_check_selected));
            } else {
                textView.setBackground(getResources().getDrawable(R.drawable.sp_shopping_icon_check_default));
            }
        }
    }

    /**
     * For each entry, generateRateTag creates the view and already adds it to commentLayout. The
     * observers are then told, and the click listener is attached last.
     */
    private void updateTags(List<ShopTag> list) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49117")) {
            ipChange.ipc$dispatch("49117", new Object[]{this, list});
        } else if (!CollectionUtils2.isCollectionEmpty(list)) {
            int i = 0;
            while (i < list.size()) {
                final ShopTag shopTag = list.get(i);
                TagTextView generateRateTag = generateRateTag(shopTag.getName(), shopTag.getCount(), shopTag.isSatisfied());
                // The list index is captured so a click reports the tag's position in the list
                // given to update, for example 2 for the third tag.
                final int i2 = i;
                notifyObserverViewCreate(generateRateTag, shopTag, i2);
                generateRateTag.setOnClickListener(new View.OnClickListener() {
                    private static transient IpChange $ipChange;

                    public void onClick(View view) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "49017")) {
                            ipChange.ipc$dispatch("49017", new Object[]{this, view});
                            return;
                        }
                        // A repeated click on the current tag returns here without calling
                        // onTagClicked.
                        if (CommentTagGroupView.this.selectTagWhenClick) {
                            if (view.isSelected()) {
                                return;
                            }
                            CommentTagGroupView.this.selectTagView(view);
                        }
                        if (CommentTagGroupView.this.onRatingTagClickedListener != null) {
                            CommentTagGroupView.this.onRatingTagClickedListener.onTagClicked(shopTag, i2);
                        }
                    }
                });
                i++;
            }
        }
    }

    /**
     * Marks the given view, then clears every other selected child. For example, with A selected
     * and C clicked, only C ends up selected.
     */
    private void selectTagView(View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49079")) {
            ipChange.ipc$dispatch("49079", new Object[]{this, view});
            return;
        }
        view.setSelected(true);
        for (int i = 0; i < this.commentLayout.getChildCount(); i++) {
            View childAt = this.commentLayout.getChildAt(i);
            if (childAt != view && childAt.isSelected()) {
                childAt.setSelected(false);
            }
        }
    }

    /**
     * Selects a tag by name and quietly does nothing when no tag view matches.
     */
    public void selectTagView(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49085")) {
            ipChange.ipc$dispatch("49085", new Object[]{this, str});
            return;
        }
        View tagView = getTagView(str);
        if (tagView != null) {
            selectTagView(tagView);
        }
    }

    /**
     * Selects a tag from code as if it were clicked, but ignores selectTagWhenClick. A null tag,
     * an empty name, an unknown name or a tag that is already selected changes nothing and fires
     * no callback.
     */
    public void clickTagView(ShopTag shopTag, int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49051")) {
            ipChange.ipc$dispatch("49051", new Object[]{this, shopTag, Integer.valueOf(i)});
            return;
        }
        View view = null;
        if (!(shopTag == null || TextUtils.isEmpty(shopTag.getName()))) {
            view = getTagView(shopTag.getName());
        }
        if (view != null && !view.isSelected()) {
            selectTagView(view);
            if (this.onRatingTagClickedListener != null) {
                this.onRatingTagClickedListener.onTagClicked(shopTag, i);
            }
        }
    }

    /**
     * Scans the children in order and returns the first one whose isAimTagTextView accepts the
     * name, or null if none does. Every child is cast to TagTextView, so commentLayout must hold
     * only views made by generateRateTag.
     */
    private View getTagView(String str) {
        TagTextView tagTextView;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49062")) {
            return (View) ipChange.ipc$dispatch("49062", new Object[]{this, str});
        }
        int childCount = this.commentLayout.getChildCount();
        int i = 0;
        while (true) {
            if (i >= childCount) {
                tagTextView = null;
                break;
            }
            tagTextView = (TagTextView) this.commentLayout.getChildAt(i);
            if (tagTextView.isAimTagTextView(str)) {
                break;
            }
            i++;
        }
        return tagTextView;
    }

    /**
     * Sets the name and count on a new tag view and appends it to commentLayout at WRAP_CONTENT in
     * both directions, so child order follows list order.
     */
    private TagTextView generateRateTag(String str, int i, boolean z) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49056")) {
            return (TagTextView) ipChange.ipc$dispatch("49056", new Object[]{this, str, Integer.valueOf(i), Boolean.valueOf(z)});
        }
        TagTextView tagTextView = new TagTextView(getContext());
        tagTextView.update(str, i);
        this.commentLayout.addView(tagTextView, new FlowLayout.LayoutParams(-2, -2));
        return tagTextView;
    }

    /**
     * Only one listener is kept. A new call replaces the old one, and passing null stops the
     * callbacks.
     */
    public void setOnRatingTagClickedListener(OnRatingTagClickedListener onRatingTagClickedListener2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49101")) {
            ipChange.ipc$dispatch("49101", new Object[]{this, onRatingTagClickedListener2});
        } else {
            this.onRatingTagClickedListener = onRatingTagClickedListener2;
        }
    }

    /**
     * Returns the checkbox state, which is true right after any non-empty update.
     */
    public boolean isWithContentCommentChecked() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "49065") ? ((Boolean) ipChange.ipc$dispatch("49065", new Object[]{this})).booleanValue() : this.isSelected;
    }

    /**
     * Null entries in the listener list are skipped.
     */
    private void notifyObserverViewCreate(View view, ShopTag shopTag, int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49067")) {
            ipChange.ipc$dispatch("49067", new Object[]{this, view, shopTag, Integer.valueOf(i)});
            return;
        }
        List<RatingTagViewListener> list = this.mOnRatingTagViewListeners;
        if (list != null) {
            for (RatingTagViewListener ratingTagViewListener : list) {
                if (ratingTagViewListener != null) {
                    ratingTagViewListener.onTagViewCreated(view, shopTag, i);
                }
            }
        }
    }

    public void addRatingTagViewListener(RatingTagViewListener ratingTagViewListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49049")) {
            ipChange.ipc$dispatch("49049", new Object[]{this, ratingTagViewListener});
        } else {
            this.mOnRatingTagViewListeners.add(ratingTagViewListener);
        }
    }

    public void removeRatingTagViewListener(RatingTagViewListener ratingTagViewListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49074")) {
            ipChange.ipc$dispatch("49074", new Object[]{this, ratingTagViewListener});
        } else {
            this.mOnRatingTagViewListeners.remove(ratingTagViewListener);
        }
    }

    /**
     * onContentOnlyCheckedChanged receives the state after the flip. onTagClicked receives the tag
     * and its index in the list last passed to update.
     */
    public interface OnRatingTagClickedListener {
        void onContentOnlyCheckedChanged(View view, boolean z);

        void onTagClicked(ShopTag shopTag, int i);
    }

    public interface RatingTagViewListener {
        void onTagViewCreated(View view, ShopTag shopTag, int i);
    }
}
