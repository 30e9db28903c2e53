/*
 * Supplies the fixed "Brushes" set: three Description credits, thirteen name strings, a cover name
 * and the price "free". Each getter returns the same stored value on every call.
 */
package velleren.Utils.sets;

import java.util.ArrayList;
import java.util.List;

public class BrushesSet implements TypeSet {
    public static final String TITLE = "Brushes";
    /**
     * An anonymous ArrayList subclass whose initializer adds the three entries when the set is
     * built. It is Serializable, like the set it refers to, so it is written out along with the
     * set.
     */
    private List<Description> list = new ArrayList<Description>() {{
        add(new Description("set_11_brushes_description_01", "@artist_01"));
        add(new Description("set_11_brushes_description_02", "@artist_02"));
        add(new Description("set_11_brushes_description_03", "@artist_03"));
    }};
    private String[] titles = new String[]{
            "set_11_brushes_01",
            "set_11_brushes_02",
            "set_11_brushes_03",
            "set_11_brushes_04",
            "set_11_brushes_05",
            "set_11_brushes_06",
            "set_11_brushes_07",
            "set_11_brushes_08",
            "set_11_brushes_09",
            "set_11_brushes_10",
            "set_11_brushes_11",
            "set_11_brushes_12",
            "set_11_brushes_13"};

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
        return "set_11_brushes_cover";
    }

    @Override
    public String getPrice() {
        return "free";
    }
}
