/*
 * Stand-in for the maker's utility library (fenlatro.android.commonutilities.utilities.CustomAsyncTask),
 * which no registry serves: the base of the app's background tasks. It is android.os.AsyncTask
 * (serial executor), so getStatus() / CustomAsyncTask.Status, cancel(boolean), execute() and the
 * overridable doInBackground / onPostExecute / onCancelled work generic and raw.
 */
package fenlatro.android.commonutilities.utilities;

import android.os.AsyncTask;

public abstract class CustomAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    public CustomAsyncTask() {
        super();
    }
}
