/*
 * Hosts a Weex page fragment inside this frame and passes scrolling between that page and an outer
 * container. addNestedScrollingView must run first: it stores the parent, creates the fragment,
 * registers this view as the fragment's scroll listener and adds the fragment into this view's own
 * id. Touches this view receives are forwarded to the first child of the page's render root. When
 * the page reports overscroll, the parent's interception is turned on and the parent may be
 * scrolled. fling and setScrollEnable act only once the page instance and its render root exist.
 */
package me.ele.muise.nest;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.taobao.android.weex_framework.MUSInstance;
import com.taobao.android.weex_framework.listeners.IWeexScrollListener;

import java.util.HashMap;
import java.util.Map;

import me.ele.R;
import me.ele.muise.page.WeexCommonFragment;

import org.json.JSONObject;

public class NestedScrollView extends FrameLayout implements IWeexScrollListener, NestedScrollControl {

    private WeexCommonFragment weexCommonFragment;
    private NestedScrollParent parent;
    /**
     * True until the first touch event of a gesture has been forwarded, and set true again after
     * ACTION_UP.
     */
    boolean isFirst = true;
    public NestedScrollView(@NonNull Context context) {
        super(context);
        // The fragment transaction adds into this id, so the id must be set before
        // addNestedScrollingView runs.
        setId(R.id.nested_weex_scroll_view);
        setTag("__NestedScrollView__");
    }

    /**
     * The context must be a FragmentActivity, because the fragment manager is reached through a
     * cast of it.
     */
    public void addNestedScrollingView(String url, NestedScrollParent env, Bundle params){
        this.parent = env;
        weexCommonFragment = WeexCommonFragment.newInstance2(url, url, null, params);
        weexCommonFragment.setScrollListener(this);
        ((FragmentActivity)getContext()).getSupportFragmentManager().beginTransaction().add(getId(),weexCommonFragment,"WeexCommonFragment").commit();
    }

    @Override
    public void fling(int velocity) {
        // Before the page instance is ready the velocity is dropped.
        if(!musInstanceReady()) {
            return;
        }
        MUSInstance instance = weexCommonFragment.getInstance();
        Map<String, Object> args = new HashMap<>();
        args.put("velocity",velocity);
        instance.scrollToDecelerate(velocity);
    }

    @Override
    public boolean setScrollEnable(boolean enable) {
        // Returns false when the instance is not ready, so callers can tell the request had no
        // effect.
        if(!musInstanceReady()) {
            return false;
        }
        MUSInstance instance = weexCommonFragment.getInstance();
        instance.setScrollEnabled(enable);
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(!musInstanceReady())return super.onTouchEvent(event);
        // The first forwarded event of each gesture is rewritten to ACTION_DOWN, so the child
        // starts a gesture even if this view first saw a move.
        if(isFirst)event.setAction(MotionEvent.ACTION_DOWN);
        isFirst = false;
        ViewGroup view = (ViewGroup) weexCommonFragment.getInstance().getRenderRoot();
        view.getChildAt(0).onTouchEvent(event);
        if(event.getAction()==MotionEvent.ACTION_UP) {
            isFirst = true;
        }
        return super.onTouchEvent(event);
    }

    private boolean musInstanceReady() {
        // Ready means the fragment exists and its instance has both a render component and a
        // render root.
        if(weexCommonFragment==null) return false;
        if(weexCommonFragment.getInstance()==null || weexCommonFragment.getInstance().getRenderComponent()==null || weexCommonFragment.getInstance().getRenderRoot()==null) {
            return false;
        }
        return true;
    }


    @Override
    public void onOverScrolling(Map<String, Object> params) {
        if (parent == null){
            return;
        }
        double event_start_position = 0;
        // "pixels" and "velocity" must hold Doubles, because a missing key makes the unboxing
        // throw.
        event_start_position = (Double) params.get("pixels");
        double event_current_velocity = 0;
        event_current_velocity = (Double) params.get("velocity");
        String direction = "";
        if (params.get("axis") != null) {
            direction = (String) params.get("axis");
        }
        JSONObject contentOffset = (JSONObject) params.get("contentOffset");
        parent.setInterceptEnabled(true);
        // Only a positive velocity scrolls the parent, by the negated, truncated value: a velocity
        // of 12.7 gives scrollBy(0, -12).
        if(event_current_velocity>0) {
            parent.scrollBy(0, 0 - (int)event_current_velocity);
        }

    }
}
