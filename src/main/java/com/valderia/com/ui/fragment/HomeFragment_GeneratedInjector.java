/*
 * Declares the single method that supplies dependencies to a HomeFragment instance.
 */
package com.valderia.com.ui.fragment;

public interface HomeFragment_GeneratedInjector {
  void injectHomeFragment(HomeFragment homeFragment);
}
