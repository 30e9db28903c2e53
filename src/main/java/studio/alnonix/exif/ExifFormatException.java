package studio.alnonix.exif;

/**
 * The data is not a JPEG with a readable EXIF (APP1) segment.
 */
public class ExifFormatException extends Exception {
    public ExifFormatException(String message) {
        super(message);
    }
}
