/*
 * Supplies the fixed "Coffee" set: six Description credits, twelve name strings from getIdRes, a
 * cover name and the price "free". Every getter hands back the stored object itself.
 */
package velleren.Utils.sets;

import java.util.ArrayList;
import java.util.List;

public class CoffeeSet implements TypeSet {
    public static final String TITLE = "Coffee";
    /**
     * The anonymous subclass's initializer adds these entries at construction. One author appears
     * twice, but the two entries stay unequal because equality covers both id and author.
     */
    private List<Description> list = new ArrayList<Description>() {{
        add(new Description("set_02_coffe_description_01", "@artist_04"));
        add(new Description("set_02_coffe_description_02", "@artist_05"));
        add(new Description("set_02_coffe_description_03", "@artist_06"));
        add(new Description("set_02_coffe_description_04", "@artist_01"));
        add(new Description("set_02_coffe_description_05", "@artist_06"));
        add(new Description("set_02_coffe_description_06", "@artist_07"));
    }};
    /**
     * The trailing comma adds no element, so the array holds twelve names.
     */
    private String[] titles = new String[]{
            "set_02_coffe_03",
            "set_02_coffe_04",
            "set_02_coffe_06",
            "set_02_coffe_07",
            "set_02_coffe_08",
            "set_02_coffe_09",
            "set_02_coffe_10",
            "set_02_coffe_11",
            "set_02_coffe_12",
            "set_02_coffe_13",
            "set_02_coffe_14",
            "set_02_coffe_15",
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
        return "cover_coffee";
    }

    @Override
    public String getPrice() {
        return "free";
    }
}
