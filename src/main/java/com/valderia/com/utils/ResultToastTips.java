/*
 * Exposes one static entry point that takes an integer result code.
 */
package com.valderia.com.utils;

public class ResultToastTips {

    public static void showTips(int result){
    }
}
