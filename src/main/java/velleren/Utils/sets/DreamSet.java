/*
 * Supplies the fixed "Dream" set: five Description credits, eleven name strings, a cover name and
 * the price "free", each returned as the stored object.
 */
package velleren.Utils.sets;

import java.util.ArrayList;
import java.util.List;

public class DreamSet implements TypeSet {
    public static final String TITLE = "Dream";
    /**
     * The anonymous ArrayList subclass's initializer fills this list once, and the order of the
     * add calls is the order callers see.
     */
    private List<Description> list = new ArrayList<Description>() {{
        add(new Description("set_06_dream_description_01", "@artist_04"));
        add(new Description("set_06_dream_description_03", "@artist_08."));
        add(new Description("set_06_dream_description_04", "@artist_09"));
        add(new Description("set_06_dream_description_05", "dream_cover"));
        add(new Description("set_06_dream_description_06", "@artist_10"));
    }};
    /**
     * Eleven names; the comma after the last one adds no element.
     */
    private String[] titles = new String[]{
            "set_06_dream_01",
            "set_06_dream_02",
            "set_06_dream_03",
            "set_06_dream_04",
            "set_06_dream_05",
            "set_06_dream_06",
            "set_06_dream_07",
            "set_06_dream_08",
            "set_06_dream_09",
            "set_06_dream_10",
            "set_06_dream_11",
    };

    @Override
    public String getNameSet() {
        return TITLE;
    }

    @Override
    public List<Description> getListDescriptions() {
        return list;
    }

    /**
     * Returns the array itself, which GridRecycleFragment passes to its adapter, so writing into
     * it changes that grid's input.
     */
    @Override
    public String[] getIdRes() {
        return titles;
    }

    @Override
    public String getImgShop() {
        return "cover_dream";
    }

    @Override
    public String getPrice() {
        return "free";
    }
}
