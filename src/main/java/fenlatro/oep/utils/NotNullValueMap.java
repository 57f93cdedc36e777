/*
 * A map of query parameters that drops a key instead of storing a null value.
 */
package fenlatro.oep.utils;

import java.util.HashMap;

/**
 * 查询条件：值为 null 的条件不放入
 */
public class NotNullValueMap extends HashMap<String, Object> {

    @Override
    public Object put(String key, Object value) {
        // A null value removes the key and returns its previous value, as put's return value
        // promises.
        if (value == null) return remove(key);
        return super.put(key, value);
    }
}
