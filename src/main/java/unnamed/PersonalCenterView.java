/*
 * Callbacks the presenter uses to render rows, the user header and the logged-out state, and to
 * dismiss the progress dialog.
 */
package unnamed;

import com.milavan.wireless.mtop.datamodel.CNUserDTO;

import java.util.List;

public interface PersonalCenterView {
    void setRPHintText(String itemKey, String hintText);

    void initData();

    void buildPersonalCenterItemViews(List<PersonalCenterGroup> itemGroups);

    void dismissDialog();

    void renderUIWithUserInfo(CNUserDTO userInfo);

    void renderLogout();
}
