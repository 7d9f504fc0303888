/*
 * Bound service that signs the stored user out on the server and then clears that user's details
 * from SharedPreferences. A client binds, gets the instance through LocalBinder and calls getData.
 * That call first starts UploadResultService12, then sends a GET with the stored user id. SetData
 * clears the saved identity when the response reports a true state. The public result field tells
 * the client the outcome: Done, Error or No Internet.
 */
package dorvivo.com.elgohary.service.grade12;

import dorvivo.com.elgohary.others.AllData;
import dorvivo.com.elgohary.others.SharedKeys;
import dorvivo.com.elgohary.others.AllUrls;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class SignOutService12 extends Service {
    private final IBinder binder = new LocalBinder();
    SharedPreferences shP;
    /**
     * result is not reset between calls, so a client should read it after a call finishes. An
     * unparsable state field leaves it unchanged.
     */
    public String sResponse,result="";

    public SignOutService12() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public class LocalBinder extends Binder {
        public SignOutService12 getService() {
            return SignOutService12.this;
        }
    }
    public void getData(){
        shP= getSharedPreferences(SharedKeys.packageElGohary,MODE_PRIVATE);

        if(isNetworkAvailable()) {
            // AllData.isOneResult is set to false before startService. The upload runs on its own,
            // and the sign-out request below does not wait for it.
            Intent serviceIntent = new Intent(this, UploadResultService12.class); // Build the intent for the service
            AllData.isOneResult=false;
            this.startService(serviceIntent);

            // The user id goes in the query string as sid; with no stored id, 0 is sent.
            String url=AllUrls.Third + AllUrls.signOut +
                    "?sid=" + shP.getInt(SharedKeys.userId12,0) ;

            RequestQueue requestQueue;
            requestQueue = Volley.newRequestQueue((Context) this);

            final RequestQueue finalRequestQueue = requestQueue;
            StringRequest jsonObjRequest = new StringRequest(Request.Method.GET,
                    url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.d("Volley Log", response );
                            try {
                                // Re-read the ISO-8859-1 decoded body as UTF-8
                                String sResponse1 = URLDecoder.decode(URLEncoder.encode(response, "ISO-8859-1"), "UTF-8");
                                sResponse= sResponse1;
                                finalRequestQueue.getCache().clear();

                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }

                            try {
                                JSONObject object=new JSONObject(sResponse);
                                // A body that is not a JSON object sets Error here; a parsed
                                // object is judged by SetData.
                                SetData(object);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                result="Error";
                            }


                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            VolleyLog.d("Volley Log", "Error: " + error.getMessage());
                            result="Error";

                        }
                    });

            // Add the request to the RequestQueue.
            finalRequestQueue.addRequestFinishedListener(request -> finalRequestQueue.stop());
            // Queued after the finished listener, which stops this one-off queue once the request
            // ends, whatever its outcome.
            finalRequestQueue.add(jsonObjRequest);
        }else result="No Internet";
    }

    /**
     * Only a true state clears the identity: grade code, user id and group id go to 0, name and
     * password to empty strings, and active to false. Each key is written by its own apply, so the
     * writes are not one atomic edit.
     */
    public void SetData(JSONObject object){
            try {
                // A missing state key throws and is caught below, leaving result as it was.
                if(!object.getBoolean("state")){
                    result="Error";
                }else {
                    shP.edit().putInt(SharedKeys.gradeCode,0).apply();
                    shP.edit().putInt(SharedKeys.userId12,0).apply();
                    shP.edit().putInt(SharedKeys.userGroupId12,0).apply();
                    shP.edit().putString(SharedKeys.userName12,"").apply();
                    shP.edit().putString(SharedKeys.userPassword12,"").apply();
                    shP.edit().putBoolean(SharedKeys.active12,false).apply();
                    result="Done";
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

    }



    /**
     * Counts a missing ConnectivityManager or no active network as offline, which makes getData
     * set No Internet without starting the upload.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = null;
        if (connectivityManager != null) {
            activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        }
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
