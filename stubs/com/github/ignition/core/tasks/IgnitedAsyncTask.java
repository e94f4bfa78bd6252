/*
 * Stand-in for the ignition library's IgnitedAsyncTask, which no package registry serves: a small
 * working replacement with the members this project calls and overrides.
 */
package com.github.ignition.core.tasks;

import android.content.Context;
import android.os.AsyncTask;

/**
 * An AsyncTask bound to a context: run() works in the background, and its result, its progress and
 * any exception it throws reach the connected context through onCompleted, onProgress and onError.
 */
public abstract class IgnitedAsyncTask<ContextT extends Context, ParameterT, ProgressT, ReturnT>
        extends AsyncTask<ParameterT, ProgressT, ReturnT> {

    private ContextT context;
    private Exception error;

    public void connect(ContextT context) {
        this.context = context;
    }

    public ContextT getContext() {
        return context;
    }

    /**
     * True from execute until the result has been handed to the context.
     */
    public boolean isRunning() {
        return getStatus() == Status.RUNNING;
    }

    protected abstract ReturnT run(ParameterT... params) throws Exception;

    @Override
    protected final ReturnT doInBackground(ParameterT... params) {
        try {
            return run(params);
        } catch (Exception e) {
            error = e;
            return null;
        }
    }

    @Override
    protected void onProgressUpdate(ProgressT... values) {
        if (context != null)
            onProgress(context, values);
    }

    @Override
    protected void onPostExecute(ReturnT result) {
        if (context == null)
            return;
        if (error != null)
            onError(context, error);
        else
            onCompleted(context, result);
    }

    protected void onCompleted(ContextT context, ReturnT result) {
    }

    protected void onProgress(ContextT context, ProgressT... progress) {
    }

    protected void onError(ContextT context, Exception error) {
    }
}
