package com.renvinor.eatmynews;

import android.app.Activity;
import android.util.Log;

/**
 * Logs an uncaught exception with the screen it came from, then hands it to the handler the
 * process had before any screen installed one.
 */
public class ExceptionHandler implements Thread.UncaughtExceptionHandler {

    private final Activity myContext;
    private final Thread.UncaughtExceptionHandler defaultHandler;

    public ExceptionHandler(Activity context) {
        myContext = context;
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        defaultHandler = current instanceof ExceptionHandler ? ((ExceptionHandler) current).defaultHandler : current;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable exception) {
        Log.e("ExceptionHandler", "uncaught in " + myContext.getClass().getSimpleName(), exception);
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, exception);
        }
    }
}
