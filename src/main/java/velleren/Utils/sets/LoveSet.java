/*
 * Supplies the "Love" set: six Description credits, twelve name strings, a cover name and the
 * price "free", all held in fields or constants.
 */
package velleren.Utils.sets;

import java.util.ArrayList;
import java.util.List;

public class LoveSet implements TypeSet {
    public static final String TITLE = "Love";
    /**
     * The anonymous subclass keeps a reference to its LoveSet. Both are Serializable, so
     * serializing the set into a Bundle also writes this list and its Descriptions.
     */
    private List<Description> list = new ArrayList<Description>() {{
        add(new Description("set_07_love_description_01", "@artist_13"));
        add(new Description("set_07_love_description_03", "@artist_09"));
        add(new Description("set_07_love_description_04", "@artist_14"));
        add(new Description("set_07_love_description_05", "@artist_09"));
        add(new Description("set_07_love_description_06", "@artist_12"));
        add(new Description("set_07_love_description_07", "@artist_01"));
    }};
    /**
     * Twelve names; the comma after the last one adds no element.
     */
    private String[] titles = new String[]{
            "set_07_love_01",
            "set_07_love_02",
            "set_07_love_03",
            "set_07_love_04",
            "set_07_love_05",
            "set_07_love_06",
            "set_07_love_07",
            "set_07_love_08",
            "set_07_love_09",
            "set_07_love_10",
            "set_07_love_11",
            "set_07_love_12",
    };

    @Override
    public String getNameSet() {
        return TITLE;
    }

    @Override
    public List<Description> getListDescriptions() {
        // Returns the live list, so adding to it changes this set.
        return list;
    }

    @Override
    public String[] getIdRes() {
        return titles;
    }

    @Override
    public String getImgShop() {
        return "cover_love";
    }

    @Override
    public String getPrice() {
        return "free";
    }
}
