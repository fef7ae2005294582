/*
 * Runs user requests as AsyncTasks behind one shared progress dialog, which is created in the
 * constructor. Each public method shows the dialog, then starts its task; the task's onPostExecute
 * runs on the UI thread, dismisses the dialog and calls GetUserCallback.done. The store task posts
 * a form with Apache HttpClient to a path under SERVER_ADDRESS. The fetch task makes no request.
 * Both tasks hand null to the callback.
 */
package com.example.wespada.condorservicio.ui.actividades;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.example.wespada.condorservicio.modelo.UserApp;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class ServerRequests {
    ProgressDialog progressDialog;
    /**
     * 15 * 1000 = 15000 ms, used as both the connect timeout and the socket read timeout.
     */
    public static final int CONNECTION_TIMEOUT = 15 * 1000;
    public static final String SERVER_ADDRESS = "http://203.0.113.10:80/dashboard/ws_login/";

    public ServerRequests(Context context)
    {
        Log.d("log", "001 ServerRequest main");
        progressDialog = new ProgressDialog(context);
        // The user cannot dismiss the dialog, so it only closes when a task reaches onPostExecute.
        progressDialog.setCancelable(false);
        progressDialog.setTitle("Procesando");
        progressDialog.setMessage("Espera un momento...");
    }

    public void storeUserDataInBackground(UserApp user, GetUserCallback userCallBack)
    {
        Log.d("log", "002 storeUserDataInBackground");
        // The dialog is shared: if two tasks run at once, the first one to finish dismisses it for
        // both.
        progressDialog.show();
        new StoreUserDataAsyncTask(user,userCallBack).execute();
    }

    public void fetchUserDataInBackground(UserApp user,GetUserCallback userCallBack)
    {
        Log.d("log", "003 fetchUserDataInBackground");
        progressDialog.show();
        new fetchUserDataAsyncTask(user, userCallBack).execute();
    }

    public class StoreUserDataAsyncTask extends AsyncTask<Void,Void,Void>
    {
        UserApp user;
        GetUserCallback userCallback;

        public  StoreUserDataAsyncTask(UserApp user, GetUserCallback userCallback)
        {
            Log.d("log", "StoreUserDataAsyncTask main");
            this.user = user;
            this.userCallback = userCallback;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            Log.d("log", "doInBackground otra");
            // Nothing is added to this list, so the POST body is an empty form; the user passed in
            // is not sent.
            ArrayList<NameValuePair> dataToSend = new ArrayList<>();
            HttpParams httpRequestParams = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(httpRequestParams, CONNECTION_TIMEOUT);
            HttpConnectionParams.setSoTimeout(httpRequestParams, CONNECTION_TIMEOUT);

            HttpClient client = new DefaultHttpClient(httpRequestParams);
            HttpPost post = new HttpPost(SERVER_ADDRESS + "Register.php" );

            // Any failure is printed and swallowed, so onPostExecute still runs and the callback
            // fires whether or not the POST succeeded.
            try
            {
                post.setEntity(new UrlEncodedFormEntity(dataToSend));
                client.execute(post);
            }catch(Exception e)
            {e.printStackTrace();}
            return null;
        }
        @Override
        protected void onPostExecute(Void aVoid)
        {
            progressDialog.dismiss();
            // The callback always receives null here, whatever the server did.
            userCallback.done(null);
            super.onPostExecute(aVoid);
        }

    }
    public class fetchUserDataAsyncTask extends AsyncTask <Void,Void,UserApp>
    {
        UserApp user;
        GetUserCallback userCallback;

        public  fetchUserDataAsyncTask(UserApp user, GetUserCallback userCallback)
        {
            this.user = user;
            this.userCallback = userCallback;
        }

        @Override
        protected UserApp doInBackground(Void... voids) {
            Log.d("log", "004 ServerRequest doInBackground");
            Log.d("log", "3.- URL -> http://203.0.113.10:80/dashboard/ws_login/FetchUserData.php Metodo POST" );
            return null;
        }

        @Override
        protected void onPostExecute(UserApp returnedUser)
        {
            progressDialog.dismiss();
            userCallback.done(returnedUser);
            super.onPostExecute(returnedUser);
        }

    }
}
