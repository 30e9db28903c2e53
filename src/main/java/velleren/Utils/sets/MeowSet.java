/*
 * Supplies the "MEOW" set: three Description credits by one author, twelve name strings, a cover
 * name and the price "free".
 */
package velleren.Utils.sets;

import java.util.ArrayList;
import java.util.List;

public class MeowSet implements TypeSet {
    public static final String TITLE = "MEOW";
    /**
     * The three entries differ only by id, so no two of them are equal under Description.equals.
     */
    private List<Description> list = new ArrayList<Description>() {{
        add(new Description("set_05_meow_description_01", "@artist_15"));
        add(new Description("set_05_meow_description_02", "@artist_15"));
        add(new Description("set_05_meow_description_04", "@artist_15"));
    }};
    /**
     * Twelve names; the trailing comma adds no element.
     */
    private String[] titles = new String[]{
            "set_05_meow_01",
            "set_05_meow_02",
            "set_05_meow_03",
            "set_05_meow_04",
            "set_05_meow_05",
            "set_05_meow_06",
            "set_05_meow_07",
            "set_05_meow_08",
            "set_05_meow_09",
            "set_05_meow_10",
            "set_05_meow_11",
            "set_05_meow_12",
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
        // Returns the same array on every call, not a copy.
        return titles;
    }

    @Override
    public String getImgShop() {
        return "cover_meow";
    }

    @Override
    public String getPrice() {
        return "free";
    }
}
