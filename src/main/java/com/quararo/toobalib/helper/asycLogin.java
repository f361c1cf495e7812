/*
 * AsyncTask with raw type parameters whose background step returns null without doing any work.
 */
package com.quararo.toobalib.helper;

import android.os.AsyncTask;

public class asycLogin extends AsyncTask{
    @Override
    protected Object doInBackground(Object... params) {
        return null;
    }


    protected void onPostExecuted(Object object){


    }
}
