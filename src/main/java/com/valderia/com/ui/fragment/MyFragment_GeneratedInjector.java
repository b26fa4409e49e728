/*
 * Hilt entry point through which the generated component injects MyFragment's fields.
 */
package com.valderia.com.ui.fragment;

public interface MyFragment_GeneratedInjector {
  void injectMyFragment(MyFragment myFragment);
}
