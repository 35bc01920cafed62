/*
 * JSON shape of one row group, parsed by the presenter from the items config.
 */
package unnamed;

import com.milavan.wireless.mvp.model.orange.PersonalCenterItem;

import java.util.List;

public class PersonalCenterGroup {
    public List<PersonalCenterItem> items;
}
