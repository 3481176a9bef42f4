/*
 * Builds a new drawing tree from a DrawingDocumentElement tree, creating a fresh drawing of the
 * matching shape for each element. Properties the element marks as variables receive argument
 * values. Each element visit goes through handleDrawing, which appends the new drawing to the
 * group on top of stack and stores it in lastDrawing. The element then reports its variables, and
 * those callbacks write onto lastDrawing. Containers push their group before visiting children and
 * pop it after, so stack holds the current parent chain. Variable names are matched to parameters
 * by key, and the matching index selects the value in argv, falling back to the parameter's
 * default.
 */
package com.taobao.tixel.content.drawing;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.business.template.animation.AnimationParameter;
import com.taobao.tixel.dom.Document;
import com.taobao.tixel.dom.Element;
import com.taobao.tixel.dom.Node;
import com.taobao.tixel.dom.PropertyId;
import com.taobao.tixel.dom.graphics.Drawing2D;
import com.taobao.tixel.dom.impl.graphics.AbstractDrawing2D;
import com.taobao.tixel.dom.impl.graphics.DefaultDrawingGroup2D;
import com.taobao.tixel.dom.impl.shape.DefaultCircle2D;
import com.taobao.tixel.dom.impl.shape.DefaultLine2D;
import com.taobao.tixel.dom.impl.shape.DefaultRectangle2D;
import com.taobao.tixel.dom.impl.shape.DefaultText2D;
import com.taobao.tixel.dom.nle.impl.canvas.DefaultSolidColor;
import com.taobao.tixel.dom.variable.ColorVariable;
import com.taobao.tixel.dom.variable.ObjectVariable;

import java.util.ArrayList;

public class VariableSubstitutor implements ElementVisitor, VariableVisitor {
    private static transient IpChange $ipChange;
    /**
     * Values lined up by index with parameters. It may be null or shorter than parameters, in
     * which case defaults are used.
     */
    private final Object[] argv;
    /**
     * Parent chain during a walk: the last entry is the group new drawings are appended to. The
     * public substitute seeds it with the root group, and pushCurrent and popCurrent keep it
     * balanced around each container's children.
     */
    private final ArrayList<AbstractDrawing2D> stack = new ArrayList<>();
    private final AnimationParameter[] parameters;

    /**
     * Most recently created drawing. Variable callbacks write into it, so it must be set before an
     * element's variables are visited.
     */
    private AbstractDrawing2D lastDrawing;
    /**
     * Separate substitutor for mask elements, built with isMask true so its own maskHandler is
     * null; masks of masks are therefore not substituted. Being separate, it can clear its own
     * stack and lastDrawing without disturbing this walk.
     */
    private final VariableSubstitutor maskHandler;

    static {
        ReportUtil.addClassCallTime(2076171315);
        ReportUtil.addClassCallTime(-2090557135);
        ReportUtil.addClassCallTime(-645539117);
    }

    public VariableSubstitutor(AnimationParameter[] parameters, Object[] argv) {
        this(parameters, argv, false);
    }

    private VariableSubstitutor(AnimationParameter[] parameters, Object[] argv, boolean isMask) {
        this.parameters = parameters;
        this.argv = argv;
        this.maskHandler = isMask ? null : new VariableSubstitutor(parameters, argv, true);
    }

    /**
     * Returns null for a null source. Only nodes from iterating source that are DrawingElement are
     * visited; each becomes a child of the new root group built from source.target, which is
     * returned. The root's own variables are not visited here.
     */
    public Drawing2D substitute(Document target, DrawingDocumentElement source) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179539")) {
            return (Drawing2D) change.ipc$dispatch("179539", new Object[]{this, target, source});
        } else if (null == source) {
            return null;
        } else {
            // Clearing drops the root left from a previous call, so each call starts with only its
            // own root as parent.
            stack.clear();

            DefaultDrawingGroup2D root = new DefaultDrawingGroup2D(source.target);
            stack.add(root);

            for (Node node : source) {
                if (node instanceof DrawingElement) {
                    DrawingElement<?> element = (DrawingElement<?>) node;
                    element.acceptElementVisitor(this);
                }
            }
            return root;
        }
    }

    /**
     * Builds the drawing for a single mask element. With the stack cleared, handleDrawing finds no
     * parent and appends nothing. For a container, push and pop are balanced, so the stack is
     * empty again at the end and lastDrawing is the drawing made for element itself.
     */
    private AbstractDrawing2D substitute(DrawingElement<?> element) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179547")) {
            return (AbstractDrawing2D) change.ipc$dispatch("179547", new Object[]{this, element});
        } else {
            stack.clear();
            element.acceptElementVisitor(this);

            return stack.isEmpty() ? lastDrawing : stack.get(0);
        }
    }

    private void handleDrawing(AbstractDrawing2D drawing, DrawingElement<?> element) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179484")) {
            change.ipc$dispatch("179484", new Object[]{this, drawing, element});
            return;
        } else {
            // An empty stack means a mask root, which has no parent to join.
            if (!stack.isEmpty()) {
                Drawing2D parent = stack.get(stack.size() - 1);
                parent.appendChild(drawing);
            }

            // Set before acceptVariableVisitor, which calls back into visitColorVariable and
            // visitStringVariable, and those write onto lastDrawing.
            lastDrawing = drawing;
            element.acceptVariableVisitor(this);

            // Only the top-level substitutor has a maskHandler. The mask drawing it returns is
            // stored on the new drawing, and a null maskElement leaves that property unset.
            if (null != maskHandler) {
                final DrawingElement<?> maskElement = element.getMask();
                if (null != maskElement) {
                    Drawing2D mask = maskHandler.substitute(maskElement);
                    // 19: the mask property
                    drawing.setObjectProperty(19, mask);
                }
            }
        }
    }

    private void pushCurrent() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179533")) {
            change.ipc$dispatch("179533", new Object[]{this});
            return;
        }
        // Makes the drawing that handleDrawing just created the parent for the children that
        // follow. lastDrawing is cleared because no child has been built yet.
        stack.add(lastDrawing);
        lastDrawing = null;
    }

    private void popCurrent() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179530")) {
            change.ipc$dispatch("179530", new Object[]{this});
            return;
        }
        // Restores the container as lastDrawing once its children are done, undoing the overwrites
        // made by each child visit.
        lastDrawing = stack.remove(stack.size() - 1);
    }

    @Override
    public void visitCircleElement(CircleElement element) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179580")) {
            change.ipc$dispatch("179580", new Object[]{this, element});
            return;
        }
        handleDrawing(new DefaultCircle2D(element.target), element);
    }



    @Override
    public void visitDocumentElement(DrawingDocumentElement element) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179618")) {
            change.ipc$dispatch("179618", new Object[]{this, element});
            return;
        }
        visitChildren(element);
    }

    @Override
    public void visitLineElement(LineElement element) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179623")) {
            change.ipc$dispatch("179623", new Object[]{this, element});
            return;
        }
        handleDrawing(new DefaultLine2D(element.target), element);
    }

    @Override
    public void visitRectangleElement(RectangleElement element) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179639")) {
            change.ipc$dispatch("179639", new Object[]{this, element});
            return;
        }
        handleDrawing(new DefaultRectangle2D(element.target), element);
    }

    @Override
    public void visitTextElement(TextElement element) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179664")) {
            change.ipc$dispatch("179664", new Object[]{this, element});
            return;
        }
        handleDrawing(new DefaultText2D(element.target), element);
    }

    @Override
    public void visitContainerElement(ContainerElement element) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179608")) {
            change.ipc$dispatch("179608", new Object[]{this, element});
            return;
        }
        // handleDrawing must run before pushCurrent, since pushCurrent pushes lastDrawing, which
        // handleDrawing has just set to this group. Example: a container holding a text element
        // yields a group under the current parent, with the text drawing appended inside that
        // group.
        handleDrawing(new DefaultDrawingGroup2D(element.target), element);

        pushCurrent();
        visitChildren(element);
        popCurrent();
    }

    private void visitChildren(Node node) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179575")) {
            change.ipc$dispatch("179575", new Object[]{this, node});
            return;
        }
        // Child nodes that are not DrawingElement are skipped.
        for (Node child : node.getChildNodes()) {
            if (child instanceof DrawingElement) {
                DrawingElement<?> drawingElement = (DrawingElement<?>) child;
                drawingElement.acceptElementVisitor(this);
            }
        }
    }

    @Override
    public void visitColorVariable(Element rawElement, @PropertyId int property, @NonNull ColorVariable variable) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179588")) {
            change.ipc$dispatch("179588", new Object[]{this, rawElement, property, variable});
            return;
        } else {
            // A missing name gives null, and a value that is not an Integer is also ignored, so
            // the property keeps what the new drawing was built with. An Integer is wrapped as a
            // DefaultSolidColor before being set.
            Object value = getValue(variable.getName());

            if (value instanceof Integer) {
                DefaultSolidColor color = new DefaultSolidColor((Integer) value);
                lastDrawing.setObjectProperty(property, color);
            }
        }
    }

    @Override
    public void visitStringVariable(Element node, @PropertyId int property, @NonNull ObjectVariable<String> variable) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179648")) {
            change.ipc$dispatch("179648", new Object[]{this, node, property, variable});
            return;
        }
        // Only String values are written; any other type, or no match, leaves the property as
        // built.
        Object value = getValue(variable.getName());
        if (value instanceof String) {
            lastDrawing.setObjectProperty(property, value);
        }
    }

    private Object getValue(String pendingKey) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179478")) {
            return change.ipc$dispatch("179478", new Object[]{this, pendingKey});
        }else {
            // Linear scan where, with duplicate keys, the first match wins and its index i picks
            // argv[i]. Example: keys {title, color} with argv {"Hi"}. title gives argv[0], which
            // is "Hi". color has index 1, but argv holds only one value, so its default is
            // returned.
            for (int i = 0; i < parameters.length; i++) {
                AnimationParameter parameter = parameters[i];
                if (parameter.key.equals(pendingKey)) {
                    return getArgument(i, parameter.defaultValue);
                }
            }
            return null;
        }
    }

    private Object getArgument(int argumentIndex, Object defaultValue) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179468")) {
            return change.ipc$dispatch("179468", new Object[]{this, argumentIndex, defaultValue});
        }
        // A null argv, an index past its end or a null entry all fall back to defaultValue. That
        // default may itself be null, and then the callers skip the property.
        if (null != argv && argv.length > argumentIndex) {
            Object argument = argv[argumentIndex];
            return argument == null ? defaultValue : argument;
        }
        return defaultValue;
    }
}
