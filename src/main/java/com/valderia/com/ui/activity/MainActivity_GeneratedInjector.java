/*
 * Declares one method that fills a given MainActivity's injected members.
 */
package com.valderia.com.ui.activity;

public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
