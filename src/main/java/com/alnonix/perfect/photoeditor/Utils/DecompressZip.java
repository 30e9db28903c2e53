/*
 * Stores the archive path and the target folder given at construction. unzip streams the entries
 * in turn: directory entries become folders, and file entries are copied through an 8 KB buffer.
 * An IOException stops the whole unpack and is only logged, so files already written stay on disk.
 */
package com.alnonix.perfect.photoeditor.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unpacks a zip archive into a folder, making its subfolders; an entry that would land outside
 * the folder is skipped.
 */
public class DecompressZip {
    private final String zipFile;
    private final String location;

    public DecompressZip(String zipFile, String location) {
        this.zipFile = zipFile;
        this.location = location;
    }

    public void unzip() {
        File root = new File(location);
        try (ZipInputStream zin = new ZipInputStream(new FileInputStream(zipFile))) {
            // The trailing separator stops a sibling folder such as out2 from passing the prefix
            // check for out.
            String rootPath = root.getCanonicalPath() + File.separator;
            ZipEntry entry;
            while ((entry = zin.getNextEntry()) != null) {
                File target = new File(root, entry.getName());
                // Canonical paths resolve ".." parts, so a name like ../x ends up above root and
                // is skipped.
                if (!target.getCanonicalPath().startsWith(rootPath)) {
                    continue;
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                } else {
                    // Parent folders are made for file entries as well, since an archive need not
                    // list a file's folders before the file.
                    target.getParentFile().mkdirs();
                    try (OutputStream out = new FileOutputStream(target)) {
                        copy(zin, out);
                    }
                }
                zin.closeEntry();
            }
        } catch (IOException e) {
            android.util.Log.e("DecompressZip", "unzip " + zipFile, e);
        }
    }

    static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        // read returns -1 at the end of the current entry, which ends the loop.
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
    }
}
