package c;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.lang.reflect.Field;
import java.util.Collection;

import json.JsonName;

/**
 * JSON text: v writes an object by its @JsonName fields, p parses an object.
 */
public class a_2 {
    public static String v(Object value) {
        return JSON.toJSONString(tree(value));
    }

    public static d_2 p(String text) {
        JSONObject object = JSON.parseObject(text);
        return object == null ? null : new d_2(object);
    }

    private static Object tree(Object value) {
        if (value instanceof Collection) {
            JSONArray array = new JSONArray();
            for (Object item : (Collection<?>) value) {
                array.add(tree(item));
            }
            return array;
        }
        if (value == null) {
            return null;
        }
        JSONObject object = null;
        for (Field field : value.getClass().getFields()) {
            JsonName name = field.getAnnotation(JsonName.class);
            if (name != null) {
                if (object == null) {
                    object = new JSONObject(true);
                }
                try {
                    object.put(name.name(), tree(field.get(value)));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return object != null ? object : value;
    }
}
