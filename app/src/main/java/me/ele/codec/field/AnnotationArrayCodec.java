/*
 * Encodes Attribute arrays column by column. Labels, ranks and counts go into lookup tables, and
 * each attribute stores its positions in those tables. Offsets are stored as they are.
 * readAnnotations reads the columns back in the same order, checks that their lengths agree and
 * checks each index before building the attributes.
 */
package me.ele.codec.field;

import java.util.LinkedList;
import java.util.List;

import me.ele.animation.codec.Attribute;

public class AnnotationArrayCodec implements Codec2<Attribute[]> {
    public static final AnnotationArrayCodec INSTANCE = new AnnotationArrayCodec();

    private static final Codec2<long[]> longCodec = QueueCodec.LONGS;
    private static final Codec2<String[]> stringCodec = QueueCodec.STRINGS;

    @Override
    public void encode(ColumnBuffer aBuffer, Attribute[] aAnnotations) {

        // These lists become the lookup tables. Because the decoder reads labels[labelIds[i]],
        // each id stored below must be its value's position in the matching table.
        List<String> labels = new LinkedList<String>();
        LinkedList<Long> ranks = new LinkedList<Long>();
        LinkedList<Long> counts = new LinkedList<Long>();
        long[] labelIds = new long[aAnnotations.length];
        long[] rankIds = new long[aAnnotations.length];
        long[] countIds = new long[aAnnotations.length];
        long[] offsets = new long[aAnnotations.length];
        for (int i = 0; i < aAnnotations.length; i++) {
            Attribute attribute = aAnnotations[i];
            labelIds[i] = Indexer.indexOrAppend(labels, attribute.getLabel());
            rankIds[i] = Indexer.indexOrAppend(ranks, Long.valueOf(attribute.getRank()));
            countIds[i] = Indexer.indexOrAppend(counts, Long.valueOf(attribute.getCount()));
            offsets[i] = attribute.getOffset();
        }

        // The label table is written first. When it is empty, nothing else is written, and
        // readAnnotations returns an empty array on the same check, so both sides stay aligned.
        stringCodec.encode(aBuffer, labels.toArray(new String[0]));
        if (labels.isEmpty()) return;

        // The layout is two lookup tables, then three id columns, then offsets, and
        // readAnnotations reads them in exactly this order.
        longCodec.encode(aBuffer, Indexer.toLongArray(ranks));
        longCodec.encode(aBuffer, Indexer.toLongArray(counts));
        longCodec.encode(aBuffer, labelIds);
        longCodec.encode(aBuffer, rankIds);
        longCodec.encode(aBuffer, countIds);
        longCodec.encode(aBuffer, offsets);
    }

    @Override
    public Attribute[] decode(ColumnBuffer aBuffer) {
        return readAnnotations(aBuffer);
    }

    public Attribute[] readAnnotations(ColumnBuffer aBuffer) {
        String[] labels = stringCodec.decode(aBuffer);
        if (labels.length == 0) return new Attribute[0];

        long[] ranks = longCodec.decode(aBuffer);
        long[] counts = longCodec.decode(aBuffer);

        long[] labelIds = longCodec.decode(aBuffer);
        long[] rankIds = longCodec.decode(aBuffer);
        long[] countIds = longCodec.decode(aBuffer);
        long[] offsets = longCodec.decode(aBuffer);

        // The attribute count comes from labelIds, and the other per-attribute columns must have
        // the same length or decoding fails.
        int count = labelIds.length;
        if (rankIds.length != count || countIds.length != count || offsets.length != count) {
            throw new IllegalArgumentException("Inconsistent annotation column lengths");
        }

        Attribute[] annotations = new Attribute[count];
        for (int i = 0; i < count; i++) {
            // Ranks, counts and offsets are narrowed to int, so stored longs outside the int range
            // wrap around.
            annotations[i] = new Attribute(labels[index(labelIds[i], labels.length)],
                    (int) ranks[index(rankIds[i], ranks.length)],
                    (int) counts[index(countIds[i], counts.length)], (int) offsets[i]);
        }

        return annotations;
    }

    /**
     * Turns a bad stored id into IllegalArgumentException. For example, id 3 against a table of
     * length 3 fails, and ids 0 to 2 pass.
     */
    private static int index(long aIndex, int aLength) {
        if (aIndex < 0 || aIndex >= aLength) {
            throw new IllegalArgumentException("Index out of range: " + aIndex);
        }
        return (int) aIndex;
    }
}
