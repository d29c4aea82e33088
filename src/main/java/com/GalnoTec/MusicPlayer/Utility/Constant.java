/*
 * Holds app-wide settings. Native getters in "glob-lib" supply strings, and several static fields
 * are seeded from them during class initialization. The rest are mutable numeric limits and date
 * offsets, resource-id lists for fonts, colours and borders, and helpers that build request
 * parameter lists. Static initializers run in source order, so the loadLibrary block runs before
 * fromDate, toDate and the other fields that call native getters.
 */
package com.GalnoTec.MusicPlayer.Utility;

import android.content.Context;
import android.os.Environment;

import com.GalnoTec.MusicPlayer.R;

import java.util.ArrayList;
import java.util.Arrays;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class Constant {

    /**
     * Each native method is bound to the loaded library. Calling any static member first
     * initializes the class, so the library is loaded before the first call.
     */
    public static native String AllProfileActorNameByType();

    public static native String AllProfileSingerNameByType();

    public static native String GetAllActorDialoguesCountByMovieType();

    public static native String GetTodayReleaseMovie();

    public static native String GetShuffleSong();

    public static native String GetPopularSong();

    public static native String GetSongByDate();

    public static native String GetSongByActorName();

    public static native String GetAllSingerCountByMovieType();

    public static native String GetSongBySingerName();

    public static native String GetSongByMovieId();

    public static native String GetDialoguesByActorName();

    public static native String WikipediaLink();

    public static native String GetSenderMail();

    public static native String GetRecipiantMail();

    public static native String GetSongName();

    public static native String SingerProfile();

    public static native String GetMovieByActorName();

    public static native String GetIp();

    public static native String ActorProfile();

    public static native String GetAllMovie();

    public static native String AddLogRecordDetail();

    public static native String GetDialoguesByCategory();

    public static native String GetType();

    public static native String GetFromDt();

    public static native String GetToDt();

    public static native String SendUserDetail();

    public static native String GetAllActorCountByMovieType();

    public static native String GetDialoguesByMovieId();

    public static native String GetAllDialoguesCategory();

    public static native String GetLan();

    public static native String GetMoreApp();

    public static native String MoreAppIcon();

    public static native String GetVersionCodeByAppPackageName();

    /**
     * SetContext and GetAppPackage are the only native members that take a Context.
     */
    public static native void SetContext(Context cntxt);

    public static native String GetAppPackage(Context cntxt);

    public static native String GetMovieByDate();

    public static native String GetMovieByMovieId();

    public static native String GetPass();

    public static native String GetMovieByMovieName();

    // the native library must be loaded before any native getter below runs
    static
    {
        // If the library cannot be found, the UnsatisfiedLinkError makes class initialization
        // fail, and every later use of Constant throws NoClassDefFoundError.
        System.loadLibrary("glob-lib");
    }

    /**
     * Built once at class load by appending the folder name to the external storage path.
     */
    public static final String appStorageDir=Environment.getExternalStorageDirectory()+"/MovieByTypeAndLanguage";

    // WEBGET METHOD
    public static String httpMethod = "GET";
    /**
     * These limits are public and non-final, so any caller may change them for the whole process.
     */
    public static int movieLimit = 30;
    public static int pageSize = 20;
    public static String startLimit = "100";
    public static String endLimit = "100";
    public static String initialLimit = "20";
    public static int maxDaysBack = 30;
    public static int cacheExpiryDays = 30;
    public static int fromDateOffset = -30;
    public static int fromDateLimit = -60;
    public static int toDateOffset = 30;
    public static int toDateLimit = 60;
    public static int dateStepDays = -30;
    /**
     * Evaluated once during class initialization; later changes on the native side are not seen
     * here.
     */
    public static String fromDate = GetFromDt();
    public static String toDate = GetToDt();
    public static String updateIntervalMinutes = "15";
    public static long updateDelayMinutes = 120;

    public static int primaryIndex = 9;
    public static int secondaryIndex = 10;
    public static int tertiaryIndex = 9;
    public static int accentIndex = 20;

    /**
     * Drawable resource ids boxed as Integer.
     */
    public static Integer notificationIcon = R.drawable.vac_notification;
    public static Integer cakeIcon = R.drawable.vac_cake;
    public static Integer popularIcon = R.drawable.vac_popular;

    /**
     * Process-wide mutable flags shared by every reader of Constant.
     */
    public static boolean updateStarted = false;
    public static boolean selectionMode = false;
    public static String senderMail = GetSenderMail();
    public static String recipientMail = GetRecipiantMail();
    public static String senderPassword = GetPass();
    public static String movieRequestPrefix = "Movie Request - ";
    public static String dialogueRequestPrefix = "Dialogue Request - ";
    public static String songRequestPrefix = "Song Request - ";
    public static String questionRequestPrefix = "Question Request - ";
    public static String errorPrefix = "ERROR:APP - ";
    /**
     * Fixed at 3 until a caller changes it.
     */
    public static int maxRetries =3;
    public static String sendingSuccessMessage = "Sending Successfully...";
    public static String sendingErrorMessage = "Sorry, something went wrong..!";
    public static String mobileDataName = "MobileData";
    public static String wifiDataName = "WifiData";

    public static int imageMaxWidth = 800;
    public static final String tempDir = Environment.getExternalStorageDirectory() + "/.temp";
    public static String nomediaThumbName = "nomedia_thumb";

    /**
     * Asset-relative font paths, 23 entries. The array reference is final but its elements can
     * still be replaced.
     */
    public static final String[] fontPaths = new String[]{
            "fonts/oswald.ttf",
            "fonts/AllertaStencil.ttf",
            "fonts/Amaranth.ttf",
            "fonts/Anaheim.ttf",
            "fonts/Anton.ttf",
            "fonts/ArchivoNarrow.ttf",
            "fonts/BenchNine.ttf",
            "fonts/DidactGothic.ttf",
            "fonts/Electrolize.ttf",
            "fonts/FjallaOne.ttf",
            "fonts/Homenaje.ttf",
            "fonts/IstokWeb.ttf",
            "fonts/Kanit.ttf",
            "fonts/Lekton.ttf",
            "fonts/MontserratAlternates.ttf",
            "fonts/Orbitron.ttf",
            "fonts/PathwayGothicOne.ttf",
            "fonts/Philosopher.ttf",
            "fonts/Play.ttf",
            "fonts/Questrial.ttf",
            "fonts/Ruda.ttf",
            "fonts/UbuntuCondensed.ttf",
            "fonts/YanoneKaffeesatz.ttf"
    };
    /**
     * Nine colour resource ids. The list is final only as a reference, and add or remove calls
     * change it for every reader.
     */
    public static final ArrayList<Integer> colorPalette = new ArrayList<>(Arrays.asList(
            R.color.color_9, R.color.color_17, R.color.color_7, R.color.color_12,
            R.color.color_13, R.color.color_14, R.color.color_15, R.color.color_16,R.color.color_18
    ));

    // TEXT COLOR
    public static final ArrayList<Integer> textColorIds = new ArrayList<>(Arrays.asList(
            R.color.white,R.color.black, R.color.color_17, R.color.color_13,
            R.color.yellow_600, R.color.color_14, R.color.color_16,R.color.color_9,
            R.color.red,R.color.purple,R.color.yellow_layout_pressed,
            R.color.Brown_300,R.color.Brown_400,R.color.Brown_500,R.color.color_10,
            R.color.color_20,R.color.color_21,R.color.color_22
    ));

    /**
     * Twelve names with January at index 0, so Calendar.MONTH values 0 to 11 index it directly.
     */
    public static final ArrayList<String> monthNames = new ArrayList<>(Arrays.asList("January","February","March","April","May","June","July","August","September","October","November","December"));

    static
    {
        new ArrayList<>(Arrays.asList(R.drawable.step_one, R.drawable.step_two, R.drawable.step_three, R.drawable.step_four, R.drawable.step_five, R.drawable.step_six));
    }

    /**
     * Six entries, and indices 0 and 1 both hold colorPrimary_one; the dark list below has the
     * same layout, so one index picks a matching pair.
     */
    public static final ArrayList<Integer> primaryColors = new ArrayList<>(Arrays.asList(
            R.color.colorPrimary_one, R.color.colorPrimary_one, R.color.colorPrimary_two, R.color.colorPrimary_three, R.color.colorPrimary_four, R.color.colorPrimary_five
    ));

    public static final ArrayList<Integer> primaryDarkColors = new ArrayList<>(Arrays.asList(
            R.color.colorPrimaryDark_one, R.color.colorPrimaryDark_one, R.color.colorPrimaryDark_two, R.color.colorPrimaryDark_three, R.color.colorPrimaryDark_four, R.color.colorPrimaryDark_five
    ));

    /**
     * Forty entries. Index 0 and index 2 are both border_0 and index 1 is border_36; from index 3
     * to 37 index i holds border_(i-2), then 38 and 39 hold border_37 and border_38.
     */
    public static final ArrayList<Integer> borderDrawableIds = new ArrayList<>(Arrays.asList(
            R.drawable.border_0,R.drawable.border_36, R.drawable.border_0, R.drawable.border_1, R.drawable.border_2,
            R.drawable.border_3, R.drawable.border_4, R.drawable.border_5,
            R.drawable.border_6, R.drawable.border_7, R.drawable.border_8,
            R.drawable.border_9, R.drawable.border_10, R.drawable.border_11,
            R.drawable.border_12, R.drawable.border_13, R.drawable.border_14,
            R.drawable.border_15, R.drawable.border_16, R.drawable.border_17,
            R.drawable.border_18, R.drawable.border_19, R.drawable.border_20,
            R.drawable.border_21, R.drawable.border_22, R.drawable.border_23,
            R.drawable.border_24, R.drawable.border_25, R.drawable.border_26,
            R.drawable.border_27, R.drawable.border_28, R.drawable.border_29,
            R.drawable.border_30, R.drawable.border_31, R.drawable.border_32,
            R.drawable.border_33, R.drawable.border_34, R.drawable.border_35,
            R.drawable.border_37, R.drawable.border_38
    ));

    /**
     * CARD_COLORS is the same list object as colorPalette, so a change made through one is visible
     * through the other.
     */
    public static final ArrayList<Integer> CARD_COLORS = colorPalette;
    /**
     * These copy the current values at class initialization. ACTOR_PAGE_SIZE is "100",
     * DIALOGUE_PAGE_SIZE is 20 and CACHE_EXPIRY_DAYS is 30, and later edits to the source fields
     * do not reach them.
     */
    public static final String ACTOR_PAGE_SIZE = startLimit;
    public static final int DIALOGUE_PAGE_SIZE = pageSize;
    public static final int CACHE_EXPIRY_DAYS = cacheExpiryDays;
    /**
     * Integer codes 1 and 2 that tell the two loading paths apart.
     */
    public static final int LOAD_FROM_SERVER_METHOD = 1;
    public static final int LOAD_MORE_DATA_METHOD = 2;

    /**
     * Returns a new list of five pairs in fixed order. MovieType calls the native GetType on each
     * build, so it is not cached.
     */
    public static ArrayList<NameValuePair> buildMovieParams(String packageName,String ipAddress,String limit,String offset)
    {
        ArrayList<NameValuePair> nameValuePairs= new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("PackageName", packageName));
        nameValuePairs.add(new BasicNameValuePair("IPAddress", ipAddress));
        nameValuePairs.add(new BasicNameValuePair("MovieType", GetType()));
        nameValuePairs.add(new BasicNameValuePair("limit", limit));
        nameValuePairs.add(new BasicNameValuePair("Offset", offset));

        return nameValuePairs;
    }

    /**
     * Sends the same keys and order as buildMovieParams.
     */
    public static ArrayList<NameValuePair> buildDialogueParams(String packageName,String ipAddress,String limit,String offset)
    {
        ArrayList<NameValuePair> nameValuePairs= new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("PackageName", packageName));
        nameValuePairs.add(new BasicNameValuePair("IPAddress", ipAddress));
        nameValuePairs.add(new BasicNameValuePair("MovieType", GetType()));
        nameValuePairs.add(new BasicNameValuePair("limit", limit));
        nameValuePairs.add(new BasicNameValuePair("Offset", offset));

        return nameValuePairs;
    }

    public static ArrayList<NameValuePair> buildActorRequest(String packageName,String ipAddress,String limit,String offset)
    {
        // Delegates, so the result is the same as buildDialogueParams with the same arguments.
        return buildDialogueParams(packageName, ipAddress, limit, offset);
    }

    public static ArrayList<NameValuePair> buildActorRequestParams(String packageName,String ipAddress,String limit,String offset)
    {
        // Also delegates to buildDialogueParams, so both actor builders return the same pairs.
        return buildDialogueParams(packageName, ipAddress, limit, offset);
    }

}
