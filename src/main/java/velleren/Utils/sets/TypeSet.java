/*
 * Contract that each set implements; it is Serializable so GridRecycleFragment can pass a set
 * through a fragment Bundle.
 */
package velleren.Utils.sets;

import java.io.Serializable;
import java.util.List;

public interface TypeSet extends Serializable {
    String getNameSet();

    List<Description> getListDescriptions();

    String[] getIdRes();

    String getImgShop();

    String getPrice();
}
