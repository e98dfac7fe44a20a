package com.renvinor.eatmynews;

/**
 * Cache of downloaded files; NewsDetailsPageFragment only declares a field of this type.
 */
public class FileCache {
}
