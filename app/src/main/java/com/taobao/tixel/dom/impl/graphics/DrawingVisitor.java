/*
 * Dispatches a drawing to a per-type visit method by its kind code and recurses into groups. Each
 * leaf method defaults to visitGenericDrawing2D, which does nothing, so an implementor can
 * override that one hook for all shapes or override single methods for specific ones.
 */
package com.taobao.tixel.dom.impl.graphics;

import androidx.annotation.NonNull;

import com.taobao.tixel.dom.impl.DefaultNode;
import com.taobao.tixel.dom.impl.shape.DefaultCircle2D;
import com.taobao.tixel.dom.impl.shape.DefaultLine2D;
import com.taobao.tixel.dom.impl.shape.DefaultPathShape2D;
import com.taobao.tixel.dom.impl.shape.DefaultRectangle2D;
import com.taobao.tixel.dom.impl.shape.DefaultText2D;

public interface DrawingVisitor {

	/**
	 * Kinds: 1 group, 2 text, 3 path, 4 rectangle, 5 circle, 6 line; any other kind is skipped
	 * silently. The cast must match the kind, or it throws ClassCastException.
	 */
	default void visitDrawing2D(@NonNull AbstractDrawing2D drawing) {
		switch (drawing.kind) {
			case 4:
				visitRectangle2D((DefaultRectangle2D)drawing);
				break;
			case 5:
				visitCircle2D((DefaultCircle2D)drawing);
				break;
			case 6:
				visitLine2D((DefaultLine2D)drawing);
				break;
			case 2:
				visitText2D((DefaultText2D)drawing);
				break;
			case 3:
				visitPathShape2D((DefaultPathShape2D)drawing);
				break;
			case 1:
				visitDrawingGroup2D((DefaultDrawingGroup2D)drawing);
				break;
		}
	}

	/**
	 * This does not call visitGenericDrawing2D for the group itself; an override that needs it
	 * must call it.
	 */
	default void visitDrawingGroup2D(DefaultDrawingGroup2D g) {
		for (DefaultNode childNode : g.getChildNodes()) {
			visitDrawing2D((AbstractDrawing2D) childNode);
		}
	}

	default void visitText2D(DefaultText2D drawing) {
		visitGenericDrawing2D(drawing);
	}

	default void visitRectangle2D(DefaultRectangle2D drawing) {
		visitGenericDrawing2D(drawing);
	}

	default void visitCircle2D(DefaultCircle2D drawing) {
		visitGenericDrawing2D(drawing);
	}

	default void visitLine2D(DefaultLine2D drawing) {
		visitGenericDrawing2D(drawing);
	}

	default void visitPathShape2D(DefaultPathShape2D drawing) {
		visitGenericDrawing2D(drawing);
	}

	default void visitGenericDrawing2D(AbstractDrawing2D drawing) {

	}
}
