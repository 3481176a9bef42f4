/*
 * A ViewPager adapter that shows one inflated layout per section and animates child views of the
 * two visible pages while the pager scrolls. The Builder gathers sections into a fixed array.
 * instantiateItem inflates a section and keeps its view, and destroyItem drops that view. The
 * listener from createPageChangeListener must be registered on the pager separately. On each
 * scroll step it passes a progress value to the current page and the next, and each section runs
 * the transformers it has registered for particular child view ids.
 */
package me.ele.welcomepage;

import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class PageTransformAdapter extends PagerAdapter {
    private Section[] sections;

    public PageTransformAdapter(Section[] sections) {
        this.sections = sections;
    }

    @Override
    public int getCount() {
        return sections.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are the inflated views themselves, so identity matches the object returned by
        // instantiateItem.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // inflate2 also stores the view in the section, which is what lets transformViews act on
        // this page while it exists.
        View inflatedView = sections[position].inflate2(container);
        container.addView(inflatedView);
        return inflatedView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Clearing the stored view makes later scroll events skip this section until it is
        // inflated again.
        sections[position].release();
        container.removeView((View) object);
    }

    public ViewPager.OnPageChangeListener createPageChangeListener() {
        return new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The last page has no successor, so nothing is transformed there. Example:
                // position 1 with offset 0.25 gives section 1 progress 0.25 and section 2 progress
                // -0.75.
                if ((position + 1) < sections.length) {
                    sections[position].transformViews(positionOffset);
                    sections[position + 1].transformViews(positionOffset - 1.0f);
                }
            }
        };
    }

    public static class Builder {
        private List<Section> sections;

        public Builder() {
            this.sections = new ArrayList<>();
        }

        public Builder addSection(Section section) {
            sections.add(section);
            return this;
        }

        public PageTransformAdapter build() {
            // toArray fills a new array, so sections added after build do not reach this adapter.
            return new PageTransformAdapter(sections.toArray(new Section[sections.size()]));
        }
    }

    public static class Section {
        private int layoutRes;
        private View view;
        /**
         * Child view id to the transformers applied to that view, run in the order they were
         * added.
         */
        private SparseArray<List<Transformer>> listeners;
        private SectionCallback listener;

        public Section(@LayoutRes int layout) {
            this(layout, null);
        }

        public Section(@LayoutRes int layout, SectionCallback listener) {
            this.layoutRes = layout;
            this.listener = listener;
            this.listeners = new SparseArray<>();
        }

        public Section addAnimation(@IdRes int subLayout, Transformer animation) {
            List<Transformer> animations = listeners.get(subLayout);
            if (animations == null) {
                animations = new ArrayList<>();
            }
            animations.add(animation);
            // For an id seen before, the stored list has already been extended in place.
            listeners.append(subLayout, animations);
            return this;
        }

        private View inflate2(ViewGroup parent) {
            // attachToRoot is false because instantiateItem adds the view to the container itself.
            view = LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
            if (listener != null) {
                listener.onViewInflated(view);
            }
            return view;
        }

        private void release() {
            view = null;
            if (listener != null) {
                listener.onViewReleased();
            }
        }

        /**
         * progress is 0 to 1 for the page scrolling away and -1 to 0 for the incoming page; with
         * no view inflated nothing happens.
         */
        private void transformViews(float progress) {
            if (view != null) {
                int size = listeners.size();
                for (int i = 0; i < size; i++) {
                    int key = listeners.keyAt(i);
                    List<Transformer> subAnimations = listeners.get(key);
                    for (Transformer subAnimation : subAnimations) {
                        // Ids not found in this layout are skipped silently.
                        View subView = view.findViewById(key);
                        if (subView != null) {
                            subAnimation.transform(subView, progress);
                        }
                    }
                }
            }
        }
    }

    public interface SectionCallback {
        void onViewInflated(View view);

        void onViewReleased();
    }

    public interface Transformer {
        void transform(View view, float progress);
    }


    public static class ScaleTransformer implements Transformer {
        private final float negScaleX;
        private final float negScaleY;
        private final float posScaleX;
        private final float posScaleY;


        public ScaleTransformer(float negScale, float posScale) {
            this(negScale, negScale, posScale, posScale);
        }

        public ScaleTransformer(float negScaleX, float negScaleY, float posScaleX, float posScaleY) {
            this.negScaleX = negScaleX;
            this.negScaleY = negScaleY;
            this.posScaleX = posScaleX;
            this.posScaleY = posScaleY;
        }

        @Override
        public void transform(View v, float position) {
            // Linear in progress: 0 gives scale 1, 1 gives posScale, -1 gives negScale. Example:
            // posScaleX 0.5 at progress 0.5 gives 0.5 * (0.5 - 1) + 1 = 0.75.
            if (position > 0) {
                v.setScaleX(position * (posScaleX - 1.0f) + 1.0f);
                v.setScaleY(position * (posScaleY - 1.0f) + 1.0f);
            } else {
                v.setScaleX(position * (1.0f - negScaleX) + 1.0f);
                v.setScaleY(position * (1.0f - negScaleY) + 1.0f);
            }
        }
    }

    public static class AlphaTransformer implements Transformer {
        private final float negAlpha;
        private final float posAlpha;

        public AlphaTransformer(float negAlpha, float posAlpha) {
            this.negAlpha = negAlpha;
            this.posAlpha = posAlpha;
        }

        @Override
        public void transform(View v, float position) {
            if (position > 0) {
                // Same interpolation as scaling: alpha is 1 at progress 0, posAlpha at 1 and
                // negAlpha at -1.
                v.setAlpha(position * (posAlpha - 1.0f) + 1.0f);
            } else {
                v.setAlpha(position * (1.0f - negAlpha) + 1.0f);
            }
        }
    }

    public static class TranslateTransformer implements Transformer {
        private final float negX;
        private final float negY;
        private final float posX;
        private final float posY;

        public TranslateTransformer(float negX, float negY, float posX, float posY) {
            this.negX = negX;
            this.negY = negY;
            this.posX = posX;
            this.posY = posY;
        }

        @Override
        public void transform(View v, float position) {
            if(position > 0) {
                // Uses the same formula as the other transformers, so progress 1 gives translation
                // posX and posY, and progress -1 gives negX and negY.
                v.setTranslationX(position * (posX - 1.0f) + 1.0f);
                v.setTranslationY(position * (posY - 1.0f) + 1.0f);
            } else {
                v.setTranslationX(position * (1.0f - negX) + 1.0f);
                v.setTranslationY(position * (1.0f - negY) + 1.0f);
            }
        }
    }

}
