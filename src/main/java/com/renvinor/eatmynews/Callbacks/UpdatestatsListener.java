/*
 * Receives a plain response string through one callback, as UpdateheartListener does.
 */
package com.renvinor.eatmynews.Callbacks;

public interface UpdatestatsListener {
    void onUpdatestats(String sting);
}
