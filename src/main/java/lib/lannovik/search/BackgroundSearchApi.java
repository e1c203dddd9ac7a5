/*
 * Moves SearchApi's word and meaning requests onto BackgroundExecutor tasks instead of the
 * caller's thread. Any Throwable thrown while a task builds or dispatches its request goes to the
 * default uncaught-exception handler. Instances come only from create().
 */
package lib.lannovik.search;

import android.content.Context;

import org.androidannotations.api.BackgroundExecutor;

/**
 * Search API that wraps each request in a task object passed to BackgroundExecutor.execute.
 */
public final class BackgroundSearchApi extends SearchApi {
    private Context context;
        
    private BackgroundSearchApi(Context context) {
        this.context = context;
        init();
    }
    
    public static BackgroundSearchApi create(Context context) {
        return new BackgroundSearchApi(context);
    }
    
    private void init() {
    }
    
    @Override
    void searchWords(final String query, final int page, final SearchFragment.SearchCallback callback) {
        // Zero delay, so the task runs as soon as the executor picks it up.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    // The qualified super call reaches SearchApi's implementation; a plain
                    // searchWords call would land in this override again and queue another task
                    // without end.
                    BackgroundSearchApi.super.searchWords(query, page, callback);
                } catch (Throwable ex) {
                    // Forwarding to the default handler treats a failure in request setup as an
                    // uncaught crash of the current thread.
                    Thread.UncaughtExceptionHandler uncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
                    uncaughtExceptionHandler.uncaughtException(Thread.currentThread(), ex);
                }
            }
        });
    }
    
    @Override
    void searchMeanings(final String query, final int page, final SearchFragment.SearchCallback callback) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    // Same pattern as searchWords, using SearchApi's meaning request.
                    BackgroundSearchApi.super.searchMeanings(query, page, callback);
                } catch (Throwable ex) {
                    Thread.UncaughtExceptionHandler uncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
                    uncaughtExceptionHandler.uncaughtException(Thread.currentThread(), ex);
                }
            }
        });
    }
}
