/*
 * Collects server script names and four folder addresses built from one base, so a request address
 * is a folder followed by a script name. The base is read once when the class is first loaded, so
 * the system property must be set before any constant here is used.
 */
package dorvivo.com.elgohary.others;

public class AllUrls {
   /**
    * Read from the system property "elgohary.base" when it is set, so a run can point the app at
    * another server (for example the stand-in on 127.0.0.1); otherwise the school's server.
    */
   private static final String base = System.getProperty("elgohary.base", "https://www.school-app.example/edu/teacher-app/");

   /**
    * Script names carry no leading slash and are meant to follow one of the folder constants
    * below.
    */
   public static final String signIn = "signin.php";
   public static final String signOut = "signout.php";


    public static final String getData = "getData.php";

    public static final String getQuestions = "getQuestions.php";
    public static final String getMoreQuestions= "getMoreQuestions.php";
    public static final String getLessonQuestions = "getLessonQuestions.php";
    public static final String uploadAnswers = "uploadAnswers.php";
    public static final String uploadAllResults = "uploadResults.php";
    public static final String uploadOneResult = "uploadOneResult.php";
    public static final String updatePassword = "updatePassword.php";



    public static final String getStudentResult="getStudentResult.php";
    public static final String getGroupResult="getGroupResult.php";

    public static final String addGroup="addGroup.php";
    public static final String addStudent="addStudent.php";
    public static final String updateStudent="updateStudent.php";

    /**
     * Each folder is the base with a suffix appended directly, so the base must end with a slash;
     * a base ending in a slash plus "first/" gives a path ending in "/first/".
     */
    public static final  String First= base+"first/";
    public static final  String Third= base+"third/";
    public static final  String Common= base+"common/";
    public static final  String Teacher= base+"teacher/";


    /**
     * These links do not use the base, so the system property leaves them unchanged.
     */
    public static final String AppUrl="https://play.google.com/store/apps/details?id=com.example.app";


    public static final String TeacherFaceBookAccount="https://www.facebook.com/example.teacher";

    /**
     * Uses the tel: URI scheme rather than a web address.
     */
    public static final String TeacherPhoneNumber="tel:01000000000";
    public static final String TeacherWhatsAppAccount="https://api.whatsapp.com/send?phone=+201000000000";

    public static final String TeacherYoutubeChannel="https://www.youtube.com/channel/EXAMPLE_CHANNEL_ID";

}
