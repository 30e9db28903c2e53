/*
 * Supplies the "TEA TIME" set: four Description credits, twenty-three name strings, a cover name
 * and the price "free". The getters return the stored list and array themselves, so a change one
 * caller makes is seen by every other.
 */
package velleren.Utils.sets;

import java.util.ArrayList;
import java.util.List;

public class TeaTimeSet implements TypeSet {
    public static final String TITLE = "TEA TIME";
    /**
     * The anonymous ArrayList subclass's initializer fills this list once; one author appears
     * twice, under different ids.
     */
    private List<Description> list = new ArrayList<Description>() {{
        add(new Description("set_01_tea_time_description_02", "@artist_08"));
        add(new Description("set_01_tea_time_description_03", "@artist_03"));
        add(new Description("set_01_tea_time_description_04", "@artist_04"));
        add(new Description("set_01_tea_time_description_05", "@artist_03"));
    }};
    /**
     * Twenty-three names, from set_01_tea_time_01 through set_01_tea_time_23; the comma after the
     * last one adds no element.
     */
    private String[] titles = new String[]{
            "set_01_tea_time_01",
            "set_01_tea_time_02",
            "set_01_tea_time_03",
            "set_01_tea_time_04",
            "set_01_tea_time_05",
            "set_01_tea_time_06",
            "set_01_tea_time_07",
            "set_01_tea_time_08",
            "set_01_tea_time_09",
            "set_01_tea_time_10",
            "set_01_tea_time_11",
            "set_01_tea_time_12",
            "set_01_tea_time_13",
            "set_01_tea_time_14",
            "set_01_tea_time_15",
            "set_01_tea_time_16",
            "set_01_tea_time_17",
            "set_01_tea_time_18",
            "set_01_tea_time_19",
            "set_01_tea_time_20",
            "set_01_tea_time_21",
            "set_01_tea_time_22",
            "set_01_tea_time_23",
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
        // Returns the same array on every call; its length, 23, is fixed once the set is
        // constructed.
        return titles;
    }

    @Override
    public String getImgShop() {
        return "cover_teatime";
    }

    @Override
    public String getPrice() {
        return "free";
    }
}
