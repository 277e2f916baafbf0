/*
 * Robolectric tests that drive the main activity, its web-backed tab fragments and the in-app
 * browser against a stub server whose address comes from the "moland.domain" property. The shadow
 * WebView fetches nothing, so browse and tap do the engine's work. browse fetches the last loaded
 * URL over HTTP with the app's cookies, user agent and extra headers, fires the client's page
 * callbacks, then taps the page's hidden on-load links. tap sends a link to the app's
 * shouldOverrideUrlLoading and loads it in place only when the client declines. Tests first call
 * start, or build the activity and wait for init info, then logIn to reach logged-in paths, and
 * read launched screens through nextStarted.
 */
package com.quatarel.moland;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.quatarel.moland.api.RequestOnlyUpdate;
import com.quatarel.moland.api.TFApi;
import com.quatarel.moland.api.bean.part.CategoryStyleList;
import com.quatarel.moland.api.bean.part.Sticker;
import com.quatarel.moland.application.TFApplication;
import com.quatarel.moland.data.TFAppConfig;
import com.quatarel.moland.ui.LoginActivity;
import com.quatarel.moland.ui.MainActivity;
import com.quatarel.moland.ui.PublishMainActivity;
import com.quatarel.moland.ui.PublishSubmitActivity;
import com.quatarel.moland.ui.SettingActivity;
import com.quatarel.moland.ui.TFWebViewActivity;
import com.quatarel.moland.ui.fragment.FindFragment;
import com.quatarel.moland.ui.fragment.FollowFragment;
import com.quatarel.moland.ui.fragment.HomeFragment;
import com.quatarel.moland.ui.fragment.MineFragment;
import com.quatarel.moland.util.SimpleBackPage;
import com.quatarel.moland.util.StringUtils;
import com.quatarel.moland.view.EmptyLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Catalogues, the main screen, the web feeds, the in-app browser and note actions from a web page. */
@RunWith(AppTestRunner.class)
public class MainScreenTest {

    /**
     * The application singleton, whose shared state (init info, auth token, catalogues, note
     * draft) the tests read and set directly.
     */
    private static TFApplication app() {
        return TFApplication.getInstance();
    }

    private static StubServer server() {
        return Host.server();
    }

    private static String base() {
        // Every expected page URL is built from this base, so the server paths asserted below must
        // match the stub server's routes.
        return System.getProperty("moland.domain");
    }

    private static MainActivity start() {
        // setup() runs the full create, start and resume sequence before the activity is returned.
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The activity fetches init info asynchronously; most later steps depend on it, so the
        // test fails here if it does not arrive within the limit of 10000.
        assertTrue(Host.idleUntil(() -> app().getInitInfo() != null, 10000));
        return a;
    }

    private static void logIn(String uid, String nick) {
        Host.logIn(uid, nick);
    }

    private static Intent nextStarted() {
        // Each call pops one intent from Robolectric's queue of started activities, so two checks
        // of the same launch need the intent kept in a variable; an empty queue gives null.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void assertStarted(Class<?> c, Intent i) {
        assertNotNull(i);
        // Only explicit intents can be checked this way; the permission request and the settings
        // intent are checked by action instead, because they name no component.
        assertEquals(c.getName(), i.getComponent().getClassName());
    }

    private static <T extends View> T view(Activity a, int id) {
        // Unchecked cast: a wrong view type for the id only fails with a ClassCastException where
        // the caller assigns or uses the result.
        return (T) a.findViewById(id);
    }

    /** A tap, then the frame passes (ButterKnife's click debouncing is lifted by a posted job). */
    private static void click(View v) {
        v.performClick();
        // Idling the main looper runs the jobs the click posted, including the one that re-enables
        // clicks, so the next click in the same test is not swallowed.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static Fragment shown(MainActivity a) {
        // Fragments are hidden and shown rather than replaced, so the visible one is searched for;
        // the first visible one in manager order wins, and none gives null, which makes instanceof
        // checks fail.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                return f;
            }
        }
        return null;
    }

    private static WebView webOf(Fragment f) {
        // Each tab fragment and the browser put their WebView under the id webView; a fragment
        // without a created view throws here.
        return (WebView) f.getView().findViewById(R.id.webView);
    }

    // ---- the device's WebView engine: the shadow WebView loads nothing, so the test fetches what the app asked for.

    /** Fetches the page the WebView was last told to load (with its cookies, headers and UA), reports it to the
     *  app's client as the engine does, then follows the page's on-load app links; returns the page. */
    private static String browse(WebView wv) throws IOException {
        ShadowWebView sw = shadowOf(wv);
        // The URL of the most recent loadUrl call, including javascript: calls, which is why
        // browse is only used right after a page load.
        String url = sw.getLastLoadedUrl();
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // The real engine would send the cookies the app stored through CookieManager; a null
        // means the app set none for this URL.
        String cookie = CookieManager.getInstance().getCookie(url);
        if (cookie != null) {
            c.setRequestProperty("Cookie", cookie);
        }
        // The app's user agent carries its own suffix, checked in the feed test, so the server
        // sees what a device would send.
        c.setRequestProperty("User-Agent", wv.getSettings().getUserAgentString());
        // Headers passed with loadUrl(url, headers), such as the auth token; a load without
        // headers leaves this null.
        Map<String, String> headers = sw.getLastAdditionalHttpHeaders();
        if (headers != null) {
            headers.forEach(c::setRequestProperty);
        }
        // Status 400 and above is read from the error stream, so a not-found page's HTML can still
        // be asserted, as after a note is deleted.
        InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        // Recording the entry gives the WebView a history, which the back icon's goBack relies on
        // once a second page is opened.
        sw.pushEntryToHistory(url);
        // Start then finish, in the engine's order; the app's client reacts to the finish by
        // hiding the loading layout and taking the page title, which the tests check after browse.
        sw.getWebViewClient().onPageStarted(wv, url, null);
        sw.getWebViewClient().onPageFinished(wv, url);
        // The pattern needs the attributes in exactly this order and spacing; &amp; is turned back
        // into & because HTML escapes it inside attributes.
        Matcher m = Pattern.compile("<a class=\"onload\" hidden href=\"([^\"]*)\"").matcher(html);
        while (m.find()) {
            // Each on-load link goes through tap, which can recurse into browse when the client
            // does not handle it.
            tap(wv, m.group(1).replace("&amp;", "&"));
        }
        return html;
    }

    /** A link the user taps: the app's client first, else the WebView loads it in place. */
    private static void tap(WebView wv, String href) throws IOException {
        // A false return means the app left the link to the engine, so it is loaded and fetched as
        // a normal navigation; app links return true and start screens or run commands instead.
        if (!shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, href)) {
            wv.loadUrl(href);
            browse(wv);
        }
    }

    private static String link(String html, String start) {
        Matcher m = Pattern.compile("href=\"(" + Pattern.quote(start) + "[^\"]*)\"").matcher(html);
        // The prefix is the failure message, so a missing link is named in the report.
        assertTrue(start, m.find());
        return m.group(1).replace("&amp;", "&");
    }

    private static String enc(String s) throws IOException {
        // Form and query encoding: ":" becomes "%3A", "/" becomes "%2F" and a space becomes "+".
        return URLEncoder.encode(s, "UTF-8");
    }

    private static TFWebViewActivity openBrowser(Intent i) {
        assertStarted(TFWebViewActivity.class, i);
        // The browser is built from the very intent the app started, so its URL and title extras
        // are the ones under test.
        return Robolectric.buildActivity(TFWebViewActivity.class, i).setup().get();
    }

    // ---- catalogues

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // pictures are decoded for real
    public void cataloguesAreStoredAndTheirImagesDownloaded() {
        start();
        // The clock is advanced six seconds before waiting for both catalogue lists to fill.
        Host.pass(Duration.ofSeconds(6));
        assertTrue(Host.idleUntil(() -> !app().getStickerList().isEmpty() && !app().getCategoryStyleList().isEmpty(), 10000));
        assertEquals("activity", app().getStickerList().get(0).getType());
        // The stub catalogue serves exactly five category colours.
        assertEquals(5, app().getCategoryColorList().size());
        File[] expected = {
                new File(TFAppConfig.DEFAULT_SAVE_FILE_STICKER_ICON_PATH + "sticker_heart.png"),
                new File(TFAppConfig.DEFAULT_SAVE_FILE_STICKER_POSTER_PATH + "poster_spring.png"),
                new File(TFAppConfig.DEFAULT_SAVE_FILE_STICKER_COVER_PATH + "cover_text.png"),
                new File(TFAppConfig.DEFAULT_SAVE_FILE_STYLE_PATH + "style_bag.png"),
                new File(TFAppConfig.DEFAULT_SAVE_FILE_STYLE_PATH + "style_backpack.png")};
        assertTrue(Host.idleUntil(() -> {
            for (File f : expected) {
                // File.length returns 0 for a missing file as well as an empty one, so this one
                // check covers both not yet written and written without data.
                if (f.length() == 0) {
                    return false;
                }
            }
            return true;
        }, 15000));
        // The result is ignored on purpose: the loops below then fail on the first missing icon
        // with its URL as the message.
        Host.idleUntil(() -> app().getStickerList().stream().allMatch(s -> saved(TFAppConfig.DEFAULT_SAVE_FILE_STICKER_ICON_PATH, s.getIcon()))
                && app().getCategoryStyleList().stream().allMatch(s -> saved(TFAppConfig.DEFAULT_SAVE_FILE_STYLE_PATH, s.getIcon())), 15000);
        for (Sticker s : app().getStickerList()) {
            assertTrue(s.getIcon(), saved(TFAppConfig.DEFAULT_SAVE_FILE_STICKER_ICON_PATH, s.getIcon()));
        }
        for (CategoryStyleList s : app().getCategoryStyleList()) {
            assertTrue(s.getIcon(), saved(TFAppConfig.DEFAULT_SAVE_FILE_STYLE_PATH, s.getIcon()));
        }
        // a reply that is no picture is not saved, and the next download still is
        String dir = TFAppConfig.DEFAULT_SAVE_FILE_STYLE_PATH;
        // The discovery address serves an HTML page, not a picture, so this download must leave no
        // file behind.
        RequestOnlyUpdate.downloadPic(TFApi.H5_DISCOVERY, dir);
        // A condition that never holds makes this simply idle for the whole limit, giving the
        // failed download time to finish before the next one starts.
        Host.idleUntil(() -> false, 1000);
        RequestOnlyUpdate.downloadPic(base() + "/img/note_bag.png", dir);
        assertTrue(Host.idleUntil(() -> new File(dir + "note_bag.png").length() > 0, 10000));
        // The check looks for a file named after the page URL's last path segment, as a picture
        // would be.
        assertFalse(new File(dir + "discovery").exists());
    }

    /** The downloads run side by side: whether the picture at url is saved in dir yet. */
    private static boolean saved(String dir, String url) {
        // The file name is the URL's last path segment: ".../img/style_bag.png" gives dir +
        // "style_bag.png"; a URL with no '/' gives index -1 + 1 = 0, so the whole URL is the name.
        return new File(dir + url.substring(url.lastIndexOf('/') + 1)).exists();
    }

    // ---- main screen

    @Test
    public void bottomBarSwitchesTabsAndTitleBarAndKeepsEachFragment() {
        // The controller is kept so the activity can be re-created later in this test.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = c.get();
        assertTrue(Host.idleUntil(() -> app().getInitInfo() != null, 10000));
        ViewGroup bar = a.bottomView;
        // Done twice to show that a tap on the third tab while logged out starts the login screen
        // each time and leaves Home selected and shown.
        for (int i = 0; i < 2; i++) { // logged out, 我的 opens the login page and Home stays
            click(bar.getChildAt(2));
            // Fragment transactions are committed asynchronously; executing them now lets shown()
            // see the result of the tap.
            a.getSupportFragmentManager().executePendingTransactions();
            assertStarted(LoginActivity.class, nextStarted());
            assertTrue(shown(a) instanceof HomeFragment && bar.getChildAt(0).isSelected());
        }
        logIn("3101", "底栏");
        assertEquals(3, bar.getChildCount());
        assertEquals(a.getString(R.string.find_tab), ((TextView) bar.getChildAt(1)).getText().toString());
        Fragment home = shown(a);
        assertTrue(home instanceof HomeFragment);
        assertTrue(bar.getChildAt(0).isSelected());

        click(bar.getChildAt(1));
        a.getSupportFragmentManager().executePendingTransactions();
        assertTrue(shown(a) instanceof FindFragment);
        assertTrue(bar.getChildAt(1).isSelected() && !bar.getChildAt(0).isSelected());
        TextView title = view(a, R.id.tvTitle);
        assertEquals(View.VISIBLE, title.getVisibility());
        assertEquals(a.getString(R.string.find_tab), title.getText().toString());
        assertEquals(View.GONE, view(a, R.id.hvChannel).getVisibility());
        assertEquals(View.GONE, view(a, R.id.rlRightIcon).getVisibility());

        click(bar.getChildAt(2));
        a.getSupportFragmentManager().executePendingTransactions();
        assertTrue(shown(a) instanceof MineFragment);
        // The user-centre page is loaded with the logged-in uid appended to its address.
        assertEquals(TFApi.H5_USER_CENTER + "3101", shadowOf(webOf(shown(a))).getLastLoadedUrl());
        assertEquals(a.getString(R.string.mine_tab), title.getText().toString());
        assertEquals(View.VISIBLE, view(a, R.id.rlLeftIcon).getVisibility());

        click(bar.getChildAt(0));
        a.getSupportFragmentManager().executePendingTransactions();
        // Identity, not type: returning to Home shows the same fragment instance, which proves
        // tabs are hidden and shown rather than re-created.
        assertTrue(home == shown(a));
        assertEquals(View.VISIBLE, view(a, R.id.hvChannel).getVisibility());
        assertEquals(View.VISIBLE, view(a, R.id.rlLeftTitle).getVisibility());
        assertEquals(View.GONE, title.getVisibility());
        // Three tabs have each been opened once, so the manager holds exactly three fragments.
        assertEquals(3, a.getSupportFragmentManager().getFragments().size());

        // re-created (as after a rotation), it takes up the fragments it had instead of adding new ones
        a = c.recreate().get();
        a.getSupportFragmentManager().executePendingTransactions();
        // Still three after re-creation: the restored fragments are reused instead of new ones
        // being added beside them.
        assertEquals(3, a.getSupportFragmentManager().getFragments().size());
        click(a.bottomView.getChildAt(1));
        a.getSupportFragmentManager().executePendingTransactions();
        // After the restore, only one fragment may be visible; a restored Home left showing would
        // make this 2.
        int shown = 0;
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            shown += f.isVisible() ? 1 : 0;
        }
        assertEquals(1, shown);
        assertTrue(shown(a) instanceof FindFragment);
    }

    @Test
    public void followChannelShowsTheFollowFeedWhenLoggedIn() throws IOException {
        MainActivity a = start();
        logIn("3102", "关注");
        click(view(a, R.id.rbFollow));
        a.getSupportFragmentManager().executePendingTransactions();
        Fragment f = shown(a);
        assertTrue(f instanceof FollowFragment);
        assertEquals(TFApi.H5_FOLLOW, shadowOf(webOf(f)).getLastLoadedUrl());
        // The follow feed page from the stub server holds this note text, which proves the
        // fragment's page was fetched.
        assertTrue(browse(webOf(f)).contains("这双运动鞋轻得像没穿一样"));
        assertEquals(View.VISIBLE, view(a, R.id.hvChannel).getVisibility());
    }

    @Test
    public void followChannelLoggedOutStaysOnRecommendAndOpensLogin() {
        MainActivity a = start();
        click(view(a, R.id.rbFollow));
        a.getSupportFragmentManager().executePendingTransactions();
        assertTrue(shown(a) instanceof HomeFragment);
        assertTrue(((android.widget.RadioButton) view(a, R.id.rbRecommend)).isChecked());
        assertStarted(LoginActivity.class, nextStarted());
        // The tab index stays 0, the recommend feed, because the follow channel was refused.
        assertEquals(0, a.currentIndex);
    }

    @Test
    public void feedbackOpensItsPageAndTheSettingsIconOpensSettings() throws IOException {
        MainActivity a = start();
        click(view(a, R.id.rlLeftTitle));
        Intent i = nextStarted();
        // The feedback icon opens the browser with the server's feedback page and the feedback
        // string as the first title.
        assertEquals(base() + "/mobile/feedback", i.getStringExtra(TFWebViewActivity.BROWSER_URL));
        assertEquals(a.getString(R.string.feedback), i.getStringExtra(TFWebViewActivity.TITLE));
        TFWebViewActivity w = openBrowser(i);
        assertTrue(browse(view(w, R.id.webView)).contains("<textarea name=\"content\""));
        // After the page loads, the title bar takes the page's own title instead of the one passed
        // in the intent.
        assertEquals("意见反馈", ((TextView) view(w, R.id.tvTitle)).getText().toString());

        logIn("3103", "设置");
        click(a.bottomView.getChildAt(2));
        click(view(a, R.id.rlLeftIcon));
        assertStarted(SettingActivity.class, nextStarted());
    }

    @Test
    public void publishAsksLoginThenStoragePermission() {
        MainActivity a = start();
        View publish = view(a, R.id.rlRightIcon);
        click(publish);
        assertStarted(LoginActivity.class, nextStarted());

        logIn("3104", "发布");
        click(publish);
        // Robolectric turns a runtime permission request into a started intent with this action.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", nextStarted().getAction());
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        // The denial is delivered directly, as the system would after the user refuses, which
        // makes the activity show its help dialog.
        a.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog help = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(help.isShowing());
        click(help.getButton(DialogInterface.BUTTON_POSITIVE));
        Intent settings = nextStarted();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The positive button opens this app's details page in the system settings, addressed by a
        // package: URI.
        assertEquals("package:" + a.getPackageName(), settings.getDataString());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        app().setLastNoteContent("旧的草稿");
        click(publish);
        assertStarted(PublishMainActivity.class, nextStarted());
        // Publishing starts with an empty draft: the stored note content is cleared before the
        // publish screen opens.
        assertEquals("", app().getLastNoteContent());
    }

    @Test
    public void doubleBackExits() {
        MainActivity a = start();
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The first back press only shows the hint toast; a second press must follow to finish the
        // activity.
        assertEquals(a.getString(R.string.then_click_one_exit_procedure), ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(a.isFinishing());
        // The clock is advanced four seconds after the activity finishes.
        Host.pass(Duration.ofSeconds(4));
    }

    // ---- web feeds

    @Test
    public void feedLoadsWithCookiesAndHeadersAndShowsTheNotes() throws IOException {
        MainActivity a = start();
        logIn("1002", "阿梨");
        click(a.bottomView.getChildAt(1));
        a.getSupportFragmentManager().executePendingTransactions();
        Fragment f = shown(a);
        WebView wv = webOf(f);
        EmptyLayout empty = (EmptyLayout) f.getView().findViewById(R.id.error_layout);
        // The loading layout covers the WebView until the client reports the page finished.
        assertEquals(View.VISIBLE, empty.getVisibility());
        ShadowWebView sw = shadowOf(wv);
        assertEquals(TFApi.H5_DISCOVERY, sw.getLastLoadedUrl());
        // The access token goes in the X_TAOO_AUTH header of the load, and the app's UA string in
        // X_TAOO_UA.
        assertEquals(app().getAuthInfo().getAccess_token(), sw.getLastAdditionalHttpHeaders().get("X_TAOO_AUTH"));
        assertTrue(sw.getLastAdditionalHttpHeaders().get("X_TAOO_UA").startsWith("TAOO/"));
        String cookie = CookieManager.getInstance().getCookie(TFApi.H5_DISCOVERY);
        // The app stores a platform cookie and a session cookie for the feed address before
        // loading it.
        assertTrue(cookie, cookie.contains("platform=android") && cookie.contains("taoo_sid="));
        assertTrue(wv.getSettings().getUserAgentString().endsWith("native/1.0"));

        String html = browse(wv);
        assertTrue(html.contains("这双运动鞋轻得像没穿一样"));
        assertEquals(View.GONE, empty.getVisibility());

        // a note of the feed opens in the app's browser
        tap(wv, link(html, "taooweb://page/web?url="));
        Intent i = nextStarted();
        assertStarted(TFWebViewActivity.class, i);
        assertTrue(i.getStringExtra(TFWebViewActivity.BROWSER_URL).startsWith(base() + "/mobile/"));
    }

    @Test
    public void feedOfflineShowsNetworkErrorAndRetriesOnTap() throws IOException {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so it can be put back, making the device online again for
        // the retry.
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        // A null active network is how the app is made to see the device as offline before the
        // activity starts.
        shadowOf(cm).setActiveNetworkInfo(null);
        MainActivity a = start();
        Fragment f = shown(a);
        EmptyLayout empty = (EmptyLayout) f.getView().findViewById(R.id.error_layout);
        TextView text = (TextView) empty.findViewById(R.id.tvError);
        assertEquals(a.getString(R.string.error_view_network_error), text.getText().toString());
        WebView wv = webOf(f);

        shadowOf(cm).setActiveNetworkInfo(online);
        // A tap on the error layout retries: its text switches to loading and the recommend feed
        // is requested again.
        click(empty);
        assertEquals(a.getString(R.string.error_view_loading), text.getText().toString());
        assertEquals(TFApi.H5_RECOMMEND, shadowOf(wv).getLastLoadedUrl());
        browse(wv);
        assertEquals(View.GONE, empty.getVisibility());
        // Once the page has loaded, the layout is hidden and a tap on it changes nothing.
        click(empty); // hidden: nothing to retry
        assertEquals(View.GONE, empty.getVisibility());
    }

    @Test
    public void loginLinkRunsThePageCallbackAfterLogin() throws IOException {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(Host.idleUntil(() -> app().getInitInfo() != null, 10000));
        WebView wv = webOf(shown(c.get()));
        String html = browse(wv);
        tap(wv, link(html, "taooweb://login?"));
        assertStarted(LoginActivity.class, nextStarted());

        logIn("3105", "回调");
        // Pausing and resuming is what makes the fragment run the callback the login link stored.
        c.pause().resume();
        // The callback named in the link, onLogin, is run in the page with 'success' as its
        // argument.
        assertEquals("javascript:onLogin('success')", shadowOf(wv).getLastLoadedUrl());
        // pull to refresh sends the cookies again and reloads the page
        CookieManager.getInstance().removeAllCookie();
        refresh(c.get());
        assertEquals(TFApi.H5_RECOMMEND, shadowOf(wv).getLastLoadedUrl());
        assertTrue(CookieManager.getInstance().getCookie(TFApi.H5_RECOMMEND).contains("platform=android"));
    }

    /** The user pulls the page down and lets go. */
    private static void refresh(Activity a) {
        View s = view(a, R.id.swipe_container);
        long t = android.os.SystemClock.uptimeMillis();
        // The finger goes down at y 200, moves in 40-pixel steps from 240 to 1000 (20 moves), then
        // lifts at 1000, far beyond the distance that triggers a refresh.
        s.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 300, 200, 0));
        for (int y = 240; y <= 1000; y += 40) {
            s.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + y, android.view.MotionEvent.ACTION_MOVE, 300, y, 0));
        }
        s.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 1100, android.view.MotionEvent.ACTION_UP, 300, 1000, 0));
        // The gesture alone starts the spinner; the listener is reached by hand below.
        assertTrue(((SwipeRefreshLayout) s).isRefreshing());
        // the spinner's settling animation, which then tells the listener, runs on drawn frames the host lacks
        try {
            // The layout keeps its listener in the private field mListener; reflection calls it,
            // and a missing field fails the test with an AssertionError.
            java.lang.reflect.Field l = SwipeRefreshLayout.class.getDeclaredField("mListener");
            l.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) l.get(s)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void webClientRoutesTheAppLinks() throws IOException {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = c.get();
        assertTrue(Host.idleUntil(() -> app().getInitInfo() != null, 10000));
        WebView wv = webOf(shown(a));
        String page = base() + "/mobile/about_us";
        tap(wv, "taooweb://page/web?url=" + enc(page));
        // The encoded url parameter is decoded back to the plain address passed to the browser.
        assertEquals(page, nextStarted().getStringExtra(TFWebViewActivity.BROWSER_URL));

        tap(wv, "taoo://page/login/password?from=h5");
        Intent login = nextStarted();
        assertStarted(LoginActivity.class, login);
        assertEquals(SimpleBackPage.LOGIN_PASSWD.getValue(), login.getIntExtra("BUNDLE_KEY_PAGE", -1));
        assertTrue(shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, "taoo://page/unknown"));
        assertNull(nextStarted());

        // a callback that is no plain function name is not kept to run after login
        tap(wv, "taooweb://login?alert(document.cookie)");
        assertStarted(LoginActivity.class, nextStarted());

        InputMethodManager imm = (InputMethodManager) a.getSystemService(Context.INPUT_METHOD_SERVICE);
        tap(wv, "taooweb://setKeyboardStatus?status=show");
        assertTrue(shadowOf(imm).isSoftInputVisible());

        logIn("3106", "路由");
        String before = shadowOf(wv).getLastLoadedUrl();
        c.pause().resume();
        // The script was not stored, so after login and resume nothing new is loaded into the
        // page.
        assertEquals(before, shadowOf(wv).getLastLoadedUrl());
    }

    // ---- in-app browser

    @Test
    public void browserFollowsPageCommandsAndGoesBackThenCloses() throws IOException {
        start();
        Intent i = new Intent(RuntimeEnvironment.getApplication(), TFWebViewActivity.class)
                .putExtra(TFWebViewActivity.BROWSER_URL, base() + "/mobile/about_us").putExtra(TFWebViewActivity.TITLE, "关于");
        ActivityController<TFWebViewActivity> wc = Robolectric.buildActivity(TFWebViewActivity.class, i).setup();
        TFWebViewActivity w = wc.get();
        TextView title = view(w, R.id.tvTitle);
        assertEquals("关于", title.getText().toString());
        WebView wv = view(w, R.id.webView);
        EmptyLayout empty = view(w, R.id.error_layout);
        // Until the page finishes, the loading layout shows and pull-to-refresh is off.
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertFalse(view(w, R.id.swipe_container).isEnabled());
        String about = browse(wv);
        assertEquals("关于我们", title.getText().toString());
        assertEquals(View.GONE, empty.getVisibility());
        assertTrue(view(w, R.id.swipe_container).isEnabled());
        // A page command can show the loading layout again after the page has loaded.
        tap(wv, "taooweb://setSpinnerStatus?spinnerstatus=show");
        assertEquals(View.VISIBLE, empty.getVisibility());

        // A plain http link is not taken by the client, so tap loads and browses it in the same
        // WebView, and the title follows the new page.
        tap(wv, base() + "/mobile/note_standard"); // a plain link opens in place
        assertEquals("笔记规范", title.getText().toString());
        click(view(w, R.id.rlLeftIcon));
        // With two pages in the history, the back icon goes back once instead of closing the
        // screen.
        assertEquals(1, shadowOf(wv).getGoBackInvocations());
        assertFalse(w.isFinishing());

        // the login link keeps a plain callback to run after login, and nothing else
        tap(wv, "taooweb://login?alert(document.cookie)");
        assertStarted(LoginActivity.class, nextStarted());
        logIn("3109", "浏览");
        String before = shadowOf(wv).getLastLoadedUrl();
        wc.pause().resume();
        assertEquals(before, shadowOf(wv).getLastLoadedUrl());
        // A plain function name is stored, so the next resume after login runs it.
        tap(wv, "taooweb://login?onLogin");
        wc.pause().resume();
        assertEquals("javascript:onLogin('success')", shadowOf(wv).getLastLoadedUrl());

        tap(wv, base() + "/mobile/note_standard"); // the page closes the screen even with pages to go back to
        tap(wv, link(about, "taooweb://closeWebView"));
        // The close command finishes the screen directly: no further goBack is made even though a
        // page to go back to exists.
        assertEquals(1, shadowOf(wv).getGoBackInvocations());
        assertTrue(w.isFinishing());
    }

    // ---- note actions

    private TFWebViewActivity openNote(String noteId) throws IOException {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), TFWebViewActivity.class)
                .putExtra(TFWebViewActivity.BROWSER_URL, base() + "/mobile/touch/note?note_id=" + noteId);
        TFWebViewActivity w = Robolectric.buildActivity(TFWebViewActivity.class, i).setup().get();
        // The page is loaded before returning, so the client has already decided whether the note
        // menu shows.
        browse(view(w, R.id.webView));
        return w;
    }

    /** A call of the server's API with the app's token (as the app's publishing makes it). */
    private static String api(String path, String type, byte[] body) throws IOException {
        // Calls go to the server's /v1/ API; setDoOutput makes HttpURLConnection send a POST with
        // the body.
        HttpURLConnection c = (HttpURLConnection) new URL(base() + "/v1/" + path).openConnection();
        c.setRequestProperty("X_TAOO_AUTH", app().getAuthInfo().getAccess_token());
        c.setRequestProperty("Content-Type", type);
        c.setDoOutput(true);
        c.getOutputStream().write(body);
        // An error status makes getInputStream throw an IOException, which fails the calling test.
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** A new note of the logged-in user on the server; returns its id. */
    private static String newNote() throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        // A multipart body with one part, uploadFile, between boundaries "x"; the same boundary is
        // named in the Content-Type below, or the server cannot split the parts.
        b.write("--x\r\nContent-Disposition: form-data; name=\"uploadFile\"; filename=\"a.png\"\r\n\r\n".getBytes(StandardCharsets.UTF_8));
        b.write(new URL(base() + "/img/note_bag.png").openStream().readAllBytes());
        b.write("\r\n--x--\r\n".getBytes(StandardCharsets.UTF_8));
        // The upload reply carries the new picture's id under result.img_id, which the note is
        // then created with.
        String img = JSON.parseObject(api("upload/image", "multipart/form-data; boundary=x", b.toByteArray()))
                .getJSONObject("result").getString("img_id");
        // The images field is a JSON list of picture ids, each marked new.
        String form = "content=" + enc("周末在旧货市场淘到的帆布包，很能装。") + "&images="
                + enc("[{\"img_id\":\"" + img + "\",\"img_status\":\"new\"}]");
        return JSON.parseObject(api("note/create", "application/x-www-form-urlencoded", form.getBytes(StandardCharsets.UTF_8)))
                .getJSONObject("result").getString("note_id");
    }

    @Test
    public void ownNoteCanBeEditedOrDeletedFromItsPage() throws IOException {
        start();
        logIn("3108", "帆布");
        String id = newNote();
        TFWebViewActivity w = openNote(id);
        View menu = view(w, R.id.rlRightIcon);
        // The note belongs to the logged-in user, so its page shows the menu icon.
        assertEquals(View.VISIBLE, menu.getVisibility());

        click(menu);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tvUpdateNote));
        Intent edit = nextStarted();
        assertStarted(PublishSubmitActivity.class, edit);
        // Editing starts the submit screen in edit mode with the note's id.
        assertTrue(edit.getBooleanExtra("isEditNote", false));
        assertEquals(id, edit.getStringExtra("note_id"));

        click(menu);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tvDeleteNote));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals(w.getString(R.string.delete_tips), ((TextView) ask.findViewById(R.id.tvContent)).getText().toString());
        click(ask.findViewById(R.id.tvConfirm));
        // Deletion runs a server request; the screen finishes only after it succeeds.
        assertTrue(Host.idleUntil(w::isFinishing, 10000));
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        // Reopening the deleted note gets the server's not-found page, readable because browse
        // uses the error stream.
        assertTrue(browse(view(openNote(id), R.id.webView)).contains("<title>页面不存在</title>"));
    }

    @Test
    public void anotherUsersNoteHasNoMenu() throws IOException {
        start();
        logIn("3107", "路人");
        // The logged-in user does not own this note, so the menu icon stays hidden.
        TFWebViewActivity w = openNote("2");
        assertEquals(View.GONE, view(w, R.id.rlRightIcon).getVisibility());
    }

}
