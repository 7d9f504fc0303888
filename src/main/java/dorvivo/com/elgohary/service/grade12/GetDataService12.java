/*
 * Bound service that downloads the course data and question bank and caches them in
 * SharedPreferences. A client binds, gets the instance through LocalBinder and calls getData. One
 * GET brings lessons, passages and a flags array, and SetFlags stores the exam settings and from
 * them works out how many batches of questions to fetch. GetQues then requests the batches one
 * after another, each response handler adding to Questions and starting the next request. After
 * the last batch, Distribution sorts the questions by category, builds translation and paragraph
 * models and saves every list. The public result field reports Done, Error or No Internet; a parse
 * failure along the way leaves it unchanged.
 */
package dorvivo.com.elgohary.service.grade12;

import dorvivo.com.elgohary.model.LessonModel;
import dorvivo.com.elgohary.model.ParagraphModel;
import dorvivo.com.elgohary.model.PassageModel;
import dorvivo.com.elgohary.model.QuestionModel;
import dorvivo.com.elgohary.model.TranslateModel;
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

public class GetDataService12 extends Service {
    private final IBinder binder = new LocalBinder();
    /**
     * result is read by the client rather than returned, and it is never reset at the start of a
     * download, so it can still hold the outcome of an earlier call.
     */
    public String sResponse,result="";
    SharedPreferences shP;
    /**
     * noOfQues is the total question count and questionSession the batch size, both taken from
     * flags. iCounter is the number of batches and batchIndex the 1-based batch being fetched. The
     * response handlers read these fields, so they must not change while a download runs.
     */
    int noOfQues,questionSession,iCounter,batchIndex=0;

    /**
     * Collects active questions across all batches; it is cleared when batch 1 arrives and split
     * into the lists below by Distribution.
     */
    ArrayList<QuestionModel> Questions=new ArrayList<>();

    ArrayList<QuestionModel> Dictation  =new ArrayList<>();
    ArrayList<QuestionModel> Choose     =new ArrayList<>();
    ArrayList<QuestionModel> Paragraph  =new ArrayList<>();
    ArrayList<QuestionModel> Passage    =new ArrayList<>();
    ArrayList<QuestionModel> Translate  =new ArrayList<>();

    /**
     * Built from Paragraph and Translate by Grade12 and saved in place of those question lists.
     */
    ArrayList<ParagraphModel> Paragraphs=new ArrayList<>();
    ArrayList<TranslateModel> Translations=new ArrayList<>() ;
    ArrayList<TranslateModel> FreeTranslations=new ArrayList<>() ;


    public GetDataService12() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Lets a client in the same process reach the service instance to call getData and read
     * result.
     */
    public class LocalBinder extends Binder {
        public GetDataService12 getService() {
            return GetDataService12.this;
        }
    }
    /**
     * Starts the whole download chain and returns at once; the work continues in Volley callbacks,
     * which Volley delivers on the main thread.
     */
    public void getData(){
        shP= getSharedPreferences(SharedKeys.packageElGohary,MODE_PRIVATE);

        if(isNetworkAvailable()) {

            RequestQueue requestQueue;
            requestQueue = Volley.newRequestQueue((Context) this);

            final RequestQueue finalRequestQueue = requestQueue;
            final String url = AllUrls.Third + AllUrls.getData;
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
                                // Parsing the body hands it to SetData, which leads on to the
                                // question batches.
                                SetData(object);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }


                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            VolleyLog.d("Volley Log", "Error: " + error.getMessage());
                            // A failed first request stops the chain here, and no question batch
                            // is requested.
                            result="Error";

                        }
                    });

            // Add the request to the RequestQueue.
            finalRequestQueue.addRequestFinishedListener(request -> finalRequestQueue.stop());
            finalRequestQueue.add(jsonObjRequest);
        }else result="No Internet";
    }

    /**
     * Order matters only for flags. SetFlags comes last and starts the question download, so a
     * missing lessons or passage array throws before it, and nothing further is fetched.
     */
    public void SetData(JSONObject object){

        try {
            SetLessons(object.getJSONArray("lessons"));
            SetPassage(object.getJSONArray("passage"));
            SetFlags(object.getJSONArray("flags"));
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * Builds a LessonModel for every entry, active or not, and replaces the list stored under
     * allLesson through Create.arrayToSave. A missing field in any entry throws, and then nothing
     * is saved.
     */
    public void SetLessons(JSONArray jArray) {
        LessonModel lm;
        ArrayList<LessonModel> arl=new ArrayList<>();
        arl.clear();

        try {
            for (int i = 0; i < jArray.length(); i++) {
                JSONObject json_array = jArray.getJSONObject(i);
                int id          =json_array.getInt("id");
                int code        =json_array.getInt("code");
                int grade       =json_array.getInt("grade");
                String name     =json_array.getString("name");
                String category =json_array.getString("category");
                String password =json_array.getString("password");
                boolean isFree  =json_array.getBoolean("isFree");
                boolean background  =json_array.getBoolean("background");

                lm=new LessonModel(id,code,grade,name,category,password,isFree,background);
                arl.add(lm);
            }
            Create.arrayToSave(arl,shP,SharedKeys.allLesson);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps only passages whose isActive is true. As with lessons, one bad entry stops the whole
     * list from being saved.
     */
    public void SetPassage(JSONArray jArray){
        PassageModel qm;
        ArrayList<PassageModel> arq=new ArrayList<>();
        arq.clear();
        try {
            for (int i = 0; i < jArray.length(); i++) {
                JSONObject json_array = jArray.getJSONObject(i);
                int id                      =json_array.getInt("id");
                int lessonCode              =json_array.getInt("code");
                String text                 =json_array.getString("text");
                boolean isActive =json_array.getBoolean("isActive");
                qm=new PassageModel(id,lessonCode,text);
                if(isActive)
                    arq.add(qm);
            }
            Create.arrayToSave(arq,shP,SharedKeys.allPassageText);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Flags must arrive in a fixed order: total question count, batch size, then the settings
     * stored below in the order they are written. Each value is saved as soon as it is read, so an
     * error part-way keeps the values already stored.
     */
    private void SetFlags(JSONArray jArray) {
        // Flags are read by position in the array
        int i=0;
        // Reset so that a missing first flag yields zero; GetQuestions then still fetches one
        // batch.
        noOfQues=0;
        int arabWordNum,grammChQues,vocabChQues,examTime,examTimeRed,tolerance,timeToStart;
        int qVersion,dicMinGrade,chooseMinGrade,chooseMinToDic;

        try {
            noOfQues =jArray.getJSONObject(i++).getInt("state");
            questionSession =jArray.getJSONObject(i++).getInt("state");
            arabWordNum=jArray.getJSONObject(i++).getInt("state");
            shP.edit().putInt(SharedKeys.arabicWords12,arabWordNum).apply();
            grammChQues=jArray.getJSONObject(i++).getInt("state");
            shP.edit().putInt(SharedKeys.grammarCh12,grammChQues).apply();
            vocabChQues=jArray.getJSONObject(i++).getInt("state");
            shP.edit().putInt(SharedKeys.vocabularyCh12,vocabChQues).apply();
            examTime=jArray.getJSONObject(i++).getInt("state");
            shP.edit().putInt(SharedKeys.examTime12,examTime).apply();
            examTimeRed=jArray.getJSONObject(i++).getInt("state");
            shP.edit().putInt(SharedKeys.examTimeRed12,examTimeRed).apply();
            tolerance=jArray.getJSONObject(i++).getInt("state");
            shP.edit().putInt(SharedKeys.tolerance,tolerance).apply();
            timeToStart=jArray.getJSONObject(i++).getInt("state");
            shP.edit().putInt(SharedKeys.timeToStart,timeToStart).apply();
            qVersion=jArray.getJSONObject(i++).getInt("state");
            shP.edit().putInt(SharedKeys.quesVersion,qVersion).apply();
            dicMinGrade=jArray.getJSONObject(i++).getInt("state");
            shP.edit().putInt(SharedKeys.miniDiDeg12,dicMinGrade).apply();
            chooseMinGrade=jArray.getJSONObject(i++).getInt("state");
            shP.edit().putInt(SharedKeys.miniChDeg12,chooseMinGrade).apply();
            chooseMinToDic=jArray.getJSONObject(i++).getInt("state");
            shP.edit().putInt(SharedKeys.miniRatio12,chooseMinToDic).apply();

        } catch (JSONException e) {
            e.printStackTrace();
            // Without a batch size no questions can be asked for.
            if (questionSession == 0) {
                result="Error";
                return;
            }
        }
        // Reached even when a later flag failed, as long as a nonzero batch size was read in this
        // call or an earlier one.
        GetQuestions();
    }

    private void GetQuestions() {
        // Rounds up: 250 questions with a batch size of 100 give 2, and the remainder of 50 makes
        // it 3 batches.
        iCounter=noOfQues/questionSession;

        if(noOfQues % questionSession>0) iCounter++;

        batchIndex=1;
        GetQues();
    }
    /**
     * Fetches batch batchIndex. With a batch size of 100, batch 2 asks for sid=100 and eid=201,
     * and batch 3 for sid=200 and eid=301. Each call uses a new queue that stops after its one
     * request.
     */
    private void GetQues() {
        final String url;
        // The first batch has its own endpoint; later batches are fetched by id range
        if(batchIndex==1) url = AllUrls.Third + AllUrls.getQuestions;
        else url = AllUrls.Third + AllUrls.getMoreQuestions + "?sid=" + (questionSession *(batchIndex-1))
                +"&eid=" + (questionSession *(batchIndex)+1);

        RequestQueue requestQueue;
        requestQueue = Volley.newRequestQueue((Context) this);
        final RequestQueue finalRequestQueue = requestQueue;


        StringRequest jsonObjRequest = new StringRequest(Request.Method.GET,url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("Volley Log", response );
                        try {
                            String sResponse1 = URLDecoder.decode(URLEncoder.encode(response, "ISO-8859-1"), "UTF-8");
                            sResponse= sResponse1;
                            finalRequestQueue.getCache().clear();

                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }

                        try {
                            JSONObject object=new JSONObject(sResponse);
                            SetQuestions(object);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // The next batch is requested only after this one is handled, so batches
                        // never overlap. With iCounter at 0 or 1, the first batch goes straight to
                        // Distribution. A batch that fails to parse adds nothing, but the chain
                        // still goes on.
                        if(batchIndex>=iCounter) Distribution();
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
                        // A network error ends the chain: no later batch is requested and
                        // Distribution never runs, so nothing is saved.
                        result= "Error";
                    }
                });

        // Add the request to the RequestQueue.
        finalRequestQueue.addRequestFinishedListener(request -> finalRequestQueue.stop());
        finalRequestQueue.add(jsonObjRequest);

    }


    public void SetQuestions(JSONObject object){
        QuestionModel qm;
        // Starts as an empty array, so a missing questions key makes the loop add nothing.
        JSONArray jArray = new JSONArray();
        try {
            jArray = object.getJSONArray("questions");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Only the first batch clears the list, so later batches append to it.
        if(batchIndex==1) Questions.clear();
        try {
            for (int i = 0; i < jArray.length(); i++) {
                JSONObject json_array = jArray.getJSONObject(i);
                int id                      =json_array.getInt("id");
                String staticId             =json_array.getString("staticId");
                int lessonCode              =json_array.getInt("lessonCode");
                String category             =json_array.getString("category");
                String question             =json_array.getString("question");
                String chooseA              =json_array.getString("chooseA");
                String chooseB              =json_array.getString("chooseB");
                String chooseC              =json_array.getString("chooseC");

                String chooseD              =json_array.getString("chooseD");
                String numberOfChoose       =json_array.getString("numberOfChoose");
                String answer               =json_array.getString("answer");
                boolean isActive =json_array.getBoolean("isActive");
                qm=new QuestionModel(id,staticId,lessonCode,category,question,chooseA,chooseB,chooseC,
                        chooseD,numberOfChoose,answer);
                // Inactive questions are parsed but dropped, and a malformed entry stops the rest
                // of this batch.
                if(isActive)
                    Questions.add(qm);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets the five category lists before sorting, so repeated downloads do not pile up. chooseG
     * and chooseV go into one Choose list, and any category not named here is dropped. Then the
     * derived lists are built and everything is saved before result becomes Done.
     */
    private void Distribution() {
        Dictation.clear();Choose.clear();Paragraph.clear();Passage.clear();Translate.clear();
        QuestionModel qM;

        for(int i=0;i<Questions.size();i++){
            qM=Questions.get(i);
            switch(qM.getCategory()) {
                case "dictation":
                    Dictation.add(qM);
                    break;
                case "chooseG":
                case "chooseV":
                    Choose.add(qM);
                    break;
                case "paragraph":
                    Paragraph.add(qM);
                    break;
                case "passage":
                    Passage.add(qM);
                    break;
                case "translate":
                    Translate.add(qM);
                    break;
            }
        }

        Grade12();
        SaveArrays();
        result="Done";
    }
    private void Grade12() {
        Translations.clear();
        FreeTranslations.clear();
        // With 10 translations, indices 0, 1, 2, 7, 8 and 9 are free. With six or fewer, every
        // translation is free, and each is added once.
        for (int i=0;i<Translate.size();i++){
            QuestionModel qM=Translate.get(i);
            TranslateModel tM=new TranslateModel(qM.getId(),qM.getLessonCode(),
                    qM.getChooseA(),qM.getQuestion(),qM.getAnswer());
            Translations.add(tM);
            // The first three and the last three translations are free
            if(i<3 || i>Translate.size()-4)  FreeTranslations.add(tM);
        }

        Paragraphs.clear();
        for (int i=0;i<Paragraph.size();i++){
            QuestionModel qM=Paragraph.get(i);
            ParagraphModel pM=new ParagraphModel(qM.getId(),qM.getLessonCode(),
                    qM.getQuestion(),qM.getAnswer());
            Paragraphs.add(pM);
        }
    }
    /**
     * Writes each list as a Gson JSON string. dataWasSaved12 is set last, so it becomes true only
     * after every list has been queued for writing.
     */
    private void SaveArrays(){
        ArrayToString(Dictation,SharedKeys.allDictation);
        ArrayToString(Choose,SharedKeys.allChoose);
        ArrayToString(Passage,SharedKeys.allPassageQues);
        ArrayToString(Translations,SharedKeys.Translations);
        ArrayToString(FreeTranslations,SharedKeys.FreeTranslations);
        ArrayToString(Paragraphs,SharedKeys.Paragraphs);

        shP.edit().putBoolean(SharedKeys.dataWasSaved12,true).apply();

    }
    /**
     * Takes a raw ArrayList so one helper serves question, translation and paragraph lists. Each
     * call is a separate apply, written asynchronously.
     */
    private void ArrayToString(ArrayList ar,String key) {
        Gson gson = new Gson();
        String data = gson.toJson(ar);
        shP.edit().putString(key, data).apply();
    }

    /**
     * A missing ConnectivityManager or no active network counts as offline, which makes getData
     * set No Internet.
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
