/*
 * Holds one EXIF entry's id, type, component count and directory, fixed at construction, plus
 * either the value offset set by the parser or a new value to write. The setValue overloads return
 * this for chaining and keep numbers, bytes and rationals in separate fields, so each getter reads
 * only the kind its setter filled.
 */
package studio.alnonix.exif;

import java.nio.charset.StandardCharsets;

/**
 * One EXIF entry: its id, data type, component count and the directory (IFD) it belongs to. A tag
 * read from a file also knows the offset of its value from the TIFF header; a tag to write holds
 * its new value.
 */
public class ExifTag {
    public static final short TYPE_UNSIGNED_BYTE = 1;
    public static final short TYPE_ASCII = 2;
    public static final short TYPE_UNSIGNED_SHORT = 3;
    public static final short TYPE_UNSIGNED_LONG = 4;
    public static final short TYPE_UNSIGNED_RATIONAL = 5;
    public static final short TYPE_UNDEFINED = 7;
    public static final short TYPE_LONG = 9;
    public static final short TYPE_RATIONAL = 10;

    private final short tagId;
    private final short dataType;
    private final int componentCount;
    private final int ifd;
    /**
     * Value position counted from the TIFF header; 0 on a tag that was never read.
     */
    private int offset;
    private byte[] bytes;
    private long[] values;
    private Rational[] rationals;

    public ExifTag(short tagId, short dataType, int componentCount, int ifd) {
        this.tagId = tagId;
        this.dataType = dataType;
        this.componentCount = componentCount;
        this.ifd = ifd;
    }

    /** Bytes of one component of the given type (0 for an unknown type). */
    static int sizeOf(short type) {
        // readIfd multiplies this by the count to choose between inline value and offset: one
        // rational is 8 bytes, so its value is found by offset.
        switch (type) {
            case TYPE_UNSIGNED_BYTE:
            case TYPE_ASCII:
            case TYPE_UNDEFINED:
                return 1;
            case TYPE_UNSIGNED_SHORT:
                return 2;
            case TYPE_UNSIGNED_LONG:
            case TYPE_LONG:
                return 4;
            case TYPE_UNSIGNED_RATIONAL:
            case TYPE_RATIONAL:
                return 8;
            default:
                return 0;
        }
    }

    public short getTagId() {
        return tagId;
    }

    public short getDataType() {
        return dataType;
    }

    public int getComponentCount() {
        return componentCount;
    }

    public int getIfd() {
        return ifd;
    }

    public int getOffset() {
        return offset;
    }

    void setOffset(int offset) {
        this.offset = offset;
    }

    public ExifTag setValue(long... values) {
        this.values = values;
        return this;
    }

    public ExifTag setValue(String text) {
        // ASCII bytes as given, with no trailing zero byte added.
        this.bytes = text.getBytes(StandardCharsets.US_ASCII);
        return this;
    }

    public ExifTag setValue(byte[] bytes) {
        this.bytes = bytes;
        return this;
    }

    public ExifTag setValue(Rational... rationals) {
        this.rationals = rationals;
        return this;
    }

    /**
     * Copies as many bytes as both arrays hold; bytes of buf past the value stay as they were.
     */
    public void getBytes(byte[] buf) {
        System.arraycopy(bytes, 0, buf, 0, Math.min(bytes.length, buf.length));
    }

    public byte[] getStringBytes() {
        return bytes;
    }

    /**
     * Needs setValue(long...) first; index must be below the number of values given.
     */
    public long getValueAt(int index) {
        return values[index];
    }

    public Rational getRational(int index) {
        return rationals[index];
    }
}
