/*
 * A FileProvider subclass that adds no behavior of its own.
 */
package com.valderia.com.utils;

import androidx.core.content.FileProvider;

public class MyFileProvider extends FileProvider {
}
