/*
 * Hosts a vertical list of option pickers for one food item and gathers the user's choices into
 * one SkuSelection. update adds one SkuSpecsLayout per spec group and one SkuAttrsLayout per
 * attribute group. When ingredient groups exist, it then adds an optional title and, for each
 * group, a SkuIngredientsGroupLayout followed by a spacer. Every child gets the same selection
 * object and this layout as its listener. Each child callback records the choice in that shared
 * selection and then passes the whole selection to the MultiSpecs2Listener, which also decides
 * which spec combinations are enabled.
 */
package me.ele.eleadapter.business.food.multispecs;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;
import java.util.Map;

import me.ele.R;
import me.ele.eleadapter.business.model.DataHolder;
import me.ele.eleadapter.business.util.CollectionUtils2;
import me.ele.eleadapter.business.util.Preconditions2;
import me.ele.eleadapter.business.util.ScreenUtils;

public class MultiSpecs2Layout extends FrameLayout
        implements SkuDetailContainerLayout.ContainerSelectListener, SkuIngredientsGroupLayout.OnIngredientsGroupSelectedListener {
    /**
     * Container inflated from the layout. Generated rows are appended to it in data order.
     */
    private LinearLayout mContainerLayout;

    private MultiSpecs2Listener mListener;
    /**
     * One selection instance is shared by all child rows and passed to the listener on every
     * change. It lives as long as this view.
     */
    private SkuSelection mSelectedFood = new SkuSelection();

    public MultiSpecs2Layout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public MultiSpecs2Layout(@NonNull Context context) {
        this(context, null);
    }

    public MultiSpecs2Layout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView() {
        inflate(getContext(), R.layout.ele_multi_specs_layout, this);

        mContainerLayout = (LinearLayout) findViewById(R.id.container);
    }

    public void update(MultiSpecs2Data data) {
        // The selection callbacks call mListener without a null check, so the listener must be set
        // before update runs.
        Preconditions2.checkNotNull(mListener, "Please setMultiSpecsListener !");

        List<MultiSpecsLayout.MultiSpecsData.SpecGroup> specs = data.specs;
        // The loop bound comes from CollectionUtils2.size rather than from specs.size().
        for (int i = 0, count = CollectionUtils2.size(specs); i < count; i++) {
            SkuSpecsLayout s = new SkuSpecsLayout(getContext());
            s.update(mSelectedFood, specs.get(i), this);
            mContainerLayout.addView(s);
        }

        List<MultiSpecsLayout.MultiSpecsData.SpecGroup> attrs = data.attrs;
        for (int i = 0, count = CollectionUtils2.size(attrs); i < count; i++) {
            SkuAttrsLayout s = new SkuAttrsLayout(getContext());
            s.update(mSelectedFood, attrs.get(i), this);
            mContainerLayout.addView(s);
        }

        List<MultiSpecs2Data.IngredientGroup> ingredientGroups = data.ingredientGroups;
        // The title and groups are added only when at least one ingredient group exists. The title
        // is also skipped when it is null or empty.
        if (CollectionUtils2.size(ingredientGroups) > 0) {
            if (!TextUtils.isEmpty(data.title)) {
                TextView titleView = new TextView(getContext());
                titleView.setTextSize(14f);
                titleView.setTextColor(0xFF666666);
                titleView.setText(data.title);
                // 12dp of bottom padding separates the title from the first group.
                titleView.setPadding(0,0,0, ScreenUtils.dpToPx(12f));
                mContainerLayout.addView(titleView);
            }
            for (MultiSpecs2Data.IngredientGroup igg : ingredientGroups) {
                SkuIngredientsGroupLayout s = new SkuIngredientsGroupLayout(getContext());
                s.update(mSelectedFood, igg, this);
                mContainerLayout.addView(s);

                // A 12dp spacer follows every group, the last one included.
                Space space = new Space(getContext());
                space.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(12f)));
                mContainerLayout.addView(space);
            }
        }
    }

    @Override
    public void selectAttr(String attrsName, MultiSpecsLayout.MultiSpecsData.SpecGroup.SpecItem item) {
        // Attribute choices do not trigger the spec-row refresh that selectSpec performs.
        mSelectedFood.putAttr(attrsName, item);
        mListener.onSpecsChanged(mSelectedFood);
    }

    @Override
    public void selectSpec(String specName, MultiSpecsLayout.MultiSpecsData.SpecGroup.SpecItem item) {
        mSelectedFood.putSpec(specName, item);

        // A spec choice can change which items in other spec groups are allowed, so every spec row
        // updates its enabled state before the listener hears of the change. The instanceof check
        // skips attribute rows, ingredient rows, the title and the spacers.
        for (int i = 0, count = mContainerLayout.getChildCount(); i < count; i++) {
            View child = mContainerLayout.getChildAt(i);
            if (child instanceof SkuSpecsLayout) {
                ((SkuSpecsLayout) child).updateDetailViewEnable();
            }
        }

        mListener.onSpecsChanged(mSelectedFood);
    }

    @Override
    public boolean isSpecsEnabled(Map<String, MultiSpecsLayout.MultiSpecsData.SpecGroup.SpecItem> selectedSpecs) {
        // Children ask this layout whether a spec combination is enabled, and the answer comes
        // straight from the listener.
        return mListener.isSpecsEnabled(selectedSpecs);
    }

    public void setMultiSpecsListener(MultiSpecs2Listener listener) {
        mListener = listener;
    }

    @Override
    public void selectIngredientsGroup(String ingredientGroupName, Map<String, MultiSpecsLayout.MultiSpecsData.SpecGroup.SpecItem> selectedIngredients) {
        // A group reports its full map of current picks rather than a single item. The map is
        // stored under the group name before the listener is notified.
        mSelectedFood.putIngredientDetails(ingredientGroupName, selectedIngredients);
        mListener.onSpecsChanged(mSelectedFood);
    }


    /**
     * One listener both receives every changed selection and answers the enabled check for spec
     * combinations.
     */
    public interface MultiSpecs2Listener extends SkuSpecsLayout.SpecsEnabledChecker {
        void onSpecsChanged(SkuSelection selectedFood);
    }

    /**
     * Input for update. specs and attrs reuse MultiSpecsLayout's SpecGroup. title labels the
     * ingredient section.
     */
    public static class MultiSpecs2Data extends DataHolder {
        public String title;

        public List<MultiSpecsLayout.MultiSpecsData.SpecGroup> specs;
        public List<MultiSpecsLayout.MultiSpecsData.SpecGroup> attrs;
        public List<IngredientGroup> ingredientGroups;

        /**
         * An ingredient group holds its own nested spec groups in children.
         */
        public static class IngredientGroup extends DataHolder {
            public String name;
            public boolean required;
            public List<MultiSpecsLayout.MultiSpecsData.SpecGroup> children;
        }
    }
}
