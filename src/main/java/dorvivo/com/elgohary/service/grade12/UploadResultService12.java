/*
 * Uploads grade-12 quiz results to the server in one POST, then records in shared preferences
 * whether the upload succeeded and stops itself. onStartCommand checks connectivity and picks the
 * single-result or all-results endpoint from the static AllData.isOneResult flag. It then queues a
 * Volley request whose getParams builds the form body, either from AllData.resultToUpload or from
 * four result lists stored in preferences. The response listener re-decodes the body as UTF-8,
 * reads its boolean "state" and sets SharedKeys.resultUploaded12 to match, and a parse failure
 * counts as false. Every path, including no network and a Volley error, ends with stopSelf.
 */
package dorvivo.com.elgohary.service.grade12;

import dorvivo.com.elgohary.model.ResultModel;
import dorvivo.com.elgohary.others.AllData;
import dorvivo.com.elgohary.others.Create;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadResultService12 extends Service {

    /**
     * Opened at the start of each onStartCommand and read later by getParams and the response
     * listener, so those callbacks depend on it being set first.
     */
    SharedPreferences shP;
    /**
     * Holds the UTF-8 re-decoded response body between the two try blocks of onResponse.
     */
    String SResponse;

    public UploadResultService12() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        shP=getSharedPreferences(SharedKeys.packageElGohary,MODE_PRIVATE);
        // Without connectivity no request is built; the else branch only shows a toast and stops
        // the service.
        if (isNetworkAvailable())
        {
            String url = AllUrls.Third;
            // AllData.isOneResult is read here for the URL and again inside getParams when Volley
            // builds the body, so it has to keep the same value from service start until the
            // request is sent, or the endpoint and the parameters would describe different cases.
            if (AllData.isOneResult)
                url += AllUrls.uploadOneResult;
            else
                url += AllUrls.uploadAllResults;

            final RequestQueue requestQueue = Volley.newRequestQueue(this);
            StringRequest stringRequest=new StringRequest(
                    Request.Method.POST,
                    url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.d("Volley Log", response);
                            try {
                                // Volley decodes a body without a charset header as ISO-8859-1;
                                // encoding back with that charset turns each character into its
                                // original byte as a percent escape, and decoding as UTF-8
                                // rebuilds the text, e.g. bytes C3 A9 first read as two characters
                                // become %C3%A9 and then a single é.
                                String withEncoding= URLEncoder.encode(response,"ISO-8859-1");
                                SResponse=URLDecoder.decode(withEncoding,"UTF-8");
                                requestQueue.getCache().clear();
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            try {
                                JSONObject object=new JSONObject(SResponse);
                                // getBoolean throws JSONException when "state" is missing or not a
                                // boolean, and the catch below treats that like a false state.
                                boolean state=object.getBoolean("state");
                                if (state){
                                    shP.edit().putBoolean(SharedKeys.resultUploaded12,true).apply();
                                    Toast.makeText(UploadResultService12.this, "Results uploaded successfully", Toast.LENGTH_SHORT).show();
                                }else {
                                    shP.edit().putBoolean(SharedKeys.resultUploaded12,false).apply();
                                    Toast.makeText(UploadResultService12.this, "Please try again later", Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                shP.edit().putBoolean(SharedKeys.resultUploaded12,false).apply();
                                Toast.makeText(UploadResultService12.this, "Please try again later", Toast.LENGTH_SHORT).show();
                            }
                            // Stopping only here keeps the service alive until the outcome flag
                            // has been written.
                            stopSelf();
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // The error path logs and stops the service without changing
                            // resultUploaded12 or showing a toast.
                            VolleyLog.d("Volley Log", "Error: " + error.getMessage());
                            stopSelf();
                        }
                    }
            ){
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<>();
                    // A missing stored id is sent as 999999.
                    params.put("sId",shP.getInt(SharedKeys.userId12,999999)+"");
                    if (AllData.isOneResult) {
                        ResultModel resultModel=AllData.resultToUpload;
                        params.put("rIds", resultModel.getResultId() + "");
                        params.put("diDgr", resultModel.getDiDeg() + "");
                        params.put("fDiDgr", resultModel.getFDiDeg() + "");
                        params.put("chDgr", resultModel.getChDeg() + "");
                        params.put("fChDgr", resultModel.getFChDeg() + "");
                        params.put("dgr", resultModel.getDegree() + "");
                        params.put("fDgr", resultModel.getFDegree() + "");
                        params.put("day", resultModel.getDay() + "");
                        params.put("time", resultModel.getTime() + "");
                        params.put("lName", resultModel.getLessonN() + "");
                        params.put("lCode", resultModel.getLessonC() + "");
                        params.put("diKey", resultModel.getDiKey() + "");
                        params.put("chKey", resultModel.getChKey() + "");
                        params.put("duration", resultModel.getDuration() + "");
                        params.put("type", resultModel.getType() + "");
                    }else {
                        List<ResultModel> resultModelArray = new ArrayList<>();
                        resultModelArray.clear();
                        // Results are gathered in a fixed order, choose, dictation, mini, then
                        // full, and that order decides each result's index in the parameter names
                        // below.
                        resultModelArray.addAll(Create.resultArray(shP, SharedKeys.chooseResults12));
                        resultModelArray.addAll(Create.resultArray(shP, SharedKeys.dictationResults12));
                        resultModelArray.addAll(Create.resultArray(shP, SharedKeys.miniResults12));
                        resultModelArray.addAll(Create.resultArray(shP, SharedKeys.fullResults12));

                        // Results whose id begins with "0Id" are dropped; x is stepped back after
                        // each removal because the next element slides into slot x, e.g. for
                        // [0IdA, 0IdB, R1] both removals happen at index 0, then R1 is checked
                        // there and kept.
                        for (int x = 0; x < resultModelArray.size();x++){
                            if (resultModelArray.get(x).getResultId().substring(0,3).equals("0Id")){
                                resultModelArray.remove(x);
                                x--;
                            }
                        }

                        // Each field of the i-th remaining result goes under an indexed key such
                        // as rIds[0] or diDgr[0], so after filtering the indices run from 0 to n-1
                        // without gaps; with no results left only sId is posted.
                        for (int i = 0; i < resultModelArray.size(); i++) {
                            params.put("rIds[" + i + "]", resultModelArray.get(i).getResultId() + "");
                            params.put("diDgr[" + i + "]", resultModelArray.get(i).getDiDeg() + "");
                            params.put("fDiDgr[" + i + "]", resultModelArray.get(i).getFDiDeg() + "");
                            params.put("chDgr[" + i + "]", resultModelArray.get(i).getChDeg() + "");
                            params.put("fChDgr[" + i + "]", resultModelArray.get(i).getFChDeg() + "");
                            params.put("dgr[" + i + "]", resultModelArray.get(i).getDegree() + "");
                            params.put("fDgr[" + i + "]", resultModelArray.get(i).getFDegree() + "");
                            params.put("day[" + i + "]", resultModelArray.get(i).getDay() + "");
                            params.put("time[" + i + "]", resultModelArray.get(i).getTime() + "");
                            params.put("lName[" + i + "]", resultModelArray.get(i).getLessonN() + "");
                            params.put("lCode[" + i + "]", resultModelArray.get(i).getLessonC() + "");
                            params.put("diKey[" + i + "]", resultModelArray.get(i).getDiKey() + "");
                            params.put("chKey[" + i + "]", resultModelArray.get(i).getChKey() + "");
                            params.put("duration[" + i + "]", resultModelArray.get(i).getDuration() + "");
                            params.put("type[" + i + "]", resultModelArray.get(i).getType() + "");
                        }
                    }
                    return params;
                }
            };
                // The queue is created for this one request, so it is stopped once that request
                // finishes, whatever its outcome.
                requestQueue.addRequestFinishedListener(request -> requestQueue.stop());
                requestQueue.add(stringRequest);
        }else {
            Toast.makeText(UploadResultService12.this, "There is no internet connection", Toast.LENGTH_SHORT).show();
            stopSelf();
        }
        // START_NOT_STICKY means the system does not recreate the service if it is killed before
        // the upload ends.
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
