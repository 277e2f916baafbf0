/*
 * Declares an AsyncTask-like contract: pre-execution, background work, progress and completion
 * callbacks, plus execute for fire-and-forget runs and submit, which returns a Future for the
 * result.
 */
package com.quatarel.moland.util;

import java.util.concurrent.Future;

public interface ITask<Caller, Params, Progress, Result> {
    public abstract void onPreExecute();

    public abstract Result doInBackground(Params... params);

    public abstract void onProgressUpdate(Progress... progress);

    public abstract void onPostExecute(Result result);

    public abstract void execute(Params... params);

    public abstract void publishProgress(Progress... progress);

    public abstract Future<Result> submit(Params... params);
}
