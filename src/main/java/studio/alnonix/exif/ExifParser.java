/*
 * Locates the EXIF segment of an in-memory JPEG, checks its TIFF header and reads the directories
 * eagerly into a list of events that next, getTag and getCurrentIfd replay. IFD0 is read first,
 * then the directories its tags point to, then IFD1. The option bits only pick which directories
 * yield events; the rest are still walked for their pointers.
 */
package studio.alnonix.exif;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Reads the EXIF segment of a JPEG stream and walks its directories as events: the start of a
 * requested directory (0), each of its tags (1), then the end (5). Tag offsets count from the TIFF
 * header; the TIFF header's position counts from where the stream began.
 */
class ExifParser {
    /**
     * After the list runs out, every call to next returns EVENT_END.
     */
    static final int EVENT_START_OF_IFD = 0;
    static final int EVENT_NEW_TAG = 1;
    static final int EVENT_END = 5;

    static final int IFD_0 = 0, IFD_1 = 1, IFD_EXIF = 2, IFD_INTEROPERABILITY = 3, IFD_GPS = 4;
    static final int IFD_COUNT = 5;
    /** parseIfds option bit of each directory, by directory id. */
    private static final int[] OPTION_OF_IFD = {1, 2, 4, 16, 8};
    /**
     * 31 is 1+2+4+8+16, every bit of OPTION_OF_IFD, so parse reports all five directories;
     * ExifInterface passes 4, which matches only IFD_EXIF.
     */
    private static final int ALL_IFDS = 31;

    private static final short TAG_EXIF_IFD = (short) 0x8769;
    private static final short TAG_GPS_IFD = (short) 0x8825;
    private static final short TAG_INTEROPERABILITY_IFD = (short) 0xA005;

    private final ByteOrder byteOrder;
    private final int tiffStartPosition;
    private final List<Object> events = new ArrayList<>();
    /** Offsets of the directories whose reading is under way. */
    private final Set<Integer> ifdsBeingRead = new HashSet<>();
    /**
     * Index of the event last returned by next; -1 before the first call.
     */
    private int cursor = -1;
    private int currentIfd = -1;

    private ExifParser(ByteOrder byteOrder, int tiffStartPosition) {
        this.byteOrder = byteOrder;
        this.tiffStartPosition = tiffStartPosition;
    }

    static ExifParser parse(InputStream in, ExifInterface pool) throws IOException, ExifFormatException {
        return parseIfds(in, ALL_IFDS, pool);
    }

    static ExifParser parseIfds(InputStream in, int options, ExifInterface pool)
            throws IOException, ExifFormatException {
        byte[] jpeg = readAll(in);
        int[] segment = findExifSegment(jpeg);
        if (segment == null) {
            throw new ExifFormatException("no EXIF segment");
        }
        // Skips the marker, length field and six-byte identifier: a segment at 2 puts the TIFF
        // header at 12.
        int tiffStart = segment[0] + 10;
        // slice makes index 0 the TIFF header, so file offsets index it directly; a slice starts
        // big-endian.
        ByteBuffer tiff = ByteBuffer.wrap(jpeg, tiffStart, segment[1] - tiffStart).slice();
        if (tiff.remaining() < 8) {
            throw new ExifFormatException("short TIFF header");
        }
        // Both accepted values have two equal bytes, so reading them before the order is set gives
        // the same number in either order.
        short order = tiff.getShort(0);
        if (order == 0x4949) {
            tiff.order(ByteOrder.LITTLE_ENDIAN);
        } else if (order == 0x4d4d) {
            tiff.order(ByteOrder.BIG_ENDIAN);
        } else {
            throw new ExifFormatException("bad byte order");
        }
        if (tiff.getShort(2) != 42) {
            throw new ExifFormatException("bad TIFF header");
        }
        ExifParser parser = new ExifParser(tiff.order(), tiffStart);
        try {
            // Absolute gets throw IndexOutOfBoundsException for any offset outside the slice,
            // negative ones included.
            int ifd0 = tiff.getInt(4);
            int ifd1 = parser.readIfd(tiff, IFD_0, ifd0, options);
            // A next-directory offset of zero ends the chain; IFD1's own next link is not
            // followed.
            if (ifd1 > 0) {
                parser.readIfd(tiff, IFD_1, ifd1, options);
            }
        } catch (IndexOutOfBoundsException e) {
            throw new ExifFormatException("EXIF directory out of the segment");
        }
        return parser;
    }

    /**
     * Returns where the APP1 "Exif" segment starts (its marker) and ends in the JPEG, or null when
     * the JPEG has none before its image data.
     */
    static int[] findExifSegment(byte[] jpeg) {
        if (jpeg.length < 4 || (jpeg[0] & 0xff) != 0xff || (jpeg[1] & 0xff) != 0xd8) {
            return null;
        }
        int position = 2;
        // A segment running past the array makes end too large, ending the loop.
        while (position + 4 <= jpeg.length && (jpeg[position] & 0xff) == 0xff) {
            int marker = jpeg[position + 1] & 0xff;
            if (marker == 0xda || marker == 0xd9) {
                return null;
            }
            // The big-endian length counts itself but not the marker: at position 2 with length
            // 16, end is 20.
            int end = position + 2 + (((jpeg[position + 2] & 0xff) << 8) | (jpeg[position + 3] & 0xff));
            if (marker == 0xe1 && position + 10 <= jpeg.length && jpeg[position + 4] == 'E'
                    && jpeg[position + 5] == 'x' && jpeg[position + 6] == 'i' && jpeg[position + 7] == 'f'
                    && jpeg[position + 8] == 0 && jpeg[position + 9] == 0) {
                return end <= jpeg.length ? new int[]{position, end} : null;
            }
            position = end;
        }
        return null;
    }

    /** Reads one directory (and those it points to); returns the offset of the next one. */
    private int readIfd(ByteBuffer tiff, int ifd, int offset, int options) {
        boolean wanted = (options & OPTION_OF_IFD[ifd]) != 0;
        if (wanted) {
            events.add(ifd);
        }
        List<int[]> subIfds = new ArrayList<>();
        int count = tiff.getShort(offset) & 0xffff;
        for (int i = 0; i < count; i++) {
            // Each entry is 12 bytes: id, type, component count and a 4-byte value or offset.
            int entry = offset + 2 + i * 12;
            short id = tiff.getShort(entry);
            short type = tiff.getShort(entry + 2);
            int components = tiff.getInt(entry + 4);
            ExifTag tag = new ExifTag(id, type, components, ifd);
            // Values over 4 bytes sit elsewhere, and the last 4 bytes give their offset: three
            // shorts (6 bytes) point away, two shorts sit inline at entry + 8.
            tag.setOffset(ExifTag.sizeOf(type) * components > 4 ? tiff.getInt(entry + 8) : entry + 8);
            if (wanted) {
                events.add(tag);
            }
            if (id == TAG_EXIF_IFD) {
                subIfds.add(new int[]{IFD_EXIF, tiff.getInt(entry + 8)});
            } else if (id == TAG_GPS_IFD) {
                subIfds.add(new int[]{IFD_GPS, tiff.getInt(entry + 8)});
            } else if (id == TAG_INTEROPERABILITY_IFD) {
                subIfds.add(new int[]{IFD_INTEROPERABILITY, tiff.getInt(entry + 8)});
            }
        }
        int next = tiff.getInt(offset + 2 + count * 12);
        // Sub-directories are read after all the parent's tags; an offset still being read up the
        // call chain is skipped, so a pointer back to it cannot recurse forever.
        ifdsBeingRead.add(offset);
        for (int[] sub : subIfds) {
            if (!ifdsBeingRead.contains(sub[1])) {
                readIfd(tiff, sub[0], sub[1], options);
            }
        }
        ifdsBeingRead.remove(offset);
        return next;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        for (int n; (n = in.read(chunk)) != -1; ) {
            out.write(chunk, 0, n);
        }
        return out.toByteArray();
    }

    ByteOrder getByteOrder() {
        return byteOrder;
    }

    int getTiffStartPosition() {
        return tiffStartPosition;
    }

    /**
     * Events are prebuilt; next only advances the cursor, and a start event updates the current
     * directory.
     */
    int next() {
        cursor++;
        if (cursor >= events.size()) {
            return EVENT_END;
        }
        Object event = events.get(cursor);
        if (event instanceof Integer) {
            currentIfd = (Integer) event;
            return EVENT_START_OF_IFD;
        }
        return EVENT_NEW_TAG;
    }

    int getCurrentIfd() {
        return currentIfd;
    }

    /**
     * Valid only right after next returned EVENT_NEW_TAG.
     */
    ExifTag getTag() {
        return (ExifTag) events.get(cursor);
    }

    /**
     * Moves the cursor to the last tag before the next start event or the end.
     */
    void skipRemainingTagsInCurrentIfd() {
        while (cursor + 1 < events.size() && events.get(cursor + 1) instanceof ExifTag) {
            cursor++;
        }
    }
}
