package unnamed;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Helper of the stand-ins in stubs/: reads their JSON input from the folder that the system
 * property "stubs.dir" names (stubs/data by default), anew on every call.
 */
public class StubData {
    public static JSONObject read(String fileName) {
        File file = new File(System.getProperty("stubs.dir", "stubs/data"), fileName);
        try {
            JSONObject data = JSON.parseObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            return data != null ? data : new JSONObject();
        } catch (IOException e) {
            return new JSONObject();
        }
    }
}
