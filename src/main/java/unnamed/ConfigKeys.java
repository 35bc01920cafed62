/*
 * Config keys; PERSONAL_CENTER_ITEMS names the row-group array that the presenter parses.
 */
package unnamed;

public class ConfigKeys {
    public static final String PERSONAL_CENTER_ITEMS = "items";
    public static final String CARE_PACKAGE = "care_package";
}
