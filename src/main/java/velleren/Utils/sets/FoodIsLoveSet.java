/*
 * Supplies the "Food is love" set: five Description credits sharing one author, eleven name
 * strings, a cover name and the price "free".
 */
package velleren.Utils.sets;

import java.util.ArrayList;
import java.util.List;

public class FoodIsLoveSet implements TypeSet {
    public static final String TITLE = "Food is love";
    /**
     * The five entries share an author but differ by id, so no two of them are equal under
     * Description.equals.
     */
    private List<Description> list = new ArrayList<Description>() {{
        add(new Description("set_12_food_is_love_description_01", "@artist_11"));
        add(new Description("set_12_food_is_love_description_02", "@artist_11"));
        add(new Description("set_12_food_is_love_description_03", "@artist_11"));
        add(new Description("set_12_food_is_love_description_04", "@artist_11"));
        add(new Description("set_12_food_is_love_description_05", "@artist_11"));
    }};
    /**
     * Eleven names; getIdRes returns this array, not a copy, so every caller shares these exact
     * elements.
     */
    private String[] titles = new String[]{
            "set_12_food_is_love_01",
            "set_12_food_is_love_02",
            "set_12_food_is_love_03",
            "set_12_food_is_love_04",
            "set_12_food_is_love_05",
            "set_12_food_is_love_06",
            "set_12_food_is_love_07",
            "set_12_food_is_love_08",
            "set_12_food_is_love_09",
            "set_12_food_is_love_10",
            "set_12_food_is_love_11"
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
        return "set_12_food_is_love_cover";
    }

    /**
     * A string, not a number, so a caller comparing prices compares text.
     */
    @Override
    public String getPrice() {
        return "free";
    }
}
