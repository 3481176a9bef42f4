/*
 * Holds the shared state of every 2D drawing: position with a unit per axis, size, rotation,
 * scale, alpha, an optional mask and optional keyframe animations. Values arrive two ways. The
 * fastjson-annotated setters fill them when a document is deserialized. The numeric-id property
 * setters handle their own ids and pass all other ids to the parent element class. The "type" key
 * and the seeAlso list let fastjson pick the concrete subclass.
 */
package com.taobao.tixel.dom.impl.graphics;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.annotation.JSONType;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.taobao.tixel.content.drawing.Animation;
import com.taobao.tixel.dom.Reference;
import com.taobao.tixel.dom.graphics.Drawing2D;
import com.taobao.tixel.dom.impl.AbstractElement;
import com.taobao.tixel.dom.nle.impl.canvas.AbstractShape;
import com.taobao.tixel.dom.value.UnitFloat;

@JSONType(typeKey = AbstractDrawing2D.TYPE_KEY, seeAlso = {AbstractShape.class, DefaultDrawingGroup2D.class}, serialzeFeatures = SerializerFeature.WriteClassName )
public abstract class AbstractDrawing2D extends AbstractElement implements Reference<AbstractDrawing2D>, Drawing2D {
	protected AbstractDrawing2D(@KindOfDrawing2D int kind) {
		this.kind = kind;
	}

	// Copies the geometric and appearance fields and the animation array reference, so the copy
	// and the source share one array; the mask is not copied and stays null.
	protected AbstractDrawing2D(AbstractDrawing2D trunk) {

		this.kind = trunk.kind;

		this.x = trunk.x;
		this.xUnit = trunk.xUnit;

		this.y = trunk.y;
		this.yUnit = trunk.yUnit;

		this.width = trunk.width;
		this.height = trunk.height;

		this.rotation = trunk.rotation;
		this.scale = trunk.scale;
		this.alpha = trunk.alpha;

		this.animation = trunk.animation;
	}

	// Fixed at construction and used by DrawingVisitor to choose its downcast, so it must match
	// the concrete subclass.
	@JSONField(serialize = false)
	@KindOfDrawing2D
	public final int kind;

	private float x;

	private float y;

	private int xUnit;

	private int yUnit;

	private float width;

	private float height;

	private float rotation = 0;

	// Has no initializer, so it stays 0 until a document or caller sets it, unlike alpha, which
	// starts at 1.
	private float scale;

	private float alpha = 1.0f;

	@Nullable
	private Reference<? extends AbstractDrawing2D> mask;

	@Nullable
	private Animation[] animation;

	public final float getWidth() {
		return width;
	}

	public final float getHeight() {
		return height;
	}

	public final float getRotation() {
		return rotation;
	}

	public final float getAlpha() {
		return alpha;
	}

	public final float getScale() {
		return scale;
	}

	public final float getX() {
		return x;
	}

	public final float getY() {
		return y;
	}


	@Override
	public Reference<? extends AbstractDrawing2D> getMask() {
		return this.mask;
	}

	@JSONField(name = "animation")
	@Nullable
	public Animation [] getAnimation() {
		return this.animation;
	}

	// Id 19 assigns the mask; the cast is unchecked, so a value that is not a Reference fails with
	// ClassCastException.
	@Override
	public boolean setObjectProperty(int name, Object value) {
		// 19: mask
		if (name == 19) {
			final Reference<? extends AbstractDrawing2D> mask = (Reference<? extends AbstractDrawing2D>) value;
			this.mask = mask;
			return true;
		}
		return super.setObjectProperty(name, value);
	}

	// Ids: 6 x, 7 y, 8 width, 9 height, 21 alpha. Setting x or y here leaves its unit unchanged;
	// setUnitFloatProperty changes both.
	@Override
	public boolean setFloatProperty(int name, float value) {
		switch (name) {
			case 6:
				x = value;
				return true;

			case 7:
				y = value;
				return true;

			case 8:
				width = value;
				return true;

			case 9:
				height = value;
				return true;

			case 21:
				alpha = value;
				return true;
		}
		return super.setFloatProperty(name, value);
	}

	@Override
	public boolean setUnitFloatProperty(int name, float value, int valueType) {
		switch (name) {
			case 6:
				x = value;
				xUnit = valueType;
				return true;

			case 7:
				y = value;
				yUnit = valueType;
				return true;
		}
		return super.setUnitFloatProperty(name, value, valueType);
	}

	// Only x and y are answered here, and both the value and the unit are written into the
	// caller's object; other ids go to the parent class.
	@Override
	public boolean getProperty(int name, UnitFloat result) {
		switch (name) {
			case 6:
				result.value = x;
				result.type = xUnit;
				return true;

			case 7:
				result.value = y;
				result.type = yUnit;
				return true;
		}
		return super.getProperty(name, result);
	}

	public static final String TYPE_KEY = "type";

	/**
	 * Used to deserialize this entity.
	 */
	public final void setType(String typeName) {

	}

	@JSONField(name = "x")
	public final void setX(float x) {
		this.x = x;
	}

	@JSONField(name = "y")
	public final void setY(float y) {
		this.y = y;
	}

	@JSONField(name = "width")
	public void setWidth(float width) {
		this.width = width;
	}

	@JSONField(name = "height")
	public void setHeight(float height) {
		this.height = height;
	}

	@JSONField(name = "scale")
	public final void setScale(float scale) {
		this.scale = scale;
	}

	@JSONField(name = "rotation")
	public final void setRotation(float rotation) {
		this.rotation = rotation;
	}

	@JSONField(name = "animation")
	public void setAnimation(@Nullable Animation [] animation) {
		this.animation = animation;
	}

	@JSONField(name = "alpha")
	public final void setAlpha(float alpha) {
		this.alpha = alpha;
	}

	// A drawing can be passed directly because it implements Reference and get() returns the
	// drawing itself.
	@JSONField(name = "mask")
	public void setMask(AbstractDrawing2D mask) {
		this.mask = mask;
	}

	// Excluded from JSON output because it only returns this same object.
	@Override
	@JSONField(serialize = false)
	public AbstractDrawing2D get() {
		return this;
	}
}
