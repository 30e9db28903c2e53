/*
 * Supplies the "Travel" set: four Description credits, seven name strings, a cover name and the
 * price "free", each returned as stored.
 */
package velleren.Utils.sets;

import java.util.ArrayList;
import java.util.List;

public class TravelSet implements TypeSet {
    public static final String TITLE = "Travel";
    /**
     * The anonymous subclass's initializer builds each entry at construction, in the order listed.
     */
    private List<Description> list = new ArrayList<Description>() {{
        add(new Description("set_08_travel_description_01", "@artist_20"));
        add(new Description("set_08_travel_description_02", "@artist_03"));
        add(new Description("set_08_travel_description_04", "@artist_12"));
        add(new Description("set_08_travel_description_05", "@artist_01"));
    }};
    /**
     * Seven names; the trailing comma adds no element.
     */
    private String[] titles = new String[]{
            "set_08_travel_01",
            "set_08_travel_02",
            "set_08_travel_03",
            "set_08_travel_04",
            "set_08_travel_05",
            "set_08_travel_06",
            "set_08_travel_07",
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
        // Returns the field, not a copy, so edits to the array change this set.
        return titles;
    }

    @Override
    public String getImgShop() {
        return "cover_travel";
    }

    @Override
    public String getPrice() {
        return "free";
    }
}
