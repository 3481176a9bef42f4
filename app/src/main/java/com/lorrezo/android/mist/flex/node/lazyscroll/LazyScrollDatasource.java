/*
 * Supplies lazy-scroll items from a raw list and creates each LazyScrollObject only when it is
 * first requested. raw holds the source values and data caches the created objects, with
 * PLACEHOLDER filling the slots not yet created. getObjectAt fills a slot through the factory and
 * grows data to raw's length when needed. size counts data when background is true and raw
 * otherwise. DiffCallback compares an old datasource with a new object list, and the static
 * helpers build a datasource from a "repeat" value that is a number, a list or an array.
 */
package com.lorrezo.android.mist.flex.node.lazyscroll;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;

import com.lorrezo.android.mist.core.expression.ExpressionContext;
import com.lorrezo.android.mist.core.expression.ExpressionNode;
import com.lorrezo.android.mist.core.expression.Value;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LazyScrollDatasource implements LazyScrollAdapter.LazyDatasource {
    /**
     * A single shared placeholder whose methods all return null; getObjectAt detects it with
     * instanceof and treats it like an empty slot.
     */
    static final PlaceholderLazyScrollObject PLACEHOLDER = new PlaceholderLazyScrollObject();

    public static class PlaceholderLazyScrollObject implements LazyScrollAdapter.LazyScrollObject {
        PlaceholderLazyScrollObject() {
        }

        @Override
        public Object getItemKey() {
            return null;
        }

        @Override
        public Object getItemData() {
            return null;
        }

        @Override
        public View getItemView(Context context, ViewGroup recyclerView, View convertView) {
            return null;
        }

        @Override
        public String getViewTypeKey() {
            return null;
        }

        @Override
        public void release() {

        }
    }

    /**
     * The old list is sized by old's raw list and the new list by items. Item identity is decided
     * by item keys and content equality by the raw values of old and datasource, so datasource's
     * raw list is read at the same indices as items.
     */
    public static class DiffCallback extends DiffUtil.Callback {
        private final List<LazyScrollAdapter.LazyScrollObject> items;
        private final LazyScrollAdapter.LazyDatasource old;
        private final LazyScrollAdapter.LazyDatasource datasource;

        public DiffCallback(LazyScrollAdapter.LazyDatasource old, LazyScrollAdapter.LazyDatasource datasource, List<LazyScrollAdapter.LazyScrollObject> objects) {
            items = objects;
            this.datasource = datasource;
            this.old = old;
        }

        @Override
        public int getOldListSize() {
            return old != null ? old.getRaw().size() : 0;
        }

        @Override
        public int getNewListSize() {
            return items.size();
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            // Calling old.getObjectAt here can make old's factory create objects for slots that
            // were still placeholders.
            Object oldKey = old.getObjectAt(oldItemPosition).getItemKey();
            Object newKey = items.get(newItemPosition).getItemKey();

            if (oldKey == null && newKey == null) {
                return true;
            }
            // Two null keys count as the same item; a null key never matches a non-null one, and
            // equality uses the new key's equals.
            return newKey != null && newKey.equals(oldKey);
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            Object o1 = old.getRaw().get(oldItemPosition);
            Object o2 = datasource.getRaw().get(newItemPosition);

            if (o1 == null && o2 == null) {
                return true;
            }
            return o2 != null && o2.equals(o1);
        }
    }

    List<LazyScrollAdapter.LazyScrollObject> data = null;
    List<?> raw;
    /**
     * Background mode is on by default, so size stays 0 until objects are set or created, even
     * when raw is not empty.
     */
    boolean background = true;
    LazyScrollAdapter.LazyScrollObjectFactory factory = null;


    public LazyScrollDatasource(List<?> raw) {
        this.raw = raw;
    }

    public void setBackground(boolean background, LazyScrollAdapter.LazyScrollObjectFactory factory) {
        this.background = background;
        this.factory = factory;
    }

    @Override
    public List<LazyScrollAdapter.LazyScrollObject> getObjects() {
        return data;
    }

    @Override
    public void setObjects(List<LazyScrollAdapter.LazyScrollObject> data) {
        this.data = data;
    }

    @Override
    public int size() {
        // Example: with 10 raw values and data null, size is 0 in background mode and 10
        // otherwise.
        if (background) {
            return data != null ? data.size() : 0;
        } else {
            return raw != null ? raw.size() : 0;
        }
    }

    @Override
    public LazyScrollAdapter.LazyScrollObject getObjectAt(int pos) {
        if (data == null) {
            return null;
        }
        // A null or placeholder slot inside data is replaced by a factory-created object and
        // cached. Without a factory the slot's content, null or the placeholder, is returned as it
        // is.
        if (data.size() > pos) {
            LazyScrollAdapter.LazyScrollObject lazyScrollObject = data.get(pos);
            if (lazyScrollObject == null || lazyScrollObject instanceof PlaceholderLazyScrollObject) {
                if (factory != null) {
                    lazyScrollObject = factory.create(raw.get(pos), pos);
                    data.set(pos, lazyScrollObject);
                }
            }
            return lazyScrollObject;
        } else {
            // For a position past the end of data, the item is created and data is padded with
            // placeholders up to raw's length so that set(pos) is valid. A list that is not an
            // ArrayList is copied first. Example: data of size 2 and raw of size 5 with pos 3
            // gives slots 2 to 4 as placeholders, then slot 3 holds the new item. pos must be
            // below raw.size(), because raw.get(pos) is called before anything else.
            if (factory != null) {
                LazyScrollAdapter.LazyScrollObject item = factory.create(raw.get(pos), pos);
                if (data instanceof ArrayList) {
                    ArrayList<LazyScrollAdapter.LazyScrollObject> arrayList = (ArrayList<LazyScrollAdapter.LazyScrollObject>) data;
                    ensureCapacity(arrayList, raw.size());
                } else {
                    ArrayList<LazyScrollAdapter.LazyScrollObject> arrayList = new ArrayList<>(data);
                    ensureCapacity(arrayList, raw.size());
                    data = arrayList;
                }
                data.set(pos, item);
                return item;
            } else {
                return null;
            }
        }
    }

    /**
     * Besides reserving space, this appends PLACEHOLDER entries until the list reaches capacity; a
     * list that is already long enough is left unchanged.
     */
    static void ensureCapacity(@NonNull ArrayList<LazyScrollAdapter.LazyScrollObject> list, int capacity) {
        list.ensureCapacity(capacity);
        for (int i = list.size(); i < capacity; i++) {
            list.add(PLACEHOLDER);
        }
    }

    @Override
    public List<?> getRaw() {
        return raw;
    }

    static LazyScrollDatasource computeLazyScrollDatasource(ExpressionContext expressionContext, Object repeat) {
        if (repeat instanceof ExpressionNode) {
            ExpressionNode node = (ExpressionNode) repeat;
            // The plain value is read before Value.recycle hands the Value object back to the
            // expression context, so nothing reads the Value after it is recycled.
            Value value = node.compute(expressionContext);
            Object obj = value.getValue();
            Value.recycle(value, expressionContext);
            return createDatasource(obj);
        } else {
            return createDatasource(repeat);
        }
    }

    static LazyScrollDatasource createDatasource(Object obj) {
        List data;
        // A number n becomes the list 1..n, e.g. 3 gives [1, 2, 3]; zero or a negative number
        // gives an empty list.
        if (obj instanceof Number) {
            //number
            int num = ((Number) obj).intValue();
            data = new ArrayList<Integer>();
            for (int i = 0; i < num; ++i) {
                data.add(i + 1);
            }
        } else if (obj instanceof List<?>) {
            // A list is used directly as raw, not copied; an object array is wrapped with
            // Arrays.asList, and anything else, including null, gives an empty list.
            data = (List<?>) obj;
        } else if (obj != null && obj.getClass().isArray()) {
            data = Arrays.asList((Object[]) obj);
        } else {
            //invalid obj
            data = new ArrayList<>();
        }

        return new LazyScrollDatasource(data);

    }
}
