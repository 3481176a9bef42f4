/*
 * Holds a list of template values that either live in the inherited ArrayList storage or are
 * forwarded to a wrapped List. The choice is made once at construction by whether wrapped is null.
 * Each overridden method first asks AndroidInstantRuntime.support with its id and, when that is
 * true, returns what $ipChange.ipc$dispatch gives; otherwise it works on super when wrapped is
 * null and on wrapped otherwise. The single-element add and set paths also track whether a stored
 * value is an ExpressionNode or a TemplateElement reporting expressions, so containsExpressions()
 * answers without scanning.
 */
package com.lorrezo.android.mist.flex.template;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONArray;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.core.expression.ExpressionNode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Objects;
import java.util.Set;

/**
 * A template array that either holds its elements itself (as an {@link ArrayList})
 * or delegates every list operation to {@link TemplateObjectArray#wrapped}, which can be null.
 */
public class TemplateObjectArray extends ArrayList<Object> implements TemplateElement<Integer>, List<Object>, Serializable {

    /**
     * Static, so one value governs every instance: when support(...) is true for a method's id,
     * that method's own body is skipped entirely.
     */
    private static transient IpChange $ipChange;

    private static final long serialVersionUID = 5976994776446086910L;

    /**
     * Null means the elements live in the inherited storage; otherwise every list call goes here.
     * Final, so the mode never changes after construction. The list is held by reference, so
     * changes made through this object show up in the wrapped list and the reverse.
     */
    private final List<Object> wrapped;

    /**
     * Once true it is never reset: remove, clear and set never lower it, and addAll and subList
     * writes never raise it.
     */
    boolean containsExpressions = false;
    /**
     * Created on the first entrySet call and kept afterwards; each call adds the current elements,
     * and nothing removes entries added by earlier calls.
     */
    Set entrySet;

    /**
     * Owns its elements in the inherited storage, starting empty.
     */
    public TemplateObjectArray() {
        this.wrapped = null;
    }

    public TemplateObjectArray(int capacity) {
        super(capacity);
        this.wrapped = null;
    }

    /**
     * Given another TemplateObjectArray, its flag is copied: if it owns its elements they are
     * copied into this one's storage, otherwise both share its wrapped list rather than one
     * wrapper nesting another. Any other list, such as a JSONArray, is wrapped by reference with
     * the flag false even if it already holds expressions. A null argument leaves an empty
     * instance that owns its elements.
     */
    public TemplateObjectArray(List<Object> wrapped) {
        if (wrapped instanceof TemplateObjectArray) {
            containsExpressions = ((TemplateObjectArray) wrapped).containsExpressions;

            TemplateObjectArray to = (TemplateObjectArray) wrapped;
            if (to.wrapped == null) {
                super.addAll(wrapped);
                this.wrapped = null;
            } else {
                this.wrapped = to.wrapped;
            }
        } else {
            this.wrapped = wrapped;
        }
    }
    /**
     * Returns a synchronized HashSet of the elements, so equal elements collapse into one entry;
     * addAll walks this object's overridden iterator, so the values come from wrapped when it is
     * present.
     */
    @Override
    public Set entrySet() {
        if (AndroidInstantRuntime.support($ipChange, "82158")) {
            return (Set) $ipChange.ipc$dispatch("82158", new Object[]{this});
        }
        if (entrySet == null) {
            entrySet = Collections.synchronizedSet(new HashSet());
        }

        entrySet.addAll(this);
        return entrySet;
    }

    /**
     * Marks containsExpressions when the value is an ExpressionNode,
     * or takes the containsExpressions state of a TemplateElement value.
     */
    @Override
    public boolean add(Object o) {
        if (AndroidInstantRuntime.support($ipChange, "82080")) {
            return (Boolean) $ipChange.ipc$dispatch("82080", new Object[]{this, o});
        }
        // The check is skipped once the flag is true; a TemplateElement value copies its own
        // state, so a nested element without expressions leaves the flag false.
        if (!containsExpressions) {
            if (o instanceof ExpressionNode) {
                containsExpressions = true;
            } else if (o instanceof TemplateElement) {
                containsExpressions = ((TemplateElement) o).containsExpressions();
            }
        }
        // The flag is set before the element is stored, so it stays raised even if the wrapped
        // list's add throws.
        if (this.wrapped == null) {
            return super.add(o);
        }
        return this.wrapped.add(o);
    }

    @Override
    public Object getValue() {
        if (AndroidInstantRuntime.support($ipChange, "82187")) {
            return $ipChange.ipc$dispatch("82187", new Object[]{this});
        }
        // Only indexed reads are offered, through getValueAt.
        throw new RuntimeException("method getValue(void) not supported by " + this.getClass().getName());
    }

    @Override
    public Object getValueAt(Integer key) {
        if (AndroidInstantRuntime.support($ipChange, "82191")) {
            return $ipChange.ipc$dispatch("82191", new Object[]{this, key});
        }
        // Unboxes key and goes through the overridden get, so it reads from wrapped when present;
        // a null key throws NullPointerException on unboxing.
        return get((int) key);
    }

    @Override
    public boolean containsExpressions() {
        if (AndroidInstantRuntime.support($ipChange, "82152")) {
            return (Boolean) $ipChange.ipc$dispatch("82152", new Object[]{this});
        }
        return containsExpressions;
    }

    @Override
    public int size() {
        if (AndroidInstantRuntime.support($ipChange, "82284")) {
            return (Integer) $ipChange.ipc$dispatch("82284", new Object[]{this});
        }
        if (this.wrapped == null) {
            return super.size();
        }
        return this.wrapped.size();
    }

    @Override
    public boolean isEmpty() {
        if (AndroidInstantRuntime.support($ipChange, "82205")) {
            return (Boolean) $ipChange.ipc$dispatch("82205", new Object[]{this});
        }
        if (this.wrapped == null) {
            return super.isEmpty();
        }
        return this.wrapped.isEmpty();
    }

    @Override
    public boolean contains(@Nullable Object o) {
        if (AndroidInstantRuntime.support($ipChange, "82138")) {
            return (Boolean) $ipChange.ipc$dispatch("82138", new Object[]{this, o});
        }
        if (this.wrapped == null) {
            return super.contains(o);
        }
        return this.wrapped.contains(o);
    }

    /**
     * The iterator belongs to whichever list holds the data, so removing through it changes that
     * list directly.
     */
    @Override
    public @NonNull Iterator<Object> iterator() {
        if (AndroidInstantRuntime.support($ipChange, "82210")) {
            return (Iterator) $ipChange.ipc$dispatch("82210", new Object[]{this});
        }
        if (this.wrapped == null) {
            return super.iterator();
        }
        return this.wrapped.iterator();
    }

    @Override
    public @Nullable Object[] toArray() {
        if (AndroidInstantRuntime.support($ipChange, "82298")) {
            return (Object[]) $ipChange.ipc$dispatch("82298", new Object[]{this});
        }
        if (this.wrapped == null) {
            return super.toArray();
        }
        return this.wrapped.toArray();
    }

    @Override
    public <T> T[] toArray(@Nullable T[] array) {
        if (AndroidInstantRuntime.support($ipChange, "82306")) {
            return (T[]) $ipChange.ipc$dispatch("82306", new Object[]{this, array});
        }
        if (this.wrapped == null) {
            return super.toArray(array);
        }
        return this.wrapped.toArray(array);
    }

    @Override
    public boolean remove(@Nullable Object o) {
        if (AndroidInstantRuntime.support($ipChange, "82246")) {
            return (Boolean) $ipChange.ipc$dispatch("82246", new Object[]{this, o});
        }
        if (this.wrapped == null) {
            return super.remove(o);
        }
        return this.wrapped.remove(o);
    }

    @Override
    public boolean containsAll(@NonNull Collection<?> collection) {
        if (AndroidInstantRuntime.support($ipChange, "82145")) {
            return (Boolean) $ipChange.ipc$dispatch("82145", new Object[]{this, collection});
        }
        if (this.wrapped == null) {
            return super.containsAll(collection);
        }
        return this.wrapped.containsAll(collection);
    }

    @Override
    public boolean addAll(@NonNull Collection<?> collection) {
        if (AndroidInstantRuntime.support($ipChange, "82102")) {
            return (Boolean) $ipChange.ipc$dispatch("82102", new Object[]{this, collection});
        }
        // Elements added in bulk do not update containsExpressions, unlike add and set.
        if (this.wrapped == null) {
            return super.addAll(collection);
        }
        return this.wrapped.addAll(collection);
    }

    @Override
    public boolean addAll(int index, @NonNull Collection<?> collection) {
        if (AndroidInstantRuntime.support($ipChange, "82112")) {
            return (Boolean) $ipChange.ipc$dispatch("82112", new Object[]{this, index, collection});
        }
        if (this.wrapped == null) {
            return super.addAll(index, collection);
        }
        return this.wrapped.addAll(index, collection);
    }

    @Override
    public boolean removeAll(@NonNull Collection<?> collection) {
        if (AndroidInstantRuntime.support($ipChange, "82270")) {
            return (Boolean) $ipChange.ipc$dispatch("82270", new Object[]{this, collection});
        }
        if (this.wrapped == null) {
            return super.removeAll(collection);
        }
        return this.wrapped.removeAll(collection);
    }

    @Override
    public boolean retainAll(@NonNull Collection<?> collection) {
        if (AndroidInstantRuntime.support($ipChange, "82275")) {
            return (Boolean) $ipChange.ipc$dispatch("82275", new Object[]{this, collection});
        }
        if (this.wrapped == null) {
            return super.retainAll(collection);
        }
        return this.wrapped.retainAll(collection);
    }

    @Override
    public void clear() {
        if (AndroidInstantRuntime.support($ipChange, "82122")) {
            $ipChange.ipc$dispatch("82122", new Object[]{this});
            return;
        }
        if (this.wrapped == null) {
            super.clear();
        } else {
            this.wrapped.clear();
        }
    }

    @Override
    public Object get(int index) {
        if (AndroidInstantRuntime.support($ipChange, "82175")) {
            return $ipChange.ipc$dispatch("82175", new Object[]{this, index});
        }
        if (this.wrapped == null) {
            return super.get(index);
        }
        return this.wrapped.get(index);
    }

    @Override
    public Object set(int index, Object element) {
        if (AndroidInstantRuntime.support($ipChange, "82279")) {
            return $ipChange.ipc$dispatch("82279", new Object[]{this, index, element});
        }
        // Replacing an expression with a plain value leaves the flag true; this path can only
        // raise it.
        if (!containsExpressions) {
            if (element instanceof ExpressionNode) {
                containsExpressions = true;
            } else if (element instanceof TemplateElement) {
                containsExpressions = ((TemplateElement) element).containsExpressions();
            }
        }
        if (this.wrapped == null) {
            return super.set(index, element);
        }
        return this.wrapped.set(index, element);
    }

    @Override
    public void add(int index, Object element) {
        if (AndroidInstantRuntime.support($ipChange, "82091")) {
            $ipChange.ipc$dispatch("82091", new Object[]{this, index, element});
            return;
        }
        if (!containsExpressions) {
            if (element instanceof ExpressionNode) {
                containsExpressions = true;
            } else if (element instanceof TemplateElement) {
                containsExpressions = ((TemplateElement) element).containsExpressions();
            }
        }
        if (this.wrapped == null) {
            super.add(index, element);
        } else {
            this.wrapped.add(index, element);
        }

    }

    @Override
    public Object remove(int index) {
        if (AndroidInstantRuntime.support($ipChange, "82252")) {
            return $ipChange.ipc$dispatch("82252", new Object[]{this, index});
        }
        if (this.wrapped == null) {
            return super.remove(index);
        }
        return this.wrapped.remove(index);
    }

    @Override
    public int indexOf(@Nullable Object o) {
        if (AndroidInstantRuntime.support($ipChange, "82199")) {
            return (Integer) $ipChange.ipc$dispatch("82199", new Object[]{this, o});
        }
        if (this.wrapped == null) {
            return super.indexOf(o);
        }
        return this.wrapped.indexOf(o);
    }

    @Override
    public int lastIndexOf(@Nullable Object o) {
        if (AndroidInstantRuntime.support($ipChange, "82221")) {
            return (Integer) $ipChange.ipc$dispatch("82221", new Object[]{this, o});
        }
        if (this.wrapped == null) {
            return super.lastIndexOf(o);
        }
        return this.wrapped.lastIndexOf(o);
    }

    @Override
    public @NonNull ListIterator<Object> listIterator() {
        if (AndroidInstantRuntime.support($ipChange, "82227")) {
            return (ListIterator) $ipChange.ipc$dispatch("82227", new Object[]{this});
        }
        if (this.wrapped == null) {
            return super.listIterator();
        }
        return this.wrapped.listIterator();
    }

    @Override
    public @NonNull ListIterator<Object> listIterator(int index) {
        if (AndroidInstantRuntime.support($ipChange, "82233")) {
            return (ListIterator) $ipChange.ipc$dispatch("82233", new Object[]{this, index});
        }
        if (this.wrapped == null) {
            return super.listIterator(index);
        }
        return this.wrapped.listIterator(index);
    }

    /**
     * The view writes straight through to the storage list, bypassing the flag tracking in add and
     * set.
     */
    @Override
    public @NonNull List<Object> subList(int fromIndex, int toIndex) {
        if (AndroidInstantRuntime.support($ipChange, "82287")) {
            return (List) $ipChange.ipc$dispatch("82287", new Object[]{this, fromIndex, toIndex});
        }
        if (this.wrapped == null) {
            return super.subList(fromIndex, toIndex);
        }
        return this.wrapped.subList(fromIndex, toIndex);
    }

    @Override
    public Object clone() {
        if (AndroidInstantRuntime.support($ipChange, "82127")) {
            return $ipChange.ipc$dispatch("82127", new Object[]{this});
        }
        // A wrapped ArrayList or JSONArray is copied through its own clone and wrapped again, so
        // the clone no longer shares that list. The new instance's flag starts false, because the
        // constructor copies the flag only from a TemplateObjectArray argument.
        if (this.wrapped instanceof ArrayList) {
            return new TemplateObjectArray((List) ((ArrayList<?>) wrapped).clone());
        } else if (this.wrapped instanceof JSONArray) {
            return new TemplateObjectArray((List) ((JSONArray) wrapped).clone());
        } else {
            // Own storage or any other wrapped list: the elements are copied through addAll into a
            // new owning instance, and the flag is not carried over.
            final TemplateObjectArray tmpObject = new TemplateObjectArray();
            tmpObject.addAll(this);
            return tmpObject;
        }
    }

    @Override
    public String toString() {
        if (AndroidInstantRuntime.support($ipChange, "82315")) {
            return (String) $ipChange.ipc$dispatch("82315", new Object[]{this});
        }
        if (this.wrapped == null) {
            return super.toString();
        }
        return this.wrapped.toString();
    }

    @Override
    public int hashCode() {
        if (AndroidInstantRuntime.support($ipChange, "82193")) {
            return (Integer) $ipChange.ipc$dispatch("82193", new Object[]{this});
        }
        // Combines the flag and the list hash as 31*(31*1+flagHash)+listHash. For example, flag
        // false (1237) and an empty list (hash 1) give 31*1268+1 = 39309. Objects.hash computes
        // the same formula, so an owning and a wrapping instance with equal flag and elements hash
        // alike.
        if (this.wrapped == null) {
            int result = 1;

            int[] hashes = {Boolean.hashCode(containsExpressions), super.hashCode()};
            for (int element : hashes) {
                result = 31 * result + element;
            }
            return result;
        }
        return Objects.hash(containsExpressions, wrapped);
    }

    @Override
    public boolean equals(Object obj) {
        if (AndroidInstantRuntime.support($ipChange, "82166")) {
            return (Boolean) $ipChange.ipc$dispatch("82166", new Object[]{this, obj});
        }
        if (this == obj) {
            return true;
        }
        // Requires the exact runtime class, so an instance of a subclass never equals a plain
        // TemplateObjectArray.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        TemplateObjectArray that = (TemplateObjectArray) obj;
        // Compares the flag, then the element lists of whichever storage each side uses. For
        // example, when this owns [1, 2] and that wraps a list holding [1, 2] with the same flag,
        // the result is true.
        if (this.wrapped == null) {
            if (that.wrapped == null) {
                return (containsExpressions == that.containsExpressions) && super.equals(that);
            }
            return (containsExpressions == that.containsExpressions) && super.equals(that.wrapped);
        } else {
            if (that.wrapped == null) {
                return (containsExpressions == that.containsExpressions) && this.wrapped.equals(that);
            }
            return (containsExpressions == that.containsExpressions) && this.wrapped.equals(that.wrapped);
        }
    }
}
