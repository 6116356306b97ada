/*
 * Process-wide settings held in static fields; all but the two final strings are mutable, so a
 * change made anywhere is seen by every reader.
 */
package ralrator.aci_bd.com.values;

import java.util.ArrayList;

public class Constants {
    public static String LOG_TAG = "Aci";
    public static boolean HAS_PARTICIPATED = false;
    public static int USER_ID = 0;
    public static ArrayList<ArrayList<String>> subcode;
    public static int ISSUE = 1, VOLUME = 20, SCORE_WEIGHT = 20;
    public static int FROM_FRAGMENT = 0;
    public static final String DATE_QUIZ_EXPIRATION = "31 December 2022";
    public static final String DATE_NEXT_QUIZ = "01 January 2023";
}
