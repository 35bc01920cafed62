/*
 * Config group names and keys: each lookup pairs a group, such as personal, common or integral,
 * with a key inside it, matching the nested objects in the tests' config.json.
 */
package unnamed;

public class PersonalConfig {
    public static final String GROUP_PERSONAL = "personal";
    public static final String GROUP_COMMON = "common";
    public static final String GROUP_INTEGRAL = "integral";

    public static final String FEEDBACK_SWITCH = "feedback_switch";
    public static final String INTEGRAL_URL = "integral_url";
    public static final String INTEGRAL_NAME = "integral_name";
    public static final String INTEGRAL_GUIDE_IMAGE = "integral_guide_image";
}
