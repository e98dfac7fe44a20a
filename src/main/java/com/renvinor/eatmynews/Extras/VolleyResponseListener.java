package com.renvinor.eatmynews.Extras;

/**
 * Declares one method, so implementers handle only the error message.
 */
public interface VolleyResponseListener {

        /**
         * Callback method that an error has been occurred with the
         * provided message.
         */
        public void onError(String message);
    }
