/*
 * Defines the names under which the app stores values in SharedPreferences, plus default values
 * for some of them. Where a key has a default, it sits in the field right after the key and
 * carries the suffix Def. The services in this document open the preferences file named by
 * packageElGohary. They write server data under these keys and read the user id back under
 * userId12.
 */
package dorvivo.com.elgohary.others;

public class SharedKeys {
    /**
     * Written by GetDataService12.SetFlags from the tenth entry of the server's flags array.
     */
    public static String quesVersion    ="quesVersion";
    public static String gradeCode      ="gradeCode";
    public static int gradeCodeDef      =0;
    public static String signIn12       ="NewSignIn12";
    public static boolean signIn12Def   = false;
    public static String active12       ="Active12";
    public static boolean active12Def   = false;
    public static String userId12       ="userId12";
    public static String userId20       ="userId20";
    public static String userGroupId12  ="userGroupId12";
    public static String userName12     ="userName12";
    public static String userName20     ="userName20";
    public static String userPassword12 ="userPassword12";
    public static String userPassword20 ="userPassword20";
    public static String user12Def      ="NNNN";
    public static String user20Def      ="NNNN";
    /**
     * GetDataService12 sets this to true only after all question lists have been written, so it
     * marks that a full download finished.
     */
    public static String dataWasSaved12 ="DataWasSaved12";
    public static boolean dataWasSaved12Def =false;
    public static String dataWasSaved20 ="DataWasSaved20";
    public static boolean dataWasSaved20Def =false;
    public static String startTime12    ="startTime12";
    public static String finishTime12   ="finishTime12";
    public static String diQuestions12  ="DiQuestions12";
    public static String chQuestions12  ="ChQuestions12";
    public static String dictationResults12 ="DictationResults12";
    public static String chooseResults12    ="ChooseResults12";
    public static String resultUploaded12   ="resultUploaded12";
    public static String fullResults12      ="FullResults12";
    public static String miniChoose12       ="miniChoose12";
    public static String miniDictation12    ="miniDictation12";
    public static String miniResults12      ="MiniResults12";
    public static String examIsRun12    ="examIsRun12";

    /**
     * Keys from here down to FreeTranslations name stored lists. GetDataService12 saves lessons
     * and passage texts through Create.arrayToSave, and the dictation, choose, passage-question,
     * translation and paragraph lists as Gson JSON strings.
     */
    public static String allStudents      ="allStudents";
    public static String groupName        ="groupName";
    public static String groupResults     ="groupResults";
    public static String allGroups        ="allGroups";
    public static String studentName      ="studentName";
    public static String studentResults   ="studentResults";
    public static String examName         ="examName";
    public static String allTeacherLessons="allTeacherLessons";
    public static String allLesson      ="allLesson";
    public static String allDictation   ="allDictation";
    public static String allChoose      ="allChoose";
    public static String allPassageText ="allPassageText";
    public static String allPassageQues ="allPassageQues";
    public static String Paragraphs     ="Paragraphs";
    public static String Translations   ="Translations";
    public static String FreeTranslations="FreeTranslations";

    /**
     * Exam settings. GetDataService12.SetFlags overwrites each of these keys with the matching
     * server flag, and the Def field below each key is the default paired with it.
     */
    public static String arabicWords12  ="arabicWords12";
    public static int arabicWords12Def  =10;
    public static String grammarCh12    ="grammarCh12";
    public static int grammarCh12Def    =10;
    public static String vocabularyCh12 ="vocabularyCh12";
    public static int vocabularyCh12Def =10;
    public static String examTime12     ="examTime12";
    public static int examTime12Def     =15;
    public static String examTimeRed12  ="examTimeRed12";
    public static int examTimeRed12Def  =3;
    public static String miniRatio12    ="miniRatio12";
    public static int miniRatio12Def    =1;
    public static String miniDiDeg12    ="miniDiDeg12";
    public static int miniDiDeg12Def    =1;
    public static String miniChDeg12    ="miniChDeg12";
    public static int miniChDeg12Def    =1;
    public static String tolerance      ="Tolerance";
    public static int toleranceDef      =300000;
    public static String timeToStart    ="TimeToStart";
    public static int timeToStartDef    =10000;


    /**
     * Used as the SharedPreferences file name in getSharedPreferences by every service here, so
     * the keys above live in that one private file.
     */
    public static String packageElGohary   ="com.example.edu.activity";

}
