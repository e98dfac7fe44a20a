/*
 * Holds one shared string constant, NA, whose value is the text NA.
 */
package com.renvinor.eatmynews.Extras;

public interface Constants {
    String NA = "NA";
}
