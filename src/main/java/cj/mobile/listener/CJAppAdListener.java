/*
 * Declares no methods, so implementing it requires no code.
 */
package cj.mobile.listener;

public interface CJAppAdListener {
}
