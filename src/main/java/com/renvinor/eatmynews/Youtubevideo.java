package com.renvinor.eatmynews;

/**
 * Plays the YouTube link in the "path" intent extra; the YouTube page plays in the same WebView
 * as WebVideoView's.
 */
public class Youtubevideo extends WebVideoView {
}
