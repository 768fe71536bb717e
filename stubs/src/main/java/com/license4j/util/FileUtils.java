// Stand-in for the outside runtime library: a small working replacement written from the callers, JDK only.
package com.license4j.util;

import com.license4j.FileUtil;
import java.io.IOException;

/** Reads a whole text file (other names). */
public class FileUtils {

    private FileUtils() {
    }

    public static String readFile(String path) throws IOException {
        return FileUtil.readFile(path);
    }

    public static String a(String path) throws IOException {
        return FileUtil.readFile(path);
    }
}
