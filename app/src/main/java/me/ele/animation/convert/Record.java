/*
 * Mutable value object for one named, tagged entry with an index, a size and a start/end pair of
 * longs. equals and hashCode both cover all six fields, so records with the same contents collapse
 * together in hash-based collections. The argument constructors and the name and tag setters store
 * the empty string in place of a null name or tag, while the no-argument constructor leaves every
 * field at its Java default.
 */
package me.ele.animation.convert;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Objects;

/**
 * 记录
 */
public class Record {
    /**
     * Hook for AndroidInstantRuntime. Each accessor and equals/hashCode first asks support(...)
     * with its own key. When the hook is accepted, the method returns whatever ipc$dispatch
     * produces for the argument array instead of running its body.
     */
    private static transient IpChange $ipChange;
    /**
     * 名字
     */
    private String name;
    /**
     * 标签
     */
    private String tag;
    /**
     * 索引
     */
    private int index;
    /**
     * 大小
     */
    private int size;
    /**
     * 开始
     */
    private long start;
    /**
     * 结束
     */
    private long end;

    /**
     * 构造方法
     * @param name          名字
     * @param tag           标签
     * @param size          尺寸
     * @param t             开始时间
     */
    public Record(String name, String tag, int size, long t) {
        // This form takes only a start time. index stays 0 and end is set to 0, so getEnd returns
        // 0 until setEnd is called.
        this.name = name == null ? "" : name;
        this.tag = tag == null ? "" : tag;
        this.size = size;
        this.start = t;
        this.end = 0;
    }

    /**
     * 构造函数
     * @param name          名字
     * @param tag           标签
     * @param index         索引
     * @param size          大小
     * @param start         开始
     * @param end           结束
     */
    public Record(String name, String tag, int index, int size, long start, long end) {
        // Full constructor: all six fields are taken as given, except that a null name or tag
        // becomes empty. start and end are not compared, so end may lie before start.
        this.name = name == null ? "" : name;
        this.tag = tag == null ? "" : tag;
        this.index = index;
        this.size = size;
        this.start = start;
        this.end = end;
    }

    /**
     * Leaves name and tag null and all numeric fields zero until the setters assign them.
     */
    public Record() {

    }

    /**
     * 构造函数
     * @param name          名字
     * @param tag           标签
     * @param index         索引
     * @param size          大小
     * @param start         开始
     */
    public Record(String name, String tag, int index, int size, long start) {
        // Same as the six-argument constructor, with end fixed at 0.
        this.name = name == null ? "" : name;
        this.tag = tag == null ? "" : tag;
        this.index = index;
        this.size = size;
        this.start = start;
        this.end = 0;
    }

    /**
     * 获取名字
     *
     * @return name
     */
    public String getName() {
        // When the hook declines, the getters and setters only return or assign their field.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"178546")) {
            return (String) ipChange.ipc$dispatch(
                    "178546",
                    new Object[]{this});
        }
        return name;
    }

    /**
     * 设置名字
     *
     * @param name 名字
     */
    public void setName(String name) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"178582")) {
            ipChange.ipc$dispatch(
                    "178582",
                    new Object[]{this, name});
            return;
        }
        // A null name is stored as the empty string, matching the constructors.
        this.name = name == null ? "" : name;
    }

    /**
     * 获取标签
     *
     * @return tag
     */
    public String getTag() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"178525")) {
            return (String) ipChange.ipc$dispatch(
                    "178525",
                    new Object[]{this});
        }
        return tag;
    }

    /**
     * 设置标签
     *
     * @param tag 标签
     */
    public void setTag(String tag) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"178568")) {
            ipChange.ipc$dispatch(
                    "178568",
                    new Object[]{this, tag});
            return;
        }
        // A null tag is normalised to the empty string as well.
        this.tag = tag == null ? "" : tag;
    }

    /**
     * 获取索引
     *
     * @return 索引
     */
    public int getIndex() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"178554")) {
            return (int) ipChange.ipc$dispatch(
                    "178554",
                    new Object[]{this});
        }
        return index;
    }

    /**
     * 设置索引
     *
     * @param index 索引
     */
    public void setIndex(int index) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"178587")) {
            ipChange.ipc$dispatch(
                    "178587",
                    new Object[]{this, index});
            return;
        }
        // The index is stored as given, with no range check.
        this.index = index;
    }

    /**
     * 获取记录大小
     *
     * @return 记录大小
     */
    public int getSize() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"178533")) {
            return (int) ipChange.ipc$dispatch(
                    "178533",
                    new Object[]{this});
        }
        return size;
    }

    /**
     * 设置值
     *
     * @param size 记录大小
     */
    public void setSize(int size) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"178574")) {
            ipChange.ipc$dispatch(
                    "178574",
                    new Object[]{this, size});
            return;
        }
        // size may be any int, including a negative value.
        this.size = size;
    }

    /**
     * 获取开始
     *
     * @return 开始时间
     */
    public long getStart() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"178521")) {
            return (long) ipChange.ipc$dispatch(
                    "178521",
                    new Object[]{this});
        }
        return start;
    }

    /**
     * 设置开始时间
     *
     * @param start 开始时间
     */
    public void setStart(long start) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"178565")) {
            ipChange.ipc$dispatch(
                    "178565",
                    new Object[]{this, start});
            return;
        }
        this.start = start;
    }

    /**
     * 获取结束时间
     *
     * @return 结束 时间
     */
    public long getEnd() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"178541")) {
            return (long) ipChange.ipc$dispatch(
                    "178541",
                    new Object[]{this});
        }
        return end;
    }

    /**
     * 设置结束时间
     *
     * @param end 结束时间
     */
    public void setEnd(long end) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"178577")) {
            ipChange.ipc$dispatch(
                    "178577",
                    new Object[]{this, end});
            return;
        }
        // Any value is accepted; nothing keeps end at or after start.
        this.end = end;
    }

    /**
     * 判断相等
     *
     * @param o 对象
     * @return true 相等
     */
    @Override
    public boolean equals(Object o) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"178510")) {
            return (boolean) ipChange.ipc$dispatch(
                    "178510",
                    new Object[]{this, o});
        }
        if (this == o) {
            return true;
        }
        // Comparing getClass() rather than using instanceof means a subclass instance never equals
        // a plain Record, even with identical fields.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        Record record = (Record) o;
        // The cheap primitive comparisons run first, so the string comparisons happen only when
        // index, size, start and end all match.
        return index == record.index &&
                size == record.size &&
                start == record.start && end == record.end &&
                name.equals(record.name) && tag.equals(record.tag);
    }

    /**
     * 计算哈希
     *
     * @return 哈希值
     */
    @Override
    public int hashCode() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"178560")) {
            return (int) ipChange.ipc$dispatch(
                    "178560",
                    new Object[]{this});
        }
        // Hashes the same six fields that equals compares, so equal records give equal hashes, as
        // HashMap and HashSet require.
        return Objects.hash(index, name, tag, size, start, end);
    }
}
