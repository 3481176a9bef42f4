/*
 * Adapts an OftenBuyRefreshManager to the EMSwipeRefreshLayout.RefreshManager contract by wrapping
 * one instance and passing calls both ways. The constructor builds the inner manager as an
 * anonymous subclass. Its refreshing flag, distances, offsets, animations and swipe callbacks call
 * back into this wrapper, so that state is read and written here. In the other direction, stage
 * creation, the start, stop, enter and reset lifecycle, swipe and scroll events, and colour
 * settings go from the wrapper to the inner manager. The pull, release and refreshing text setters
 * all change one shared RefreshTexts object and send the whole object each time. Every method
 * except the constructors first offers the call to a static $ipChange hook.
 */
package me.ele.homepage.oftenbuy;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.android.lmagex.container.widget.refresh.EMSwipeRefreshLayout;
import me.ele.components.refresh.OftenBuyRefreshManager;
import me.ele.design.DimenUtils;

public class OftenBuyRefreshManagerWrapper extends EMSwipeRefreshLayout.RefreshManager {
    /**
     * Hook for the wrapper's own methods; when support(...) is false for a key, the method body
     * below runs.
     */
    private static transient IpChange $ipChange;

    /**
     * Created once in the constructor and never replaced; it handles the stage view, the texts,
     * the colours and the swipe and scroll reactions.
     */
    private final OftenBuyRefreshManager refreshManager;
    /**
     * Shared text holder that each text setter changes in place, so a value set earlier is still
     * there when a later setter sends the object again.
     */
    private final OftenBuyRefreshManager.RefreshTexts texts = new OftenBuyRefreshManager.RefreshTexts();

    public OftenBuyRefreshManagerWrapper(Context ctx) {
        // Goes to the two-argument constructor with no XML attributes.
        this(ctx, null);
    }

    public OftenBuyRefreshManagerWrapper(Context ctx, AttributeSet attrs) {
        // The superclass must be built before the inner manager, since that manager's overrides
        // call back into this instance.
        super(ctx, attrs);

        // The inner manager's layout callbacks are routed back to this layout.
        refreshManager = new OftenBuyRefreshManager(ctx, DimenUtils.dpToPxRounded(80.0F)) {
            // The anonymous subclass has its own static hook, separate from the wrapper's, so its
            // dispatch keys are checked against this field.
            private static transient IpChange $ipChange;

            @Override
            public void setRefreshing(boolean refreshing) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "47605")) {
                    change.ipc$dispatch("47605", new Object[]{this, refreshing});
                    return;
                }
                // The qualified OftenBuyRefreshManagerWrapper.this is required; an unqualified
                // setRefreshing would call this same override and recurse without end.
                OftenBuyRefreshManagerWrapper.this.setRefreshing(refreshing);
            }

            @Override
            public void setRefreshing(boolean refreshing, boolean notify) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "47610")) {
                    change.ipc$dispatch("47610", new Object[]{this, refreshing, notify});
                    return;
                }
                // Passes both the state and the notify flag through unchanged to the wrapper's
                // two-argument version.
                OftenBuyRefreshManagerWrapper.this.setRefreshing(refreshing, notify);
            }

            @Override
            public boolean isRefreshing() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "47542")) {
                    return (Boolean) change.ipc$dispatch("47542", new Object[]{this});
                }
                // The refreshing state is read from the wrapper, so the inner manager never keeps
                // a separate flag that could drift out of step.
                return OftenBuyRefreshManagerWrapper.this.isRefreshing();
            }

            @Override
            public void setDistanceToTriggerRefresh(int distance) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "47585")) {
                    change.ipc$dispatch("47585", new Object[]{this, distance});
                    return;
                }
                // Trigger distance, slingshot distance and overscroll rate are all stored on the
                // wrapper; these setters only pass values through.
                OftenBuyRefreshManagerWrapper.this.setDistanceToTriggerRefresh(distance);
            }

            @Override
            public void setSlingshotDistance(int slingshotDistance) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "47618")) {
                    change.ipc$dispatch("47618", new Object[]{this, slingshotDistance});
                    return;
                }
                OftenBuyRefreshManagerWrapper.this.setSlingshotDistance(slingshotDistance);
            }

            @Override
            public void setOverscrollRate(float overscrollRate) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "47593")) {
                    change.ipc$dispatch("47593", new Object[]{this, overscrollRate});
                    return;
                }
                OftenBuyRefreshManagerWrapper.this.setOverscrollRate(overscrollRate);
            }

            @Override
            public int getDistanceToTriggerRefresh() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "47531")) {
                    return (Integer) change.ipc$dispatch("47531", new Object[]{this});
                }
                // Reads from the wrapper, so it returns whatever was last set through either
                // object.
                return OftenBuyRefreshManagerWrapper.this.getDistanceToTriggerRefresh();
            }

            @Override
            public void setTargetFinalOffset(int offset) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "47625")) {
                    change.ipc$dispatch("47625", new Object[]{this, offset});
                    return;
                }
                // The target final offset is kept on the wrapper, and the getter below reads it
                // back from there.
                OftenBuyRefreshManagerWrapper.this.setTargetFinalOffset(offset);
            }

            @Override
            public int getTargetFinalOffset() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "47535")) {
                    return (Integer) change.ipc$dispatch("47535", new Object[]{this});
                }
                return OftenBuyRefreshManagerWrapper.this.getTargetFinalOffset();
            }

            @Override
            public void setAnimateDipsPerSecondInDips(int dips) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "47580")) {
                    change.ipc$dispatch("47580", new Object[]{this, dips});
                    return;
                }
                // Animation speed is set and read on the wrapper as well, so both objects use the
                // same value.
                OftenBuyRefreshManagerWrapper.this.setAnimateDipsPerSecondInDips(dips);
            }

            @Override
            public int getAnimateDipsPerSecond() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "47497")) {
                    return (Integer) change.ipc$dispatch("47497", new Object[]{this});
                }
                return OftenBuyRefreshManagerWrapper.this.getAnimateDipsPerSecond();
            }

            @Override
            protected int getCurrentOverscrollTop() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "47507")) {
                    return (Integer) change.ipc$dispatch("47507", new Object[]{this});
                }
                // The overscroll and offset getters report the wrapper's current values, so the
                // inner manager's layout maths uses the live positions of the real layout.
                return OftenBuyRefreshManagerWrapper.this.getCurrentOverscrollTop();
            }

            @Override
            public void currentSwipe(float duration) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "47473")) {
                    change.ipc$dispatch("47473", new Object[]{this, duration});
                    return;
                }
                // Swipe progress and the end of a swipe go to the wrapper with their duration
                // unchanged.
                OftenBuyRefreshManagerWrapper.this.currentSwipe(duration);
            }

            @Override
            public void finishSwipe(float duration) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "47488")) {
                    change.ipc$dispatch("47488", new Object[]{this, duration});
                    return;
                }
                OftenBuyRefreshManagerWrapper.this.finishSwipe(duration);
            }

            @Override
            protected void offsetTargetTopAndBottom(int offset) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "47562")) {
                    change.ipc$dispatch("47562", new Object[]{this, offset});
                    return;
                }
                // Moving the target and the stage is done by the wrapper, which owns the child
                // views being offset.
                OftenBuyRefreshManagerWrapper.this.offsetTargetTopAndBottom(offset);
            }

            @Override
            protected void offsetStageTopAndBottom(int offset) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "47550")) {
                    change.ipc$dispatch("47550", new Object[]{this, offset});
                    return;
                }
                OftenBuyRefreshManagerWrapper.this.offsetStageTopAndBottom(offset);
            }

            @Override
            protected void onTargetOffsetTopAndBottomChanged(int offset) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "47569")) {
                    change.ipc$dispatch("47569", new Object[]{this, offset});
                    return;
                }
                // Offset-change notifications reach the wrapper's handler, so any base-class
                // reaction to a move still runs.
                OftenBuyRefreshManagerWrapper.this.onTargetOffsetTopAndBottomChanged(offset);
            }

            @Override
            public int getCurrentTargetOffsetTopAndBottom() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "47521")) {
                    return (Integer) change.ipc$dispatch("47521", new Object[]{this});
                }
                return OftenBuyRefreshManagerWrapper.this.getCurrentTargetOffsetTopAndBottom();
            }

            @Override
            public int getCurrentStageOffsetTopAndBottom() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "47514")) {
                    return (Integer) change.ipc$dispatch("47514", new Object[]{this});
                }
                return OftenBuyRefreshManagerWrapper.this.getCurrentStageOffsetTopAndBottom();
            }

            @Override
            protected void animateToCorrectPosition() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "47451")) {
                    change.ipc$dispatch("47451", new Object[]{this});
                    return;
                }
                // Both settle animations run on the wrapper; the inner manager only asks for them.
                OftenBuyRefreshManagerWrapper.this.animateToCorrectPosition();
            }

            @Override
            protected void animateToStartPosition() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "47461")) {
                    change.ipc$dispatch("47461", new Object[]{this});
                    return;
                }
                OftenBuyRefreshManagerWrapper.this.animateToStartPosition();
            }

        };
    }

    @Override
    protected View createStage(ViewGroup parent) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47664")) {
            return (View) change.ipc$dispatch("47664", new Object[]{this, parent});
        }
        ((EMSwipeRefreshLayout) parent).setUseCustomChildDrawingOrder(false);
        // The stage view comes entirely from the inner manager and is returned unchanged to the
        // layout.
        return refreshManager.createStage(parent);
    }

    @Override
    protected void onStart() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47702")) {
            change.ipc$dispatch("47702", new Object[]{this});
            return;
        }
        // The base start logic runs before the inner manager is told, and onStop keeps the same
        // order.
        super.onStart();
        refreshManager.onStart();
    }

    @Override
    protected void onStop() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47707")) {
            change.ipc$dispatch("47707", new Object[]{this});
            return;
        }
        super.onStop();
        // The base stop logic runs first, then the inner manager is stopped.
        refreshManager.onStop();
    }

    @Override
    protected void onEnter() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47685")) {
            change.ipc$dispatch("47685", new Object[]{this});
            return;
        }
        // Unlike onStart and onStop, the base implementation is not called here; only the inner
        // manager is notified.
        refreshManager.onEnter();
    }

    @Override
    protected void onReset() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47690")) {
            change.ipc$dispatch("47690", new Object[]{this});
            return;
        }
        // The reset goes only to the inner manager, with no call to the superclass.
        refreshManager.onReset();
    }

    @Override
    public void setBackgroundColor(int color) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47720")) {
            change.ipc$dispatch("47720", new Object[]{this, color});
            return;
        }
        // The colour goes to the inner manager's stage; the superclass version is not called.
        refreshManager.setBackgroundColor(color);
    }

    @Override
    public void setTitle(String text) {
        IpChange change = $ipChange;
        // Apart from the hook, the title text is ignored.
        if (AndroidInstantRuntime.support(change, "47742")) {
            change.ipc$dispatch("47742", new Object[]{this, text});
        }
    }

    @Override
    public void setPullRefreshText(String text) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47732")) {
            change.ipc$dispatch("47732", new Object[]{this, text});
            return;
        }
        // A null text is ignored and the previous pull text stays; an empty string is accepted and
        // stored.
        if (text == null) return;
        texts.setPullText(text);
        // The whole holder is sent, so after setPullRefreshText("a") and then
        // setRefreshingText("b"), the inner manager sees both "a" and "b".
        refreshManager.setTexts(texts);
    }

    @Override
    public void setLoosenRefreshText(String text) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47727")) {
            change.ipc$dispatch("47727", new Object[]{this, text});
            return;
        }
        // Null is skipped, so the last release text is kept.
        if (text == null) return;

        texts.setReleaseText(text);
        // Sending the full holder again carries along the pull and refreshing texts set earlier.
        refreshManager.setTexts(texts);
    }

    @Override
    public void setRefreshingText(String text) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47738")) {
            change.ipc$dispatch("47738", new Object[]{this, text});
            return;
        }
        // Null is skipped here too, so the last refreshing text stays in use.
        if (text == null) return;

        texts.setRefreshingText(text);
        refreshManager.setTexts(texts);
    }

    @Override
    public void setTitleColor(int color) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47744")) {
            change.ipc$dispatch("47744", new Object[]{this, color});
            return;
        }
        // The title colour becomes the inner manager's general colour through setColor.
        refreshManager.setColor(color);
    }

    @Override
    protected void onSwiping(float xLevel, float yLevel, int horOffset, int verOffset) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47711")) {
            change.ipc$dispatch("47711", new Object[]{this, xLevel, yLevel, horOffset, verOffset});
            return;
        }
        // Swipe levels and pixel offsets are passed on without scaling.
        refreshManager.onSwiping(xLevel, yLevel, horOffset, verOffset);
    }

    @Override
    protected void onEndSwipe(float yLevel) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47675")) {
            change.ipc$dispatch("47675", new Object[]{this, yLevel});
            return;
        }
        // Only the vertical level is passed at the end of a swipe, as the signature receives.
        refreshManager.onEndSwipe(yLevel);
    }

    @Override
    protected void onScroll(int dy) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47695")) {
            change.ipc$dispatch("47695", new Object[]{this, dy});
            return;
        }
        // The scroll delta goes to the inner manager unchanged.
        refreshManager.onScroll(dy);
    }
}
