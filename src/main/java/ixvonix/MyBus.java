/*
 * Holds one Otto Bus that the whole process shares through getInstance.
 */
package ixvonix;

import com.squareup.otto.Bus;

public class MyBus {

  private static final Bus BUS = new Bus();

  public static Bus getInstance() {
    return BUS;
  }
}
