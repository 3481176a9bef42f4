/*
 * A FragmentPagerAdapter base whose page count is the number of fields in the concrete subclass
 * marked with InjectFragment, and whose saved state is the list of tags of the fragments getItem
 * returns. On restore, each saved tag is looked up in the FragmentManager and the fragment found
 * is assigned by reflection to matching annotated fields, before the superclass state is restored.
 * Subclasses supply getItem; the base returns null, so without an override no tags are saved.
 */
package me.ele.component.widget;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;
import android.view.View;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import me.ele.base.utils.Logger;

/**
 * 记录需要注入的fragment。
 */
public class FragmentPagerBugfixedAdapter extends FragmentPagerAdapter {

    private FragmentManager fragmentManager;
    /**
     * Cached count of annotated fields; zero means not yet computed, so a subclass with no
     * annotated fields rescans on every call.
     */
    private int annotatedFieldCount;

    @Target({ElementType.FIELD}) @Retention(RetentionPolicy.RUNTIME)
    public @interface InjectFragment {
    }

    public FragmentPagerBugfixedAdapter(FragmentManager fm) {
        super(fm);
        fragmentManager = fm;
    }

    @Override public Fragment getItem(int position) {
        return null;
    }

    @Override public final int getCount() {
        //只返回带注解的字段数
        if (annotatedFieldCount == 0) {
            // getDeclaredFields sees only fields declared by the runtime class itself, not its
            // superclasses; a subclass with two annotated fragment fields gives a count of 2.
            for (Field field : getClass().getDeclaredFields()) {
                if (field.getAnnotation(InjectFragment.class) != null) {
                    annotatedFieldCount++;
                }
            }
        }
        return annotatedFieldCount;
    }

    @Override public Parcelable saveState() {
        List<String> fragmentTags = new ArrayList<>();
        for (int i = 0; i < getCount(); i++) {
            Fragment fragment = getItem(i);
            // Fragments without a tag are skipped, since restoreState can only find them again by
            // tag.
            if (fragment != null && !TextUtils.isEmpty(fragment.getTag())) {
                fragmentTags.add(fragment.getTag());
            }
        }
        return new FragmentTagsState(fragmentTags);
    }

    @Override public void restoreState(Parcelable state, ClassLoader loader) {
        FragmentTagsState fragmentTagsState = (FragmentTagsState) state;
        if (fragmentManager == null) {
            Logger.error("fm == null");
            return;
        }
        try {
            for (String tag : fragmentTagsState.getFragmentTags()) {
                Fragment f = fragmentManager.findFragmentByTag(tag);
                // One tag can fill several fields if each field type accepts the fragment; if the
                // tag is not found, f is null and isInstance returns false, so no field is set.
                for (Field field : getClass().getDeclaredFields()) {
                    if (field.getAnnotation(InjectFragment.class) != null
                            && field.getType().isInstance(f)) {
                        // Needed because annotated fields are usually private to the subclass and
                        // otherwise set would throw IllegalAccessException.
                        field.setAccessible(true);
                        field.set(this, f);
                    }
                }
            }
        } catch (IllegalArgumentException e) {
            Logger.error(e.getMessage(), e);
        } catch (IllegalAccessException e) {
            Logger.error(e.getMessage(), e);
        }
        super.restoreState(fragmentTagsState.getSuperState(), loader);
    }

    /**
     * 只保留了fragment的tag。
     *
     * @see #restoreState(Parcelable, ClassLoader)
     */
    public static class FragmentTagsState extends View.BaseSavedState {
        private List<String> fragmentTags = new ArrayList<>();

        public FragmentTagsState(List<String> fragmentTags) {
            // Starts from the empty superstate, so the tag list is the only content this state
            // carries.
            super(EMPTY_STATE);
            this.fragmentTags = fragmentTags;
        }

        private FragmentTagsState(Parcel in) {
            super(in);
            // Reads the tags back in the order writeToParcel wrote them, right after the
            // superstate, into the list created by the field initializer.
            in.readStringList(fragmentTags);
            Logger.debug("restoreSavedState");
            Logger.debug(fragmentTags.toString());
        }

        public List<String> getFragmentTags() {
            return fragmentTags;
        }

        @Override public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeStringList(fragmentTags);
            Logger.debug("writeToParcel");
            Logger.debug(fragmentTags.toString());
        }

        /**
         * Required by the Parcelable contract so the framework can rebuild this state from a
         * parcel.
         */
        public static final Creator<FragmentTagsState> CREATOR =
                new Creator<FragmentTagsState>() {
                    @Override public FragmentTagsState createFromParcel(Parcel in) {
                        return new FragmentTagsState(in);
                    }

                    @Override public FragmentTagsState[] newArray(int size) {
                        return new FragmentTagsState[size];
                    }
                };
    }
}
