/*
 * Shows one picture full screen on a black background and lets the user delete it, close the
 * screen, or pick tags for it from a row of toggleable views. start() packs the picture's URI, a
 * hash, all tags and the preselected tags into the intent; the injected fields receive them under
 * the same keys. onCreate builds the views, and populateTags marks a tag view as selected when a
 * still-unused preselected entry has the same name. Deleting and confirming report back through
 * EventBus2 events; closing reports nothing.
 */
package me.ele.order.ui.rate.picture;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import me.ele.base.EventBus2;
import me.ele.base.image.ImageLoader;
import me.ele.base.image.ImageLoader2;
import me.ele.base.ui.BaseActivity;
import me.ele.base.utils.DensityUtils;
import me.ele.injection.annotation.Arg;
import me.ele.naivetoast.NaiveToast;
import me.ele.order.R;

public class ModifyPictureActivity extends BaseActivity implements View.OnClickListener {

    @Inject
    @Arg(value = "image_uri")
    public String imageUri = "";

    @Inject
    @Arg(value = "tags_string")
    public String tagsString = "";

    @Inject
    @Arg(value = "all_tags")
    public ArrayList<Tag> allTags;

    /**
     * Every entry arrives with its flag false; selectMatchingTag sets the flag as entries are
     * matched, so this list is changed while the views are built.
     */
    @Inject
    @Arg(value = "selected_tags")
    public ArrayList<SelectedTag> selectedTags;

    @Inject
    @Arg(value = "view_hash")
    public int viewHash;

    private TextView tagsTitle;
    private ViewGroup tagsContainer;
    private Button confirmButton;

    /**
     * Null entries in selectedTags are dropped and each remaining one is wrapped with its flag
     * false, so none counts as already matched. The tag text is passed on as tags_string.
     */
    public static void start(final Context context, String imageUri, final String tag, int viewHash,
                             List<Tag> tags, final List<Tag> selectedTags) {
        final ArrayList<SelectedTag> list = new ArrayList<>();
        if (selectedTags != null) {
            for (Tag selectedTag : selectedTags) {
                if (selectedTag != null) {
                    list.add(new SelectedTag(selectedTag, false));
                }
            }
        }
        context.startActivity(new Intent(context, ModifyPictureActivity.class)
                .putParcelableArrayListExtra("all_tags", (ArrayList<? extends Parcelable>) tags)
                .putParcelableArrayListExtra("selected_tags", list)
                .putExtra("image_uri", imageUri)
                .putExtra("tags_string", tag)
                .putExtra("view_hash", viewHash));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // These window settings come before super.onCreate and setContentView, because a window
        // feature must be requested before any content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_picture);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));

        ((ImageView) findViewById(R.id.delete_picture)).setOnClickListener(this);
        ((ImageView) findViewById(R.id.close)).setOnClickListener(this);
        ImageView imageView = (ImageView) findViewById(R.id.picture);
        // The image is resized to the screen's width and height before it is shown in the picture
        // view.
        ImageLoader.load(ImageLoader2
                .from(imageUri)
                .resize(DensityUtils.getScreenWidth(), DensityUtils.getScreenHeight()))
                .into(imageView);
        tagsTitle = (TextView) findViewById(R.id.tag_title);
        tagsContainer = (ViewGroup) findViewById(R.id.tag_container);
        // populateTags reads tagsTitle and tagsContainer, so both must be found before this call.
        populateTags();
        confirmButton = (Button) findViewById(R.id.confirm);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.delete_picture) {
            // The event carries -1L, an empty string and this picture's URI; the screen closes
            // right after it is posted.
            EventBus2.getInstance().post(new PictureChangeEvent(-1L, "", imageUri));
            finish();
        } else if (view.getId() == R.id.close) {
            finish();
        } else if (view.getId() == R.id.confirm) {
            // The screen stays open with a toast when no tag view is selected, because
            // submitSelectedTags then posts nothing.
            if (submitSelectedTags()) {
                finish();
            } else {
                NaiveToast.makeText("请至少选择一件商品", 1500).show();
            }
        }

    }

    private void populateTags() {
        if (allTags == null) {
            tagsTitle.setVisibility(View.GONE);
            return;
        }
        // Old views are cleared first so the container holds one view per tag; an empty list then
        // hides the title.
        tagsContainer.removeAllViews();
        if (allTags == null || allTags.isEmpty()) {
            tagsTitle.setVisibility(View.GONE);
            return;
        }
        tagsTitle.setVisibility(View.VISIBLE);
        tagsContainer.setVisibility(View.VISIBLE);
        final LayoutInflater inflater = LayoutInflater.from(getContext());
        for (Tag rateTag : allTags) {
            final TextView textView = (TextView) inflater.inflate(R.layout.rate_picture_tag_item, tagsContainer, false);
            if (textView == null) {
                continue;
            }
            textView.setText(rateTag.getName());
            // The Tag object is kept on the view so submitSelectedTags can read it back from the
            // selected views.
            textView.setTag(rateTag);
            // For example, with preselected [A] and all tags [A, A, B], only the first A view
            // starts selected, since the single A entry is used up by it.
            textView.setSelected(selectMatchingTag(rateTag));
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping only flips the view's own selected state; nothing is sent until the
                    // confirm button is pressed.
                    view.setSelected(!view.isSelected());
                }
            });
            tagsContainer.addView(textView);
        }
    }

    // Each preselected entry may match only one tag; a matched entry is flagged so it is not reused.
    private boolean selectMatchingTag(Tag tag) {
        // Tags with no name are never preselected, even if a preselected entry also has no name.
        if (tag == null || TextUtils.isEmpty(tag.getName())) {
            return false;
        }
        if (selectedTags != null) {
            for (SelectedTag selectedTag : selectedTags) {
                if (selectedTag == null || selectedTag.isSelected()) {
                    continue;
                }
                Tag selected = selectedTag.getTag();
                if ((selected != null) && tag.getName().equals(selected.getName())) {
                    selectedTag.setSelected(true);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns true only if at least one selected view holds a Tag. The event is posted only in
     * that case, and a missing container gives false.
     */
    private boolean submitSelectedTags() {
        boolean result = false;
        if (tagsContainer != null) {
            int childCount = tagsContainer.getChildCount();
            List<Tag> sTags = new ArrayList<>();
            // Tags are gathered in the order their views were added, which is the order of
            // allTags.
            for (int i = 0; i < childCount; i++) {
                View childAt = tagsContainer.getChildAt(i);
                if (childAt == null) {
                    continue;
                }
                if (childAt instanceof TextView) {
                    TextView textView = (TextView) childAt;
                    if (textView.isSelected()) {
                        Object tag = textView.getTag();
                        // Views whose tag is null or not a Tag are skipped and do not make the
                        // result true.
                        if (tag == null || !(tag instanceof Tag)) {
                            continue;
                        }
                        sTags.add((Tag) tag);
                        result = true;
                    }
                }
            }
            if (result) {
                // The event carries viewHash unchanged from the intent, together with the selected
                // tags.
                TagSelectionEvent tagSelectionEvent = new TagSelectionEvent(viewHash, null, sTags);
                EventBus2.getInstance().post(tagSelectionEvent);
            }
        }
        return result;
    }

    /**
     * Wraps a Tag with a flag; in this class the flag means the entry has already matched a tag
     * view, not that the user picked it.
     */
    public static class SelectedTag implements Parcelable {
        private Tag tag;
        private boolean selected;

        public SelectedTag(Tag tag, boolean selected) {
            this.tag = tag;
            this.selected = selected;
        }

        public Tag getTag() {
            return tag;
        }

        public void setTag(Tag tag) {
            this.tag = tag;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The fields are written as the tag, then one byte for the flag, and the Parcel
            // constructor must read them back in that same order.
            dest.writeParcelable(this.tag, flags);
            dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
        }

        public SelectedTag(Parcel parcel) {
            this.tag = parcel.readParcelable(Tag.class.getClassLoader());
            // Any nonzero byte reads back as true, matching the 1 written for a set flag.
            this.selected = parcel.readByte() != 0;
        }

        /**
         * Android uses this creator to rebuild the wrapped entries from the selected_tags extra.
         */
        public static final Parcelable.Creator<SelectedTag> CREATOR = new Parcelable.Creator<SelectedTag>() {
            @Override
            public SelectedTag createFromParcel(Parcel source) {
                return new SelectedTag(source);
            }

            @Override
            public SelectedTag[] newArray(int size) {
                return new SelectedTag[size];
            }
        };
    }
}
