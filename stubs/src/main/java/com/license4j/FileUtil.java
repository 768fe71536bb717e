// Stand-in for the outside runtime library: a small working replacement written from the callers, JDK only.
package com.license4j;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/** Reads a whole text file. */
public class FileUtil {

    private FileUtil() {
    }

    public static String readFile(String path) throws IOException {
        return new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
    }
}
