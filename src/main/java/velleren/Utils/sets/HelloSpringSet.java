/*
 * Supplies the "Hello spring" set: three Description credits, eleven name strings, a cover name
 * and the price "free". Each getter returns the same stored object on every call.
 */
package velleren.Utils.sets;

import java.util.ArrayList;
import java.util.List;

public class HelloSpringSet implements TypeSet {
    public static final String TITLE = "Hello spring";
    /**
     * The initializer of this anonymous ArrayList subclass runs once per HelloSpringSet, so each
     * set instance owns its own list.
     */
    private List<Description> list = new ArrayList<Description>() {{
        add(new Description("set_03_hello_spring_description_01", "@artist_08"));
        add(new Description("set_03_hello_spring_description_02", "@artist_12"));
        add(new Description("set_03_hello_spring_description_03", "@artist_09"));
    }};
    private String[] titles = new String[]{
            "set_03_hello_spring_01",
            "set_03_hello_spring_02",
            "set_03_hello_spring_03",
            "set_03_hello_spring_04",
            "set_03_hello_spring_05",
            "set_03_hello_spring_06",
            "set_03_hello_spring_07",
            "set_03_hello_spring_08",
            "set_03_hello_spring_09",
            "set_03_hello_spring_10",
            "set_03_hello_spring_11"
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
        // Returns the field itself; GridRecycleFragment reads it when it first builds its view, to
        // construct the adapter.
        return titles;
    }

    @Override
    public String getImgShop() {
        return "cover_hellospring";
    }

    @Override
    public String getPrice() {
        return "free";
    }
}
