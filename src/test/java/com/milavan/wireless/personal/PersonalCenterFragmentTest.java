/*
 * Robolectric tests that drive the personal-center activity end to end: each one opens the
 * activity, acts through clicks, lifecycle steps or touch events, and checks views, started
 * intents, dialogs and tracker log lines. Login, config and mtop replies come from JSON stub
 * files. input copies the stubs/data files into a temporary folder, overwrites the chosen ones and
 * points the stubs.dir property at that folder; tests that skip input leave the property unset.
 * Login state is cleared before and after each test, so every test starts logged out.
 */
package com.milavan.wireless.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.milavan.wireless.utils.SharedPreUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.taobao.login4android.Login;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.FeedbackLauncher;
import unnamed.PlayableAnimationDrawable;

@RunWith(RobolectricTestRunner.class)
public class PersonalCenterFragmentTest {
    /**
     * Template for a config with one row group: the first %s takes the row objects and the second
     * the feedback switch value, quotes included. For example, format(ITEMS, "{'key': 'k'}",
     * "'true'") becomes {"personal": {"items": [{"items": [{"key": "k"}]}]}, "common":
     * {"feedback_switch": "true"}} after input swaps the quotes.
     */
    private static final String ITEMS = "{'personal': {'items': [{'items': [%s]}]}, 'common': {'feedback_switch': %s}}";

    /**
     * A fresh folder for each test, deleted afterwards, so replaced stub files don't carry over
     * into other tests.
     */
    @Rule
    public TemporaryFolder input = new TemporaryFolder();

    /**
     * Set by open; resume acts on the most recent controller, so after several opens it drives the
     * last activity.
     */
    private ActivityController<PersonalCenterActivity> controller;

    @Before
    public void setUp() {
        // Logging out first means no test inherits a session from an earlier one.
        Login.logout();
    }

    @After
    public void tearDown() {
        Login.logout();
        // Clearing the property keeps later tests from reading this test's folder.
        System.clearProperty("stubs.dir");
    }

    /** Uses stubs/data, with the given files replaced (name, then JSON with ' for "). */
    private void input(String... files) throws Exception {
        // All three files are copied first so a test can replace just one of them;
        // REPLACE_EXISTING lets a test call input more than once.
        for (String name : new String[] {"config.json", "login.json", "mtop.json"}) {
            Files.copy(new File("stubs/data", name).toPath(), new File(input.getRoot(), name).toPath(),
                    java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        }
        // Arguments come in name and content pairs; an odd count throws
        // ArrayIndexOutOfBoundsException on the last name.
        for (int i = 0; i < files.length; i += 2) {
            // Swapping ' for " lets the JSON be written in Java strings without escapes, which
            // also means the content can't hold a literal apostrophe.
            Files.write(new File(input.getRoot(), files[i]).toPath(), files[i + 1].replace('\'', '"').getBytes(StandardCharsets.UTF_8));
        }
        // Set last, once the folder is complete; it affects only what is read afterwards, such as
        // the next open or resume.
        System.setProperty("stubs.dir", input.getRoot().getPath());
    }

    private PersonalCenterActivity open() {
        // setup runs create, start, resume and visible, so the page is fully shown and its first
        // resume has already run.
        controller = Robolectric.buildActivity(PersonalCenterActivity.class).setup();
        return controller.get();
    }

    private void resume() {
        // A pause followed by a resume replays the page's resume hooks without recreating its
        // views.
        controller.pause().resume();
    }

    private void login(PersonalCenterActivity activity) {
        // Login starts by tapping the avatar; the tests check for a valid session right after, so
        // the stubbed login completes within the click.
        activity.findViewById(R.id.avatar_layout).performClick();
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /**
     * Looks only at direct children that have a title view, which skips the dividers, and throws
     * instead of returning null so a missing row fails with its title in the message.
     */
    private static View row(PersonalCenterActivity activity, String title) {
        ViewGroup rows = (ViewGroup) activity.findViewById(R.id.personal_center_items_root_view);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View titleView = rows.getChildAt(i).findViewById(R.id.title_textview);
            if (titleView != null && title.equals(((TextView) titleView).getText().toString())) {
                return rows.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + title);
    }

    private static List<String> startedUrls(PersonalCenterActivity activity) {
        List<String> urls = new ArrayList<String>();
        // Drains the queue of started activities, so a second call sees only intents started since
        // the first; intents with no data are recorded by their action.
        for (Intent intent; (intent = shadowOf(activity.getApplication()).getNextStartedActivity()) != null; ) {
            urls.add(intent.getDataString() != null ? intent.getDataString() : intent.getAction());
        }
        return urls;
    }

    private static List<String> events() {
        List<String> events = new ArrayList<String>();
        // Tracker events are read from the log under the SpmTracker tag, one message per event, in
        // the order they were logged.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SpmTracker")) {
            events.add(item.msg);
        }
        return events;
    }

    @Test
    public void startShowsLoggedOutPageWithConfiguredRows() {
        PersonalCenterActivity activity = open();

        assertEquals("登录 / 注册", text(activity.findViewById(R.id.personal_center_nickname_view)));
        assertEquals("你好，欢迎来到个人中心", text(activity.findViewById(R.id.personal_center_login_status_tips)));
        assertNotNull(((ImageView) activity.findViewById(R.id.person_pic_image_view)).getDrawable());
        assertEquals(View.GONE, activity.findViewById(R.id.integral_lay).getVisibility());
        ViewGroup rows = (ViewGroup) activity.findViewById(R.id.personal_center_items_root_view);
        // 8 rows, 7 row dividers (station row hidden), 2 group dividers
        assertEquals(17, rows.getChildCount());
        assertEquals(View.GONE, row(activity, "驿站用户").getVisibility());
        View importRow = row(activity, "导入包裹");
        // The import row shows a new tag on first open; the tap test checks that it goes away.
        assertEquals(View.VISIBLE, importRow.findViewById(R.id.new_tag_imageview).getVisibility());
        assertEquals("一键导入", text(importRow.findViewById(R.id.tips_textview)));
        assertEquals(View.GONE, row(activity, "投诉").findViewById(R.id.new_tag_imageview).getVisibility());
        assertEquals("新寄件", text(row(activity, "寄件记录").findViewById(R.id.count_textview)));
        assertEquals("未认证", text(row(activity, "实名认证").findViewById(R.id.tips_textview)));
        // While logged out, the coupon count is hidden but keeps its space (INVISIBLE, not GONE).
        assertEquals(View.INVISIBLE, row(activity, "我的优惠券").findViewById(R.id.tips_textview).getVisibility());
    }

    @Test
    public void tappingAvatarLogsInWithProgressMaskAndShowsUserHeader() {
        PersonalCenterActivity activity = open();
        login(activity);

        assertTrue(Login.checkSessionValid());
        // A progress dialog was created for the login and is already down once the login callback
        // has run.
        assertNotNull(ShadowDialog.getLatestDialog());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("小蓝", text(activity.findViewById(R.id.personal_center_nickname_view)));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.integral_lay).getVisibility());
        assertEquals("我的积分", text(activity.findViewById(R.id.integal_textview)));
        // The points count and labels come from the default user-info stub.
        assertEquals("120", text(activity.findViewById(R.id.txt_integral_count)));
        assertEquals("签到领积分", text(activity.findViewById(R.id.sign_in_tips)));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.sign_red_dots_imageview).getVisibility());
        assertEquals("3", text(row(activity, "我的优惠券").findViewById(R.id.tips_textview)));

        Spanned days = (Spanned) ((TextView) activity.findViewById(R.id.personal_center_login_status_tips)).getText();
        assertEquals("你已登录 12 天", days.toString());
        // In the header text, characters 5 to 7 hold the day count "12", and exactly one colour
        // span covers them.
        ForegroundColorSpan[] spans = days.getSpans(5, 7, ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        assertEquals(activity.getResources().getColor(R.color.black), spans[0].getForegroundColor());

        // A positive intrinsic width means an image with real dimensions, not a sizeless drawable.
        assertTrue(((ImageView) activity.findViewById(R.id.person_pic_image_view)).getDrawable().getIntrinsicWidth() > 0);
        // The guide image must be playing, not just set.
        assertTrue(((PlayableAnimationDrawable) ((ImageView) activity.findViewById(R.id.integal_guide_imageview)).getDrawable()).isPlaying());
        assertTrue(((ImageView) activity.findViewById(R.id.care_package_image_view)).getDrawable() instanceof PlayableAnimationDrawable);
        // Tapping the care-package image starts a view intent for its configured url.
        activity.findViewById(R.id.care_package_image_view).performClick();
        assertTrue(startedUrls(activity).contains("https://m.example.com/care"));
    }

    @Test
    public void headerFallsBackOnMissingUserInfoAndConfig() throws Exception {
        // The config has only a guide image that doesn't exist. The user has just a nick and a
        // points section with count "0" and sign true, and no login days, coupon section or points
        // label.
        input("config.json", "{'integral': {'integral_guide_image': 'file:///missing.gif'}}",
                "mtop.json", "{'mtop.cnwireless.CNUserService.queryUserInfo': {'data': {'nick': 'n',"
                        + " 'integalStat': {'integalCnt': '0', 'sign': true}}}}");
        PersonalCenterActivity activity = open();
        login(activity);

        // With no points label a generic one shows, and a count of "0" hides the number while
        // keeping its space.
        assertEquals("积分", text(activity.findViewById(R.id.integal_textview)));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.txt_integral_count).getVisibility());
        // With no login days, the header keeps the logged-out greeting.
        assertEquals("你好，欢迎来到个人中心", text(activity.findViewById(R.id.personal_center_login_status_tips)));
        // A true sign shows the already-signed text and hides the red dot.
        assertEquals("已签到", text(activity.findViewById(R.id.sign_in_tips)));
        assertEquals(View.GONE, activity.findViewById(R.id.sign_red_dots_imageview).getVisibility());
        // The configured guide image fails to load, so the bundled one plays.
        assertTrue(((PlayableAnimationDrawable) ((ImageView) activity.findViewById(R.id.integal_guide_imageview)).getDrawable()).isPlaying());
        // With no care-package config the image stays empty.
        assertNull(((ImageView) activity.findViewById(R.id.care_package_image_view)).getDrawable());
    }

    @Test
    public void failedUserInfoCallAndEmptyConfigChangeNothing() throws Exception {
        // Empty objects mean no config keys and no mtop reply for user info.
        input("config.json", "{}", "mtop.json", "{}");
        PersonalCenterActivity activity = open();
        login(activity);

        // Without a reply, the nickname stays the logged-out prompt even after login.
        assertEquals("登录 / 注册", text(activity.findViewById(R.id.personal_center_nickname_view)));
        // With no items config, no rows or dividers are built at all.
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.personal_center_items_root_view)).getChildCount());
    }

    @Test
    public void tappingIntegralRoutesToConfiguredUrl() {
        PersonalCenterActivity activity = open();
        login(activity);
        // The points area shows only after login, which is why the login comes first.
        activity.findViewById(R.id.integral_lay).performClick();

        assertTrue(startedUrls(activity).contains("https://m.example.com/integral"));
    }

    @Test
    public void resumeWhileLoggedOutShowsLogoutHeaderWithMaskDown() {
        PersonalCenterActivity activity = open();
        login(activity);
        // Logging out outside the page and then resuming takes onResumed's logged-out branch.
        Login.logout();
        resume();

        assertEquals("登录 / 注册", text(activity.findViewById(R.id.personal_center_nickname_view)));
        assertEquals(View.GONE, activity.findViewById(R.id.integral_lay).getVisibility());
        assertEquals(View.INVISIBLE, row(activity, "我的优惠券").findViewById(R.id.tips_textview).getVisibility());
        // The mask must be down even though a dialog was made during the login.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void stationRowShowsOnlyToLoggedInNonStudents() {
        PersonalCenterActivity activity = open();
        login(activity);
        // The row's visibility is decided on resume, so a resume follows the login.
        resume();
        assertEquals(View.VISIBLE, row(activity, "驿站用户").getVisibility());

        // commit writes synchronously, so the flag is in place before the next resume reads it
        // through SharedPreUtils.
        activity.getSharedPreferences(SharedPreUtils.PREFERENCES_NAME, Context.MODE_PRIVATE).edit()
                .putBoolean(SharedPreUtils.KEY_IS_STUDENT, true).commit();
        resume();
        assertEquals(View.GONE, row(activity, "驿站用户").getVisibility());
    }

    @Test
    public void tappingRowRoutesRecordsAndHidesNewTagUntilVersionRises() throws Exception {
        PersonalCenterActivity activity = open();
        View importRow = row(activity, "导入包裹");
        // Two taps lead to a single launch of the import url.
        importRow.performClick();
        importRow.performClick();

        assertEquals(1, Collections.frequency(startedUrls(activity), "https://m.example.com/import"));
        assertTrue(events().contains("ctrlClick import_package"));
        // Tapping hides the tag at once, and a newly opened activity keeps it hidden, so the seen
        // state is stored.
        assertEquals(View.GONE, importRow.findViewById(R.id.new_tag_imageview).getVisibility());
        assertEquals(View.GONE, row(open(), "导入包裹").findViewById(R.id.new_tag_imageview).getVisibility());

        // With newTagVersion set to 2, the tag shows again on a new open despite the stored seen
        // state.
        input("config.json", String.format(ITEMS, "{'key': 'import_package', 'title': 't', 'newTagVersion': 2}", "'true'"));
        assertEquals(View.VISIBLE, row(open(), "t").findViewById(R.id.new_tag_imageview).getVisibility());
    }

    @Test
    public void needLoginRowLogsInThenRoutes() throws Exception {
        input("config.json", String.format(ITEMS, "{'key': 'need', 'title': 't', 'url': 'https://need.login', 'needLogin': true}", "'true'"));
        PersonalCenterActivity activity = open();
        // Tapping a needLogin row while logged out logs in first, and the url opens after the
        // success event.
        row(activity, "t").performClick();

        assertTrue(Login.checkSessionValid());
        List<String> events = events();
        // indexOf gives -1 for a missing event, so this check alone would pass without the first
        // event; the next line requires it.
        assertTrue(events.indexOf("ctrlClick need_needlogin") < events.indexOf("ctrlClick need_successlogin"));
        assertTrue(events.contains("ctrlClick need_needlogin"));
        assertTrue(startedUrls(activity).contains("https://need.login"));
    }

    @Test
    public void feedbackRowOpensFeedbackOnlyWhenSwitchIsTrue() throws Exception {
        PersonalCenterActivity activity = open();
        row(activity, "意见反馈").performClick();
        // The default config has a feedback row; with the switch on, tapping it starts the
        // feedback action with a type extra.
        Intent feedback = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(FeedbackLauncher.ACTION_FEEDBACK, feedback.getAction());
        assertEquals("milavan", feedback.getStringExtra("type"));

        // The switch has to be exactly the lowercase 'true'; with 'TRUE' the feedback action is
        // not started.
        input("config.json", String.format(ITEMS, "{'key': 'feedback', 'title': 't'}", "'TRUE'"));
        activity = open();
        row(activity, "t").performClick();
        // startedUrls records intents with no data by their action, so a feedback launch would
        // show up here.
        assertFalse(startedUrls(activity).contains(FeedbackLauncher.ACTION_FEEDBACK));
    }

    @Test
    public void rpVerifyRowFollowsStoredAndQueriedStatus() throws Exception {
        PersonalCenterActivity activity = open();
        login(activity);
        // The default status reply leaves the row prompting to verify, and the stored value reads
        // 0, whether nothing is stored or CNAUDIT_NOT's code is.
        resume();
        assertEquals("去认证", text(row(activity, "实名认证").findViewById(R.id.tips_textview)));
        assertEquals(0, SharedPreUtils.getInstance().getIntStorage("user_rp_status"));

        // An in-progress reply still shows the verify prompt.
        input("mtop.json", "{'mtop.cnwireless.CNRPVerifyService.queryStatus': {'data': 'CNAUDIT_ING'}}");
        resume();
        assertEquals("去认证", text(row(activity, "实名认证").findViewById(R.id.tips_textview)));

        // A pass reply switches the row to verified on the next resume.
        input("mtop.json", "{'mtop.cnwireless.CNRPVerifyService.queryStatus': {'data': 'CNAUDIT_PASS'}}");
        resume();
        assertEquals("已认证", text(row(activity, "实名认证").findViewById(R.id.tips_textview)));

        // A stored pass is shown at once and skips the query.
        input("mtop.json", "{'mtop.cnwireless.CNRPVerifyService.queryStatus': {'data': 'CNAUDIT_NOT'}}");
        // The stub now answers not-verified, so a verified row on this new activity can only come
        // from storage.
        activity = open();
        assertEquals("已认证", text(row(activity, "实名认证").findViewById(R.id.tips_textview)));
    }

    @Test
    public void rowImagesLoadFromLinkOrBundledIcon() throws Exception {
        PersonalCenterActivity activity = open();
        View rpRow = row(activity, "实名认证");
        // The verification row shows both its right picture and its icon from the default config.
        assertNotNull(((ImageView) rpRow.findViewById(R.id.right_picture)).getDrawable());
        assertNotNull(((ImageView) rpRow.findViewById(R.id.icon_imageview)).getDrawable());
        // A row without an icon hides the icon view entirely.
        assertEquals(View.GONE, row(activity, "设置").findViewById(R.id.icon_imageview).getVisibility());

        // A link on this machine loads in the background; one that can't be read leaves the view empty.
        final byte[] png = Files.readAllBytes(new File("src/main/res/drawable/personal_center_item_setting_icon.png").toPath());
        // Port 0 lets the system pick a free port, which getAddress then reports for the config
        // link.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/p.png", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // The content length is sent first and the body is written in one go.
                exchange.sendResponseHeaders(200, png.length);
                exchange.getResponseBody().write(png);
                exchange.close();
            }
        });
        server.start();
        try {
            input("config.json", String.format(ITEMS, "{'key': 'k', 'title': 't', 'rightPicture': 'http://127.0.0.1:"
                    + server.getAddress().getPort() + "/p.png'}, {'key': 'm', 'title': 'm', 'rightPicture': 'file:///missing.png'}", "'true'"));
            activity = open();
            ImageView remote = (ImageView) row(activity, "t").findViewById(R.id.right_picture);
            // Polls for up to ten seconds (10_000_000_000 ns); idling the main looper runs any
            // result posted from the background download.
            for (long end = System.nanoTime() + 10_000_000_000L; remote.getDrawable() == null && System.nanoTime() < end; Thread.sleep(20)) {
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertNotNull(remote.getDrawable());
            // The missing file needs no wait; its view is simply still empty.
            assertNull(((ImageView) row(activity, "m").findViewById(R.id.right_picture)).getDrawable());
        } finally {
            // Stopped in finally so a failed assertion doesn't leave the server running.
            server.stop(0);
        }
    }

    @Test
    public void pullingDownAtTopEndsRefreshAndSettles() {
        PersonalCenterActivity activity = open();
        PullScrollView scrollView = (PullScrollView) activity.findViewById(R.id.personal_center_root_view);
        View content = scrollView.getChildAt(0);
        // Two rounds, so the second pull shows whether the first refresh was ended.
        for (int pull = 0; pull < 2; pull++) {
            // The down at y=10 with scrollY 0 sets the start; the move to 600 pulls by (600 - 10)
            // / 2 = 295px, past the 60dp threshold at any density below about 4.9.
            scrollView.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
            scrollView.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 600, 0));
            // A refresh that never ended would ignore the second pull.
            assertTrue(content.getTranslationY() > 0);
            // Releasing past the threshold starts a refresh instead of springing back, so the
            // content returns to 0 only through stopRefresh.
            scrollView.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 600, 0));
            // Advancing the main looper by a second gives the refresh time to end and the settle
            // animation time to finish.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(0f, content.getTranslationY(), 0.01f);
        }
    }
}
