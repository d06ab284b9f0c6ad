package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

// hands the parsing on to org.json, bundled into the suite's jar
public final class JsonObject {
    private JSONObject jsonObject;

    public JsonObject(String text) throws JsonException {
        try {
            this.jsonObject = new JSONObject(text);
        }
        catch (JSONException e) {
            throw new JsonException(e.getMessage());
        }
    }

    public final String getString(String key) throws JsonException {
        try {
            return this.jsonObject.getString(key);
        }
        catch (JSONException e) {
            throw new JsonException(e.getMessage());
        }
    }
}
