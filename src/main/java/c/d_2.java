package c;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * A JSON object of the config: H child object, F int, L string, D boolean. Missing keys give
 * null, 0, null and false.
 */
public class d_2 extends JSONObject {
    public d_2(Map<String, Object> map) {
        super(map);
    }

    @SuppressWarnings("unchecked")
    public d_2 H(String key) {
        Object value = get(key);
        return value instanceof Map ? new d_2((Map<String, Object>) value) : null;
    }

    public int F(String key) {
        return getIntValue(key);
    }

    public String L(String key) {
        return getString(key);
    }

    public boolean D(String key) {
        return getBooleanValue(key);
    }
}
