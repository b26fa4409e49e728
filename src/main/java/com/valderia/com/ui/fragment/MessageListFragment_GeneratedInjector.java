/*
 * Declares the method through which Hilt injects MessageListFragment's members.
 */
package com.valderia.com.ui.fragment;

public interface MessageListFragment_GeneratedInjector {
  void injectMessageListFragment(MessageListFragment messageListFragment);
}
