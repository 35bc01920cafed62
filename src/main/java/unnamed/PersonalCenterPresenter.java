/*
 * Presenter contract for the personal center: attach the view first, then load rows, user info and
 * config values.
 */
package unnamed;

public interface PersonalCenterPresenter extends Presenter {
    void attachView(PersonalCenterView view);

    void loadItems();

    void loadUserInfo();

    String getConfigValue(String key);

    void onResumed();
}
