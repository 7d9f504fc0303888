/*
 * Background service that sends a new password for the user stored under userId12 to the server
 * and, when the server accepts it, stores that password locally. onStartCommand checks
 * connectivity, builds a one-off Volley queue and posts the stored user id together with
 * AllData.newPass. The response listener parses a JSON object with a boolean state and shows a
 * toast. The caller must set AllData.newPass before starting the service, because it is read when
 * the request body is built and again on success. When the network is up, the queue and the
 * service are stopped after the request ends, whatever its outcome.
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
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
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
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePasswordService12 extends Service {
    /**
     * Opened on each start command; the listeners and getParams run later and rely on it being set
     * first.
     */
    SharedPreferences shP;
    /**
     * Last decoded response body; if re-decoding fails it keeps its earlier value, which is then
     * parsed.
     */
    String SResponse;

    public ChangePasswordService12() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        shP= getSharedPreferences(SharedKeys.packageElGohary,MODE_PRIVATE);

        if(isNetworkAvailable()) {

            RequestQueue requestQueue;
            requestQueue = Volley.newRequestQueue((Context) this);

            final RequestQueue finalRequestQueue = requestQueue;
            final String url = AllUrls.Third + AllUrls.updatePassword;

            StringRequest jsonObjRequest = new StringRequest(
                    Request.Method.POST,
                    url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.d("Volley Log", response );
                            try {
                                // Re-read the ISO-8859-1 decoded body as UTF-8
                                String sResponse1 = URLDecoder.decode(URLEncoder.encode(response, "ISO-8859-1"), "UTF-8");
                                SResponse= sResponse1;
                                finalRequestQueue.getCache().clear();

                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }

                            try {
                                JSONObject object=new JSONObject(SResponse);
                                // Only a true state saves the password; a false state, a missing
                                // state key or an unparsable body all end in the retry toast.
                                if (object.getBoolean("state")) {
                                    shP.edit().putString(SharedKeys.userPassword12, AllData.newPass).apply();
                                    Toast.makeText(ChangePasswordService12.this, "Results uploaded successfully", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(ChangePasswordService12.this, "Please try again later", Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(ChangePasswordService12.this, "Please try again later", Toast.LENGTH_SHORT).show();
                            }


                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            VolleyLog.d("Volley Log", "Error: " + error.getMessage());
                            Toast.makeText(ChangePasswordService12.this,"Please try again later",Toast.LENGTH_SHORT).show();
                        }
                    })   {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError
                {
                    Map<String, String> params = new HashMap<>();
                    // The id is sent as text; if no id is stored, 999999 is sent.
                    params.put("id", shP.getInt(SharedKeys.userId12,999999)+"");
                    params.put("pass", AllData.newPass);
                    return params;
                }
            };

            // Add the request to the RequestQueue.
            finalRequestQueue.addRequestFinishedListener(request -> { finalRequestQueue.stop(); stopSelf(); });
            // Queued after a finished listener that, once this request ends with either a response
            // or an error, stops the queue's threads and the service itself.
            finalRequestQueue.add(jsonObjRequest);
        }else {
            Toast.makeText(this, "There is no internet connection", Toast.LENGTH_SHORT).show();
            // Without a network the service stops at once, so no queue is created and nothing is
            // sent.
            this.stopSelf();
        }
            // If the system kills the service it is not recreated, so the caller has to start the
            // password change again.
            return START_NOT_STICKY;
    }

    /**
     * Treats a missing ConnectivityManager or no active network the same as no connection.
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

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}
