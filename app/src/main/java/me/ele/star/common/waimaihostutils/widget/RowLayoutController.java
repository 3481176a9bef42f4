/*
 * Builds a row of selectable views inside a RowLayout and tracks which are checked, in
 * single-choice (radio) or multi-choice mode. A build overload either takes ready-made
 * RowInnerView pairs or inflates TextViews from string lists through generateViews, then wires
 * every view to one shared click listener. Each view's plain tag holds its state as an Integer, 0
 * for unchecked and 1 for checked (the State values), and clicks toggle it. getSelectedText reads
 * those tags back, so it must be called after build. Every method first asks InstantFixClassMap
 * for a change object and, if one is returned, forwards the call to it instead of running its own
 * body.
 */
package me.ele.star.common.waimaihostutils.widget;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

import java.util.ArrayList;
import java.util.List;

import me.ele.star.common.waimaihostutils.listener.AlphaOnTouchListener;

public class RowLayoutController {
    public List<RowInnerView> viewSet;
    public boolean isRadio;
    public RowLayout container;
    /**
     * Set to true only at the end of a build call, after all views are added to the container.
     */
    public boolean isAvailable = false;
    /**
     * Key of the view tag that holds each view's index; generateViews sets it to the layout
     * resource id, and the click listener reads indexes with it.
     */
    public int mTagId;
    public RowLayoutController.OnViewClickListener onViewClickListener;
    /**
     * When false, clicking a checked view leaves it checked instead of unchecking it.
     */
    public boolean isCancelable = true;

    public RowLayoutController() {
        InstantFixClassMap.get(14198, 70792);
    }

    /**
     * Resets every given view to unchecked (tag 0), adds the alpha touch feedback and the shared
     * click listener, and appends it to the container in list order. This overload does not set
     * mTagId or the indexed tags that the click listener reads.
     */
    public void build(List<RowLayoutController.RowInnerView> viewSet, RowLayout container, boolean isRadio) {
        IncrementalChange localIncrementalChange = InstantFixClassMap.get(14198, 70793);
        if (localIncrementalChange != null) {
            localIncrementalChange._access$dispatch(70793, new Object[]{this, viewSet, container, new Boolean(isRadio)});
        } else {
            this.isRadio = isRadio;
            this.viewSet = viewSet;
            this.container = container;
            for (int i = 0; i < viewSet.size(); ++i) {
                View view = ((RowLayoutController.RowInnerView) viewSet.get(i)).getView();
                view.setTag(0);
                view.setOnTouchListener(new AlphaOnTouchListener());
                view.setOnClickListener(this.onClickListener);
                container.addView(view);
            }

            this.isAvailable = true;
        }
    }

    /**
     * Multi-choice form of the three-argument build.
     */
    public void build(List<RowLayoutController.RowInnerView> viewSet, RowLayout container) {
        IncrementalChange localIncrementalChange = InstantFixClassMap.get(14198, 70794);
        if (localIncrementalChange != null) {
            localIncrementalChange._access$dispatch(70794, new Object[]{this, viewSet, container});
        } else {
            this.build(viewSet, container, false);
        }
    }

    /**
     * Same wiring as the list-based build, but the views come from generateViews, so each one also
     * carries its index under the mTagId key.
     */
    public void build(Context context, List<String> list, List<String> dataList, int layout, RowLayout container, boolean isRadio) {
        IncrementalChange localIncrementalChange = InstantFixClassMap.get(14198, 70795);
        if (localIncrementalChange != null) {
            localIncrementalChange._access$dispatch(70795, new Object[]{this, context, list, dataList, new Integer(layout), container, new Boolean(isRadio)});
        } else {
            this.isRadio = isRadio;
            this.viewSet = this.generateViews(context, list, dataList, layout);
            this.container = container;
            for (int i = 0; i < this.viewSet.size(); ++i) {
                View view = ((RowLayoutController.RowInnerView) this.viewSet.get(i)).getView();
                view.setTag(0);
                view.setOnTouchListener(new AlphaOnTouchListener());
                view.setOnClickListener(this.onClickListener);
                container.addView(view);
            }

            this.isAvailable = true;
        }
    }

    /**
     * Inflates one TextView per entry of list, shows that entry as its text, and stores its index
     * under a tag keyed by the layout id. For example, list ["A","B"] with a null dataList gives
     * pairs (view "A", data "A") and (view "B", data "B") with index tags 0 and 1. A null or empty
     * list returns an empty list and leaves mTagId unchanged. dataList must have at least as many
     * entries as list, and context must be an Activity.
     */
    private List<RowLayoutController.RowInnerView> generateViews(Context context, List<String> list, List<String> dataList, int layout) {
        IncrementalChange localIncrementalChange = InstantFixClassMap.get(14198, 70796);
        if (localIncrementalChange != null) {
            return (List<RowInnerView>) localIncrementalChange._access$dispatch(70796, new Object[]{this, context, list, dataList, new Integer(layout)});
        } else {
            List<RowInnerView> result = new ArrayList<RowInnerView>();
            if (list != null && list.size() != 0) {
                if (dataList == null) {
                    // Without separate data, each view's data is its displayed text.
                    dataList = list;
                }
                LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                for (int i = 0; i < list.size(); i++) {
                    TextView view = (TextView) inflater.inflate(layout, null);
                    view.setText(list.get(i));
                    view.setTag(layout, i);
                    result.add(new RowLayoutController.RowInnerView(view, dataList.get(i)));
                }
                mTagId = layout;
            }
            return result;
        }
    }

    public void setCancelable(boolean isCancelable) {
        IncrementalChange localIncrementalChange = InstantFixClassMap.get(14198, 70797);
        if (localIncrementalChange != null) {
            localIncrementalChange._access$dispatch(70797, new Object[]{this, new Boolean(isCancelable)});
        } else {
            this.isCancelable = isCancelable;
        }
    }

    /**
     * Returns the data strings of views whose state tag is 1, in viewSet order; an empty list
     * means nothing is checked.
     */
    public List<String> getSelectedText() {
        IncrementalChange localIncrementalChange = InstantFixClassMap.get(14198, 70798);
        if (localIncrementalChange != null)
            return (List<String>) localIncrementalChange._access$dispatch(70798, new Object[]{this});
        List<String> result = new ArrayList<String>();
        for (int i = 0; i < this.viewSet.size(); i++) {
            RowInnerView item = (RowInnerView) this.viewSet.get(i);
            if (((Integer) item.getView().getTag()).intValue() != 1)
                continue;
            result.add(item.getData());
        }
        return result;
    }

    public void setOnViewClickListener(RowLayoutController.OnViewClickListener onViewClickListener) {
        IncrementalChange localIncrementalChange = InstantFixClassMap.get(14198, 70799);
        if (localIncrementalChange != null) {
            localIncrementalChange._access$dispatch(70799, new Object[]{this, onViewClickListener});
        } else {
            this.onViewClickListener = onViewClickListener;
        }
    }

    public boolean isAvailable() {
        IncrementalChange localIncrementalChange = InstantFixClassMap.get(14198, 70800);
        if (localIncrementalChange != null)
            return ((Boolean) localIncrementalChange._access$dispatch(70800, new Object[]{this})).booleanValue();
        return this.isAvailable;
    }

    public List<RowLayoutController.RowInnerView> getViewSet() {
        IncrementalChange localIncrementalChange = InstantFixClassMap.get(14198, 70801);
        if (localIncrementalChange != null)
            return (List<RowInnerView>) localIncrementalChange._access$dispatch(70801, new Object[]{this});
        return viewSet;
    }

    /**
     * State values stored in each view's plain tag: READY is unchecked, CHECKED is checked.
     */
    public static final class State {
        public static final int READY = 0;
        public static final int CHECKED = 1;

        public State() {
            InstantFixClassMap.get(14197, 70791);
        }
    }

    /**
     * Both callbacks receive the index of the clicked view, including when a different view is
     * being cleared in radio mode.
     */
    public interface OnViewClickListener {
        void onViewSelect(View paramView, int index);

        void onViewDisSelect(View paramView, int index);
    }

    /**
     * Pairs a row view with the data string that getSelectedText returns when that view is
     * checked.
     */
    public static class RowInnerView {
        public View view;
        public String data;

        public RowInnerView(View view, String title) {
            InstantFixClassMap.get(14196, 70786);
            this.view = view;
            this.data = title;
        }

        public View getView() {
            IncrementalChange localIncrementalChange = InstantFixClassMap.get(14196, 70787);
            if (localIncrementalChange != null) {
                return (View) localIncrementalChange._access$dispatch(70787, new Object[]{this});
            } else {
                return this.view;
            }
        }

        public void setView(View view) {
            IncrementalChange localIncrementalChange = InstantFixClassMap.get(14196, 70788);
            if (localIncrementalChange != null) {
                localIncrementalChange._access$dispatch(70788, new Object[]{this, view});
            } else {
                this.view = view;
            }
        }

        public String getData() {
            IncrementalChange localIncrementalChange = InstantFixClassMap.get(14196, 70789);
            if (localIncrementalChange != null) {
                return (String) localIncrementalChange._access$dispatch(70789, new Object[]{this});
            } else {
                return this.data;
            }
        }

        public void setData(String title) {
            IncrementalChange localIncrementalChange = InstantFixClassMap.get(14196, 70790);
            if (localIncrementalChange != null) {
                localIncrementalChange._access$dispatch(70790, new Object[]{this, title});
            } else {
                this.data = title;
            }
        }
    }

    /**
     * One listener instance is shared by all views; it is created with the controller, so it
     * exists before any build call uses it.
     */
    public final View.OnClickListener onClickListener = new View.OnClickListener() {
        {
            InstantFixClassMap.get(14195, 70784);
        }

        public void onClick(View v) {
            IncrementalChange localIncrementalChange = InstantFixClassMap.get(14195, 70785);
            if (localIncrementalChange != null)
                localIncrementalChange._access$dispatch(70785, new Object[]{this, v});
            else {
                // Index of the clicked view, read from the tag set in generateViews.
                int realPosition = ((Integer) v.getTag(mTagId)).intValue();
                View v2;
                // In radio mode, every other view is reset to unchecked before the clicked one is
                // toggled, and each reset is reported with the clicked view's index. Example: with
                // three views where view 2 is checked, clicking view 0 clears views 1 and 2 (two
                // onViewDisSelect calls with index 0), then checks view 0 and calls onViewSelect
                // with index 0.
                if (isRadio) {
                    for (int i = 0; i < viewSet.size(); i++) {
                        v2 = ((RowLayoutController.RowInnerView) viewSet.get(i)).getView();
                        if (v2 == v)
                            continue;
                        v2.setTag(Integer.valueOf(0));
                        if (onViewClickListener != null) {
                            onViewClickListener.onViewDisSelect(v2, realPosition);
                        }
                    }
                }
                // A checked view is unchecked only when cancelable; otherwise it is set to 1 again
                // and onViewSelect fires again. In radio mode with isCancelable true, clicking the
                // checked view leaves nothing checked.
                if (((Integer) v.getTag()).intValue() == 1 && isCancelable) {
                    v.setTag(Integer.valueOf(0));
                    if (onViewClickListener != null)
                        onViewClickListener.onViewDisSelect(v, realPosition);
                } else {
                    v.setTag(Integer.valueOf(1));
                    if (onViewClickListener != null)
                        onViewClickListener.onViewSelect(v, realPosition);
                }
            }
        }
    };
}
