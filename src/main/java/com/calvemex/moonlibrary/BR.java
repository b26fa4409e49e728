/*
 * Holds data-binding variable ids; only _all, with id 0, is defined.
 */
package com.calvemex.moonlibrary;

public class BR {
  public static final int _all = 0;
}
