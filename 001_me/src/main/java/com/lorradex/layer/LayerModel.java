/*
 * Holds one parsed layer as final fields set once by the constructor, with plain getters over
 * them. Its only real behaviour is in two methods. getStartTime scales the start frame by the
 * owning composition's length. describe builds a multi-line text dump and looks up parent layers
 * by id through the composition. Several constructor arguments are stored under other names:
 * maskAndMatte in masks, solidWidth, solidHeight and solidColor in width, height and
 * backgroundColor, timeStretch in stretch, effects in layerEffect, and parentType in matteMode.
 */
package com.lorradex.layer;

import com.lorradex.animation2.Composition;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.content.Mask;
import com.lorradex.content.Matte;
import com.lorradex.content.ShapeItem;
import com.lorradex.keyframe.Keyframe2;
import com.lorradex.model.BlendMode2;
import com.lorradex.model.Effects;
import com.lorradex.model.TextProperties;
import com.lorradex.model.Transform;
import com.lorradex.timing.TimeRemap;

import java.util.List;
import java.util.Locale;

@VersionInfo(version = { 0, 1, 920, 91 })
public class LayerModel {
  /**
   * Layer types, by ordinal
   * <p>
   * {@link #PRE_COMP}, // 0
   * {@link #SOLID}, // 1
   * {@link #IMAGE}, // 2
   * {@link #NULL}, // 3
   * {@link #SHAPE}, // 4
   * {@link #TEXT}, // 5
   * {@link #UNKNOWN}, // 6
   */
  public enum LayerType {
    PRE_COMP,
    SOLID,
    IMAGE,
    NULL,
    SHAPE,
    TEXT,
    UNKNOWN
  }

  // Stored for the layer as given; nothing in this class depends on which value it holds.
  public enum MatteMode {
    NONE,
    ADD,
    INVERT,
    LUMA,
    LUMA_INVERTED,
    UNKNOWN
  };

  // The fields are final, but the lists are held as passed in, with no copy, so whoever owns them
  // can still change their contents.
  public final List<ShapeItem> shapes;   //shapes
  // Needed by getStartTime and describe; a null composition makes both throw.
  public final Composition composition;
  public final long layerId;  //layerId
  public final String name;       //name
  public final LayerType layerType;  //layerType
  // The parent layer's id, resolved only through composition.getLayerById; describe stops walking
  // the chain when that lookup returns null.
  public final long parentId;     //parentId
  public final String refId;      //refId
  public final List<Mask> masks;  //masks
  public final Transform transform;  //transform
  // describe prints the background only when both width and height are non-zero.
  public final int width;     //width
  public final int height;    //height
  public final int backgroundColor;        //backgroundColor
  public final float stretch;
  public final float startFrame;
  public final float inFrame;
  public final float outFrame;
  public final Effects layerEffect;
  public final TextProperties textProperties;
  // Both the raw keyframes and a TimeRemap are kept; nothing in this class derives one from the
  // other.
  public final List<Keyframe2<Float>> timeRemapKeyframes;
  public final MatteMode matteMode;
  public final BlendMode2 blendMode;
  public final boolean hidden;
  public final Matte matte;
  public final TimeRemap timeRemap;

  public LayerModel(
      List<ShapeItem> shapes,
      Composition composition,
      String name,
      long id,
      LayerType layerType,
      long parentId,
      String refId,
      List<Mask> maskAndMatte,
      Transform transform,
      int solidWidth,
      int solidHeight,
      int solidColor,
      float timeStretch,
      float startFrame,
      float inFrame,
      float outFrame,
      Effects effects,
      TextProperties textProperties,
      List<Keyframe2<Float>> timeRemapKeyframes,
      MatteMode parentType,
      BlendMode2 blendMode2,
      boolean hidden,
      Matte matte,
      TimeRemap timeRemap
                  ) {
    this.shapes = shapes;
    this.composition = composition;
    this.layerId = id;
    this.name = name;
    this.layerType = layerType;
    this.parentId = parentId;
    this.refId = refId;
    this.masks = maskAndMatte;
    this.transform = transform;
    this.width = solidWidth;
    this.height = solidHeight;
    this.backgroundColor = solidColor;
    this.stretch = timeStretch;
    this.startFrame = startFrame;
    this.inFrame = inFrame;
    this.outFrame = outFrame;
    this.layerEffect = effects;
    this.textProperties = textProperties;
    this.timeRemapKeyframes = timeRemapKeyframes;
    this.matteMode = parentType;
    this.blendMode = blendMode2;
    this.hidden = hidden;
    this.matte = matte;
    this.timeRemap = timeRemap;
  }

  // start frame as a fraction of the composition's duration in frames
  public float getStartTime() {
    // This is float division. For example, startFrame 30 in a 120-frame composition gives 0.25. A
    // zero duration gives Infinity, or NaN when startFrame is also 0, instead of an exception.
    return (float) startFrame / composition.getDurationFrames();
  }

  // Same as describe with an empty prefix.
  @Override
  public String toString() {
    return describe("");
  }

  public String describe(String prefix) {
    // The output is the name, then optional lines for the parent chain, mask count, background and
    // each shape, with each sub-line led by prefix and tabs.
    StringBuilder builder = new StringBuilder();
    builder.append(prefix);
    builder.append(getName());
    builder.append("\n");
    // Each step looks up the current layer's parentId, so the immediate parent comes first. For
    // example, a layer whose parent is arm, whose parent is body, prints "Parents: arm->body".
    LayerModel layerModel = composition.getLayerById(getParentId());
    if (layerModel != null) {
      builder.append("\t\tParents: ");
      builder.append(layerModel.getName());

      while (( layerModel = composition.getLayerById(layerModel.getParentId()) ) != null) {
        builder.append("->");
        builder.append(layerModel.getName());
      }
      builder.append(prefix);
      builder.append("\n");
    }

    // masks and shapes must be non-null lists here, since isEmpty is called on them directly.
    if (!getMasks().isEmpty()) {
      builder.append(prefix);
      builder.append("\tMasks: ");
      builder.append(getMasks().size());
      builder.append("\n");
    }
    if (getWidth() != 0 && getHeight() != 0) {
      builder.append(prefix);
      builder.append("\tBackground: ");
      // %X prints the colour as unsigned hex, so 100, 50 and -65536 give "100x50 FFFF0000".
      // Locale.US keeps the digits ASCII whatever the device locale.
      builder.append(
          String.format(Locale.US, "%dx%d %X\n", getWidth(), getHeight(), getBackgroundColor())
                    );
    }
    if (!shapes.isEmpty()) {
      builder.append(prefix);
      builder.append("\tShapes:\n");
      // Each shape is written out through its own toString.
      for (Object shape : shapes) {
        builder.append(prefix);
        builder.append("\t\t");
        builder.append(shape);
        builder.append("\n");
      }
    }
    return builder.toString();
  }

  public Composition getComposition() {
    return composition;
  }

  public float getStretch() {
    return stretch;
  }

  public List<Keyframe2<Float>> getTimeRemapKeyframes() {
    return timeRemapKeyframes;
  }

  public long getLayerId() {
    return layerId;
  }

  public String getName() {
    return name;
  }

  public String getRefId() {
    return refId;
  }

  public float getInFrame() {
    return inFrame;
  }

  public float getOutFrame() {
    return outFrame;
  }

  public List<Mask> getMasks() {
    return masks;
  }

  public LayerType getLayerType() {
    return layerType;
  }

  public MatteMode getMatteMode() {
    return matteMode;
  }

  public long getParentId() {
    return parentId;
  }

  public List<ShapeItem> getShapes() {
    return shapes;
  }

  public Transform getTransform() {
    return transform;
  }

  public int getBackgroundColor() {
    return backgroundColor;
  }

  public int getHeight() {
    return height;
  }

  public int getWidth() {
    return width;
  }

  public Effects getLayerEffect() {
    return layerEffect;
  }

  public TextProperties getTextProperties() {
    return textProperties;
  }

  public BlendMode2 getBlendMode() {
    return blendMode;
  }

  public boolean isHidden() {
    return hidden;
  }

  public Matte getMatte() {
    return matte;
  }

  public TimeRemap getTimeRemap() {
    return timeRemap;
  }
}
