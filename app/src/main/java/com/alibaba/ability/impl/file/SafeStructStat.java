/*
 * Immutable holder for thirteen stat values (device, inode, mode, link count, owner ids, size,
 * three times, block size and block count). It can be built four ways: all zeros, from explicit
 * values, as a copy of another instance, or by reading same-named public fields from any object
 * through reflection. Every constructor assigns each final field exactly once. The copy and
 * reflective constructors throw NullPointerException for null input instead of producing a zeroed
 * instance.
 */
package com.alibaba.ability.impl.file;

import android.text.TextUtils;

import java.lang.reflect.Field;

public final class SafeStructStat {
    public final long st_atime;
    public final long st_blksize;
    public final long st_blocks;
    public final long st_ctime;
    public final long st_dev;
    public final int st_gid;
    public final long st_ino;
    public final int st_mode;
    public final long st_mtime;
    public final long st_nlink;
    public final long st_rdev;
    public final long st_size;
    public final int st_uid;

    /**
     * Zero in every field, the same result the reflective constructor gives for an object that
     * exposes none of the st_ fields.
     */
    public SafeStructStat() {
        this.st_dev = 0;
        this.st_ino = 0;
        this.st_mode = 0;
        this.st_nlink = 0;
        this.st_uid = 0;
        this.st_gid = 0;
        this.st_rdev = 0;
        this.st_size = 0;
        this.st_atime = 0;
        this.st_mtime = 0;
        this.st_ctime = 0;
        this.st_blksize = 0;
        this.st_blocks = 0;
    }

    public SafeStructStat(long st_dev, long st_ino, int st_mode, long st_nlink, int st_uid, int st_gid, long st_rdev, long st_size, long st_atime, long st_mtime, long st_ctime, long st_blksize, long st_blocks) {
        this.st_dev = st_dev;
        this.st_ino = st_ino;
        this.st_mode = st_mode;
        this.st_nlink = st_nlink;
        this.st_uid = st_uid;
        this.st_gid = st_gid;
        this.st_rdev = st_rdev;
        this.st_size = st_size;
        this.st_atime = st_atime;
        this.st_mtime = st_mtime;
        this.st_ctime = st_ctime;
        this.st_blksize = st_blksize;
        this.st_blocks = st_blocks;
    }

    /**
     * A reference whose static type is SafeStructStat picks this overload instead of the
     * reflective Object one, so the fields are copied directly. The return keeps the trailing
     * throw for the null case only.
     */
    public SafeStructStat(SafeStructStat safeStructStat) {
        if (safeStructStat != null) {
            this.st_dev = safeStructStat.st_dev;
            this.st_ino = safeStructStat.st_ino;
            this.st_mode = safeStructStat.st_mode;
            this.st_nlink = safeStructStat.st_nlink;
            this.st_uid = safeStructStat.st_uid;
            this.st_gid = safeStructStat.st_gid;
            this.st_rdev = safeStructStat.st_rdev;
            this.st_size = safeStructStat.st_size;
            this.st_atime = safeStructStat.st_atime;
            this.st_mtime = safeStructStat.st_mtime;
            this.st_ctime = safeStructStat.st_ctime;
            this.st_blksize = safeStructStat.st_blksize;
            this.st_blocks = safeStructStat.st_blocks;
            return;
        }
        throw new NullPointerException();
    }

    /** Copies the public st_* fields of any stat-like object via reflection; missing fields become 0. */
    public SafeStructStat(Object object) {
        if (object != null) {
            try {
                // getFields lists only public fields, including inherited ones, so private or
                // package-level st_ members of the source are not read and end up as 0.
                Field[] fields = object.getClass().getFields();
                Long dev = null;
                Long ino = null;
                Long nlink = null;
                Long rdev = null;
                Long size = null;
                Long atime = null;
                Long mtime = null;
                Long ctime = null;
                Long blksize = null;
                Long blocks = null;
                Integer gid = null;
                Integer uid = null;
                Integer mode = null;
                if (fields != null && fields.length != 0) {
                    // field.get boxes primitive values, so a long field arrives as Long and an int
                    // field as Integer. A source field of a different type fails the cast, and
                    // that exception is rethrown wrapped in RuntimeException below.
                    for (Field field : fields) {
                        String name = field.getName();
                        // TextUtils.equals compares names by content. Names that match none of the
                        // thirteen st_ names are skipped, so extra fields on the source do no
                        // harm.
                        if (TextUtils.equals(name, "st_dev")) {
                            dev = (Long) field.get(object);
                        } else if (TextUtils.equals(name, "st_ino")) {
                            ino = (Long) field.get(object);
                        } else if (TextUtils.equals(name, "st_mode")) {
                            mode = (Integer) field.get(object);
                        } else if (TextUtils.equals(name, "st_nlink")) {
                            nlink = (Long) field.get(object);
                        } else if (TextUtils.equals(name, "st_uid")) {
                            uid = (Integer) field.get(object);
                        } else if (TextUtils.equals(name, "st_gid")) {
                            gid = (Integer) field.get(object);
                        } else if (TextUtils.equals(name, "st_rdev")) {
                            rdev = (Long) field.get(object);
                        } else if (TextUtils.equals(name, "st_size")) {
                            size = (Long) field.get(object);
                        } else if (TextUtils.equals(name, "st_atime")) {
                            atime = (Long) field.get(object);
                        } else if (TextUtils.equals(name, "st_mtime")) {
                            mtime = (Long) field.get(object);
                        } else if (TextUtils.equals(name, "st_ctime")) {
                            ctime = (Long) field.get(object);
                        } else if (TextUtils.equals(name, "st_blksize")) {
                            blksize = (Long) field.get(object);
                        } else if (TextUtils.equals(name, "st_blocks")) {
                            blocks = (Long) field.get(object);
                        }
                    }
                }
                long defaultValue = 0;
                // A boxed value still null means no matching field was found. For example, a
                // source whose only public field is st_size = 4096 yields st_size 4096 and 0
                // everywhere else.
                this.st_dev = dev != null ? dev.longValue() : 0;
                this.st_ino = ino != null ? ino.longValue() : 0;
                this.st_mode = mode != null ? mode.intValue() : 0;
                this.st_nlink = nlink != null ? nlink.longValue() : 0;
                this.st_uid = uid != null ? uid.intValue() : 0;
                this.st_gid = gid != null ? gid.intValue() : 0;
                this.st_rdev = rdev != null ? rdev.longValue() : 0;
                this.st_size = size != null ? size.longValue() : 0;
                this.st_atime = atime != null ? atime.longValue() : 0;
                this.st_mtime = mtime != null ? mtime.longValue() : 0;
                this.st_ctime = ctime != null ? ctime.longValue() : 0;
                this.st_blksize = blksize != null ? blksize.longValue() : 0;
                this.st_blocks = blocks != null ? blocks.longValue() : defaultValue;
            } catch (Exception e) {
                // Any reflection failure, such as IllegalAccessException or a ClassCastException
                // from the casts above, surfaces as an unchecked RuntimeException carrying the
                // cause, so callers need no checked exception handling.
                throw new RuntimeException(e);
            }
        } else {
            throw new NullPointerException();
        }
    }
}
