/*
 * Holds app-wide mutable state that screens share through static fields: where a screen was opened
 * from, the selected student, questions and results waiting to upload or to be shown, and the
 * current lesson and paragraph. One screen assigns a field and a later one reads it, so the value
 * must be set before the next screen starts, and it stays until overwritten. Fixed values sit
 * alongside: a unit list, an alphabet, marker strings and version labels.
 */
package dorvivo.com.elgohary.others;

import dorvivo.com.elgohary.model.ChooseModel;
import dorvivo.com.elgohary.model.LModel;
import dorvivo.com.elgohary.model.LessonModel;
import dorvivo.com.elgohary.model.ParagraphModel;
import dorvivo.com.elgohary.model.ResultModel;
import dorvivo.com.elgohary.model.StudentModel;

import java.util.ArrayList;

public class AllData {


    ///////////// to About ///////////////////
    public static String toAboutFrom="";

    ///////////// to Teacher Profile ///////////////////
    public static String toTeacherFrom="";

    ////////////// to Fonts ///////////////////
    public static String toFontsFrom="";


    /**
     * Null until a caller assigns it; the same holds for every object field here that has no
     * initializer.
     */
    public static ResultModel resultToUpload;

    public static ArrayList<ChooseModel> allQuestions = new ArrayList<>();

    public static ArrayList<ChooseModel> questionsToUploads = new ArrayList<>();



    public static String toShowMini20From="";



    ////////////// Resulte ////////////////////////
    public static String resultsType="";



    public static StudentModel selectedStudent;

    public static boolean isOneResult;


    /**
     * Builds a new list on each call, so a caller may sort or change it without affecting other
     * callers; codes are two digits with a leading zero, from "01" for Unit 1 to "16" for Unit 16.
     */
    public static ArrayList<LModel> lessons(){

        ArrayList<LModel> lModels = new ArrayList<>();
        lModels.clear();
        lModels.add(new LModel("01", "Unit 1"));
        lModels.add(new LModel("02", "Unit 2"));
        lModels.add(new LModel("03", "Unit 3"));
        lModels.add(new LModel("04", "Unit 4"));
        lModels.add(new LModel("05", "Unit 5"));
        lModels.add(new LModel("06", "Unit 6"));
        lModels.add(new LModel("07", "Unit 7"));
        lModels.add(new LModel("08", "Unit 8"));
        lModels.add(new LModel("09", "Unit 9"));
        lModels.add(new LModel("10", "Unit 10"));
        lModels.add(new LModel("11", "Unit 11"));
        lModels.add(new LModel("12", "Unit 12"));
        lModels.add(new LModel("13", "Unit 13"));
        lModels.add(new LModel("14", "Unit 14"));
        lModels.add(new LModel("15", "Unit 15"));
        lModels.add(new LModel("16", "Unit 16"));
        return  lModels;
    }



    public static int sideMenuDuration=250;

    public static String baseTxt ="ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

    /**
     * Computed once from the alphabet's length: 26 letters plus 10 digits give 36, so editing
     * baseTxt updates it.
     */
    public static int baseNum =baseTxt.length();

    public static String myNull ="NNNN";


    public static String version12="2.0.0",version20="2.0.0";


    ////////////////////12/////////////////////////////////////////////

    ///////////////////// current lesson for 12  /////////////////////////////////////////////
    public static LessonModel currentLesson12;


    //////////// mini for 12 /////////////////////////////////////////
    public static LessonModel currentMini12;

    ////// for show ///////////////////////////////////
    public static ResultModel resultToShow12;

    ///// to Display ///////////////////
    public static ParagraphModel paragraphToShow12;


/////////////////////////20/////////////////////////////////////////

    public static ResultModel resultToShow20;



////////////////////////////////////////////////////////////


    public static String newPass= "";



    /**
     * The spaces sit inside the markers, so joining start, a, split, b and end gives "PSTART a
     * PSPILT b PEND" with single spaces between the parts.
     */
    static String patternStart ="PSTART ";
    static String patternSpilt =" PSPILT ";
    static String patternEnd =" PEND";

}
