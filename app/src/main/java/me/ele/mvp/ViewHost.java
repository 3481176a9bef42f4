/*
 * Hides whether a screen's views live in a dialog or a view group. Subclasses supply the context,
 * view lookup, focus check, content setters and window-level keyboard hiding. This base adds an
 * inflater created on first use, plus input-method queries and static keyboard helpers. Each of
 * these gets the InputMethodManager from a context's system service and returns false when it is
 * missing.
 */
package me.ele.mvp;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;

public abstract class ViewHost<Host> {
  /**
   * Set once at construction; subclasses reach it only through getHost.
   */
  private final Host host;

  /**
   * Created on first use from getContext, so the subclass's context must be ready by then; the
   * same inflater is reused after that.
   */
  private LayoutInflater layoutInflater;

  public ViewHost(Host host) {
    this.host = host;
  }

  protected final Host getHost() {
    return host;
  }

  protected LayoutInflater getLayoutInflater() {
    if (null == layoutInflater) {
      layoutInflater = LayoutInflater.from(getContext());
    }
    return layoutInflater;
  }

  abstract public Context getContext();

  protected abstract <V extends View> V findViewById2(@IdRes int id);

  protected abstract boolean hasWindowFocus2();

  protected boolean isInputMethodActive() {
    Object objectView = getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    if (null != objectView) {
      InputMethodManager imm = (InputMethodManager) objectView;
      return imm.isActive();
    }
    return false;
  }

  protected boolean isInputMethodActiveFor(View view) {
    Object objectView = getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    if (null != objectView) {
      InputMethodManager imm = (InputMethodManager) objectView;
      return imm.isActive(view);
    }
    return false;
  }

  protected abstract void setLayoutRes(@LayoutRes int layoutRes);

  protected abstract void setContentView4(View view);

  protected abstract void setContentView3(View view, ViewGroup.LayoutParams params);

  protected boolean showSoftInput2(View currentFocus) {
    // Focus is requested first so this view is the one the keyboard opens for; SHOW_IMPLICIT asks
    // for the keyboard without forcing it.
    currentFocus.requestFocus();
    Object objectView = currentFocus.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    if (null != objectView) {
      InputMethodManager imm = (InputMethodManager) objectView;
      return imm.showSoftInput(currentFocus, InputMethodManager.SHOW_IMPLICIT);
    }
    return false;
  }

  protected abstract boolean hideSoftInputForWindow();

  protected static boolean hideSoftInputForActivity(Activity activity) {
    // If nothing in the activity has focus there is no window token to use, so false is returned.
    View view = activity.getCurrentFocus();
    if (null != view) {
      Object objectView = activity.getSystemService(Context.INPUT_METHOD_SERVICE);
      if (null != objectView) {
        InputMethodManager imm = (InputMethodManager) objectView;
        return imm.hideSoftInputFromWindow(view.getWindowToken(), 0 /* flags */);
      }
    }
    return false;
  }

  protected static boolean hideSoftInputForView(View view) {
    if (null != view) {
      Object objectView = view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
      if (null != objectView) {
        InputMethodManager imm = (InputMethodManager) objectView;
        return imm.hideSoftInputFromWindow(view.getWindowToken(), 0 /* flags */);
      }
    }
    return false;
  }

  public static Context unwrapContext(Context context) {
    // Loops until the context is no longer a ContextWrapper. Activity and Application are
    // ContextWrappers too, so they are also unwrapped down to their base context. A null input
    // returns null.
    while (context instanceof ContextWrapper) {
      context = ((ContextWrapper) context).getBaseContext();
    }
    return context;
  }
}
