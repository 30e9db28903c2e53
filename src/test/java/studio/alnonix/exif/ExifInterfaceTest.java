/*
 * Tests the EXIF writer against a bundled JPEG read whole into memory. rewriteExif overwrites
 * values inside the array that the ByteBuffer wraps, and shortValue parses the bytes again with
 * ExifParser to find where a tag's value sits. copyExif builds a new JPEG from one picture's EXIF
 * and another's image data, with the pixel size set from its arguments.
 */
package studio.alnonix.exif;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Collections;

/** EXIF rewritten in place: a tag's value is written over its slot only when type and count match. */
public class ExifInterfaceTest {
    private static byte[] picture() throws Exception {
        InputStream in = ExifInterfaceTest.class.getResourceAsStream("/studio/picture.jpg");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        // Reads 4096-byte chunks until read returns -1, writing only the n bytes each read filled.
        for (int n; (n = in.read(chunk)) != -1; ) {
            out.write(chunk, 0, n);
        }
        return out.toByteArray();
    }

    /** The value of a SHORT tag in the test picture (big-endian EXIF), read through the parser's offsets. */
    private static int shortValue(byte[] jpeg, short tagId) throws Exception {
        ExifParser parser = ExifParser.parse(new ByteArrayInputStream(jpeg), null);
        for (int event = parser.next(); event != ExifParser.EVENT_END; event = parser.next()) {
            if (event == ExifParser.EVENT_NEW_TAG && parser.getTag().getTagId() == tagId) {
                // The tag's offset counts from the TIFF header, so the TIFF start is added to
                // index the whole array; masking with 0xffff turns the signed short back into 0 to
                // 65535. Returns -1 when the tag never appears.
                return ByteBuffer.wrap(jpeg).order(ByteOrder.BIG_ENDIAN)
                        .getShort(parser.getTiffStartPosition() + parser.getTag().getOffset()) & 0xffff;
            }
        }
        return -1;
    }

    @Test
    public void pixelSizeIsRewrittenInPlace() throws Exception {
        byte[] jpeg = picture();
        assertEquals(40, shortValue(jpeg, ExifInterface.TAG_PIXEL_X_DIMENSION));
        ExifTag width = new ExifTag(ExifInterface.TAG_PIXEL_X_DIMENSION, ExifTag.TYPE_UNSIGNED_SHORT, 1,
                ExifInterface.IFD_EXIF).setValue(1234);
        byte[] before = jpeg.clone();
        // ByteBuffer.wrap shares the array, so a successful rewrite changes jpeg itself while its
        // length stays the same.
        assertTrue(new ExifInterface().rewriteExif(ByteBuffer.wrap(jpeg), Collections.singletonList(width)));
        assertEquals(before.length, jpeg.length);
        assertEquals(1234, shortValue(jpeg, ExifInterface.TAG_PIXEL_X_DIMENSION));
        assertEquals(30, shortValue(jpeg, ExifInterface.TAG_PIXEL_Y_DIMENSION));
        int changed = 0;
        for (int i = 0; i < jpeg.length; i++) {
            changed += jpeg[i] != before[i] ? 1 : 0;
        }
        // 40 is 0x0028 and 1234 is 0x04D2, so both bytes of the value differ and no other byte
        // may.
        assertTrue("only the value's two bytes", changed <= 2);
    }

    @Test
    public void tagOfAnotherTypeIsNotWritten() throws Exception {
        byte[] jpeg = picture();
        byte[] before = jpeg.clone();
        ExifTag longWidth = new ExifTag(ExifInterface.TAG_PIXEL_X_DIMENSION, ExifTag.TYPE_UNSIGNED_LONG, 1,
                ExifInterface.IFD_EXIF).setValue(1234);
        // The stored tag is a SHORT, so a LONG tag with the same id is refused: the call returns
        // false and no byte changes.
        assertFalse(new ExifInterface().rewriteExif(ByteBuffer.wrap(jpeg), Collections.singletonList(longWidth)));
        assertArrayEquals(before, jpeg);
    }

    @Test
    public void copyKeepsTheSourceTagsAndSetsTheSize() throws Exception {
        // Only the start-of-image and end-of-image markers, a JPEG with no EXIF at all.
        byte[] bare = {(byte) 0xff, (byte) 0xd8, (byte) 0xff, (byte) 0xd9};
        byte[] copied = new ExifInterface().copyExif(picture(), bare, 20, 15);
        assertEquals(20, shortValue(copied, ExifInterface.TAG_PIXEL_X_DIMENSION));
        assertEquals(15, shortValue(copied, ExifInterface.TAG_PIXEL_Y_DIMENSION));
        // ISO-8859-1 maps every byte to one char, so a plain text search finds the marker string
        // carried in the source's EXIF.
        assertTrue(new String(copied, "ISO-8859-1").contains("StudioTest"));
        // A source with no EXIF gives back the destination's bytes unchanged.
        assertArrayEquals(bare, new ExifInterface().copyExif(bare, bare, 20, 15));
    }
}
