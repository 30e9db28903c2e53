/*
 * Supplies the "clock" set: four name strings, no credits, the cover name "img_shop1" and the
 * price "free".
 */
package velleren.Utils.sets;

import java.util.ArrayList;
import java.util.List;

public class ClockSet implements TypeSet {
    public static final String TITLE = "clock";
    /**
     * An empty anonymous ArrayList subclass, so getListDescriptions returns an empty list rather
     * than null.
     */
    private List<Description> list = new ArrayList<Description>() {};
    private String[] titles = new String[]{
            "dream_01",
            "love_01",
            "monday_01",
            "travel_01"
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
        return "img_shop1";
    }

    @Override
    public String getPrice() {
        return "free";
    }
}
