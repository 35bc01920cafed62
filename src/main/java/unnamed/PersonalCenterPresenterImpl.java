/*
 * Drives the personal-center view: it parses row groups from config, fetches user info over mtop,
 * and updates the view when a login happens or when a resume finds the user logged out. attachView
 * must come before any other call, because every path dereferences mView. The login callback is
 * one final field, so register and unregister always hand LoginManager the same object.
 */
package unnamed;

import com.alibaba.fastjson.JSON;
import com.milavan.wireless.mtop.request.MtopCnwirelessCNUserServiceQueryUserInfoRequest;
import com.milavan.wireless.mtop.response.MtopCnwirelessCNUserServiceQueryUserInfoResponse;
import com.milavan.wireless.utils.RuntimeUtils;

import java.util.List;

import mtopsdk.mtop.intf.Mtop;

public class PersonalCenterPresenterImpl implements PersonalCenterPresenter {
    private PersonalCenterView mView;

    private final LoginCallback mLoginCallback = new LoginCallback() {
        @Override
        public void onLoginOK(LoginManager manager) {
            // After a login the progress mask comes down and the view reloads; the login test
            // finds the dialog created but no longer showing.
            mView.dismissDialog();
            mView.initData();
        }
    };

    @Override
    public void attachView(PersonalCenterView view) {
        mView = view;
    }

    @Override
    public void registerLoginListener() {
        LoginManager.getInstance().addLoginCallback(mLoginCallback);
    }

    @Override
    public void unregisterLoginListener() {
        LoginManager.getInstance().removeLoginCallback(mLoginCallback);
    }

    @Override
    public void loadItems() {
        // A missing key comes back as "", and the null check skips building rows when parsing
        // yields no list; the empty-config test sees this as zero rows.
        List<PersonalCenterGroup> groups = JSON.parseArray(getConfigValue(ConfigKeys.PERSONAL_CENTER_ITEMS), PersonalCenterGroup.class);
        if (groups != null) {
            mView.buildPersonalCenterItemViews(groups);
        }
    }

    @Override
    public void loadUserInfo() {
        MtopCnwirelessCNUserServiceQueryUserInfoResponse response = Mtop.request(
                new MtopCnwirelessCNUserServiceQueryUserInfoRequest(), MtopCnwirelessCNUserServiceQueryUserInfoResponse.class);
        // A null response leaves the view as it was. A response whose data is null is still passed
        // on, so renderUIWithUserInfo must accept null.
        if (response != null) {
            mView.renderUIWithUserInfo(response.getData());
        }
    }

    @Override
    public String getConfigValue(String key) {
        // Always reads from the personal group, with "" as the fallback for a missing key.
        return ConfigManager.getInstance().getConfig(PersonalConfig.GROUP_PERSONAL, key, "");
    }

    @Override
    public void onResumed() {
        // Only the logged-out case acts here; a resume while logged in leaves the header
        // unchanged.
        if (!RuntimeUtils.isLogin()) {
            mView.dismissDialog();
            mView.renderLogout();
        }
    }
}
