/*
 * Turns style keys into settings for a BubbleView and pushes them onto it. handleStyle stores each
 * recognized key in a field. applyAttribute later copies those fields onto the view, first loading
 * any listed bubble images through ImageLoader, and then starts the animation. The fields are the
 * only link between the two calls, so styles must be handled before applyAttribute for them to
 * take effect. destroy stops the view's message loop before the base cleanup.
 */
package me.ele.component.mist.node.bubble;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Keep;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.api.Env;
import com.lorrezo.android.mist.flex.node.addon.AbsAddonStub;
import com.lorrezo.android.mist.flex.node.addon.DisplayAddonNode;
import com.lorrezo.android.mist.flex.node.image.LocalImageInfo;
import com.lorrezo.android.mist.util.FlexParseUtil;
import com.lorrezo.android.mist.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

@Keep
public class BubbleAddonStub extends AbsAddonStub {
    private static transient IpChange $ipChange;
    private int mInterval = 200;//泡泡产生间隔.
    private int mMinDuration = 1800;//泡泡持续时间
    private int mMaxDuration = 2000;
    private int mDelay = 100;//开始动画的延迟
    private LocalImageInfo[] mBubbles;//泡泡图片的本地资源名字
    /**
     * Filled by loadLocalFrames in the same order as mBubbles. Whatever loadLocalImageInternal
     * returns is added here, including null, and setBubbleDrawables later skips the null entries.
     */
    private ArrayList<Drawable> mLocalDrawables = new ArrayList<>();
    /**
     * Sizes are in dp; BubbleView.setBubbleWidth and setBubbleHeight convert them to pixels.
     */
    private int mBubbleWidth = 16;
    private int mBubbleHeight = 16;


    @Override
    public View createView(Context context, DisplayAddonNode displayNode) {
        // Each method first asks AndroidInstantRuntime whether the IpChange hook supports its key.
        // If it does, the call and its arguments go to ipc$dispatch and the body below does not
        // run.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "56881")) {
            return (View) change.ipc$dispatch("56881", new Object[]{this, context, displayNode});
        }
        return new BubbleView(context);
    }

    @Override
    public Object getViewTypeKey(DisplayAddonNode displayNode) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "56929")) {
            return change.ipc$dispatch("56929", new Object[]{this, displayNode});
        }
        return BubbleView.class;
    }

    @Override
    public boolean handleStyle(String k, Object v) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "56958")) {
            return (Boolean) change.ipc$dispatch("56958", new Object[]{this, k, v});
        }
        if ("interval".equals(k)) {//设置泡泡产生间隔时间（毫秒）
            // Each numeric key passes that field's starting value as the fallback to
            // FlexParseUtil.parseIntValue, after turning the raw value into a string.
            mInterval = FlexParseUtil.parseIntValue(String.valueOf(v), 200);
        } else if ("min-duration".equals(k)) {//设置泡泡持续的最低时间
            mMinDuration = FlexParseUtil.parseIntValue(String.valueOf(v), 1800);
        } else if ("max-duration".equals(k)) {//设置泡泡持续的最高时间
            mMaxDuration = FlexParseUtil.parseIntValue(String.valueOf(v), 2000);
        } else if ("delay".equals(k)) { //设置开始动画的delay
            mDelay = FlexParseUtil.parseIntValue(String.valueOf(v), 100);
        } else if ("bubbles".equals(k)) {//泡泡的图片名字.
            // The value is cast to a list without a type check, and each entry is parsed from its
            // string form into a LocalImageInfo. A null or empty list leaves any earlier mBubbles
            // in place.
            List<Object> bubbleList = (List<Object>) v;
            if (bubbleList != null && bubbleList.size() > 0) {
                final int length = bubbleList.size();
                mBubbles = new LocalImageInfo[length];
                for (int i = 0; i < length; i++) {
                    Object bubble = bubbleList.get(i);
                    mBubbles[i] = LocalImageInfo.parser(String.valueOf(bubble));
                }
            }
        } else if ("bubbleWidth".equals(k)) {
            mBubbleWidth = FlexParseUtil.parseIntValue(String.valueOf(v), 16);
        } else if ("bubbleHeight".equals(k)) {
            mBubbleHeight = FlexParseUtil.parseIntValue(String.valueOf(v), 16);
        }

        // Returns false for every key, including the ones stored above.
        return false;
    }

    private void loadLocalFrames(View view) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "56973")) {
            change.ipc$dispatch("56973", new Object[]{this, view});
            return;
        }
        if (mBubbles != null) {
            // Clearing first keeps mLocalDrawables the same length and order as mBubbles when
            // applyAttribute runs again on a reused view.
            mLocalDrawables.clear();
            for (int i = 0; i < mBubbles.length; i++) {
                LocalImageInfo localImageInfo = mBubbles[i];
                Env env = getEnv(localImageInfo, getDisplayNode().getMistContext().env, view.getContext().getPackageName());
                Drawable drawable = ImageLoader.getInstance().loadLocalImageInternal(
                        env, null,
                        view.getResources(), localImageInfo.resName, false, false);
                mLocalDrawables.add(drawable);
            }
        }
    }

    /**
     * Builds the Env used to load one image. bundleName is copied only when it is non-empty and
     * differs from the parent's. packageName falls back from the image's own value, to the parent
     * env's, to the view's app package. For example, an image with no package under a parent env
     * whose package is empty resolves to the app's package name.
     */
    private Env getEnv(LocalImageInfo imageInfo, Env parentEnv, String packageName) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "56906")) {
            return (Env) change.ipc$dispatch("56906", new Object[]{this, imageInfo, parentEnv, packageName});
        }
        Env imageEnv = new Env();
        if (imageInfo != null) {
            if (!TextUtils.isEmpty(imageInfo.bundleName) && !TextUtils.equals(parentEnv.bundleName,
                    imageInfo.bundleName)) {//只有不同的bundleName才需要设置一下
                imageEnv.bundleName = imageInfo.bundleName;
            }
            imageEnv.packageName = imageInfo.packageName;
        }

        if (TextUtils.isEmpty(imageEnv.packageName)) {
            imageEnv.packageName = parentEnv.packageName;
            if (TextUtils.isEmpty(imageEnv.packageName)) {
                imageEnv.packageName = packageName;
            }
        }

        return imageEnv;
    }

    @Override
    public void applyAttribute(View v, DisplayAddonNode displayNode) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "56865")) {
            change.ipc$dispatch("56865", new Object[]{this, v, displayNode});
            return;
        }
        BubbleView bubbleView = (BubbleView) v;
        // Sizes are pushed before setBubbleDrawables because that method builds each new
        // ImageView's layout params from the view's current width and height. A zero in either
        // dimension keeps the view's own defaults.
        if (mBubbleWidth != 0 && mBubbleHeight != 0) {
            bubbleView.setBubbleWidth(mBubbleWidth);
            bubbleView.setBubbleHeight(mBubbleHeight);
        }
        if (mBubbles != null) {
            loadLocalFrames(v);
            bubbleView.setBubbleDrawables(mLocalDrawables);
        }
        // BubbleView draws a duration as min plus nextInt(max - min), which needs a positive
        // bound. When max is not above min, the pair becomes (min, min + 1). With min 1800 and max
        // 1500, every bubble then lasts exactly 1800 ms.
        if (mMaxDuration <= mMinDuration) {
            bubbleView.setBubbleDuration(mMinDuration, mMinDuration + 1);//高和低设置的一样就咱定设置的大点
        } else {
            bubbleView.setBubbleDuration(mMinDuration, mMaxDuration);
        }
        bubbleView.setInterval(mInterval);
        // setBubbleDrawables stops the animation, so when images were set this call restarts it
        // after mDelay. Otherwise a view that is already running keeps going, and the new interval
        // applies at its next tick.
        bubbleView.startAnimate(mDelay);
    }

    @Override
    public void destroy(View view) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "56892")) {
            change.ipc$dispatch("56892", new Object[]{this, view});
            return;
        }
        if (view instanceof BubbleView) {
            ((BubbleView) view).stopAnimate();
        }
        super.destroy(view);
    }

    @Override
    public boolean handleAttribute(String k, Object v) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "56945")) {
            return (Boolean) change.ipc$dispatch("56945", new Object[]{this, k, v});
        }
        return false;
    }

}
