package com.license4j.licensemanager.table;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The order of the "used / limit" and version columns of the license table. */
class VersionStringComparatorTest {

    private final VersionStringComparator comparator = new VersionStringComparator();

    @Test
    void ordersUsedOverLimitColumnsByNumberNotText() {
        assertTrue(comparator.compare("2 / 10", "2 / 9") > 0);
        assertTrue(comparator.compare("9 / 5", "10 / 1") < 0);
        // the second part of each value is read at its own "/"
        assertTrue(comparator.compare("02 / 5", "2 / 15") < 0);
        assertTrue(comparator.compare("", "1 / 1") < 0);
    }

    @Test
    void ordersValuesWithColonByZeroPaddedText() {
        assertTrue(comparator.compare("9:30", "10:05") < 0);
    }
}
