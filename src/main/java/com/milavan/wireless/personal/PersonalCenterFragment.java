/*
 * Runs the personal-center screen: it inflates the page, finds the header views, and asks the
 * presenter for configured item groups and the user's account data. The presenter calls back
 * through the PersonalCenterView methods. buildPersonalCenterItemViews builds the rows and
 * dividers, renderUIWithUserInfo or renderLogout fills the header, and setRPHintText updates one
 * row's hint. The rows, the header and onResume share mutable state: the row views kept by key,
 * the coupon and station views, the last user info and the guide animation. Per-item new-tag
 * versions and the cached verification status live in SharedPreUtils storage. findViewByIds has to
 * run before any header rendering, because every header method dereferences the views it sets.
 */
package com.milavan.wireless.personal;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.anyimageview.AnyImageView;
import com.alibaba.android.anyimageview.AnyImageViewParam;
import com.alibaba.fastjson.JSONObject;
import com.milavan.commonlibrary.router.Router;
import com.milavan.wireless.adapter.img.ILoadAnimateCallback;
import com.milavan.wireless.adapter.img.ILoadCallback;
import com.milavan.wireless.components.rpverify.RPVerifyStatus;
import com.milavan.wireless.mtop.datamodel.CNIntegalStat;
import com.milavan.wireless.mtop.datamodel.CNUserDTO;
import com.milavan.wireless.mvp.activities.base.BaseFragment;
import com.milavan.wireless.mvp.model.orange.PersonalCenterItem;
import com.milavan.wireless.utils.RuntimeUtils;
import com.milavan.wireless.utils.SharedPreUtils;
import com.taobao.login4android.Login;
import com.taobao.login4android.constants.LoginStatus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ConfigKeys;
import unnamed.ConfigManager;
import unnamed.FeedbackLauncher;
import unnamed.ImageLoader;
import unnamed.LoginCallback;
import unnamed.LoginManager;
import unnamed.PersonalCenterGroup;
import unnamed.PersonalCenterPresenter;
import unnamed.PersonalCenterPresenterImpl;
import unnamed.PersonalCenterView;
import unnamed.PersonalConfig;
import unnamed.PlayableAnimationDrawable;
import unnamed.RPVerifyManager;
import unnamed.SpmTracker;

/**
 * The presenter reaches the screen only through the PersonalCenterView callbacks implemented here;
 * attachView in onCreate links the two.
 */
public class PersonalCenterFragment extends BaseFragment implements PersonalCenterView {

    /**
     * Row keys compared with PersonalCenterItem.key in buildPersonalCenterItemView and
     * navToItemView to give a row extra setup or tracking; rows with any other key get only the
     * generic treatment.
     */
    private static final String PERSONAL_CENTER_ITEM_KEY_STATION_USER = "station_user";

    private static final String PERSONAL_CENTER_ITEM_KEY_FEEDBACK = "feedback";

    private static final String PERSONAL_CENTER_ITEM_KEY_COMPLAINS = "complains";

    private static final String PERSONAL_CENTER_ITEM_KEY_COUPON = "my_coupon";

    private static final String PERSONAL_CENTER_ITEM_KEY_SENDER_RECORD = "sender_record";

    private static final String PERSONAL_CENTER_ITEM_KEY_SETTINGS = "setting";

    private static final String PERSONAL_CENTER_ITEM_KEY_IMPORT_PACKAGE = "import_package";

    /**
     * This key is also how checkUserRPStatus finds the verification row in itemMap when it updates
     * the row's hint.
     */
    public static final String PERSONAL_CENTER_ITEM_KEY_RP = "rp_verify";

    /**
     * Gives a drawable name for local icons: key "setting" becomes
     * "personal_center_item_setting_icon", which is loaded through an android.resource URI.
     */
    private static final String PERSONAL_CENTER_ITEM_ICON_FORMATTER = "personal_center_item_%s_icon";

    /**
     * Click-tracking names: for key "my_coupon", a click that needs login logs
     * "my_coupon_needlogin", and the later login callback logs "my_coupon_successlogin".
     */
    private static final String PERSONAL_CENTER_ITEM_STATISTICS_NEED_LOGIN_FORMATTER = "%s_needlogin";
    private static final String PERSONAL_CENTER_ITEM_STATISTICS_SUCCESS_LOGIN_FORMATTER = "%s_successlogin";

    /**
     * Root returned from onCreateView; every view lookup in this fragment goes through it.
     */
    private View mContentView;

    private AnyImageView mAvatarImageView;
    private AnyImageView mCarePackageImageView;

    private TextView mNickNameTextView;

    private TextView mLoginStatusTipsTextView;

    /**
     * The tips text of the my_coupon row, so it stays null until that row is built and the
     * coupon-refresh code checks it first.
     */
    private TextView mCouponCountTV;

    private ImageView mSignRedDotsImageView;

    private ImageView mIntegralGuideImageView;
    
    /**
     * Filled by setIntegralGuideImage, from the loader callback or the bundled raw fallback; while
     * it is non-null no new guide image is requested. It is started when it is a
     * PlayableAnimationDrawable that is not playing.
     */
    private Drawable mAnimationDrawable;

    private FrameLayout mIntegralLay;

    private TextView mIntegalTextView;
    
    /**
     * Container that buildPersonalCenterItemViews empties and then refills with rows and dividers
     * in display order.
     */
    private ViewGroup mPersonalCenterItemsRootView;

    private PersonalCenterPresenterImpl mPresenter;

    /**
     * Row for the station_user key; null until that row is built, and refreshStationAndCoupon sets
     * its visibility.
     */
    private View mStationUserView;

    /**
     * Maps each item key to its row from the latest build. It is cleared on every rebuild, and a
     * duplicate key keeps only the last row built.
     */
    private Map<String, View> itemMap = new HashMap<String, View>();

    /**
     * Last user data passed to renderUIWithUserInfo; the coupon count is read from it, and
     * renderLogout clears it.
     */
    private CNUserDTO mUserInfo;

    private TextView mIntegalCountTV;

    private PullScrollView mRootView;

    private SharedPreUtils mSharedPreUtils;

    /**
     * Time of the latest navToItemView call, including calls that were ignored; used together with
     * CLICK_INTERVAL (milliseconds) to drop rapid repeat taps.
     */
    private long mLastClickTime;

    private final long CLICK_INTERVAL = 800;

    /**
     * The presenter is created here, so it already exists when onCreate attaches this view to it.
     */
    public PersonalCenterFragment() {
        mPresenter = new PersonalCenterPresenterImpl();
        mSharedPreUtils = SharedPreUtils.getInstance();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSpmCntValue("a312p.7909454");
        needUnregisterOnPause = false;
        // Attaching in onCreate comes before onViewCreated and onResume, which both ask the
        // presenter for data.
        mPresenter.attachView(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        mContentView = inflater.inflate(R.layout.personal_center_activity, container, false);
        return mContentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must precede initUI: renderUILogin and renderLogout write straight into the fields that
        // findViewByIds sets.
        findViewByIds();
        initUI();
    }

    /**
     * Called from onResume and whenever the station row is built. The station row is shown only to
     * logged-in users who are not students. The coupon text shows equityCount from the cached user
     * data, or 0 when none is cached; for example equityCount 3 shows "3". The text is switched
     * from INVISIBLE to VISIBLE only when coupon data exists, so a logged-out screen keeps it
     * hidden.
     */
    public void refreshStationAndCoupon() {
        if (mStationUserView != null) {
            if (RuntimeUtils.isLogin() && !mSharedPreUtils.isStudent()) {
                mStationUserView.setVisibility(View.VISIBLE);
            } else {
                mStationUserView.setVisibility(View.GONE);
            }
        }
        if (mCouponCountTV != null) {
            long couponCount = 0;
            if (mUserInfo != null && mUserInfo.getCouponStat() != null ) {
                if (mCouponCountTV.getVisibility() == View.INVISIBLE) {
                    mCouponCountTV.setVisibility(View.VISIBLE);
                }
                couponCount = mUserInfo.getCouponStat().equityCount;
            }
            mCouponCountTV.setText(String.valueOf(couponCount));
            mCouponCountTV.setTextColor(getResources().getColor(R.color.blue19));
        }
    }

    /**
     * Does nothing when no row has the key, for example before the items are built; it expects the
     * row layout to contain tips_textview.
     */
    @Override
    public void setRPHintText(String itemKey, String hintText) {
        View rpItemView = itemMap.get(itemKey);
        if (rpItemView != null) {
            TextView tipsTextView = (TextView) rpItemView.findViewById(R.id.tips_textview);
            tipsTextView.setText(hintText);
            tipsTextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each resume re-checks the login state, because the user may have logged in or out on another
     * screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshStationAndCoupon();
        if (RuntimeUtils.isLogin()) {
            // Data requests run only while logged in; the presenter answers through
            // renderUIWithUserInfo.
            initData();
            checkUserRPStatus();
            if(mAnimationDrawable != null && mAnimationDrawable instanceof PlayableAnimationDrawable && !((PlayableAnimationDrawable)mAnimationDrawable).isPlaying()){
                ((PlayableAnimationDrawable) mAnimationDrawable).start();
            }
        }
        // Runs on every resume, whatever the login state.
        mPresenter.onResumed();
    }

    /**
     * A cached pass status ends the check with no network query. Otherwise the result arrives
     * through the callback. Only the pass and not-passed statuses update the row hint and the
     * cache; any other status leaves both unchanged, so the query repeats on the next resume.
     */
    private void checkUserRPStatus() {
        int rpStatus = SharedPreUtils.getInstance().getIntStorage("user_rp_status");
        if (rpStatus == RPVerifyStatus.CNAUDIT_PASS.getStatus()) {
            return;
        }
        RPVerifyManager.getInstance().queryStatus(new RPVerifyManager.ResultCallback() {
            @Override
            public void verifyResult(RPVerifyStatus status) {
                switch (status) {
                    case CNAUDIT_PASS:
                        setRPHintText(PERSONAL_CENTER_ITEM_KEY_RP, "已认证");
                        SharedPreUtils.getInstance().saveStorage("user_rp_status", status.getStatus());
                        break;
                    case CNAUDIT_NOT:
                        setRPHintText(PERSONAL_CENTER_ITEM_KEY_RP, "去认证");
                        SharedPreUtils.getInstance().saveStorage("user_rp_status", status.getStatus());
                        break;
                }
            }
        });
    }

    @Override
    public void initData() {
        if (RuntimeUtils.isLogin()) {
            mPresenter.loadUserInfo();
        }
    }

    /**
     * Renders the header for the current login state first, then asks for the items, which come
     * back through buildPersonalCenterItemViews.
     */
    private void initUI() {
        renderUILogin();
        mPresenter.loadItems();
    }

    private void findViewByIds(){
        mRootView = (PullScrollView) mContentView.findViewById(R.id.personal_center_root_view);
        // The refresh ends at once, so a pull on this screen reloads nothing.
        mRootView.setOnRefreshListener(new PullScrollView.OnRefreshListener() {
            @Override
            public void refresh() {
                mRootView.stopRefresh();
            }
        });
        mAvatarImageView = (AnyImageView) mContentView.findViewById(R.id.person_pic_image_view);
        mCarePackageImageView = (AnyImageView) mContentView.findViewById(R.id.care_package_image_view);
        // Tapping the avatar area does something only while logged out, where it starts login.
        mContentView.findViewById(R.id.avatar_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!RuntimeUtils.isLogin()){
                    gotoLogin();
                }
            }
        });
        mLoginStatusTipsTextView = (TextView) mContentView.findViewById(R.id.personal_center_login_status_tips);
        mNickNameTextView = (TextView) mContentView.findViewById(R.id.personal_center_nickname_view);
        mSignRedDotsImageView = (ImageView) mContentView.findViewById(R.id.sign_red_dots_imageview);
        mPersonalCenterItemsRootView = (ViewGroup) mContentView.findViewById(R.id.personal_center_items_root_view);
        mIntegalCountTV = (TextView) mContentView.findViewById(R.id.txt_integral_count);
        mIntegalTextView = (TextView) mContentView.findViewById(R.id.integal_textview);
        mIntegralGuideImageView = (ImageView) mContentView.findViewById(R.id.integal_guide_imageview);
        mIntegralLay = (FrameLayout) mContentView.findViewById(R.id.integral_lay);
    }

    /**
     * Clearing both the map and the container first lets the presenter call this again without
     * duplicating rows. buildPersonalCenterItemView adds each row to the container itself, and
     * then a divider follows each visible row, the last one included. Groups after the first get a
     * group divider first. For example, groups [a,b] and [c] give a, divider, b, divider, group
     * divider, c, divider. Items with an empty key are skipped and get no divider.
     */
    @Override
    public void buildPersonalCenterItemViews(List<PersonalCenterGroup> itemGroups) {
        itemMap.clear();

        mPersonalCenterItemsRootView.removeAllViews();

        int groupIndex = 0;
        for (PersonalCenterGroup itemGroup : itemGroups) {
            if (groupIndex > 0) {
                addDividerForGroup();
            }
            for (PersonalCenterItem item : itemGroup.items) {
                boolean isValidItem = isValidItem(item);
                if (isValidItem) {
                    View itemView = buildPersonalCenterItemView(item);
                    itemMap.put(item.key, itemView);
                    if (itemView != null && itemView.getVisibility() == View.VISIBLE) {
                        addDividerForItem(item);
                    }
                }
            }
            groupIndex++;
        }
    }

    /**
     * The cast to RelativeLayout.LayoutParams assumes the divider's parent in that layout is a
     * RelativeLayout. The left margin depends on whether the row shows an icon, so the line starts
     * where the row content starts.
     */
    private void addDividerForItem(PersonalCenterItem item) {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.personal_center_item_divider, null);

        View dividerView = view.findViewById(R.id.personal_center_item_divider_view);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) dividerView.getLayoutParams();
        int marginLeft;
        if (item.isShowIcon) {
            marginLeft = (int) getResources().getDimension(R.dimen.personal_center_divide_line_with_icon_margin_left);
        } else {
            marginLeft = (int) getResources().getDimension(R.dimen.personal_center_divide_line_without_icon_margin_left);
        }
        layoutParams.setMargins(marginLeft , 0, 0, 0);

        mPersonalCenterItemsRootView.addView(view);
    }

    private void addDividerForGroup() {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The group divider is inflated without a parent and appended as is, with no margin
        // changes.
        View view = inflater.inflate(R.layout.personal_center_item_group_divider, null);
        mPersonalCenterItemsRootView.addView(view);
    }

    /**
     * Inflates one row, applies setup for special keys, then sets the icon, title, new tag, red
     * text, right picture and click handling. It adds the row to the container before returning
     * it, so callers must not add it again.
     */
    private View buildPersonalCenterItemView(final PersonalCenterItem item) {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.personal_center_item_layout, null);
        // Storing the station row and calling refreshStationAndCoupon at once sets its visibility
        // right away, without waiting for the next resume.
        if (PERSONAL_CENTER_ITEM_KEY_STATION_USER.equals(item.key)){
            mStationUserView = view;
            refreshStationAndCoupon();
        }else if (PERSONAL_CENTER_ITEM_KEY_RP.equals(item.key)) {
            setRPView(view);
        }else if(PERSONAL_CENTER_ITEM_KEY_COUPON.equals(item.key)){
            mCouponCountTV = (TextView)view.findViewById(R.id.tips_textview);
            // Logged out, the count stays INVISIBLE rather than GONE, so the row keeps its layout.
            // refreshStationAndCoupon and renderUIWithUserInfo turn it visible once coupon data
            // arrives.
            if(RuntimeUtils.isLogin()){
                mCouponCountTV.setVisibility(View.VISIBLE);
                long couponCount = 0;
                // The user data may already be cached when the rows are rebuilt after a login;
                // otherwise the count shows 0 until renderUIWithUserInfo supplies it.
                if (mUserInfo != null && mUserInfo.getCouponStat() != null) {
                    couponCount = mUserInfo.getCouponStat().equityCount;
                }
                mCouponCountTV.setText(String.valueOf(couponCount));
                mCouponCountTV.setTextColor(getResources().getColor(R.color.blue19));
                // This coupon tracking update is sent only when the row is built while logged in.
                SpmTracker.updateSpmUrlNoPage("Page_CNPersonalCenter", "Button-mycoupon", "a312p.7909454.personal.1");
            }else{
                mCouponCountTV.setVisibility(View.INVISIBLE);
            }
        }else if (PERSONAL_CENTER_ITEM_KEY_IMPORT_PACKAGE.equals(item.key)) {
            TextView tipsTextView = (TextView) view.findViewById(R.id.tips_textview);
            tipsTextView.setText(getResources().getString(R.string.personal_center_import_package));
            tipsTextView.setVisibility(View.VISIBLE);
            // The import row always shows its fixed tips text, whatever the login state.
            SpmTracker.updateSpmUrlNoPage("Page_CNPersonalCenter", "Button-import", "a312p.7909454.personal.4");
        }

        setPersonalCenterItemIcon(item, view);

        TextView titleTextView = (TextView) view.findViewById(R.id.title_textview);
        titleTextView.setText(item.title);
        final View newTagView = view.findViewById(R.id.new_tag_imageview);

        // Decided from stored storage at build time; a click clears it through
        // updateNewFeatureTag.
        newTagView.setVisibility(isNewFeature(item) ? View.VISIBLE : View.GONE);

        TextView rightRedText = (TextView) view.findViewById(R.id.count_textview);
        if (!TextUtils.isEmpty(item.rightRedText)) {
            rightRedText.setVisibility(View.VISIBLE);
            rightRedText.setText(item.rightRedText);
        } else {
            rightRedText.setVisibility(View.GONE);
        }

        final ImageView rightPictureView = (ImageView) view.findViewById(R.id.right_picture);
        if (!TextUtils.isEmpty(item.rightPicture)) {
            rightPictureView.setVisibility(View.VISIBLE);
            // The picture is fetched asynchronously and set when it arrives; the row is already
            // visible before that.
            ImageLoader.getInstance().loadImage(item.rightPicture, new ILoadCallback() {
                @Override
                public void onCompleted(Bitmap bitmap, String url) {
                    rightPictureView.setImageBitmap(bitmap);
                }

                @Override
                public void onFailed(Throwable throwable) {

                }
            });
        } else {
            rightPictureView.setVisibility(View.GONE);
        }

        // Every click is tracked and clears the new tag, even when login is needed. If login is
        // needed and the user is logged out, a callback is registered before login starts, so the
        // row's target opens once login succeeds. Otherwise navigation happens at once.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SpmTracker.ctrlClick(item.key);
                updateNewFeatureTag(item, newTagView);
                if (item.needLogin && !RuntimeUtils.isLogin()) {
                    SpmTracker.ctrlClick(String.format(PERSONAL_CENTER_ITEM_STATISTICS_NEED_LOGIN_FORMATTER, item.key));
                    LoginManager.getInstance().addLoginCallback(new LoginCallback() {
                        @Override
                        public void onLoginOK(LoginManager manager) {
                            SpmTracker.ctrlClick(String.format(PERSONAL_CENTER_ITEM_STATISTICS_SUCCESS_LOGIN_FORMATTER, item.key));
                            navToItemView(item);
                        }
                    });
                    RuntimeUtils.login();
                } else {
                    navToItemView(item);
                }
            }
        });
        mPersonalCenterItemsRootView.addView(view);
        return view;
    }

    /**
     * Sets the hint from the cached verification status as the row is built; checkUserRPStatus may
     * replace it later through setRPHintText. Any cached value other than pass shows the
     * not-verified text.
     */
    private void setRPView(View view) {
        String tip = getString(R.string.person_center_rp_verify_fasle);
        int rpStatus = SharedPreUtils.getInstance().getIntStorage("user_rp_status");
        if (rpStatus == RPVerifyStatus.CNAUDIT_PASS.getStatus()){
            tip = getString(R.string.person_center_rp_verify_true);
        }
        TextView tipsTextView = (TextView) view.findViewById(R.id.tips_textview);
        tipsTextView.setText(tip);
        tipsTextView.setVisibility(View.VISIBLE);
    }

    /**
     * TextUtils.isEmpty is true for null as well as "", so both a missing key and an empty key
     * make an item invalid.
     */
    private boolean isValidItem(PersonalCenterItem item) {
        return !TextUtils.isEmpty(item.key);
    }

    private void setPersonalCenterItemIcon(PersonalCenterItem item, View view) {
        final ImageView iconImageView = (ImageView) view.findViewById(R.id.icon_imageview);
        if (item.isShowIcon) {
            iconImageView.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(item.iconUrl) && item.iconUrl.startsWith("https://")) {
                AnyImageViewParam param = new AnyImageViewParam();
                Uri uri = Uri.parse(item.iconUrl);
                param.setImageURI(uri);
                ImageLoader.getInstance().loadImage(iconImageView, param);
            } else {
                setPersonalCenterItemIconFromLocal(item, iconImageView);
            }
        } else {
            iconImageView.setVisibility(View.GONE);
        }
    }

    private void setPersonalCenterItemIconFromLocal(PersonalCenterItem item, ImageView iconImageView) {
        String res = String.format(PERSONAL_CENTER_ITEM_ICON_FORMATTER, item.key);
        iconImageView.setImageURI(Uri.parse("android.resource://" + getActivity().getPackageName() + "/drawable/" + res));
    }

    /**
     * The tag shows while the version stored under the item key is below the configured
     * newTagVersion. For example, stored 1 and config 2 shows the tag; after a click 2 is stored
     * and the tag stays hidden until the config rises to 3.
     */
    private boolean isNewFeature(PersonalCenterItem item) {
        return SharedPreUtils.getInstance().getIntStorage(item.key) < item.newTagVersion;
    }

    private void updateNewFeatureTag(PersonalCenterItem item, View newTagView) {
        if (isNewFeature(item)) {
            // Saving the configured version, not just a flag, lets a later version bump bring the
            // tag back.
            SharedPreUtils.getInstance().saveStorage(item.key, item.newTagVersion);
            newTagView.setVisibility(View.GONE);
        }
    }

    /**
     * Each call resets the timer, even an ignored one, so a steady run of taps keeps being
     * dropped. For example, taps at 1000, 1500, 2100 and 2900 ms: 1000 navigates, 1500 and 2100
     * fall within 800 ms of the previous tap and are dropped, and 2900 navigates.
     */
    private void navToItemView(PersonalCenterItem item) {
        // Ignore repeated clicks within the click interval
        if (System.currentTimeMillis() - mLastClickTime < CLICK_INTERVAL) {
            mLastClickTime = System.currentTimeMillis();
            return;
        }
        mLastClickTime = System.currentTimeMillis();
        String itemUrl = item.url;
        String itemKey = item.key;
        // Every item routes to its url first; the key checks below only add tracking, plus the
        // optional feedback launch.
        Router.from(getActivity()).toUri(itemUrl);
        if (PERSONAL_CENTER_ITEM_KEY_FEEDBACK.equals(itemKey)) {
            SpmTracker.updateSpmUrlNoPage("Page_CNPersonalCenter", "Button-feedback", "a312p.7909454.area.3");
            try {
                // The switch is compared as a string, so only the exact value "true" launches
                // feedback, and the "false" default keeps it off. An exception here is caught
                // after the routing above has already run.
                String config = ConfigManager.getInstance().getConfig(PersonalConfig.GROUP_COMMON, PersonalConfig.FEEDBACK_SWITCH, "false");
                if ("true".equals(config)) {
                    HashMap<String,String > map = new HashMap<String, String>();
                    map.put("type","milavan");
                    FeedbackLauncher.launch(getActivity(), map,"milavan");
                }
            } catch (Exception e) {
            }
        }else if (PERSONAL_CENTER_ITEM_KEY_COMPLAINS.equals(itemKey)) {
            SpmTracker.updateSpmUrlNoPage("Page_CNPersonalCenter","Button-complains", "a312p.7909454.area.2");
        } else if (PERSONAL_CENTER_ITEM_KEY_SENDER_RECORD.equals(itemKey)) {
            SpmTracker.updateSpmUrlNoPage("Page_CNPersonalCenter", "Button-sender_record", "a312p.7909454.area.1");
        } else if (PERSONAL_CENTER_ITEM_KEY_SETTINGS.equals(itemKey)) {
            SpmTracker.updateSpmUrlNoPage("Page_CNPersonalCenter","Button-setting", "a312p.7909454.area.4");
        }
    }

    private void setAboutView(View view) {
        TextView tipsTextView = (TextView) view.findViewById(R.id.tips_textview);
        FragmentActivity activity = getActivity();
        String appVersion;
        try {
            appVersion = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
            tipsTextView.setText(getString(R.string.version_formatter, appVersion));
            tipsTextView.setVisibility(View.VISIBLE);
        } catch (PackageManager.NameNotFoundException e) {
            tipsTextView.setVisibility(View.GONE);
        }

    }


    @Override
    public void dismissDialog() {
        // Hides the progress mask that gotoLogin shows before starting login.
        showProgressMask(false);
    }

    /**
     * Null input does nothing. The header is re-rendered for the login state only when a nickname
     * or phone is present. mUserInfo is assigned before the coupon block below reads it.
     */
    @Override
    public void renderUIWithUserInfo(CNUserDTO userInfo) {
        if (userInfo != null) {
            if (userInfo.getNick() != null || userInfo.getMobilePhone() != null) {
                renderUILogin();
            }

            mUserInfo = userInfo;

            mIntegralLay.setVisibility(View.VISIBLE);
            if (userInfo.getNick() != null){
                mNickNameTextView.setText(userInfo.getNick());
                // Undoes the logged-out styling from renderLogout, which makes the nickname a
                // padded 13sp white label on a background.
                mNickNameTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
                mNickNameTextView.setTextColor(getResources().getColor(R.color.black));
                mNickNameTextView.setBackground(getResources().getDrawable(R.drawable.transparent_shape));
                mNickNameTextView.setPadding(0,0,0,0);
            }
            
            // Read at render time and captured for the click listener, so a config change shows up
            // only after the next render.
            final String integralUrl = mPresenter.getConfigValue(PersonalConfig.INTEGRAL_URL);
            final String appName = mPresenter.getConfigValue(PersonalConfig.INTEGRAL_NAME);

            mIntegralLay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Router.from(getActivity()).toUri(integralUrl);
                    SpmTracker.updateSpmUrlNoPage("Page_CNPersonalCenter", "Botton-myscore", "a312p.7909454.personal.2");
                }
            });

            mIntegalTextView.setText(TextUtils.isEmpty(appName) ? getResources().getText(R.string.string_integral) : appName);

            // A missing stat, an empty count or "0" all set the text to "0" and hide it; a count
            // such as "120" is shown.
            CNIntegalStat statDTO = userInfo.getIntegalStat();
            if (statDTO == null) {
                mIntegalCountTV.setText("0");
                mIntegalCountTV.setVisibility(View.INVISIBLE);
            } else {
                if (!TextUtils.isEmpty(statDTO.getIntegalCnt()) && !"0".equals(statDTO.getIntegalCnt())) {
                    mIntegalCountTV.setVisibility(View.VISIBLE);
                    mIntegalCountTV.setText(statDTO.getIntegalCnt());
                } else {
                    mIntegalCountTV.setText("0");
                    mIntegalCountTV.setVisibility(View.INVISIBLE);
                }
            }

            String loginDays = userInfo.getLoginDays();
            if (loginDays != null) {
                String hello = getResources().getString(R.string.personal_center_login_tips_pre);
                hello = hello + " ";
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(hello);
                stringBuilder.append(loginDays);
                stringBuilder.append(" 天");

                SpannableStringBuilder loginDaysString = new SpannableStringBuilder(stringBuilder.toString());

                // Span boundaries follow the joined text. For example, a two-character prefix plus
                // a space gives firstLength 3; loginDays "15" gives secondLength 5; the
                // two-character suffix gives thirdLength 7. That colours [0,3) gray, [3,5) black
                // and [5,7) gray.
                int firstLength = hello.length();
                int secondLength = loginDays.length() + firstLength;
                int thirdLength = " 天".length() + secondLength;
                loginDaysString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.gray_user_title)), 0, firstLength, Spanned
                        .SPAN_EXCLUSIVE_EXCLUSIVE);
                loginDaysString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black)), firstLength, secondLength, Spanned
                        .SPAN_EXCLUSIVE_EXCLUSIVE);
                loginDaysString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.gray_user_title)), secondLength, thirdLength, Spanned
                        .SPAN_EXCLUSIVE_EXCLUSIVE);
                mLoginStatusTipsTextView.setText(loginDaysString);
            } else {
                mLoginStatusTipsTextView.setText(getResources().getString(R.string.personal_center_logout_hello));
            }

            // Once signed in, the red dot is hidden and the sign-in text shown. If not signed in
            // and there is integral text, the dot and that text are shown. Otherwise, or with no
            // stat, both keep their previous state.
            TextView integralTipsTextView = (TextView)mContentView.findViewById(R.id.sign_in_tips);
            if (statDTO != null) {
                if (statDTO.getSign()) {
                    mSignRedDotsImageView.setVisibility(View.GONE);
                    integralTipsTextView.setText(getString(R.string.string_sign_in));
                } else if (!TextUtils.isEmpty(statDTO.getIntegalText())) {
                    mSignRedDotsImageView.setVisibility(View.VISIBLE);
                    integralTipsTextView.setText(statDTO.getIntegalText());
                }
            }

            // Repeats the coupon update from refreshStationAndCoupon, now using the user data just
            // stored.
            if (mCouponCountTV != null) {
                long couponCount = 0;
                if (mUserInfo != null && mUserInfo.getCouponStat() != null ) {
                    if (mCouponCountTV.getVisibility() == View.INVISIBLE) {
                        mCouponCountTV.setVisibility(View.VISIBLE);
                    }
                    couponCount = mUserInfo.getCouponStat().equityCount;
                }
                mCouponCountTV.setText(String.valueOf(couponCount));
                mCouponCountTV.setTextColor(getResources().getColor(R.color.blue19));
            }

            // With no avatar link the avatar is left as it is, for example the logout placeholder.
            String picLink = Login.getHeadPicLink();
            if (!TextUtils.isEmpty(picLink)) {
                AnyImageViewParam param = new AnyImageViewParam();
                Uri uri = Uri.parse(picLink);
                param.setImageURI(uri);
                param.setBorder(getResources().getColor(R.color.gray_header), 0.5f);
                ImageLoader.getInstance().loadImage(mAvatarImageView, param);
            }

            String configStr = ConfigManager.getInstance().getConfig(PersonalConfig.GROUP_PERSONAL, ConfigKeys.CARE_PACKAGE, "");
            // An empty config parses to null
            JSONObject carePackageConfig = JSONObject.parseObject(configStr);
            // The config is read as a JSON object with imageUrl and jumpUrl fields; either may be
            // missing.
            String url = carePackageConfig != null ? carePackageConfig.getString("imageUrl") : null;
            final String jumpUrl = carePackageConfig != null ? carePackageConfig.getString("jumpUrl") : null;

            if(!TextUtils.isEmpty(url)) {
                ImageLoader.getInstance().loadAnimateImage(mCarePackageImageView, url);
            }

            // With an empty jumpUrl no click listener is set here.
            if(!TextUtils.isEmpty(jumpUrl)) {
                mCarePackageImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Router.from(getActivity()).toUri(jumpUrl);
                        SpmTracker.ctrlClick("Page_CNPersonalCenter", "Page_CNPersonal_Button-get");
                    }
                });
            }
            
            // Starts the guide animation when it has already loaded and is playable but idle.
            if(mAnimationDrawable != null && mAnimationDrawable instanceof PlayableAnimationDrawable && !((PlayableAnimationDrawable)mAnimationDrawable).isPlaying()){
                ((PlayableAnimationDrawable) mAnimationDrawable).start();
            }
        }
    }

    /**
     * Chooses the header state from the current login status; logged-in data itself comes later
     * through renderUIWithUserInfo.
     */
    private void renderUILogin() {
        if (RuntimeUtils.isLogin()){
            setIntegralGuideImage();
        }else {
            renderLogout();
        }
    }

    /**
     * Skips work once a drawable exists. With a configured URL the field stays null until the
     * loader callback runs, so a second call before then requests the image again. A failed load,
     * or an empty config value, uses the bundled raw animation instead.
     */
    private void setIntegralGuideImage() {
        if(mAnimationDrawable == null){
            String url = ConfigManager.getInstance().getConfig(PersonalConfig.GROUP_INTEGRAL, PersonalConfig.INTEGRAL_GUIDE_IMAGE, "");
            if(!TextUtils.isEmpty(url)){
                ImageLoader.getInstance().loadAnimateImage(mIntegralGuideImageView, url, new ILoadAnimateCallback() {
                    @Override
                    public void onCompleted(Drawable bitmapDrawable, String url) {
                        mAnimationDrawable = bitmapDrawable;
                    }

                    @Override
                    public void onFailed(Throwable throwable) {
                        mAnimationDrawable = ImageLoader.getInstance().loadAnimateImage(mIntegralGuideImageView, R.raw.guojiang_icon);
                    }
                });
            }else{
                mAnimationDrawable = ImageLoader.getInstance().loadAnimateImage(mIntegralGuideImageView, R.raw.guojiang_icon);
            }
        }
    }

    private void gotoLogin(){
        if (!RuntimeUtils.isLogin()) {
            SpmTracker.updateSpmUrlNoPage("Page_CNPersonalCenter", "Button-personallogin", "a312p.7909454.top.1");

            // The mask stays up until dismissDialog hides it. The login flag is reset before login
            // is called.
            showProgressMask(true);
            LoginStatus.resetLoginFlag();
            RuntimeUtils.login();
        }
    }

    @Override
    public void renderLogout() {
        // Hides the integral area and, when the coupon row exists, blanks its count and drops the
        // cached user data. The nickname becomes a logged-out label; setPadding takes pixels, not
        // dp. The avatar gets the default placeholder with a transparent, zero-width border.
        mIntegralLay.setVisibility(View.GONE);
        if (mCouponCountTV != null) {
            mCouponCountTV.setText("");
            mCouponCountTV.setVisibility(View.INVISIBLE);
            mUserInfo = null;
        }        
        mNickNameTextView.setText(getResources().getString(R.string.personal_center_logout_tips));
        mNickNameTextView.setBackground(getResources().getDrawable(R.drawable.personal_login_in_bg));
        mNickNameTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP,13);
        mNickNameTextView.setTextColor(getResources().getColor(R.color.white));
        mNickNameTextView.setPadding(45,13,45,13);
        
        mLoginStatusTipsTextView.setText(getResources().getString(R.string.personal_center_logout_hello));
        AnyImageViewParam param = new AnyImageViewParam();
        param.setPlaceholderImage(R.drawable.personal_center_default_head_new);
        param.setBorder(getResources().getColor(R.color.transparent), 0);
        ImageLoader.getInstance().loadImage(mAvatarImageView, param);
    }

    /**
     * Exposes the same presenter instance this fragment attached to, typed as the interface.
     */
    public PersonalCenterPresenter getPresenter(){
        return mPresenter;
    }
}
