/*
 * String names held in mutable static fields; each value is the lowercase, underscore-separated
 * form of its constant's name, so ID is "id" and CELL_NO is "cell_no".
 */
package ralrator.aci_bd.com.values;

public class Params {
    public static String ID = "id", NAME = "name", DESIGNATION = "designation", CELL_NO = "cell_no", USER_ID = "user_id", SCORE = "score", GENDER = "gender", DOB = "dob", DISTRICT_ID = "district_id", ZONE_CODE = "zone_code", SUB_ZONE_CODE = "sub_zone_code", DESCRIPTION = "description", MESSAGE = "message", CONTENT_QUALITY = "content_quality", PRESENTATION_QUALITY = "presentation_quality", STATUS = "status", DATA = "data", ADDRESS = "address", ISSUE = "issue", VOLUME = "volume";
}
