package com.renvinor.eatmynews.Callbacks;

/**
 * Callback that receives the raw response string of a heart update.
 */
public interface UpdateheartListener {
    void onUpdatehearted(String sting);
}
