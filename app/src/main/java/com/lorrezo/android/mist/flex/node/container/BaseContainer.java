/*
 * Draws a mixed, ordered list of mounted Views and Drawables in one container, painting each
 * Drawable in its mounted position between the child Views. Content is added through mountItem
 * (addView also routes here) under a key equal to the mount count at that moment, and Views and
 * Drawables are also indexed in their own maps. During dispatchDraw the inner
 * InterleavedDispatchDraw walks the mounted list: every framework call to getChildDrawingOrder
 * first paints the Drawables that come before the next View, and whatever remains is painted after
 * the children. clean detaches and stacks the mounted Drawables, and a later recycle call returns
 * them to ComponentPools, so clean must run before recycle.
 */
package com.lorrezo.android.mist.flex.node.container;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.collection.SparseArrayCompat;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.flex.node.pool.Component;
import com.lorrezo.android.mist.flex.node.pool.ComponentPools;

import java.util.Stack;

public abstract class BaseContainer extends ViewGroup {
   /**
    * Instant-run hook: when the runtime reports support for a method's key, each method forwards
    * its arguments to ipc$dispatch and skips its own body.
    */
   private static transient IpChange $ipChange;

   /**
    * Mount order is the key order here, and that order decides where each Drawable is painted
    * relative to the Views.
    */
   private final SparseArrayCompat<Object> mMountContents = new SparseArrayCompat<>();
   private final InterleavedDispatchDraw mDispatchDraw = new InterleavedDispatchDraw();
   private final SparseArrayCompat<View> mMountViews = new SparseArrayCompat<>();
   private final SparseArrayCompat<Drawable> mMountDrawables = new SparseArrayCompat<>();
   /**
    * Maps the framework's drawing position to a child index; rebuilt lazily by
    * updateChildDrawingOrderIfNeeded.
    */
   private int[] mChildDrawingOrder = new int[0];
   private boolean mIsChildDrawingOrderDirty;

   /**
    * Drawables detached by clean wait here until recycle hands them back to their pools.
    */
   private final Stack<Drawable> mRecycledDrawables = new Stack<>();

   /**
    * Set at the start of each dispatchDraw and decremented by drawChild, so it limits how many
    * children are actually drawn in one pass.
    */
   private int mCountForViewsLeftToDraw = 0;

   public BaseContainer(Context context) {
      this(context, null);
   }

   public BaseContainer(Context context, AttributeSet attrs) {
      super(context, attrs);
      // ViewGroup skips its own drawing by default, so this is needed for the draw pass to run.
      setWillNotDraw(false);
      // Without this the framework never calls getChildDrawingOrder, which is the hook that
      // interleaves Drawables with Views.
      setChildrenDrawingOrderEnabled(true);
   }

   /**
    * Resets mount state while keeping the Drawables in mRecycledDrawables; the order array is
    * emptied and marked dirty so the next draw rebuilds it.
    */
   public void clean() {
      IpChange ipChange = $ipChange;
      if (AndroidInstantRuntime.support(ipChange, "79378")) {
         ipChange.ipc$dispatch("79378", new Object[]{this});
         return;
      }

      int size = mMountDrawables.size();
      for (int i = 0; i < size; i++) {
         final Drawable d = mMountDrawables.valueAt(i);
         // Removing the callback stops a stacked Drawable from invalidating this container after
         // it is unmounted.
         d.setCallback(null);
         mRecycledDrawables.push(d);
      }

      mMountDrawables.clear();
      mMountContents.clear();
      mMountViews.clear();
      mChildDrawingOrder = new int[0];
      mIsChildDrawingOrderDirty = true;
   }

   /**
    * Empties the recycle stack, returning each Drawable to the pool found for its class.
    */
   public void recycle(){
      IpChange ipChange = $ipChange;
      if (AndroidInstantRuntime.support(ipChange, "79416")) {
         ipChange.ipc$dispatch("79416", new Object[]{this});
         return;
      }

      while (!mRecycledDrawables.empty()) {
         final Drawable drawable = mRecycledDrawables.pop();
         final Component component = Component.getComponent(drawable.getClass());
         // A Drawable whose class maps to no Component is popped and not pooled.
         if (component != null) {
            ComponentPools.release(getContext(), component, drawable);
         }
      }
   }

   /**
    * The key is the current size, so with mounts only, keys run 0, 1, 2 and match draw order.
    */
   public void mountItem(Object content) {
      IpChange ipChange = $ipChange;
      if (AndroidInstantRuntime.support(ipChange, "79413")) {
         ipChange.ipc$dispatch("79413", new Object[]{this, content});
         return;
      }

      final int count = mMountContents.size();
      mMountContents.put(count, content);
      if (content instanceof View) {
         mIsChildDrawingOrderDirty = true;
         mMountViews.put(count, (View) content);
         invalidate();
      } else if (content instanceof Drawable) {
         final Drawable drawable = (Drawable) content;
         mMountDrawables.put(count, drawable);
         // Keeps the Drawable's visibility in step with the container, without restarting its
         // animation.
         drawable.setVisible(getVisibility() == VISIBLE, false);
         // With this container as callback, invalidateSelf on the Drawable reaches
         // invalidateDrawable here and, since verifyDrawable accepts it, redraws the container.
         drawable.setCallback(this);
         invalidate();
      }
   }

   /**
    * Content that was never mounted is ignored; a removed View marks the drawing order dirty.
    */
   public void unMountItem(Object content) {
      IpChange ipChange = $ipChange;
      if (AndroidInstantRuntime.support(ipChange, "79422")) {
         ipChange.ipc$dispatch("79422", new Object[]{this, content});
         return;
      }

      final int index = mMountContents.indexOfValue(content);
      if (index < 0) {
         return;
      }

      mMountContents.removeAt(index);
      if (content instanceof View) {
         mIsChildDrawingOrderDirty = true;
         mMountViews.remove(index);
      }
   }

   /**
    * Position is a key in mMountContents; the lookup yields null when no item has that key.
    */
   public Object getMountedItemAt(int position) {
      IpChange ipChange = $ipChange;
      if (AndroidInstantRuntime.support(ipChange, "79406")) {
         return ipChange.ipc$dispatch("79406", new Object[]{this, position});
      }

      return mMountContents.get(position);
   }

   public int getMountedSize() {
      IpChange ipChange = $ipChange;
      if (AndroidInstantRuntime.support(ipChange, "79409")) {
         return ((Integer)ipChange.ipc$dispatch("79409", new Object[]{this})).intValue();
      }

      return mMountContents != null ? mMountContents.size() : 0;
   }

   /**
    * The index is a position from 0 to getMountedDrawableSize() - 1, not a key of mMountContents.
    */
   public Drawable getMountedDrawableAt(int index) {
      IpChange ipChange = $ipChange;
      if (AndroidInstantRuntime.support(ipChange, "79400")) {
         return (Drawable) ipChange.ipc$dispatch("79400", new Object[]{this, index});
      }


      // mMountContents and mMountDrawables are keyed differently, so look up the drawable by its own key
      int drawbaleIndex = mMountDrawables.keyAt(index);
      return mMountDrawables.get(drawbaleIndex);
   }

   public int getMountedDrawableSize() {
      IpChange ipChange = $ipChange;
      if (AndroidInstantRuntime.support(ipChange, "79403")) {
         return ((Integer)ipChange.ipc$dispatch("79403", new Object[]{this})).intValue();
      }

      return mMountContents != null ? mMountDrawables.size() : 0;
   }

   @Override
   public void addView(View child, int index, LayoutParams params) {
      IpChange ipChange = $ipChange;
      if (AndroidInstantRuntime.support(ipChange, "79373")) {
         ipChange.ipc$dispatch("79373", new Object[]{this, child, index, params});
         return;
      }

      // The framework adds the child first, then it is appended to the mount order, so every added
      // View joins the interleaving.
      super.addView(child, index, params);
      mountItem(child);
   }

   @Override
   public void removeView(View view) {
      IpChange ipChange = $ipChange;
      if (AndroidInstantRuntime.support(ipChange, "79420")) {
         ipChange.ipc$dispatch("79420", new Object[]{this, view});
         return;
      }

      // Unmounting happens only after the framework has removed the child.
      super.removeView(view);
      unMountItem(view);
   }

   /**
    * Overridable so a subclass can limit how many children drawChild lets through in a pass.
    */
   protected int computeCountForViewsLeftToDraw() {
      IpChange ipChange = $ipChange;
      if (AndroidInstantRuntime.support(ipChange, "79382")) {
         return ((Integer)ipChange.ipc$dispatch("79382", new Object[]{this})).intValue();
      }

      return mMountViews.size();
   }

   @Override
   public void dispatchDraw(Canvas canvas) {
      IpChange ipChange = $ipChange;
      if (AndroidInstantRuntime.support(ipChange, "79388")) {
         ipChange.ipc$dispatch("79388", new Object[]{this, canvas});
         return;
      }

      // The count is recomputed every pass so that drawChild's decrements from the previous frame
      // do not carry over.
      mCountForViewsLeftToDraw = computeCountForViewsLeftToDraw();

      mDispatchDraw.start(canvas);
      super.dispatchDraw(canvas);

      // Drawables mounted after the last View have no following child to trigger them, so they are
      // painted here.
      if (mDispatchDraw.isRunning()) {
         mDispatchDraw.drawNext();
      }
      // Clearing the canvas makes drawNext a no-op if the order hook is called outside a draw
      // pass.
      mDispatchDraw.end();
   }
   /**
    * Once the budget is used up, the remaining children are skipped; returning true reports no
    * further invalidation needed. With two mounted Views and three children, the third child is
    * not drawn.
    */
   @Override
   protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
      IpChange ipChange = $ipChange;
      if (AndroidInstantRuntime.support(ipChange, "79390")) {
         return ((Boolean)ipChange.ipc$dispatch("79390", new Object[]{this, canvas, child, drawingTime})).booleanValue();
      }

      if (mCountForViewsLeftToDraw > 0) {
         mCountForViewsLeftToDraw--;
         return super.drawChild(canvas, child, drawingTime);
      }
      return true;
   }
   /**
    * Called per drawing position during dispatchDraw; before the child is drawn, the Drawables
    * that precede it in mount order are painted.
    */
   @Override
   protected int getChildDrawingOrder(int childCount, int i) {
      IpChange ipChange = $ipChange;
      if (AndroidInstantRuntime.support(ipChange, "79396")) {
         return ((Integer)ipChange.ipc$dispatch("79396", new Object[]{this, childCount, i})).intValue();
      }

      updateChildDrawingOrderIfNeeded();
      if (mDispatchDraw.isRunning()) {
         mDispatchDraw.drawNext();
      }


      // The result is kept within 0..childCount-1; for example a stored -1 from indexOfChild
      // becomes 0.
      int max = childCount > 0 ? childCount - 1 : 0;
      return Math.max(Math.min(mChildDrawingOrder[i], max), 0);
   }

   /**
    * Runs only when a View was mounted, unmounted or clean was called.
    */
   private void updateChildDrawingOrderIfNeeded() {
      IpChange ipChange = $ipChange;
      if (AndroidInstantRuntime.support(ipChange, "79424")) {
         ipChange.ipc$dispatch("79424", new Object[]{this});
         return;
      }

      if (!mIsChildDrawingOrderDirty) {
         return;
      }

      final int viewCount = mMountViews.size();
      final int childCount = getChildCount();
      final int length = Math.max(childCount, viewCount);
      if (mChildDrawingOrder.length < length) {
         // Grows with five spare slots; for 3 children and no array it becomes int[8].
         mChildDrawingOrder = new int[length + 5];
      }

      for (int i = 0; i < childCount; i++) {
         // Positions without a mounted View default to the last child.
         mChildDrawingOrder[i] = childCount - 1;
      }
      for (int i = 0; i < viewCount; i++) {
         View view = mMountViews.valueAt(i);
         // The first positions follow the mounted Views' key order, for example [indexOfChild(a),
         // indexOfChild(b), 2] for views a, b and three children.
         mChildDrawingOrder[i] = indexOfChild(view);
      }
      mIsChildDrawingOrderDirty = false;
   }
   @Override
   protected boolean verifyDrawable(Drawable who) {
      IpChange ipChange = $ipChange;
      if (AndroidInstantRuntime.support(ipChange, "79426")) {
         return ((Boolean)ipChange.ipc$dispatch("79426", new Object[]{this, who})).booleanValue();
      }

      // Accepting every Drawable lets any mounted Drawable's invalidation redraw this container.
      return true;
   }
   /**
    * Holds the cursor for one draw pass: the canvas, the next position in mMountContents and the
    * item count when the pass started.
    */
   public class InterleavedDispatchDraw {
      private static transient IpChange $ipChange;

      private Canvas mCanvas;
      private int mDrawIndex;
      private int mItemsToDraw;

      private InterleavedDispatchDraw() {
      }

      private void start(Canvas canvas) {
         IpChange ipChange = $ipChange;
         if (AndroidInstantRuntime.support(ipChange, "79448")) {
            ipChange.ipc$dispatch("79448", new Object[]{this, canvas});
            return;
         }

         mCanvas = canvas;
         mDrawIndex = 0;
         // Snapshot of the item count; isRunning compares the cursor against it.
         mItemsToDraw = mMountContents.size();
      }

      private boolean isRunning() {
         IpChange ipChange = $ipChange;
         if (AndroidInstantRuntime.support(ipChange, "79439")) {
            return ((Boolean)ipChange.ipc$dispatch("79439", new Object[]{this})).booleanValue();
         }

         return mCanvas != null && mDrawIndex < mItemsToDraw;
      }

      /**
       * Paints Drawables from the cursor onward and stops after the first View, leaving the cursor
       * past it. For [D0, V1, D2, V3, D4] the first call paints D0 and moves to 2, the second
       * paints D2 and moves to 4, and the call after the children paints D4.
       */
      private void drawNext() {
         IpChange ipChange = $ipChange;
         if (AndroidInstantRuntime.support(ipChange, "79432")) {
            ipChange.ipc$dispatch("79432", new Object[]{this});
            return;
         }

         if (mCanvas == null) {
            return;
         }

         int i = mDrawIndex;
         final int length = mMountContents.size();
         for (; i < length; i++) {
            final Object content = mMountContents.valueAt(i);
            if (content instanceof View) {
               mDrawIndex = i + 1;
               return;
            }
            ((Drawable) content).draw(mCanvas);
         }
         // No View was left, so the pass is marked finished and isRunning turns false.
         mDrawIndex = mItemsToDraw;
      }

      private void end() {
         IpChange ipChange = $ipChange;
         if (AndroidInstantRuntime.support(ipChange, "79435")) {
            ipChange.ipc$dispatch("79435", new Object[]{this});
            return;
         }

         mCanvas = null;
      }
   }
}
