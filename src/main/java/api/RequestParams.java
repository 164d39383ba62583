/*
 * Keeps parameters in insertion order, so toJson writes keys in the order they were put. Putting a
 * key again replaces its value but keeps its first position.
 */
package api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The parameters of a request: the query of a GET or DELETE, the JSON body of a POST or PUT.
 */
public class RequestParams {
    public final Map<String, Object> values = new LinkedHashMap<>();

    // The value comes first and the key second.
    public void put(Object value, String key) {
        values.put(key, value);
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            try {
                json.put(entry.getKey(), entry.getValue());
            } catch (JSONException e) {
                // Rethrown unchecked, so callers of toJson need no try block.
                throw new IllegalArgumentException(e);
            }
        }
        return json;
    }
}
