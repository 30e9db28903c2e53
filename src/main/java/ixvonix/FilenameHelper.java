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
     * With no extension separator in the file name, an empty string is returned.
     */
    public String extension() {
        int dot = fullPath.lastIndexOf(extensionSeparator);
        int sep = fullPath.lastIndexOf(pathSeparator);
        return dot <= sep ? "" : fullPath.substring(dot + 1);
    }

    public String filename() { 
        int dot = fullPath.lastIndexOf(extensionSeparator);
        int sep = fullPath.lastIndexOf(pathSeparator);
        String str;
        // With no extension separator in the file name, the whole file name is returned.
        if (dot <= sep){
        	str = fullPath.substring(sep + 1);
        } else{
        	str = fullPath.substring(sep + 1, dot);
        }
        return str;
    }

    public String path() {
        int sep = fullPath.lastIndexOf(pathSeparator);
        // Excludes the trailing separator, e.g. "a/b.jpg" gives "a".
        return sep == -1 ? "" : fullPath.substring(0, sep);
    }

}
