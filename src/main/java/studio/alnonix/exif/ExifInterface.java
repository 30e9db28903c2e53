package studio.alnonix.exif;

import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Keeps a picture's EXIF: copies a source JPEG's EXIF segment into another JPEG, and rewrites
 * tags in place through ExifWriter (a tag is rewritten only when it is there with the same type
 * and count).
 */
public class ExifInterface {
    public static final int IFD_EXIF = ExifParser.IFD_EXIF;
    public static final short TAG_PIXEL_X_DIMENSION = (short) 0xA002;
    public static final short TAG_PIXEL_Y_DIMENSION = (short) 0xA003;

    static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * Writes the tags' values over their slots in the JPEG held by the buffer. False, with
     * nothing written, when a tag is missing from the file or differs in type or count.
     */
    public boolean rewriteExif(ByteBuffer buffer, Collection<ExifTag> tags) throws IOException, ExifFormatException {
        ExifWriter writer = new ExifWriter(buffer, this);
        for (ExifTag tag : tags) {
            writer.modifyTag(tag);
        }
        return writer.writeExif();
    }

    /**
     * Returns the JPEG with the source's EXIF segment put in after its start, and the pixel size
     * tags set to width and height when the source has them. A source without EXIF leaves the
     * JPEG as it is.
     */
    public byte[] copyExif(byte[] source, byte[] jpeg, int width, int height) throws IOException, ExifFormatException {
        int[] segment = ExifParser.findExifSegment(source);
        if (segment == null || ExifParser.findExifSegment(jpeg) != null) {
            return jpeg;
        }
        int length = segment[1] - segment[0];
        byte[] out = new byte[jpeg.length + length];
        System.arraycopy(jpeg, 0, out, 0, 2);
        System.arraycopy(source, segment[0], out, 2, length);
        System.arraycopy(jpeg, 2, out, 2 + length, jpeg.length - 2);

        ExifParser parser = ExifParser.parseIfds(new ByteArrayInputStream(out), 4, this);
        List<ExifTag> sizes = new ArrayList<>();
        for (int event = parser.next(); event != ExifParser.EVENT_END; event = parser.next()) {
            if (event == ExifParser.EVENT_NEW_TAG) {
                ExifTag tag = parser.getTag();
                if (tag.getTagId() == TAG_PIXEL_X_DIMENSION || tag.getTagId() == TAG_PIXEL_Y_DIMENSION) {
                    sizes.add(new ExifTag(tag.getTagId(), tag.getDataType(), 1, IFD_EXIF)
                            .setValue(tag.getTagId() == TAG_PIXEL_X_DIMENSION ? width : height));
                }
            }
        }
        if (!sizes.isEmpty()) {
            rewriteExif(ByteBuffer.wrap(out), sizes);
        }
        return out;
    }
}
