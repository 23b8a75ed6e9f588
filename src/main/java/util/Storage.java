package util;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The client's local store: one file a key, in the folder that the system property
 * "storage.dir" names ("storage" by default).
 */
public class Storage {

    public static String loadString(String key) {
        File file = new File(System.getProperty("storage.dir", "storage"), key);
        if (!file.isFile()) {
            return "";
        }
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }
}
