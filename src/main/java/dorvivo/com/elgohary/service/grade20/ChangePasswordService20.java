/*
 * Sends a new teacher password to the server and, if the server reports success, stores it as the
 * saved grade-20 password. onStartCommand checks connectivity, then queues one Volley POST whose
 * getParams sends the stored user id and AllData.newPass. The response listener re-decodes the
 * body as UTF-8 and reads its boolean "state". The service stops once the request finishes, or at
 * once when there is no network.
 */
package dorvivo.com.elgohary.service.grade20;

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

public class ChangePasswordService20 extends Service {

    SharedPreferences shP;
    String SResponse;

    public ChangePasswordService20() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Opened here because getParams and the response listener read it later.
        shP=getSharedPreferences(SharedKeys.packageElGohary,MODE_PRIVATE);
        if (isNetworkAvailable())
        {
            String url = AllUrls.Teacher + AllUrls.updatePassword;
            final RequestQueue requestQueue = Volley.newRequestQueue(this);
            StringRequest stringRequest=new StringRequest(
                    Request.Method.POST,
                    url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.d("Volley Log", response);
                            try {
                                // Same ISO-8859-1 to UTF-8 round trip: Volley's default decoding
                                // turns each UTF-8 byte into one character, and encoding then
                                // decoding rebuilds the multibyte characters.
                                String withEncoding= URLEncoder.encode(response,"ISO-8859-1");
                                SResponse=URLDecoder.decode(withEncoding,"UTF-8");
                                requestQueue.getCache().clear();
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            try {
                                JSONObject object=new JSONObject(SResponse);
                                boolean state=object.getBoolean("state");
                                // Only a true "state" writes the password to preferences; a false
                                // state, an unparsable body or a network error leave the stored
                                // password as it was.
                                if (state){
                                    // AllData.newPass is read both when the body is built and
                                    // here, so it has to stay unchanged until the response arrives
                                    // for the saved password to match the one sent.
                                    shP.edit().putString(SharedKeys.userPassword20, AllData.newPass).apply();
                                    Toast.makeText(ChangePasswordService20.this, "Results uploaded successfully", Toast.LENGTH_SHORT).show();
                                }else {
                                    Toast.makeText(ChangePasswordService20.this, "Please try again later", Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            VolleyLog.d("Volley Log", "Error: " + error.getMessage());
                            // The error path shows a toast but leaves stopping the service to the
                            // finished listener below.
                            Toast.makeText(ChangePasswordService20.this, "Please try again later", Toast.LENGTH_SHORT).show();
                        }
                    }
            ){
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<>();
                    // Without a stored id, 999999 is sent.
                    params.put("id",shP.getInt(SharedKeys.userId20,999999)+"");
                    params.put("pass", AllData.newPass);
                    return params;
                }
            };
                // Volley fires this after the success or error listener has run, so stopping the
                // queue and the service here covers both outcomes.
                requestQueue.addRequestFinishedListener(request -> { requestQueue.stop(); stopSelf(); });
                requestQueue.add(stringRequest);
        }else {
            Toast.makeText(ChangePasswordService20.this, "There is no internet connection", Toast.LENGTH_SHORT).show();
            stopSelf();
        }
        // The service is not recreated if the system kills it mid-request.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    /**
     * Returns false when the connectivity service is unavailable or no active network is
     * connected.
     */
    private boolean isNetworkAvailable(){
        ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = null;
        if (cm != null) {
            activeNetwork = cm.getActiveNetworkInfo();
        }
        return activeNetwork != null && activeNetwork.isConnected();
    }
}
