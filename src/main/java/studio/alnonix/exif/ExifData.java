package studio.alnonix.exif;

import java.nio.ByteOrder;

/**
 * Tags sorted into their directories: 0 IFD0, 1 IFD1, 2 EXIF, 3 interoperability, 4 GPS. A
 * directory exists only once a tag was added to it.
 */
class ExifData {
    private final ByteOrder byteOrder;
    private final IfdData[] ifds = new IfdData[ExifParser.IFD_COUNT];

    ExifData(ByteOrder byteOrder) {
        this.byteOrder = byteOrder;
    }

    ByteOrder getByteOrder() {
        return byteOrder;
    }

    IfdData getIfdData(int ifd) {
        return ifds[ifd];
    }

    void addTag(ExifTag tag) {
        if (ifds[tag.getIfd()] == null) {
            ifds[tag.getIfd()] = new IfdData();
        }
        ifds[tag.getIfd()].setTag(tag);
    }
}
