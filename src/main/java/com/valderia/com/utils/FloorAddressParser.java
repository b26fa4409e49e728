/*
 * Splits a trailing building and floor out of a free-text address and returns the rest of the
 * address together with the building and floor strings. parse first tries an anchored pattern for
 * a building followed by an optional floor at the end of the text, then one for a floor alone, and
 * uses the captured prefix as the shortened address. Building or floor values the caller already
 * supplied take priority over anything found in the text. Afterwards, the last building and floor
 * tokens whose numbers equal the chosen values are cut from the address, even when other text
 * follows them.
 */
package com.valderia.com.utils;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class FloorAddressParser {

    /**
     * Immutable output of parse. Building and floor keep their unit suffix when taken from the
     * text, but are returned trimmed as given when the caller supplied them.
     */
    public static final class Result {
        public final String address;
        public final String building;
        public final String floor;

        private Result(String address, String building, String floor) {
            this.address = address;
            this.building = building;
            this.floor = floor;
        }
    }

    /**
     * Characters allowed in a building or floor number, including Chinese numerals and the
     * negative and basement characters, so a token like 地下2层 is captured whole as the floor.
     * Inside brackets, the trailing hyphen is a literal.
     */
    private static final String NUMBER_TEXT =
            "A-Za-z0-9一二三四五六七八九十百千万零〇两甲乙丙丁负地下_-";

    /**
     * Anchored at both ends: group 1 is the lazy prefix, group 2 the building number and group 3
     * an optional floor number. Trailing whitespace is allowed.
     */
    private static final Pattern BUILDING_FLOOR_PATTERN = Pattern.compile(
            "^(.*?)([" + NUMBER_TEXT + "]+)(?:栋|幢|座|号楼)(?:\\s*([" + NUMBER_TEXT + "]+)(?:层|楼))?\\s*$");

    private static final Pattern FLOOR_PATTERN = Pattern.compile(
            "^(.*?)([" + NUMBER_TEXT + "]+)(?:层|楼)\\s*$");

    /**
     * Unanchored forms, used with find to locate every building or floor token anywhere in the
     * text.
     */
    private static final Pattern BUILDING_SEARCH_PATTERN = Pattern.compile(
            "([" + NUMBER_TEXT + "]+)(?:栋|幢|座|号楼)");

    private static final Pattern FLOOR_SEARCH_PATTERN = Pattern.compile(
            "([" + NUMBER_TEXT + "]+)(?:层|楼)");

    private FloorAddressParser() {
    }

    /**
     * Null inputs become empty strings. Example: address 科技园 A座 3层 with no current values matches
     * the combined pattern and yields address 科技园, building A座 and floor 3层. Address 大厦5栋东门 with
     * currentBuilding 5栋 matches neither anchored pattern, and the removal step cuts 5栋 to give
     * 大厦东门.
     */
    public static Result parse(String address, String currentBuilding, String currentFloor) {
        String sourceAddress = trim(address);
        String building = trim(currentBuilding);
        String floor = trim(currentFloor);
        String normalizedAddress = sourceAddress;

        Matcher buildingFloorMatcher = BUILDING_FLOOR_PATTERN.matcher(normalizedAddress);
        if (buildingFloorMatcher.matches()) {
            // The prefix before the matched tail becomes the address. Building and floor are read
            // from the full source text with the search patterns.
            normalizedAddress = trim(buildingFloorMatcher.group(1));
            if (TextUtils.isEmpty(building)) {
                building = findLastMatch(BUILDING_SEARCH_PATTERN, sourceAddress);
            }
            if (TextUtils.isEmpty(floor)) {
                floor = findLastMatch(FLOOR_SEARCH_PATTERN, sourceAddress);
            }
        } else {
            // Tried only when the combined pattern failed, for example an address ending in 12楼
            // with no building.
            Matcher floorMatcher = FLOOR_PATTERN.matcher(normalizedAddress);
            if (floorMatcher.matches()) {
                normalizedAddress = trim(floorMatcher.group(1));
                if (TextUtils.isEmpty(floor)) {
                    floor = findLastMatch(FLOOR_SEARCH_PATTERN, sourceAddress);
                }
            }
        }

        // Fallback for text that matched neither anchored pattern: the last building or floor
        // token anywhere in the source is used, even when text follows it.
        if (TextUtils.isEmpty(building)) {
            building = findLastMatch(BUILDING_SEARCH_PATTERN, sourceAddress);
        }
        if (TextUtils.isEmpty(floor)) {
            floor = findLastMatch(FLOOR_SEARCH_PATTERN, sourceAddress);
        }

        // The unit is stripped so the value can be compared with group 1 of each search match. An
        // empty value leaves the address unchanged.
        normalizedAddress = removeLastComponent(
                normalizedAddress, BUILDING_SEARCH_PATTERN, trimUnit(building, "栋", "幢", "座", "号楼"));
        normalizedAddress = removeLastComponent(
                normalizedAddress, FLOOR_SEARCH_PATTERN, trimUnit(floor, "层", "楼"));

        return new Result(normalizedAddress, building, floor);
    }

    /**
     * Scans all matches and keeps the position of the last one whose number equals value, so only
     * the later of two equal tokens is cut. The result is then trimmed, and leading or trailing
     * commas (ASCII or full-width), enumeration commas and whitespace are stripped.
     */
    private static String removeLastComponent(String address, Pattern pattern, String value) {
        if (TextUtils.isEmpty(address) || TextUtils.isEmpty(value)) {
            return address;
        }

        Matcher matcher = pattern.matcher(address);
        int removeStart = -1;
        int removeEnd = -1;
        while (matcher.find()) {
            String number = trim(matcher.group(1));
            if (TextUtils.equals(number, value)) {
                removeStart = matcher.start();
                removeEnd = matcher.end();
            }
        }
        if (removeStart < 0) {
            return address;
        }

        String result = address.substring(0, removeStart) + address.substring(removeEnd);
        result = trim(result).replaceFirst("^[,，、\\s]+", "").replaceFirst("[,，、\\s]+$", "");
        return result;
    }

    /**
     * Returns the whole last match including its unit, e.g. 3层. Returns an empty string when the
     * text is empty or nothing matches.
     */
    private static String findLastMatch(Pattern pattern, String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        Matcher matcher = pattern.matcher(text);
        String result = "";
        while (matcher.find()) {
            result = trim(matcher.group());
        }
        return result;
    }

    /**
     * Drops the first listed unit that ends the value. Because 号楼 is in the list, 3号楼 becomes 3.
     */
    private static String trimUnit(String value, String... units) {
        String result = trim(value);
        for (String unit : units) {
            if (result.endsWith(unit)) {
                return trim(result.substring(0, result.length() - unit.length()));
            }
        }
        return result;
    }

    /**
     * Null-safe trim used throughout, so later code never sees null.
     */
    private static String trim(String value) {
        return value == null ? "" : value.trim();
    }
}
