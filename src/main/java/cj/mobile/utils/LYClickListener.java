/*
 * Single-method callback interface; implementers supply onClickReal and the caller decides when it
 * runs.
 */
package cj.mobile.utils;

public interface LYClickListener {
    void onClickReal();
}
