/*
 * Maps tag ids to tags for one directory; adding an id again replaces its tag, and LinkedHashMap
 * keeps the first insertion order.
 */
package studio.alnonix.exif;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The tags of one EXIF directory (IFD), by id.
 */
class IfdData {
    private final Map<Short, ExifTag> tags = new LinkedHashMap<>();

    ExifTag getTag(short tagId) {
        return tags.get(tagId);
    }

    void setTag(ExifTag tag) {
        tags.put(tag.getTagId(), tag);
    }

    void removeTag(short tagId) {
        tags.remove(tagId);
    }

    int getTagCount() {
        return tags.size();
    }
}
