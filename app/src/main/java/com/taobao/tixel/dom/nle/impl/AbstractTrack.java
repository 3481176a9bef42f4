/*
 * Base class for the concrete track types, holding the state every track shares: id, name,
 * metadata, extras, in, out and start times, and a shard mask. fastjson reads and writes it
 * polymorphically, and the "type" key names the subclass from the seeAlso list. Values arrive
 * either through the plain setters or through the generic setFloatProperty and setObjectProperty
 * switches, which write the same fields and pass unknown ids on to AbstractElement. The id is set
 * once through initialize. Each method first offers its call to the IpChange hook and returns the
 * hook's result instead when the hook claims it.
 */
package com.taobao.tixel.dom.nle.impl;

import com.alibaba.fastjson.annotation.JSONType;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.tixel.dom.Metadata;
import com.taobao.tixel.dom.PropertyId;
import com.taobao.tixel.dom.impl.AbstractElement;
import com.taobao.tixel.dom.v1.Track;

import java.io.Serializable;
import java.util.Map;

/**
 * WriteClassName makes fastjson emit the "type" key on output. On input, the value of that key is
 * matched against the type name of each seeAlso class, such as "audio" or "drawing", to choose the
 * class to build.
 */
@JSONType(serialzeFeatures = SerializerFeature.WriteClassName,
        typeKey = AbstractTrack.TYPE_KEY,
        seeAlso = {
                DefaultVideoTrack.class,
                DefaultAudioTrack.class,
                DefaultTrackGroup.class,
                DefaultStickerTrack.class,
                DefaultFilterTrack.class,
                DefaultTextTrack.class,
                DefaultEffectTrack.class,
                DefaultFaceShaperTrack.class,
                DefaultSkinBeautifierTrack.class,
                DefaultImageTrack.class,
                DefaultPasterTrack.class,
                DefaultDrawingTrack.class
        }
)
public abstract class AbstractTrack extends AbstractElement implements Track, Serializable {

  // Checked at the top of every method; when AndroidInstantRuntime.support is false for the
  // method's key, the method runs its own body.
  private static transient IpChange $ipChange;

  // Key under which the subclass's type name is written and read.
  protected static final String TYPE_KEY = "type";

  // 0 means not yet initialized; initialize relies on this.
  private int id;

  // Protected, so subclasses can read the metadata directly without going through the hooked
  // getter.
  protected Metadata<? extends com.taobao.tixel.dom.nle.Track> metadata;

  private String name;

  private Map<String, String> extras;

  private float inPoint;

  private float outPoint;

  private float startTime;

  // -1 is the same bit pattern as SHARD_MASK_ALL, so a new track starts with every shard bit set.
  private int shard = -1;

  static {
    // Registers the class with ReportUtil once, when it is first loaded.
    ReportUtil.addClassCallTime(1205433191);
    ReportUtil.addClassCallTime(1028243835);
    ReportUtil.addClassCallTime(-1238962276);
  }

  @Override
  public Metadata<? extends com.taobao.tixel.dom.nle.Track> getMetadata() {
    // Every accessor has this shape. If the hook supports the method's key, the arguments (with
    // this first) go to ipc$dispatch, and its result, cast to the return type, replaces the field
    // access.
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "179607")) {
      return (Metadata) change.ipc$dispatch("179607", new Object[]{this});
    }
    return metadata;
  }

  @Override
  public void setMetadata(Metadata<? extends com.taobao.tixel.dom.nle.Track> metadata) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "179715")) {
      change.ipc$dispatch("179715", new Object[]{this, metadata});
      return;
    }
    this.metadata = metadata;
  }

  public int getId() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "179589")) {
      return (Integer) change.ipc$dispatch("179589", new Object[]{this});
    }
    return id;
  }

  @Override
  public String getName() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "179617")) {
      return (String) change.ipc$dispatch("179617", new Object[]{this});
    }
    return name;
  }

  @Override
  public void setName(String name) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "179728")) {
      change.ipc$dispatch("179728", new Object[]{this, name});
      return;
    }
    this.name = name;
  }

  @Override
  public Map<String, String> getExtras() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "179579")) {
      return (Map) change.ipc$dispatch("179579", new Object[]{this});
    }
    return this.extras;
  }

  @Override
  public void setExtras(Map<String, String> extras) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "179665")) {
      change.ipc$dispatch("179665", new Object[]{this, extras});
      return;
    }
    this.extras = extras;
  }

  @Override
  public float getInPoint() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "179598")) {
      return (Float) change.ipc$dispatch("179598", new Object[]{this});
    }
    return this.inPoint;
  }

  @Override
  public void setInPoint(float inPoint) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "179699")) {
      change.ipc$dispatch("179699", new Object[]{this, inPoint});
      return;
    }
    this.inPoint = inPoint;
  }

  @Override
  public float getOutPoint() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "179629")) {
      return (Float) change.ipc$dispatch("179629", new Object[]{this});
    }
    return this.outPoint;
  }

  @Override
  public void setOutPoint(float outPoint) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "179771")) {
      change.ipc$dispatch("179771", new Object[]{this, outPoint});
      return;
    }
    this.outPoint = outPoint;
  }

  @Override
  public final float getStartTime() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "179651")) {
      return (Float) change.ipc$dispatch("179651", new Object[]{this});
    }
    return this.startTime;
  }

  @Override
  public void setStartTime(float startTime) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "179837")) {
      change.ipc$dispatch("179837", new Object[]{this, startTime});
      return;
    }
    this.startTime = startTime;
  }

  @Override
  public int getShardMask() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "179636")) {
      return (Integer) change.ipc$dispatch("179636", new Object[]{this});
    }
    // Returns the raw mask, which is -1 unless it has been set.
    return shard;
  }

  @Override
  public void setShardMask(int shard) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "179799")) {
      change.ipc$dispatch("179799", new Object[]{this, shard});
      return;
    }
    this.shard = shard;
  }

  public void initialize(int id) throws IllegalStateException {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "179657")) {
      change.ipc$dispatch("179657", new Object[]{this, id});
      return;
    }
    // The id can be assigned only once, and 0 counts as unset. For example, initialize(5) followed
    // by initialize(7) throws, while initialize(0) leaves the track open for a later call.
    if (0 != this.id) {
      throw new IllegalStateException("already initialized");
    }

    this.id = id;
  }

  @Override
  public boolean setFloatProperty(@PropertyId int propertyId, float value) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "179680")) {
      return (Boolean) change.ipc$dispatch("179680", new Object[]{this, propertyId, value});
    }
    // Ids 20, 16 and 15 write startTime, inPoint and outPoint directly, without going through the
    // overridable setters. Any other id goes to AbstractElement, whose answer is returned
    // unchanged. A return of true means the id was handled here.
    switch (propertyId) {
      case 20: {
        this.startTime = value;
        break;
      }
      case 16: {
        this.inPoint = value;
        break;
      }
      case 15: {
        this.outPoint = value;
        break;
      }
      default: {
        return super.setFloatProperty(propertyId, value);
      }
    }

    return true;
  }

  @Override
  public boolean setObjectProperty(int propertyId, Object value) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "179736")) {
      return (Boolean) change.ipc$dispatch("179736", new Object[]{this, propertyId, value});
    }
    // Only id 25 is handled here, and its value is cast to String. A value of another type throws
    // ClassCastException, while null clears the name. All other ids defer to the superclass.
    switch (propertyId) {
      case 25: {
        this.name = (String) value;
        break;
      }
      default: {
        return super.setObjectProperty(propertyId, value);
      }
    }

    return true;
  }

  // The type is carried by the serializer's type key; nothing is stored here.
  public final void setType(String type) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "179856")) {
      change.ipc$dispatch("179856", new Object[]{this, type});
    }
  }
}
