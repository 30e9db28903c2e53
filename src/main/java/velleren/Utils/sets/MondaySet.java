/*
 * Supplies the "HAPPY MONDAY" set: four Description credits, sixteen name strings, a cover name
 * and the price "free". The getters return stored values without copying.
 */
package velleren.Utils.sets;

import java.util.ArrayList;
import java.util.List;

public class MondaySet implements TypeSet {
    public static final String TITLE = "HAPPY MONDAY";
    /**
     * Four entries, each by a different author, added by the anonymous subclass's initializer when
     * the set is created.
     */
    private List<Description> list = new ArrayList<Description>() {{
        add(new Description("set_09_monday_description_01", "@artist_16"));
        add(new Description("set_09_monday_description_02", "@artist_13"));
        add(new Description("set_09_monday_description_03", "@artist_05"));
        add(new Description("set_09_monday_description_04", "@artist_17"));
    }};
    /**
     * Sixteen names; the trailing comma adds no element, so getIdRes().length is 16.
     */
    private String[] titles = new String[]{
            "set_09_monday_01",
            "set_09_monday_02",
            "set_09_monday_03",
            "set_09_monday_04",
            "set_09_monday_05",
            "set_09_monday_06",
            "set_09_monday_07",
            "set_09_monday_08",
            "set_09_monday_09",
            "set_09_monday_10",
            "set_09_monday_11",
            "set_09_monday_12",
            "set_09_monday_13",
            "set_09_monday_14",
            "set_09_monday_15",
            "set_09_monday_16",
    };

    @Override
    public String getNameSet() {
        return TITLE;
    }

    @Override
    public List<Description> getListDescriptions() {
        return list;
    }

    @Override
    public String[] getIdRes() {
        return titles;
    }

    @Override
    public String getImgShop() {
        // Returns the cover image's name as a plain string; no lookup is done here.
        return "cover_happymonday";
    }

    @Override
    public String getPrice() {
        return "free";
    }
}
