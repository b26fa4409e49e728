// Stand-in for com.zr.library DefaultStatusBarCompatConfig (not served): the default (empty) status-bar config.
package com.zr.library.config;

public class DefaultStatusBarCompatConfig {
}
