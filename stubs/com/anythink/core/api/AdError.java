// Stand-in for the TopOn ad SDK (not served): the error a load reports.
package com.anythink.core.api;

public class AdError {
    private final String code;
    private final String desc;

    public AdError(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    /** The answer of every load here: no ad for the placement. */
    static AdError noFill(String placementId) {
        return new AdError("4001", "no fill, placement " + placementId);
    }

    public String getFullErrorInfo() {
        return "code[" + code + "], desc[" + desc + "]";
    }
}
