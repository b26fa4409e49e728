/*
 * Checks how parse splits an address string into the street part, the building and the floor.
 */
package com.valderia.com.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class FloorAddressParserTest {

    @Test
    public void splitsBuildingAndFloorOffTheEnd() {
        FloorAddressParser.Result r = FloorAddressParser.parse("科技路1号A座12层", "", "");
        assertEquals("科技路1号", r.address);
        assertEquals("A座", r.building);
        assertEquals("12层", r.floor);
    }

    @Test
    public void keepsGivenValuesAndRemovesThemInsideTheAddress() {
        // With building null, 3栋 is taken from the front of the address and only 东门 is left, while
        // the given floor is returned as is.
        FloorAddressParser.Result r = FloorAddressParser.parse("3栋东门", null, "5层");
        assertEquals("东门", r.address);
        assertEquals("3栋", r.building);
        assertEquals("5层", r.floor);
    }
}
