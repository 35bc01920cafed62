package unnamed;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * Stand-in for the remote config center: reads config.json, shaped {group: {key: value}}. A value
 * that is JSON comes back as its JSON text.
 */
public class ConfigManager {
    private static final ConfigManager sInstance = new ConfigManager();

    public static ConfigManager getInstance() {
        return sInstance;
    }

    public String getConfig(String group, String key, String defaultValue) {
        JSONObject groupConfig = StubData.read("config.json").getJSONObject(group);
        Object value = groupConfig == null ? null : groupConfig.get(key);
        if (value == null) {
            return defaultValue;
        }
        return value instanceof String ? (String) value : JSON.toJSONString(value);
    }
}
