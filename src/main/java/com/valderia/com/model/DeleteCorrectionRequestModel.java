/*
 * Holds the ids of correction entries, starting as an empty list rather than null.
 */
package com.valderia.com.model;

import java.util.ArrayList;
import java.util.List;

public class DeleteCorrectionRequestModel {

    /**
     * Ids : []
     */

    public List<Integer> Ids = new ArrayList<>();
}
