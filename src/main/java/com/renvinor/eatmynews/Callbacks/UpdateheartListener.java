package com.renvinor.eatmynews.Callbacks;

/**
 * Callback that receives the raw response string of an action request (a heart, a follow, a post and the like).
 */
public interface UpdateheartListener {
    void onUpdatehearted(String sting);
}
