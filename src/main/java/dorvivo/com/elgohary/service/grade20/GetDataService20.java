/*
 * Downloads the teacher's lessons, students, groups and question bank for grade 20 and caches them
 * in shared preferences. A client binds through LocalBinder, calls getData and then reads the
 * public result field, which becomes "No Internet", "Error" or "Done". getData fetches one JSON
 * object, and SetData saves lessons, students and groups in that order. SetFlags then reads the
 * question count and batch size and starts a chain of requests, each batch requested only from the
 * previous batch's response. After the last batch, Distribution splits the collected questions
 * into dictation and choice lists and marks the data as saved.
 */
package dorvivo.com.elgohary.service.grade20;

import dorvivo.com.elgohary.model.GroupModel;
import dorvivo.com.elgohary.model.LessonModel;
import dorvivo.com.elgohary.model.QuestionModel;
import dorvivo.com.elgohary.model.StudentModel;
import dorvivo.com.elgohary.others.Create;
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
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetDataService20 extends Service {
    /**
     * Lets a client bound in the same process reach this instance directly, so it can call getData
     * and poll result.
     */
    public class LocalBinder extends Binder {
        public GetDataService20 getService() {
            return GetDataService20.this;
        }
    }

    public GetDataService20() {
    }
    private final IBinder binder = new LocalBinder();
    /**
     * Holds the most recent re-decoded response body; each request in the chain overwrites it.
     */
    public String sResponse;
    SharedPreferences shP;
    /**
     * Stays "" until a run ends; getData does not clear it, so a value from an earlier run stays
     * visible until this run sets "Error" or "Done".
     */
    public String result = "";
    /**
     * Total question count taken from the first flags entry; questionSession is the batch size
     * from the second entry.
     */
    int noOfQues;
    int questionSession;
    /**
     * Number of batch requests needed for one run; batchIndex is the 1-based batch currently being
     * fetched.
     */
    int iCounter;
    int batchIndex=0;
    /**
     * Active questions gathered across all batches of one run; emptied when batch 1 arrives.
     */
    ArrayList<QuestionModel> Questions=new ArrayList<>();
    ArrayList<QuestionModel> Dictation=new ArrayList<>();
    ArrayList<QuestionModel> Choose=new ArrayList<>();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Returns at once while the work continues in Volley callbacks, so a caller learns the outcome
     * only through result.
     */
    public void getData() {
        shP=getSharedPreferences(SharedKeys.packageElGohary,MODE_PRIVATE);
        if (isNetworkAvailable()) {
            final RequestQueue requestQueue = Volley.newRequestQueue(this);
            StringRequest stringRequest = new StringRequest(
                    Request.Method.GET,
                    AllUrls.Teacher + AllUrls.getData,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.d("Volley Log", response);
                            try {
                                // Volley reads a body without a charset as ISO-8859-1; encoding
                                // with that charset and decoding as UTF-8 rebuilds multibyte
                                // characters.
                                String withEncoding = URLEncoder.encode(response, "ISO-8859-1");
                                sResponse = URLDecoder.decode(withEncoding, "UTF-8");
                                requestQueue.getCache().clear();
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            try {
                                JSONObject dataObject = new JSONObject(sResponse);
                                // A parse failure here saves nothing and leaves result as it was.
                                SetData(dataObject);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            VolleyLog.d("Volley Log", "Error: " + error.getMessage());
                            result="Error";
                        }
                    }
            );
            requestQueue.addRequestFinishedListener(request -> requestQueue.stop());
            requestQueue.add(stringRequest);
        } else
            result = "No Internet";
    }

    public void SetData(JSONObject dataObject){
        try {
            // Each getJSONArray call can throw, and the first failure skips the sections after it,
            // including SetFlags and so the whole question download.
            SetLessons(dataObject.getJSONArray("lessons"));
            SetStudents(dataObject.getJSONArray("students"));
            SetGroups(dataObject.getJSONArray("groups"));
            SetFlags(dataObject.getJSONArray("flags"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps only students whose isActive is true and replaces the stored list under
     * SharedKeys.allStudents; a malformed entry throws before the save, so the previously stored
     * list remains.
     */
    private void SetStudents(JSONArray jsonArray) {
        ArrayList<StudentModel> studentsList = new ArrayList<>();
        studentsList.clear();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject studentObject = jsonArray.getJSONObject(i);
                int id = studentObject.getInt("id");
                int groupId = studentObject.getInt("groupId");
                int grade = studentObject.getInt("grade");
                String name = studentObject.getString("name");
                String phone = studentObject.getString("phone");
                String pass = studentObject.getString("password");
                boolean isActive = studentObject.getBoolean("isActive");
                StudentModel studentModel = new StudentModel(id, groupId, grade, name, phone, pass);
                if (isActive)
                    studentsList.add(studentModel);
            }
            Create.arrayToSave(studentsList,shP,SharedKeys.allStudents);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike students and groups, every lesson is kept; a malformed entry likewise skips the save
     * and leaves the earlier list.
     */
    private void SetLessons(JSONArray jsonArray) {
        ArrayList<LessonModel> lessonList = new ArrayList<>();
        lessonList.clear();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject lessonObject = jsonArray.getJSONObject(i);
                int id = lessonObject.getInt("id");
                int code = lessonObject.getInt("code");
                int grade = lessonObject.getInt("grade");
                String name = lessonObject.getString("name");
                String category = lessonObject.getString("category");
                String password = lessonObject.getString("password");
                boolean isFree = lessonObject.getBoolean("isFree");
                boolean background = lessonObject.getBoolean("background");


                LessonModel lessonModel = new LessonModel(id, code, grade, name,category, password, isFree,background);
                lessonList.add(lessonModel);
            }
            Create.arrayToSave(lessonList,shP, SharedKeys.allTeacherLessons);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps only active groups and replaces the list under SharedKeys.allGroups, with the same
     * skip-on-malformed-entry rule.
     */
    public void SetGroups(JSONArray jsonArray){
        ArrayList<GroupModel> groupsList = new ArrayList<>();
        groupsList.clear();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject groupObject = jsonArray.getJSONObject(i);
                int id = groupObject.getInt("id");
                int grade = groupObject.getInt("grade");
                String name = groupObject.getString("groupName");
                boolean isActive = groupObject.getBoolean("isActive");
                GroupModel group = new GroupModel(id,grade,name);
                if (isActive)
                    groupsList.add(group);
            }
            Create.arrayToSave(groupsList,shP,SharedKeys.allGroups);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads flags[0].state as the question total and flags[1].state as the batch size, then starts
     * the batch chain.
     */
    private void SetFlags(JSONArray jsonArray) {
        noOfQues=0;
        try {
            noOfQues = jsonArray.getJSONObject(0).getInt("state");
            questionSession = jsonArray.getJSONObject(1).getInt("state");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        GetQuestions();
    }

    private void GetQuestions(){
        // Rounds the batch count up: with 250 questions in batches of 100, 250 / 100 gives 2 and
        // the remainder 50 adds a third batch.
        iCounter=noOfQues / questionSession;
        if ((noOfQues % questionSession)>0)
            iCounter++;
        // Restarting at 1 makes SetQuestions empty Questions on the first response of this run.
        batchIndex=1;
        GetQues();
    }
    private void GetQues(){
        String url;
        // Batch 1 uses the plain questions endpoint; later batches pass a range, e.g. with a batch
        // size of 100, batch 2 asks for sid=100&eid=201 and batch 3 for sid=200&eid=301.
        if (batchIndex==1)
            url=AllUrls.Teacher + AllUrls.getQuestions;
        else {
            url=AllUrls.Teacher + AllUrls.getMoreQuestions;
            url+="?sid="+((batchIndex-1)*questionSession)+"&eid="+((batchIndex*questionSession)+1);
        }
        final RequestQueue requestQueue = Volley.newRequestQueue(this);
        StringRequest stringRequest = new StringRequest(
                Request.Method.GET,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("Volley Log", response);
                        try {
                            String withEncoding = URLEncoder.encode(response, "ISO-8859-1");
                            sResponse = URLDecoder.decode(withEncoding, "UTF-8");
                            requestQueue.getCache().clear();
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        try {
                            JSONObject dataObject = new JSONObject(sResponse);
                            SetQuestions(dataObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The chain advances even when the body could not be parsed, because this
                        // check sits outside the try blocks; only the error listener below ends it
                        // early.
                        if (batchIndex==iCounter)
                            Distribution();
                        else {
                            batchIndex++;
                            GetQues();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        VolleyLog.d("Volley Log", "Error: " + error.getMessage());
                        // A failed batch ends the chain: GetQues is not called again, Distribution
                        // does not run and dataWasSaved20 is not set.
                        result="Error";
                    }
                }
        );
        requestQueue.addRequestFinishedListener(request -> requestQueue.stop());
        requestQueue.add(stringRequest);
    }

    /**
     * Appends one batch's active questions to Questions; a missing "questions" array leaves the
     * empty array so nothing is added, and a malformed entry stops reading the rest of that batch.
     */
    public void SetQuestions(JSONObject dataObject){
        JSONArray questionArray = new JSONArray();
        try {
            questionArray = dataObject.getJSONArray("questions");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Clearing only on the first batch lets the later batches accumulate onto it.
        if (batchIndex==1)
            Questions.clear();
        try {
            for (int i = 0; i < questionArray.length(); i++){
                JSONObject questionObject = questionArray.getJSONObject(i);
                int id = questionObject.getInt("id");
                String staticId = questionObject.getString("staticId");
                int lessonCode = questionObject.getInt("lessonCode");
                String category = questionObject.getString("category");
                String question = questionObject.getString("question");
                String chooseA = questionObject.getString("chooseA");
                String chooseB = questionObject.getString("chooseB");
                String chooseC = questionObject.getString("chooseC");
                String chooseD = questionObject.getString("chooseD");
                String numberOfChoose = questionObject.getString("numberOfChoose");
                String answer = questionObject.getString("answer");
                boolean isActive = questionObject.getBoolean("isActive");
                QuestionModel questionModel = new QuestionModel(id, staticId, lessonCode, category, question, chooseA, chooseB, chooseC, chooseD, numberOfChoose, answer);
                if (isActive) {
                    Questions.add(questionModel);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void Distribution(){
        Dictation.clear();
        Choose.clear();
        for (int i=0;i<Questions.size();i++){
            QuestionModel questionModel=Questions.get(i);
            // Only the exact category "dictation" goes to Dictation; any other value, including a
            // differently cased one, goes to Choose.
            if (questionModel.getCategory().equals("dictation"))
                Dictation.add(questionModel);
            else
                Choose.add(questionModel);
        }
        ArrayToString(Dictation,SharedKeys.allDictation);
        ArrayToString(Choose,SharedKeys.allChoose);
        // The flag and result are set only after both lists are written, so "Done" implies the
        // question lists are in preferences.
        shP.edit().putBoolean(SharedKeys.dataWasSaved20,true).apply();
        result="Done";
    }

    /**
     * Serialises the list with Gson and stores the JSON string under key, replacing any earlier
     * value.
     */
    private void ArrayToString(ArrayList array,String key){
        Gson gsonToArray=new Gson();
        String objectToString=gsonToArray.toJson(array);
        shP.edit().putString(key,objectToString).apply();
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
