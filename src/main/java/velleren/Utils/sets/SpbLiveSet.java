/*
 * Supplies a set titled by its TITLE constant: four Description credits by one author, fifteen
 * name strings, a cover name and the price "free".
 */
package velleren.Utils.sets;

import java.util.ArrayList;
import java.util.List;

public class SpbLiveSet implements TypeSet {
    /**
     * Non-ASCII text that getNameSet returns unchanged, so any display or comparison of it must
     * handle Cyrillic characters.
     */
    public static final String TITLE = "#ВПИТЕРЕЖИТЬ";
    private List<Description> list = new ArrayList<Description>() {{
        add(new Description("set_04_spb_live_description_01", "@artist_18"));
        add(new Description("set_04_spb_live_description_03", "@artist_18"));
        add(new Description("set_04_spb_live_description_04", "@artist_18"));
        add(new Description("set_04_spb_live_description_05", "@artist_18"));
    }};
    /**
     * Fifteen names; the comma after the last one adds no element.
     */
    private String[] titles = new String[]{
            "set_04_spb_live_01",
            "set_04_spb_live_02",
            "set_04_spb_live_03",
            "set_04_spb_live_04",
            "set_04_spb_live_05",
            "set_04_spb_live_06",
            "set_04_spb_live_07",
            "set_04_spb_live_08",
            "set_04_spb_live_09",
            "set_04_spb_live_10",
            "set_04_spb_live_11",
            "set_04_spb_live_12",
            "set_04_spb_live_13",
            "set_04_spb_live_14",
            "set_04_spb_live_15",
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
        // Returns the stored array, which every caller shares, including the adapter that
        // GridRecycleFragment builds.
        return titles;
    }

    @Override
    public String getImgShop() {
        return "cover_spblive";
    }

    @Override
    public String getPrice() {
        return "free";
    }
}
