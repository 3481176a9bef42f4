/*
 * Holds one timeline in memory: a revision number, string labels, per-name numeric keyframes, and
 * named data tracks grouped by element type. Each track is either a Span2 (a start, an end and one
 * array) or an ArrayPair (a long array plus a payload), and the timeline also keeps a record grid
 * and record/grid segment pairs. Encoder and Decoder declare the conversion of a Timeline to bytes
 * and back. setValues creates keyframes only for names already present in a float, long or double
 * track map, and takes the value type from the map where the name is found. advance and reset then
 * pass the keyframe map to ValueConverter.applyValues and applyConverted respectively. The
 * collection maps are final and returned directly by the getters, so callers fill and read them in
 * place, while the record grid and the segment pairs are replaced through setters.
 */
package me.ele.animation.convert;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 时间线
 */
public class Timeline {
    /**
     * AndroidInstantRuntime hook shared by Timeline's own methods. When support(...) accepts it
     * for a method's key, ipc$dispatch receives this plus the arguments, and its result replaces
     * the method body.
     */
    private static transient IpChange $ipChange;

    /**
     * 版本号
     */
    private final int revision;

    /**
     * The revision defaults to 0. Field initializers below run before this body, so all maps and
     * default segments already exist.
     */
    public Timeline() {
        revision = 0;
    }

    /**
     * 构造方法
     *
     * @param revision 版本号
     */
    public Timeline(int revision) {
        // Any int is accepted as the revision, and it cannot change afterwards because the field
        // is final.
        this.revision = revision;
    }

    public void advance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"178637")) {
            ipChange.ipc$dispatch(
                    "178637",
                    new Object[]{this});
            return;
        }
        // Passes this timeline and the live keyframe map to ValueConverter.applyValues. Keyframes
        // added by setValues before this call are included.
        ValueConverter.applyValues(this, keyframes);
    }

    /**
     * 重置动画
     */
    public void reset() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"178638")) {
            ipChange.ipc$dispatch(
                    "178638",
                    new Object[]{this});
            return;
        }
        // Same hand-off as advance but through ValueConverter.applyConverted, so advance and reset
        // differ only in which converter entry point receives the keyframes.
        ValueConverter.applyConverted(this, keyframes);
    }

    /**
     * 设置多个值
     *
     * @param values 名称到值的映射
     */
    public void setValues(Map<String, Float> values) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"178629")) {
            ipChange.ipc$dispatch(
                    "178629",
                    new Object[]{this, values});
            return;
        }
        // Each entry is handled on its own. put replaces an existing keyframe with the same name,
        // and an entry that fails the filter below leaves any earlier keyframe of that name
        // untouched.
        Iterator i = values.entrySet().iterator();
        while (i.hasNext()) {
            Map.Entry k = (Map.Entry) i.next();
            // The value is checked before the key. A null in either aborts the whole call with
            // DecompressException and leaves keyframes already added by earlier entries in place.
            Checks.requireNonNull(k.getValue(), k.getKey());
            ValueType t = typeOf((String) k.getKey());
            // Only strictly positive values whose name resolves to a type are kept. For example,
            // {"alpha": 0.5} with alpha in floatSegments becomes Keyframe(0.5, FLOAT), while 0 or
            // -1 is skipped. Because the test is written as !(v <= 0), NaN also passes.
            if (!((Float) k.getValue() <= 0.0F) && t != null) {
                keyframes.put((String) k.getKey(), new Keyframe((Float) k.getValue(),
                        t));
            }
        }

    }

    /**
     * 通过 track 选择值的类型
     *
     * @param track 目标
     * @return 类型
     */
    private ValueType typeOf(String track) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"178607")) {
            return (ValueType) ipChange.ipc$dispatch(
                    "178607",
                    new Object[]{this, track});
        }
        // The float maps are checked first, then the long maps, then the double maps. A name
        // present in several typed maps therefore resolves to the first match, for example FLOAT
        // over LONG. Names found only in the short or string maps yield null.
        if (this.floatArrays.containsKey(track) || this.floatSegments.containsKey(track)) {
            return ValueType.FLOAT;
        } else if (this.longArrays.containsKey(track) || this.longSegments.containsKey(track)) {
            return ValueType.LONG;
        } else if (this.doubleArrays.containsKey(track) || this.doubleSegments.containsKey(track)) {
            return ValueType.DOUBLE;
        }
        // null tells setValues to skip the name.
        return null;
    }

    /**
     * 获取版本号
     *
     * @return 版本号
     */
    public int getRevision() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"178621")) {
            return (Integer) ipChange.ipc$dispatch(
                    "178621",
                    new Object[]{this});
        }
        // Stored at construction; it is 0 when the no-argument constructor was used.
        return revision;
    }

    /**
     * 获取标签的哈希表
     *
     * @return 标签的哈希表
     */
    public Map<String, String> getLabels() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"178604")) {
            return (Map<String, String>) ipChange.ipc$dispatch(
                    "178604",
                    new Object[]{this});
        }
        // The map itself is returned, not a copy, and there is no setter, so labels are added and
        // read through this reference.
        return labels;
    }

    /**
     * 获取关键帧哈希表
     *
     * @return 关键帧哈希表
     */
    public Map<String, Keyframe> getKeyframes() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"178610")) {
            return (Map<String, Keyframe>) ipChange.ipc$dispatch(
                    "178610",
                    new Object[]{this});
        }
        // Live map that setValues writes and advance/reset hand to ValueConverter. Edits made
        // through this reference are seen by the next advance or reset.
        return keyframes;
    }

    /**
     * 获取浮点数组哈希表
     *
     * @return 浮点数组哈希表
     */
    public Map<String, Span2<float[]>> getFloatArrays() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"178594")) {
            return (Map<String, Span2<float[]>>) ipChange.ipc$dispatch(
                    "178594",
                    new Object[]{this});
        }
        // A name here makes setValues accept it as FLOAT. Each Span2 holds one start/end range and
        // a float array.
        return floatArrays;
    }

    /**
     * 获取双精度浮点数组哈希表
     *
     * @return 双精度浮点数组的哈希表
     */
    public Map<String, Span2<double[]>> getDoubleArrays() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"178579")) {
            return (Map<String, Span2<double[]>>) ipChange.ipc$dispatch(
                    "178579",
                    new Object[]{this});
        }
        // Names here map to DOUBLE in typeOf, but only after the float and long maps have been
        // checked.
        return doubleArrays;
    }

    /**
     * 得到长整型数组的哈希表
     *
     * @return 长整型数据集的哈希表
     */
    public Map<String, Span2<long[]>> getLongArrays() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"178600")) {
            return (Map<String, Span2<long[]>>) ipChange.ipc$dispatch(
                    "178600",
                    new Object[]{this});
        }
        // Names here map to LONG in typeOf unless they are also present in a float map.
        return longArrays;
    }

    /**
     * 得到短整型数组的哈希表
     *
     * @return 短整型数组的哈希表
     */
    public Map<String, Span2<short[]>> getShortArrays() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"178588")) {
            return (Map<String, Span2<short[]>>) ipChange.ipc$dispatch(
                    "178588",
                    new Object[]{this});
        }
        // typeOf never checks this map, so setValues ignores values set for a name that appears
        // only here.
        return shortArrays;
    }

    /**
     * 得到字符串数组的哈希表
     *
     * @return 字符串数组的哈希表
     */
    public Map<String, Span2<String[]>> getStringArrays() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"178617")) {
            return (Map<String, Span2<String[]>>) ipChange.ipc$dispatch(
                    "178617",
                    new Object[]{this});
        }
        // Like the short map, this map is not consulted by typeOf.
        return stringArrays;
    }

    /**
     * 得到记录网格
     *
     * @return 获取记录网格
     */
    public Span2<Record[][]> getRecordGrid() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"178626")) {
            return (Span2<Record[][]>) ipChange.ipc$dispatch(
                    "178626",
                    new Object[]{this});
        }
        // Starts as a Span2 from 0 to 0 with an empty outer array until setRecordGrid replaces it.
        return recordGrid;
    }

    /**
     * 得到浮点片段的哈希表
     *
     * @return 浮点片段的哈希表
     */
    public Map<String, ArrayPair<float[]>> getFloatSegments() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"178591")) {
            return (Map<String, ArrayPair<float[]>>) ipChange.ipc$dispatch(
                    "178591",
                    new Object[]{this});
        }
        // Checked by typeOf right after floatArrays, so a name in either float map gives FLOAT.
        return floatSegments;
    }

    /**
     * 得到双精度片段的哈希表
     *
     * @return 双精度片段的哈希表
     */
    public Map<String, ArrayPair<double[]>> getDoubleSegments() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"178576")) {
            return (Map<String, ArrayPair<double[]>>) ipChange.ipc$dispatch(
                    "178576",
                    new Object[]{this});
        }
        // Second double map consulted by typeOf, and only after no float or long map matched.
        return doubleSegments;
    }

    /**
     * 获取长整型片段的哈希表
     *
     * @return 长整型片段的哈希表
     */
    public Map<String, ArrayPair<long[]>> getLongSegments() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"178598")) {
            return (Map<String, ArrayPair<long[]>>) ipChange.ipc$dispatch(
                    "178598",
                    new Object[]{this});
        }
        // Consulted together with longArrays for the LONG case.
        return longSegments;
    }

    /**
     * 获取短整型片段的哈希表
     *
     * @return 数值对的哈希表
     */
    public Map<String, ArrayPair<short[]>> getShortSegments() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"178583")) {
            return (Map<String, ArrayPair<short[]>>) ipChange.ipc$dispatch(
                    "178583",
                    new Object[]{this});
        }
        // Not consulted by typeOf, like the short array map.
        return shortSegments;
    }

    /**
     * 获取字符串数组的哈希表
     *
     * @return 字符串数组的哈希表
     */
    public Map<String, ArrayPair<String[]>> getStringSegments() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"178613")) {
            return (Map<String, ArrayPair<String[]>>) ipChange.ipc$dispatch(
                    "178613",
                    new Object[]{this});
        }
        // Not consulted by typeOf, so string tracks never receive keyframes through setValues.
        return stringSegments;
    }

    /**
     * 获取记录的结构
     *
     * @return 记录的结构
     */
    public ArrayPair<TrackInfo[]> getRecordSegments() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"178572")) {
            return (ArrayPair<TrackInfo[]>) ipChange.ipc$dispatch(
                    "178572",
                    new Object[]{this});
        }
        // Defaults to an ArrayPair with an empty long array and an empty TrackInfo array.
        // setRecordSegments swaps the whole object.
        return recordSegments;
    }

    /**
     * 获取网格片段
     *
     * @return 成对的网格片段
     */
    public ArrayPair<Record[][]> getGridSegments() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"178622")) {
            return (ArrayPair<Record[][]>) ipChange.ipc$dispatch(
                    "178622",
                    new Object[]{this});
        }
        // Defaults to empty long and Record arrays until setGridSegments is called.
        return gridSegments;
    }


    /**
     * 所有动画值类型。 不同值，有与之对应的插值器
     */
    public enum ValueType {
        /**
         * 浮点型
         */
        FLOAT(ValueConverter.floatConverter),
        /**
         * 双精度浮点型
         */
        DOUBLE(ValueConverter.doubleConverter),
        /**
         * 长整型
         */
        LONG(ValueConverter.longConverter);

        /**
         * 转换器
         */
        private ValueConverter stepper;

        /**
         * 构造函数
         *
         * @param converter 转换器
         */
        ValueType(ValueConverter converter) {
            // Each constant is bound during enum initialisation to the matching static converter
            // in ValueConverter, and getStepper returns that same instance.
            stepper = converter;
        }

        /**
         * 获取转换器
         *
         * @return 转换器
         */
        public ValueConverter getStepper() {
            return stepper;
        }
    }

    /**
     * 关键帧
     */
    public static class Keyframe {
        /**
         * Keyframe's own hook, separate from Timeline's. Span2 and ArrayPair likewise keep their
         * own hooks, each consulted the same way by their accessors.
         */
        private static transient IpChange $ipChange;
        /**
         * 值
         */
        private float value;
        /**
         * 关键帧类型
         */
        private ValueType type;

        /**
         * 构造函数
         *
         * @param value 值
         * @param type  类型
         */
        public Keyframe(float value, ValueType type) {
            // type is not null-checked, but setValues only creates a Keyframe after typeOf
            // returned a non-null type.
            this.value = value;
            this.type = type;
        }

        /**
         * 获取值
         *
         * @return 值
         */
        public float getValue() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange,"178452")) {
                return (float) ipChange.ipc$dispatch(
                        "178452",
                        new Object[]{this});
            }
            return value;
        }

        /**
         * 设置值
         *
         * @param value 值
         */
        public void setValue(float value) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange,"178476")) {
                ipChange.ipc$dispatch(
                        "178476",
                        new Object[]{this, value});
                return;
            }
            // Replaces the stored value without the positivity filter that setValues applies.
            this.value = value;
        }

        /**
         * 获取类型
         *
         * @return 类型
         */
        public ValueType getType() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange,"178466")) {
                return (ValueType) ipChange.ipc$dispatch(
                        "178466",
                        new Object[]{this});
            }
            return type;
        }

        /**
         * 设置关键帧类型
         *
         * @param type 类型
         */
        public void setType(ValueType type) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange,"178489")) {
                ipChange.ipc$dispatch(
                        "178489",
                        new Object[]{this, type});
                return;
            }
            // Changes which ValueType the keyframe reports; nothing ties it back to the map the
            // name came from.
            this.type = type;
        }
    }

    /**
     * 范围
     *
     * @param <A> 参数
     */
    public static class Span2<A> {
        private static transient IpChange $ipChange;
        /**
         * 开始
         */
        private long start;
        /**
         * 结束
         */
        private long end;
        /**
         * 有效荷载
         */
        private A payload;

        /**
         * 构造函数
         *
         * @param start   开始
         * @param end     结束
         * @param payload 有效荷载
         */
        public Span2(long start, long end, A payload) {
            // A null payload is rejected with DecompressException before any field is set. start
            // and end are not compared, so end may lie before start.
            Checks.requireNonNull(payload);
            this.start = start;
            this.end = end;
            this.payload = payload;
        }

        /**
         * Leaves payload null and start and end zero, and nothing checks them afterwards.
         */
        public Span2() {

        }

        /**
         * 获取开始
         *
         * @return 开始
         */
        public long getStart() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange,"178539")) {
                return (long) ipChange.ipc$dispatch(
                        "178539",
                        new Object[]{this});
            }
            return start;
        }

        /**
         * 设置开始
         *
         * @param start 开始
         */
        public void setStart(long start) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange,"178555")) {
                ipChange.ipc$dispatch(
                        "178555",
                        new Object[]{this, start});
                return;
            }
            this.start = start;
        }

        /**
         * 获取结束
         *
         * @return 结束
         */
        public long getEnd() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange,"178532")) {
                return (long) ipChange.ipc$dispatch(
                        "178532",
                        new Object[]{this});
            }
            return end;
        }

        /**
         * 设置结束
         *
         * @param end 结束
         */
        public void setEnd(long end) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange,"178550")) {
                ipChange.ipc$dispatch(
                        "178550",
                        new Object[]{this, end});
                return;
            }
            this.end = end;
        }

        /**
         * 获取有效荷载
         *
         * @return 有效荷载
         */
        public A getPayload() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange,"178544")) {
                return (A) ipChange.ipc$dispatch(
                        "178544",
                        new Object[]{this});
            }
            return payload;
        }

        /**
         * 设置有效荷载
         *
         * @param payload 有效荷载
         */
        public void setPayload(A payload) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange,"178563")) {
                ipChange.ipc$dispatch(
                        "178563",
                        new Object[]{this, payload});
                return;
            }
            // Unlike the three-argument constructor, this setter makes no null check.
            this.payload = payload;
        }
    }


    /**
     * 片段数组
     * A Pair of array of long and a payload
     *
     * @param <A>
     */
    public static class ArrayPair<A> {
        private static transient IpChange $ipChange;
        /**
         * 一堆long的
         */
        private long[] longs;
        /**
         * 有效荷载
         */
        private A payload;


        /**
         * 构造函数
         * 设置长数组和长数组的有效负载
         * @param longs   LONG数组
         * @param payload 有效荷载
         */
        public ArrayPair(long[] longs, A payload) {
            // Both arguments must be non-null, otherwise DecompressException is thrown. The length
            // of the long array is not compared with the payload.
            Checks.requireNonNull(longs, payload);
            this.longs = longs;
            this.payload = payload;
        }

        /**
         * Leaves longs and payload null.
         */
        public ArrayPair() {

        }

        /**
         * 获取长整型数组
         *
         * @return 长的数组
         */
        public long[] getLongs() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange,"178641")) {
                return (long[]) ipChange.ipc$dispatch(
                        "178641",
                        new Object[]{this});
            }
            return longs;
        }

        /**
         * 设置长整型数组
         *
         * @param longs 长的数组
         */
        public void setLongs(long[] longs) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange,"178643")) {
                ipChange.ipc$dispatch(
                        "178643",
                        new Object[]{this, longs});
                return;
            }
            // Stored as given, without the constructor's null check.
            this.longs = longs;
        }

        /**
         * 获取有效荷载
         *
         * @return 有效荷载
         */
        public A getPayload() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange,"178642")) {
                return (A) ipChange.ipc$dispatch(
                        "178642",
                        new Object[]{this});
            }
            return payload;
        }

        public void setPayload(A payload) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange,"178644")) {
                ipChange.ipc$dispatch(
                        "178644",
                        new Object[]{this, payload});
                return;
            }
            // No null check here either, and no length match against longs.
            this.payload = payload;
        }
    }

    /**
     * set Record
     *
     * @param records 记录
     */
    public void setRecordGrid(Span2<Record[][]> records) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"178635")) {
            ipChange.ipc$dispatch(
                    "178635",
                    new Object[]{this, records});
            return;
        }
        // Replaces the whole grid object. null is accepted, and getRecordGrid then returns null.
        this.recordGrid = records;
    }

    public void setRecordSegments(ArrayPair<TrackInfo[]> segments) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"178633")) {
            ipChange.ipc$dispatch(
                    "178633",
                    new Object[]{this, segments});
            return;
        }
        // Swaps the reference that getRecordSegments returns, dropping the previous pair.
        this.recordSegments = segments;
    }

    public void setGridSegments(ArrayPair<Record[][]> segments) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"178634")) {
            ipChange.ipc$dispatch(
                    "178634",
                    new Object[]{this, segments});
            return;
        }
        // Swaps the pair that getGridSegments returns.
        this.gridSegments = segments;
    }

    /**
     * The keyed maps are final HashMaps created with the object, so their getters never return
     * null, and insertion order is not kept.
     */
    private final Map<String, String> labels = new HashMap<String, String>();
    private final Map<String, Keyframe> keyframes = new HashMap<String, Keyframe>();
    private final Map<String, Span2<float[]>> floatArrays = new HashMap<String,
            Span2<float[]>>();
    private final Map<String, Span2<double[]>> doubleArrays = new HashMap<String,
            Span2<double[]>>();
    private final Map<String, Span2<long[]>> longArrays = new HashMap<String,
            Span2<long[]>>();
    private final Map<String, Span2<short[]>> shortArrays = new HashMap<String,
            Span2<short[]>>();
    private final Map<String, Span2<String[]>> stringArrays = new HashMap<String,
            Span2<String[]>>();
    /**
     * Default grid: a range from 0 to 0 and an empty outer array, which passes Span2's null check.
     */
    private Span2<Record[][]> recordGrid = new Span2<Record[][]>(0L, 0L, new
            Record[0][]);

    private final Map<String, ArrayPair<float[]>> floatSegments = new HashMap<String,
            ArrayPair<float[]>>();
    private final Map<String, ArrayPair<double[]>> doubleSegments = new HashMap<String,
            ArrayPair<double[]>>();
    private final Map<String, ArrayPair<long[]>> longSegments = new HashMap<String,
            ArrayPair<long[]>>();
    private final Map<String, ArrayPair<short[]>> shortSegments = new HashMap<String,
            ArrayPair<short[]>>();
    private final Map<String, ArrayPair<String[]>> stringSegments = new HashMap<String,
            ArrayPair<String[]>>();
    /**
     * The default segment pairs use empty arrays for both parts, which satisfies ArrayPair's
     * two-argument null check.
     */
    private ArrayPair<TrackInfo[]> recordSegments = new ArrayPair<TrackInfo[]>(new
            long[0], new TrackInfo[0]);
    private ArrayPair<Record[][]> gridSegments = new ArrayPair<Record[][]>(new
            long[0], new Record[0][]);


}
