package ixvonix;

/**
 * Splits a path string using the given separators, '/' and '.' by default.
 */
public class FilenameHelper {

    private String fullPath;
    private char pathSeparator, extensionSeparator;

    public FilenameHelper(String str) {
        this(str, '/', '.');
    }

    public FilenameHelper(String str, char sep, char ext) {
        fullPath = str;
        pathSeparator = sep;
        extensionSeparator = ext;
    }

    /**
     * With no extension separator, lastIndexOf gives -1 and the whole string is returned.
     */
    public String extension() {
        int dot = fullPath.lastIndexOf(extensionSeparator);
        return fullPath.substring(dot + 1);
    }

    public String filename() { 
        int dot = fullPath.lastIndexOf(extensionSeparator);
        int sep = fullPath.lastIndexOf(pathSeparator);
        String str;
        // With no extension separator, the full path is returned, directories included.
        if (dot == -1){
        	str = fullPath;
        } else{
        	str = fullPath.substring(sep + 1, dot);
        }
        return str;
    }

    public String path() {
        int sep = fullPath.lastIndexOf(pathSeparator);
        // Excludes the trailing separator, e.g. "a/b.jpg" gives "a".
        return fullPath.substring(0, sep);
    }

}
