/*
 * Builds a Resources object that shares the base resources' assets, display metrics and
 * configuration, but answers the four drawable lookups from a second Resources instance first.
 * When that instance throws NotFoundException for an id, the same call is retried on the inherited
 * lookup. Every other Resources method is inherited unchanged and works only from the base values.
 */
package me.ele.altriax.base;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * Resources that look drawables up in the delegate first and fall back to the base resources.
 */
public class ResourcesWrapper
  extends Resources
{
  private static transient IpChange $ipChange;
  /**
   * Consulted first for drawables and never null-checked. A null value makes the first drawable
   * lookup throw NullPointerException, which the catch blocks do not handle.
   */
  private Resources delegate;
  
  public ResourcesWrapper(Resources base, Resources delegate)
  {
    // The base's AssetManager, metrics and configuration are passed to super, so a fallback lookup
    // resolves ids against the base assets.
    super(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration());
    this.delegate = delegate;
  }
  
  @Override
  public Drawable getDrawable(int id)
    throws Resources.NotFoundException
  {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "83814")) {
      return (Drawable) change.ipc$dispatch("83814", new Object[] { this, id });
    }
    try
    {
      return this.delegate.getDrawable(id);
    }
    catch (Resources.NotFoundException e)
    {
      // Only NotFoundException triggers the fallback. Any other exception from the delegate
      // propagates, and a miss in the base lookup is thrown to the caller.
      return super.getDrawable(id);
    }
  }
  
  @Override
  public Drawable getDrawable(int id, @Nullable Resources.Theme theme)
    throws Resources.NotFoundException
  {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "83802")) {
      return (Drawable) change.ipc$dispatch("83802", new Object[] { this, id, theme });
    }
    try
    {
      return this.delegate.getDrawable(id, theme);
    }
    catch (Resources.NotFoundException e)
    {
      return super.getDrawable(id, theme);
    }
  }
  
  @Override
  @Nullable
  public Drawable getDrawableForDensity(int id, int density)
    throws Resources.NotFoundException
  {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "83836")) {
      return (Drawable) change.ipc$dispatch("83836", new Object[] { this, id, density });
    }
    try
    {
      return this.delegate.getDrawableForDensity(id, density);
    }
    catch (Resources.NotFoundException e)
    {
      return super.getDrawableForDensity(id, density);
    }
  }
  
  @Override
  @Nullable
  public Drawable getDrawableForDensity(int id, int density, @Nullable Resources.Theme theme)
  {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "83823")) {
      return (Drawable) change.ipc$dispatch("83823", new Object[] { this, id, density, theme });
    }
    try
    {
      return this.delegate.getDrawableForDensity(id, density, theme);
    }
    catch (Resources.NotFoundException e)
    {
      return super.getDrawableForDensity(id, density, theme);
    }
  }
}
