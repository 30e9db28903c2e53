/*
 * Supplies the "Start Now" set: four Description credits, ten name strings, a cover name and the
 * price "free", with every getter returning a stored value.
 */
package velleren.Utils.sets;

import java.util.ArrayList;
import java.util.List;

public class StartNowSet implements TypeSet {
    public static final String TITLE = "Start Now";
    /**
     * Three of the four entries share one author; they stay unequal because their ids differ.
     */
    private List<Description> list = new ArrayList<Description>() {{
        add(new Description("set_10_start_now_description_01", "@artist_13"));
        add(new Description("set_10_start_now_description_02", "@artist_19"));
        add(new Description("set_10_start_now_description_03", "@artist_13"));
        add(new Description("set_10_start_now_description_04", "@artist_13"));
    }};
    /**
     * Ten names; the trailing comma adds no element.
     */
    private String[] titles = new String[]{
            "set_10_start_now_01",
            "set_10_start_now_02",
            "set_10_start_now_03",
            "set_10_start_now_04",
            "set_10_start_now_05",
            "set_10_start_now_06",
            "set_10_start_now_07",
            "set_10_start_now_08",
            "set_10_start_now_09",
            "set_10_start_now_10",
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
        // Returned as a string literal, so every call yields the same interned String.
        return "set_10_star_now_cover";
    }

    @Override
    public String getPrice() {
        return "free";
    }
}
