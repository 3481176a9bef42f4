/*
 * Turns a drawing tree into a parallel tree of template elements. It visits each drawing node and
 * wraps it in the matching element type. create walks the root group's children, and each visit
 * method leaves its new element in current. visitChildren then reads current, attaches any mask
 * element to it and appends it to the parent. Groups recurse through visitChildren and set current
 * to their own container afterward. Masks are built by the second creator held in maskCreator, so
 * building a mask never overwrites this creator's current, and that second creator has no mask
 * creator of its own.
 */
package com.taobao.tixel.content.drawing;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.tixel.dom.Node;
import com.taobao.tixel.dom.Reference;
import com.taobao.tixel.dom.graphics.Drawing2D;
import com.taobao.tixel.dom.impl.graphics.AbstractDrawing2D;
import com.taobao.tixel.dom.impl.graphics.DefaultDrawingGroup2D;
import com.taobao.tixel.dom.impl.graphics.DrawingVisitor;
import com.taobao.tixel.dom.impl.shape.DefaultCircle2D;
import com.taobao.tixel.dom.impl.shape.DefaultLine2D;
import com.taobao.tixel.dom.impl.shape.DefaultPathShape2D;
import com.taobao.tixel.dom.impl.shape.DefaultRectangle2D;
import com.taobao.tixel.dom.impl.shape.DefaultText2D;

public class TemplateCreator implements DrawingVisitor {
    private static transient IpChange $ipChange;

    /**
     * Non-null only on a creator made by the public constructor. The one it builds passes true and
     * gets null here, so masks one level deep are converted and a mask's own mask is not.
     */
    private final TemplateCreator maskCreator;

    /**
     * Result slot for the visit methods: each sets it to the element it built, and the caller
     * reads it straight after the visit, before the next visit replaces it.
     */
    private DrawingElement<?> current;

    static {
        ReportUtil.addClassCallTime(1874629331);
        ReportUtil.addClassCallTime(-257170902);
    }

    public TemplateCreator() {
        this(false);
    }

    private TemplateCreator(boolean isMask) {
        this.maskCreator = isMask ? null : new TemplateCreator(true);
    }

   /**
    * The root must be a DefaultDrawingGroup2D, or the cast throws ClassCastException. It becomes a
    * DrawingDocumentElement rather than a ContainerElement, and only its children are checked for
    * masks.
    */
   public DrawingDocumentElement create(Drawing2D drawing) {
       // When AndroidInstantRuntime reports support for this id, the call goes to $ipChange with
       // the receiver and arguments, and that result replaces the body below; every method here
       // starts the same way.
       IpChange change = $ipChange;
       if (AndroidInstantRuntime.support(change, "179520")) {
           return (DrawingDocumentElement) change.ipc$dispatch("179520", new Object[]{this, drawing});
       } else {
           DefaultDrawingGroup2D group = (DefaultDrawingGroup2D) drawing;

           DrawingDocumentElement element = new DrawingDocumentElement(group);
           this.visitChildren(element, group);
           return element;
       }
   }

    @Override
    public void visitCircle2D(DefaultCircle2D drawing) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179548")) {
            change.ipc$dispatch("179548", new Object[]{this, drawing});
            return;
        }
        current = new CircleElement(drawing);
    }

    @Override
    public void visitText2D(DefaultText2D drawing) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179602")) {
            change.ipc$dispatch("179602", new Object[]{this, drawing});
            return;
        }
        current = new TextElement(drawing);
    }

    @Override
    public void visitLine2D(DefaultLine2D drawing) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179573")) {
            change.ipc$dispatch("179573", new Object[]{this, drawing});
            return;
        }
        current = new LineElement(drawing);
    }

    @Override
    public void visitRectangle2D(DefaultRectangle2D drawing) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179595")) {
            change.ipc$dispatch("179595", new Object[]{this, drawing});
            return;
        }
        current = new RectangleElement(drawing);
    }

    @Override
    public void visitPathShape2D(DefaultPathShape2D drawing) {
        IpChange change = $ipChange;
        // Path shapes have no element type here: unless the call is dispatched, the visit throws
        // UnsupportedOperationException, which is not caught and so ends the whole create call.
        if (!AndroidInstantRuntime.support(change, "179587")) {
            throw new UnsupportedOperationException();
        }
        change.ipc$dispatch("179587", new Object[]{this, drawing});
    }

    @Override
    public void visitDrawingGroup2D(DefaultDrawingGroup2D drawing) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179562")) {
            change.ipc$dispatch("179562", new Object[]{this, drawing});
            return;
        }
        // The container is filled before current is set to it, because visiting the children
        // overwrites current once per child; assigning it last hands the container back to the
        // caller.
        ContainerElement container = new ContainerElement(drawing);
        visitChildren(container, drawing);
        current = container;
    }

    private void visitChildren(DrawingElement<?> element, DefaultDrawingGroup2D group) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179529")) {
            change.ipc$dispatch("179529", new Object[]{this, element, group});
            return;
        }
        // Children are converted in getChildNodes order, so element children keep the order of the
        // drawing children.
        for (Node node : group.getChildNodes()) {
            visitDrawing2D((AbstractDrawing2D) node);
            
            // current.target is the drawing just visited. Its mask, if any, is converted by the
            // separate mask creator, so current still holds this child when setMask runs.
            DrawingElement<?> mask = createMask(current.target);
            if (null != mask) {
                current.setMask(mask);
            }
            
            element.appendChild(current);
        }
    }

    private DrawingElement<?> createMask(AbstractDrawing2D child) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179526")) {
            return (DrawingElement<?>) change.ipc$dispatch("179526", new Object[]{this, child});
        } else {
            final Reference<? extends AbstractDrawing2D> maskReference = child.getMask();
            if (null != maskReference) {
                AbstractDrawing2D mask = maskReference.get();
                
                // maskCreator is null on the mask creator itself, so a mask inside a mask returns
                // null here and is dropped; the mask creator's current is the element its visit
                // just built.
                if (null != mask && maskCreator != null) {
                    maskCreator.visitDrawing2D(mask);
                    
                    return maskCreator.current;
                }
            }

            return null;
        }
    }

    @Override
    public void visitGenericDrawing2D(AbstractDrawing2D drawing) {
        IpChange change = $ipChange;
        // Drawings of any other kind also throw UnsupportedOperationException unless the call is
        // dispatched.
        if (!AndroidInstantRuntime.support(change, "179566")) {
            throw new UnsupportedOperationException();
        }
        change.ipc$dispatch("179566", new Object[]{this, drawing});
    }
}
