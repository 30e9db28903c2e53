package arts.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One style of the style-transfer server, as an entry of its style list.
 */
public class Style {
    public long id;
    public String filePath;
    public boolean isSelected;

    public static Style fromJsonObject(JSONObject json) throws JSONException {
        Style style = new Style();
        style.id = json.getLong("id");
        style.filePath = json.getString("filePath");
        return style;
    }
}
