package lib.core.task;

import android.os.AsyncTask;

import java.util.concurrent.Executor;

/**
 * AsyncTask whose background work is runInBackground and whose result goes to onComplete on the
 * UI thread. executeTask runs it on DEFAULT_EXECUTOR, so tasks run side by side.
 */
public abstract class CompatAsyncTask<P, Pr, R> extends AsyncTask<P, Pr, R> {
	public static final Executor DEFAULT_EXECUTOR = AsyncTask.THREAD_POOL_EXECUTOR;

	protected R runInBackground(P... params) {
		return null;
	}

	protected void onComplete(R result) {
	}

	@Override
	protected R doInBackground(P... params) {
		return runInBackground(params);
	}

	@Override
	protected void onPostExecute(R result) {
		onComplete(result);
	}

	@SafeVarargs
	public final CompatAsyncTask<P, Pr, R> executeTask(P... params) {
		executeOnExecutor(DEFAULT_EXECUTOR, params);
		return this;
	}
}
