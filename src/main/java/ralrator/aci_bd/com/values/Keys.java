/*
 * String key names held in mutable static fields, so reassigning one changes it for every reader.
 */
package ralrator.aci_bd.com.values;

public class Keys {
    public static String SUB_CODE = "sub_code", QUESTION = "question", ID = "id", OPTIONS = "options", ANSWER = "answer", TITLE = "title", URL = "url", MAGAZINE_ISSUE = "magazine_issue", MAGAZINE_VOLUME = "magazine_volume", CODE = "code", USER_ID = "user_id", HAS_PARTICIPATED = "has_participated";
}
