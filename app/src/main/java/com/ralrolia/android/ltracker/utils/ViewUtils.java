/*
 * Maps views, fragments, dialogs and activities to the page object used for tracking.
 * savePageContext walks a page's view tree and records the page object for each ViewGroup in
 * viewContextMap. traversePageContext later looks a view up, climbs to the nearest recorded
 * ancestor and caches the result on the views it passed. getPageContext and convertPageObject
 * resolve the page directly, and the getActivity helpers unwrap contexts to find the hosting
 * Activity.
 */
package com.ralrolia.android.ltracker.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.fragment.app.Fragment;

import com.ralrolia.android.ltracker.TrackerHelper;
import com.ralrolia.android.ltracker.UTMonitor.LTracker;
import com.ralrolia.android.ltracker.ext.ITrackPage;
import com.ralrolia.android.ltracker.ext.ITrackSwitch;
import com.ralrolia.android.ltracker.ext.TrackPageMng;

import java.util.HashSet;
import java.util.Objects;
import java.util.Set;
import java.util.WeakHashMap;

public class ViewUtils {

    private ViewUtils() {
    }

    /**
     * Outer keys are each view's Context, inner keys the views, values the page object; weak keys
     * let entries drop once a context or view is collected, and each inner map is read and written
     * under its own lock.
     */
    private static final WeakHashMap<Object, WeakHashMap<Object, Object>> viewContextMap = new WeakHashMap<>();

    /**
     * 根据传入的对象计算出当前界面对应的pageObject
     * @param object 页面相关对象
     * @return 对应的pageObject
     */
    public static Object getPageContext(Object object) {
        // Activities other than NULLActivity are their own page; objects that are not a Fragment,
        // Dialog or View are returned unchanged.
        if (isActivityInstance(object)) {
            return object;
        }

        Activity activity = null;
        if (object instanceof Fragment) {
            activity = ((Fragment) object).getActivity();
        } else if (object instanceof Dialog) {
            activity = ((Dialog) object).getOwnerActivity();
        } else if (object instanceof View) {
            activity = getActivity((View) object);
        } else {
            return object;
        }

        // An activity with page tracking on takes the page role from its fragment, dialog or view;
        // otherwise the object stays the page unless it turns tracking off itself, and then the
        // activity is returned, which can be null, e.g. for a fragment not attached to an
        // activity.
        if (activity instanceof ITrackSwitch) {
            if (((ITrackSwitch) activity).isPageTrackEnable()) {
                return activity;
            }
        }

        if (object instanceof ITrackSwitch) {
            if (!((ITrackSwitch) object).isPageTrackEnable()) {
                return activity;
            }
        }

        return object;
    }

    /**
     * 先通过ITrackPage的trackContext进行转换，否则使用getPageContext计算出的对象
     *
     * @param object 页面相关对象
     * @return 用于打点的页面对象
     */
    public static Object convertPageObject(Object object) {
        // A NULLActivity is returned as is, without page resolution or TrackPageMng.
        if (object instanceof TrackPageMng.NULLActivity) {
            return object;
        }
        Object pageObject = getPageContext(object);
        Object trackObject = pageObject;
        // An ITrackPage's trackContext wins over the resolved page unless it is an ITrackSwitch
        // with tracking off; both the chosen object and the resolved page are handed to
        // TrackPageMng.
        if (object instanceof ITrackPage) {
            Object obj = ((ITrackPage) object).trackContext();
            if (obj instanceof ITrackSwitch) {
                if (!((ITrackSwitch) obj).isPageTrackEnable()) {
                    obj = pageObject;
                }
            }
            trackObject = obj;
        }

        return TrackPageMng.inst.getTrackPageObject(trackObject, pageObject);
    }

    /**
     * The value recorded is obj's trackContext when obj is an ITrackPage, else obj itself; which
     * views receive it still depends on obj.
     */
    public static void savePageContext(Object obj) {
        Object object = obj;
        if (obj instanceof ITrackPage) {
            object = ((ITrackPage) obj).trackContext();
        }

        // For a NULLActivity the tagged views come from its track view set, skipping nulls; any
        // other object tags its own view tree.
        if (obj instanceof TrackPageMng.NULLActivity) {
            Set<Object> trackViewSet = ((TrackPageMng.NULLActivity) obj).getTrackViewSet();
            if (trackViewSet != null && !trackViewSet.isEmpty()) {
                for (Object view : trackViewSet) {
                    if (view != null) {
                        savePageContextTag(view, object);
                    }
                }
            }
        } else {
            savePageContextTag(obj, object);
        }
    }

    /**
     * Activities and other types tag nothing, and neither does a fragment whose getView is null.
     */
    private static void savePageContextTag(Object obj, Object object) {
        if (obj instanceof Fragment) {
            traverseViewTreeWithPageObj(((Fragment) obj).getView(), object);
        } else if (obj instanceof View) {
            traverseViewTreeWithPageObj((View) obj, object);
        } else if (obj instanceof Dialog) {
            // Objects.requireNonNull throws NullPointerException when the dialog has no window.
            traverseViewTreeWithPageObj(Objects.requireNonNull(((Dialog) obj).getWindow()).getDecorView(), object);
        }
    }

    private static void setPageObjectTag(View view, Object object) {
        if (view == null || object == null) {
            return;
        }
        Context viewContext = view.getContext();
        if (viewContext == null) {
            return;
        }

        WeakHashMap<Object, Object> objectTagMap = viewContextMap.get(viewContext);
        if (objectTagMap == null) {
            objectTagMap = new WeakHashMap<>();
            viewContextMap.put(viewContext, objectTagMap);
        }

        synchronized (objectTagMap) {
            objectTagMap.put(view, object);
        }
    }

    private static Object getPageObjectTag(View view) {
        if (view == null) {
            return null;
        }
        Context context = view.getContext();
        if (context == null) {
            return null;
        }
        WeakHashMap<Object, Object> objectTagWeakHashMap = viewContextMap.get(context);
        if (objectTagWeakHashMap == null) {
            return null;
        }

        Object result;
        synchronized (objectTagWeakHashMap) {
            result = objectTagWeakHashMap.get(view);
        }
        return result;
    }

    private static void traverseViewTreeWithPageObj(View view, Object pageObject) {
        // Only ViewGroups are tagged and descended into; a leaf or null view gets no tag and is
        // resolved later through its nearest tagged parent.
        if (view instanceof ViewGroup) {
            setPageObjectTag(view, pageObject);
            ViewGroup viewGroup = (ViewGroup) view;
            int childCount = viewGroup.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childView = viewGroup.getChildAt(i);
                traverseViewTreeWithPageObj(childView, pageObject);
            }
        }
    }

    /**
     * 回溯控件树，取离控件最近的带有PageContext的对象
     *
     * @param view 起始控件
     * @return 找到的页面对象；没有时返回所在Activity或顶层页面
     */
    public static Object traversePageContext(View view) {
        if (view == null) {
            return view;
        }

        View childView = view;
        Object pageObject = getPageObjectTag(view);
        if (pageObject == null) {
            // Holds the start view and every untagged ancestor passed on the way up, so all of
            // them can be tagged with the page found.
            Set<View> viewSet = new HashSet<>();
            viewSet.add(view);
            while (true) {
                if (childView == null) {
                    break;
                }
                ViewParent viewParentInstance = childView.getParent();
                // The climb stops at the root, whose parent is not a View, such as the
                // ViewRootImpl above a decor view.
                if (!(viewParentInstance instanceof View)) {
                    break;
                }
                childView = (View) viewParentInstance;
                if (childView == null) {
                    continue;
                }

                pageObject = getPageObjectTag(childView);
                if (pageObject != null) {
                    break;
                }
                viewSet.add(childView);
            }

            // Caching the found page on each collected view makes the next lookup from any of them
            // return at the first step.
            if (pageObject != null) {
                for (View setView : viewSet) {
                    setPageObjectTag(setView, pageObject);
                }
                return pageObject;
            }
        } else {
            return pageObject;
        }

        // With no tagged ancestor the hosting Activity is used, unless TrackerHelper has no page
        // info for it and LTracker reports a top page, which is then returned.
        pageObject = getActivity(view);
        if (TrackerHelper.instance.getPageInfoByView(pageObject) == null && LTracker.getTopPage() != null) {
            return LTracker.getTopPage();
        }

        return pageObject;
    }

    public static Context getContext(Object object) {
        if (object instanceof Context) {
            return (Context) object;
        }
        if (object instanceof Fragment) {
            return ((Fragment) object).getContext();
        }
        if (object instanceof View) {
            return getActivity((View) object);
        }
        return null;
    }

    public static Activity getActivity(View view) {
        if (view == null) {
            return null;
        }
        return getActivity(view.getContext());
    }

    /**
     * Activity is checked first because an Activity is also a ContextWrapper; other wrappers are
     * unwrapped below.
     */
    public static Activity getActivity(Context context) {
        if (context instanceof Activity) {
            return (Activity) context;
        }

        if (context instanceof ContextWrapper) {
            return getContextActivity((ContextWrapper) context);
        }

        return null;
    }

    /**
     * Follows getBaseContext links until an Activity appears; a null or non-wrapper base ends the
     * search with null.
     */
    private static Activity getContextActivity(ContextWrapper context) {
        Context baseContext = context.getBaseContext();
        if (baseContext == null) {
            return null;
        } else if (baseContext instanceof Activity) {
            return (Activity) baseContext;
        } else if (baseContext instanceof ContextWrapper) {
            return getContextActivity((ContextWrapper) baseContext);
        } else {
            return null;
        }
    }

    public static boolean isActivityInstance(Object object) {
        if (object instanceof Activity) {
            return !(object instanceof TrackPageMng.NULLActivity);
        }
        return false;
    }
}
