/*
 * Draws a layer's shape list through a LayerRenderer after whatever BaseLayer draws. Its matte and
 * time remap come from BaseLayer when those are non-null, otherwise from the LayerSettings given
 * at construction.
 */
package com.lorradex.layer;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;

import com.lorradex.animation2.AnimationComposition;
import com.lorradex.animation2.Composition;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.content.Matte;
import com.lorradex.content.ShapeGroup;
import com.lorradex.content.ShapeItem;
import com.lorradex.shape.LayerRenderer;
import com.lorradex.timing.TimeRemap;

import java.util.Collections;
import java.util.List;

@VersionInfo(version = { 0, 1, 920, 82 })
public class CompositionLayer extends BaseLayer {
  public final LayerRenderer renderer;
  public final LayerSettings settings;

  public CompositionLayer(AnimationComposition animationComposition, LayerModel layerModel,
      LayerSettings settings,
      Composition composition) {
    super(animationComposition, layerModel);
    this.settings = settings;
    List<ShapeItem> contentsBefore = layerModel.getShapes();
    // Wraps every shape of the model in one group, so the renderer works on a single root
    // container.
    ShapeGroup contentModel = new ShapeGroup("__container", contentsBefore, false);
    renderer = new LayerRenderer(animationComposition, this, contentModel, composition);
    // Set up with two empty lists, so nothing from outside this layer's own shapes is handed to
    // the renderer at construction.
    renderer.setup(Collections.emptyList(), Collections.emptyList());
  }

  @Override
  public void draw(Canvas canvas, Matrix parentMatrix, int parentAlpha) {
    super.draw(canvas, parentMatrix, parentAlpha);
    // The renderer draws after BaseLayer with the same matrix and alpha, so the shapes land on top
    // of anything the base class paints.
    renderer.draw(canvas, parentMatrix, parentAlpha);
  }

  @Override
  public void getBounds(RectF outBounds, Matrix parentMatrix, boolean applyParents) {
    super.getBounds(outBounds, parentMatrix, applyParents);
    // Passes the inherited boundsMatrix field, not parentMatrix, and writes into the same
    // outBounds that super.getBounds has just filled.
    renderer.getBounds(outBounds, boundsMatrix, applyParents);
  }

  @Override
  public Matte getMatte() {
    // A non-null matte from BaseLayer wins; settings supply one only when that is null, and
    // getTimeRemap below follows the same rule.
    Matte matte = super.getMatte();
    if (matte != null) {
      return matte;
    }
    return settings.getMatte();
  }

  @Override
  public TimeRemap getTimeRemap() {
    TimeRemap timeRemap = super.getTimeRemap();
    if (timeRemap != null) {
      return timeRemap;
    }
    return settings.getTimeRemap();
  }
}
