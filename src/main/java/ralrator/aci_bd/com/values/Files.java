/*
 * File-name and extension constants, plus a nested class that builds a directory path under
 * external storage.
 */
package ralrator.aci_bd.com.values;

import android.os.Environment;

public class Files {
    public static final String FILE_TXT = ".txt";
    public static final String FILE_PDF = ".pdf";
    public static final String FILE_PNG = ".png";
    public static final String FILE_JSON = ".json";
    public static final String FILE_ZIP = ".zip";
    public static String INFO_MEDICUS_MAGAZINE = "info_medicus_english_apr_jun_17.pdf";
    public static String ZONE_CODES_JSON = "codes.json";
    public static String NEW_ZONE_CODES_JSON = "sub_codes.json";
    public static String DISTRICTS_JSON = "districts.json";
    public static String QUESTIONIARE_JSON = "aci_info_quiz_question_answer.json";

    public static class Dirs {
        public static final String INFO_MEDICUS_DIRECTORY = "info_medicus/";
        /**
         * Evaluated once, when Dirs is first loaded, so it keeps the external storage path of that
         * moment; the trailing slash lets names be appended directly.
         */
        static final String ROOT = Environment.getExternalStorageDirectory() + "/";
        /**
         * Uses ROOT, which is already set because static fields initialize in declaration order.
         */
        public static final String INFO_MEDICUS_EXTERNAL_STORAGE_DIRECTORY = ROOT + INFO_MEDICUS_DIRECTORY;
    }
}
