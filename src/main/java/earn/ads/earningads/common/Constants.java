/*
 * Groups shared string constants: two thumbnail URL pieces, key names, two fixed messages and an
 * API key value.
 */
package earn.ads.earningads.common;

public class Constants {

    /**
     * Host and path prefix on i.ytimg.com; thumbnail_url2 holds the matching image file suffix.
     */
    public static final String thumbnail_url1 = "https://i.ytimg.com/vi/";
    public static final String thumbnail_url2 = "/mqdefault.jpg";

    /**
     * Each key here has the same text as its field name.
     */
    public static final String PhoneNumber = "PhoneNumber";
    public static final String stateId = "stateId";
    public static final String cityId = "cityId";
    public static final String userAddress = "userAddress";
    public static final String pincode = "pincode";
    public static final String userId = "userId";
    public static final String userName = "userName";
    public static final String curr_blnc = "curr_blnc";
    public static final String user_mail = "user_mail";

    public static final String image_url = "image_url";
    /**
     * Unlike the other keys, profile_updated holds "updated" and run_count holds "counter", so
     * searching by field name text misses their uses.
     */
    public static final String profile_updated = "updated";
    public static final String seen = "seen";
    public static final String run_count = "counter";
    public static final String token = "token";
    public static final String notfound_msg = "Record not found.";
    public static final String session_msg = "Session expired please login again.";
    public static final String selected_pos = "selected_pos";

    public static final String API_KEY = "YOUR_API_KEY";
}
