/*
 * A reply with no fields of its own; it only inherits BaseModel's fixed answers.
 */
package com.valderia.com.model;

public class PersonTrackingModel extends BaseModel {
}
