/*
 * Text view that renders its characters with the iconfont.ttf asset, so the text code points
 * appear as icon glyphs. Each constructor calls init after the superclass constructor, so any
 * typeface from XML attributes or styles is replaced. Each instance loads the font from the assets
 * again.
 */
package me.ele.newretail.pack.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

@SuppressLint("AppCompatCustomView")
public class FontIconView extends TextView {
  private static transient IpChange $ipChange;

  public FontIconView(Context context) {
    super(context);
    init(context);
  }

  public FontIconView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public FontIconView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context);
  }

  private void init(Context context) {
    if (AndroidInstantRuntime.support($ipChange, "13575")) {
      $ipChange.ipc$dispatch("13575", new Object[]{this, context});
      return;
    }

    AssetManager am = context.getAssets();
    setTypeface(Typeface.createFromAsset(am, "iconfont.ttf"));
  }
}
