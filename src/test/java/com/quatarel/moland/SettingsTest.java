/*
 * Robolectric tests that drive the settings screen, logout, the profile page and the nickname and
 * description editors against the server whose address comes from the moland.domain property.
 * Robolectric only records the intents an activity starts, so the helpers click a view, take the
 * recorded intent and build the next activity from it, chaining home, settings and profile. Each
 * result is checked on two sides. The server side comes through api and serverUser, which post
 * with the app's current token. The app side comes through the TFApplication singleton and its
 * stored user. Server checks poll with Host.idleUntil because saves reply asynchronously, and
 * replied waits until the app's RequestManager no longer lists a request.
 */
package com.quatarel.moland;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quatarel.moland.api.ApiHttpClient;
import com.quatarel.moland.api.bean.CommonDynamicBean;
import com.quatarel.moland.api.bean.part.TFUser;
import com.quatarel.moland.api.bean.part.TFUserNationality;
import com.quatarel.moland.application.TFApplication;
import com.quatarel.moland.data.RequestManager;
import com.quatarel.moland.model.BaseData;
import com.quatarel.moland.ui.MainActivity;
import com.quatarel.moland.ui.ModifyDescActivity;
import com.quatarel.moland.ui.ModifyNickActivity;
import com.quatarel.moland.ui.PersonalActivity;
import com.quatarel.moland.ui.SettingActivity;
import com.quatarel.moland.ui.TFWebViewActivity;
import com.quatarel.moland.ui.fragment.HomeFragment;
import com.quatarel.moland.view.LoadingAnimator;

import org.apache.http.conn.params.ConnRoutePNames;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings, log out, the profile page, nickname and description, reached from the Me tab. */
@RunWith(AppTestRunner.class)
public class SettingsTest {
    /**
     * Read once per class load; if the property is unset, BASE is null and every URL built from it
     * begins with the text "null".
     */
    private static final String BASE = System.getProperty("moland.domain");

    private static TFApplication app() {
        return TFApplication.getInstance();
    }

    private static String token() {
        // Read on every call rather than cached, so it always reflects the token the app holds at
        // that moment.
        return app().getAuthInfo().getAccess_token();
    }

    /** Home started; uid logged in on the server (its test shortcut) and fetched by the app's common/dynamic. */
    private static ActivityController<MainActivity> home(String uid) {
        // setup() takes the activity through create, start and resume.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        // Waits up to 10 s for the start-up init data; the assert fails the test if it never
        // arrives, and the login below runs only after it.
        assertTrue(Host.idleUntil(() -> app().getInitInfo() != null, 10000));
        // The nickname is derived from the uid, so profile("set8") later shows and prefills
        // "nick-set8".
        Host.logIn(uid, "nick-" + uid);
        return c;
    }

    /** The result of the server's API path for this app's token. */
    private static JSONObject api(String path) {
        try {
            // The X_TAOO_AUTH header carries the app's own token, so the server answers for the
            // same session the app is using.
            HttpURLConnection c = (HttpURLConnection) new URL(BASE + "/v1/" + path).openConnection();
            c.setRequestMethod("POST");
            c.setRequestProperty("X_TAOO_AUTH", token());
            try (InputStream in = c.getInputStream()) {
                // Reads the whole body as UTF-8 and returns only its "result" object; readAllBytes
                // needs Java 9 or later.
                return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("result");
            }
        } catch (Exception e) {
            // Any I/O or parse failure, including an error status that makes getInputStream throw,
            // becomes an AssertionError, so the test fails instead of erroring.
            throw new AssertionError(e);
        }
    }

    /** The user the server holds for this app's token (null: nobody logged in). */
    private static JSONObject serverUser() {
        // fastjson's getJSONObject returns null when the key is absent, which is how a logged-out
        // session shows up here.
        return api("common/dynamic").getJSONObject("user");
    }

    /** Waits until the server holds value at key of the user. */
    private static void serverHas(String key, String value) {
        // The key doubles as the assertion message, so a timeout names the field that never
        // matched; value must be non-null since equals is called on it.
        assertTrue(key, Host.idleUntil(() -> value.equals(serverUser().getString(key)), 10000));
    }

    /** Waits until the reply to the app's request answered as bean has been handled. */
    private static void replied(Class<?> bean) {
        // Pending requests are keyed by the bean class's toString, e.g. "class
        // com.quatarel.moland.model.BaseData". The wait ends once that key is removed from
        // requestList.
        assertTrue(Host.idleUntil(() -> !RequestManager.getInstance(app()).requestList.containsKey(bean.toString()), 10000));
    }

    private static void click(View v) {
        // performClick returns true only when a click listener ran, so a view with no handler
        // fails the test here.
        assertTrue(v.performClick());
        // Runs everything posted to the main looper by the click, such as dialogs and started
        // activities, before the test looks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The one activity the app asked the system for last (null: none), as started or started for a result. */
    private static ShadowActivity.IntentForResult started(Activity from) {
        // Robolectric records a plain startActivity here too, with no request code, which is why
        // one call covers both kinds.
        ShadowActivity.IntentForResult r = shadowOf(from).getNextStartedActivityForResult();
        // Clearing makes the next call see only activities started after this point, not an older
        // leftover.
        shadowOf(from).clearNextStartedActivities();
        return r;
    }

    /** The activity from started, built from the intent it started (the system's part). */
    private static <T extends Activity> ActivityController<T> next(Activity from, Class<T> cls) {
        Intent i = started(from).intent;
        // Fails early if the app started a different screen than the test expects.
        assertEquals(cls.getName(), i.getComponent().getClassName());
        // The same intent is passed to the new activity so its extras reach it as they would on a
        // device.
        return Robolectric.buildActivity(cls, i).setup();
    }

    /** Me tab, then its settings icon. */
    private static SettingActivity settings(MainActivity main) {
        click(main.bottomView.getChildAt(2));
        click(main.findViewById(R.id.rlLeftIcon));
        // next() rebuilds the settings activity from the intent the Me tab's icon started.
        return next(main, SettingActivity.class).get();
    }

    private static ActivityController<PersonalActivity> profile(String uid) {
        SettingActivity s = settings(home(uid).get());
        // rlPersonal is the settings row that opens the profile page.
        click(s.findViewById(R.id.rlPersonal));
        return next(s, PersonalActivity.class);
    }

    /** Taps row n (dividers between rows) of the chooser dialog shown last. */
    private static void choose(int n) {
        LinearLayout rows = (LinearLayout) ShadowDialog.getLatestDialog().findViewById(R.id.dialogLayout);
        // Rows alternate with dividers, so row n is child 2n: choose(2) taps child 4.
        click(rows.getChildAt(2 * n));
    }

    /** An image file, as the camera, gallery or crop writes one. */
    private static void image(File f, String format) throws Exception {
        // The parent folders are created first, since ImageIO does not create them.
        f.getParentFile().mkdirs();
        // ImageIO.write returns false when no writer exists for the format, so a bad format name
        // fails here instead of leaving no file.
        assertTrue(ImageIO.write(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), format, f));
    }

    @Test
    public void settingsShowsVersionAndOpensAboutAndFeedback() {
        SettingActivity s = settings(home("set1").get());
        // The version string shown on the settings page must match this exact text.
        assertEquals("0.760", text(s, R.id.tvVersion));

        click(s.findViewById(R.id.rlAbout));
        Intent about = started(s).intent;
        assertEquals(TFWebViewActivity.class.getName(), about.getComponent().getClassName());
        // The about page URL is built from the same server base as the API calls.
        assertEquals(BASE + "/mobile/about_us", about.getStringExtra("browser_url"));
        assertEquals(s.getString(R.string.about), about.getStringExtra("title"));
        // The web view activity is built from the intent so its title and URL come only from the
        // extras checked above.
        TFWebViewActivity page = Robolectric.buildActivity(TFWebViewActivity.class, about).setup().get();
        // The shadow WebView records the last URL it was asked to load; no network load happens.
        assertEquals(BASE + "/mobile/about_us", shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
        assertEquals(s.getString(R.string.about), text(page, R.id.tvTitle));
        click(s.findViewById(R.id.rlFeedback));
        Intent feedback = started(s).intent;
        assertEquals(BASE + "/mobile/feedback", feedback.getStringExtra("browser_url"));
        assertEquals(s.getString(R.string.feedback), feedback.getStringExtra("title"));
    }

    @Test
    public void logOutClearsLoginStateAndLeavesMeTab() {
        ActivityController<MainActivity> mc = home("set2");
        MainActivity main = mc.get();
        SettingActivity s = settings(main);
        // Main is paused and stopped as if covered by settings, so the restart below replays the
        // return to it.
        mc.pause().stop();
        List<String> cookies = new ArrayList<>();
        // Records every value written to the cookie key, so a later overwrite cannot hide that it
        // was once emptied.
        SharedPreferences.OnSharedPreferenceChangeListener l = (sp, key) -> {
            if ("SP_KEY_COOKIES_INFO".equals(key)) {
                cookies.add(sp.getString(key, null));
            }
        };
        // SharedPreferences holds change listeners weakly; the local variable l keeps this one
        // alive until the test ends.
        app().getSharedPreferences("moland_config", Context.MODE_PRIVATE).registerOnSharedPreferenceChangeListener(l);
        // Cookies must exist before logout, otherwise clearing them could not be observed.
        assertFalse(app().getCookiesInfo().isEmpty());

        click(s.findViewById(R.id.rlExitLogin));
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(s.getString(R.string.setting_logout_confirm_alert_title), ((TextView) d.findViewById(R.id.tvContent)).getText().toString());
        click(d.findViewById(R.id.tvConfirm));
        // Confirming the dialog finishes the settings activity; the wait allows for asynchronous
        // work before that.
        assertTrue(Host.idleUntil(s::isFinishing, 10000));
        // Waits for the app's common/dynamic reply after logout to be handled before checking
        // state.
        replied(CommonDynamicBean.class);
        // The server no longer has a user for this token.
        assertNull(serverUser());
        assertFalse(app().mIsUserLogin);
        assertNull(app().getLoginUser());
        // The stored user info is overwritten with an empty string rather than removed.
        assertEquals("", app().get("SP_KEY_USER_INFO", null));
        // Passes if any write to the cookie key during logout was the empty string.
        assertTrue(cookies.contains(""));

        // Returning to main replays onRestart and onResume, which must move it off the Me tab.
        mc.restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
        // Index 0 is the home tab.
        assertEquals(0, main.currentIndex);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Exactly the HomeFragment is visible and every other fragment is hidden.
            assertEquals(f instanceof HomeFragment, !f.isHidden());
        }
    }

    @Test
    public void profileShowsStoredUserAndSavesCountry() {
        TFUserNationality jp = new TFUserNationality();
        // Nationality id "2" is stored locally only; the save below moves it to "3".
        jp.setId("2");
        jp.setName("日本");
        ActivityController<MainActivity> mc = home("set3");
        TFUser u = app().getLoginUser();
        u.setSex("female");
        u.setDesc("喜欢旅行");
        u.setNationality(jp);
        // The edited user is stored before the profile opens, so the page shows these values from
        // storage.
        app().saveUserInfo(u);
        SettingActivity s = settings(mc.get());
        click(s.findViewById(R.id.rlPersonal));
        PersonalActivity p = next(s, PersonalActivity.class).get();
        assertEquals("nick-set3", text(p, R.id.tvNickName));
        // A stored sex of "female" is shown with the choose-woman string resource.
        assertEquals(p.getString(R.string.dialog_title_choose_woman), text(p, R.id.tvSex));
        assertEquals("日本", text(p, R.id.tvArea));
        assertEquals("喜欢旅行", text(p, R.id.tvDesc));

        click(p.findViewById(R.id.llArea));
        // Row 2 of the area chooser is expected to save nationality id "3" named "其他".
        choose(2);
        // The server first gains a nationality key; only then is its id compared.
        assertTrue(Host.idleUntil(() -> serverUser().containsKey("nationality"), 10000));
        assertEquals("3", serverUser().getJSONObject("nationality").getString("id"));
        // The local user is updated only after the reply, so this is polled as well.
        assertTrue(Host.idleUntil(() -> "3".equals(app().getLoginUser().getNationality().getId()), 10000));
        assertEquals("其他", app().getLoginUser().getNationality().getName());
        assertEquals("其他", text(p, R.id.tvArea));
    }

    @Test
    public void avatarFromCameraIsCroppedUploadedAndSaved() throws Exception {
        // The camera row checks for external storage, so it is set to mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registers Host.Media under the "media" authority, which MediaStore URIs use.
        Robolectric.setupContentProvider(Host.Media.class, "media");
        PersonalActivity p = profile("set4").get();
        click(p.findViewById(R.id.ivAvatar));
        // Row 0 of the avatar chooser is the camera.
        choose(0);
        ShadowActivity.IntentForResult camera = started(p);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // the system hands the camera the photo file as a media-store row (targetSdk < 30)
        assertEquals(Host.Media.ROW, camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // Writes the photo where the media row points, as the camera app would.
        image(new File(Host.Media.path), "jpg");
        // Delivers RESULT_OK to the profile's onActivityResult, with the same intent so the
        // request code matches.
        shadowOf(p).receiveResult(camera.intent, Activity.RESULT_OK, null);

        // A successful camera result leads straight to a crop request.
        ShadowActivity.IntentForResult crop = started(p);
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // The crop gets the photo as a file Uri, not as the media row the camera got.
        assertEquals(Uri.fromFile(new File(Host.Media.path)), crop.intent.getData());
        Uri out = crop.intent.getParcelableExtra("output");
        // Writes the crop output where the crop intent asked, standing in for the crop app.
        image(new File(out.getPath()), "jpg");
        shadowOf(p).receiveResult(crop.intent, Activity.RESULT_OK, null);
        // After the crop result, the avatar view shows a bitmap.
        assertTrue(((ImageView) p.findViewById(R.id.ivAvatar)).getDrawable() instanceof BitmapDrawable);

        // The upload is asynchronous; the server's avatar URL appears once it is stored.
        assertTrue(Host.idleUntil(() -> serverUser().getString("avatar") != null, 10000));
        String url = serverUser().getString("avatar");
        // The avatar URL is under the server's /file/ path.
        assertTrue(url, url.startsWith(BASE + "/file/"));
        // The locally stored user gets the same URL the server holds.
        assertEquals(url, app().getLoginUser().getAvatar());
        // Waits until the upload request is no longer pending, so it cannot spill into the next
        // test.
        replied(BaseData.class);
    }

    /** The gallery's pick (a media-store row) is what the crop gets; the crop file takes the picture's extension. */
    @Test
    public void avatarFromGalleryGoesToCrop() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The picked picture has a .png name; the crop file name is expected to take that
        // extension.
        File picked = new File(Environment.getExternalStorageDirectory(), "DCIM/beach.png");
        image(picked, "png");
        // The path is set before the provider is registered, so the media row resolves to this
        // picture.
        Host.Media.path = picked.getPath();
        Robolectric.setupContentProvider(Host.Media.class, "media");
        PersonalActivity p = profile("set5").get();
        click(p.findViewById(R.id.ivAvatar));
        choose(1);
        ShadowActivity.IntentForResult chooser = started(p);
        // The gallery row starts a chooser that wraps the ACTION_PICK intent in EXTRA_INTENT.
        Intent pick = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The gallery's answer is the media row itself, delivered as the result data.
        shadowOf(p).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Host.Media.ROW));

        Intent crop = started(p).intent;
        assertEquals(Host.Media.ROW, crop.getData());
        // The crop asks for a 300 px wide output.
        assertEquals(300, crop.getIntExtra("outputX", 0));
        String out = ((Uri) crop.getParcelableExtra("output")).getPath();
        // The crop output lives under a Portrait folder with a taohuadao_crop_ prefix and keeps
        // the picked file's .png extension.
        assertTrue(out, out.endsWith(".png") && out.contains("/Portrait/taohuadao_crop_"));
    }

    /** Without external storage the camera is not asked: a toast says so. */
    @Test
    public void cameraNeedsStorage() {
        // Storage is reported removed, so the camera row must refuse.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        PersonalActivity p = profile("set6").get();
        click(p.findViewById(R.id.ivAvatar));
        choose(0);
        // Nothing was started at all, neither the camera nor anything else.
        assertNull(started(p));
        assertEquals(p.getString(R.string.save_fail), ShadowToast.getTextOfLatestToast());
    }

    /** A save the server refuses (the session was logged out elsewhere) shows its toast and changes nothing. */
    @Test
    public void refusedSaveKeepsStoredUser() {
        PersonalActivity p = profile("set11").get();
        // The session is logged out on the server directly; the app still holds its token and
        // believes it is logged in.
        api("user/logout");
        click(p.findViewById(R.id.llSex));
        // Row 1 of the sex chooser is tried; the save must be refused.
        choose(1);
        // The server's refusal text is shown as a toast once the reply arrives.
        assertTrue(Host.idleUntil(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // The stored user keeps a null sex, and the page still shows the secrecy label.
        assertNull(app().getLoginUser().getSex());
        assertEquals(p.getString(R.string.dialog_title_choose_secrecy), text(p, R.id.tvSex));

        // with no connection the save gets no reply at all (an empty one): it changes nothing either
        LoadingAnimator loading = (LoadingAnimator) p.findViewById(R.id.loadingAnimator);
        // The shared static client is routed through a proxy at port 1 on the local host.
        ApiHttpClient.client.setProxy("127.0.0.1", 1); // nothing listens there
        try {
            click(p.findViewById(R.id.llSex));
            choose(0);
            // The save is done once the loading animator stops; up to 30 s allows for the failed
            // connection.
            assertTrue(Host.idleUntil(() -> !loading.isLoading(), 30000));
        } finally {
            // The proxy is removed in finally because the client is static and would otherwise
            // break later tests in the same JVM.
            ApiHttpClient.client.getHttpClient().getParams().removeParameter(ConnRoutePNames.DEFAULT_PROXY);
        }
        // A save that got no reply also leaves the stored sex null.
        assertNull(app().getLoginUser().getSex());
    }

    @Test
    public void nicknameIsPrefilledSavedAndShown() {
        ActivityController<PersonalActivity> pc = profile("set8");
        click(pc.get().findViewById(R.id.llNickName));
        ModifyNickActivity m = next(pc.get(), ModifyNickActivity.class).get();
        // The profile is paused and stopped under the editor, so its restart below must re-read
        // the stored nick.
        pc.pause().stop();
        EditText field = (EditText) m.findViewById(R.id.etNickName);
        assertEquals("nick-set8", field.getText().toString());
        // Surrounding spaces are entered on purpose; the server is expected to receive the trimmed
        // "小岛".
        field.setText(" 小岛 ");
        click(m.findViewById(R.id.tvConfirm));
        // Confirm finishes the editor only after the save; the wait covers the reply.
        assertTrue(Host.idleUntil(m::isFinishing, 10000));
        serverHas("nick", "小岛");
        assertEquals("小岛", app().getLoginUser().getNick());
        pc.restart().resume();
        // Resuming the profile shows the new nick from the stored user.
        assertEquals("小岛", text(pc.get(), R.id.tvNickName));
    }

    @Test
    public void emptyNicknameIsRefused() {
        PersonalActivity p = profile("set9").get();
        click(p.findViewById(R.id.llNickName));
        ModifyNickActivity m = next(p, ModifyNickActivity.class).get();
        ((EditText) m.findViewById(R.id.etNickName)).setText("   ");
        // A whitespace-only nick is treated as empty.
        click(m.findViewById(R.id.tvConfirm));
        assertEquals(m.getString(R.string.please_enter_content), ShadowToast.getTextOfLatestToast());
        // The editor stays open and the server keeps the old nick.
        assertFalse(m.isFinishing());
        assertEquals("nick-set9", serverUser().getString("nick"));
    }

    /** Leaving the nickname or description screen before the save's reply: the value sent is the one stored. */
    @Test
    public void leavingBeforeTheSaveRepliesStoresTheSentValue() {
        ActivityController<PersonalActivity> pc = profile("set12");
        click(pc.get().findViewById(R.id.llNickName));
        ActivityController<ModifyNickActivity> nc = next(pc.get(), ModifyNickActivity.class);
        ((EditText) nc.get().findViewById(R.id.etNickName)).setText("小林");
        // Clicked without idling the looper, so the reply cannot be handled before the editor is
        // destroyed.
        assertTrue(nc.get().findViewById(R.id.tvConfirm).performClick());
        // The editor is torn down while the save is still in flight.
        nc.pause().stop().destroy();
        // Waits until the request is no longer pending, even though the screen that sent it is
        // gone.
        replied(BaseData.class);
        serverHas("nick", "小林");
        // The local user still receives the value that was sent.
        assertEquals("小林", app().getLoginUser().getNick());

        click(pc.get().findViewById(R.id.llDesc));
        ActivityController<ModifyDescActivity> dc = next(pc.get(), ModifyDescActivity.class);
        ((EditText) dc.get().findViewById(R.id.editContent)).setText("走了");
        // Same sequence for the description: click, destroy at once, then check both sides.
        assertTrue(dc.get().findViewById(R.id.tvConfirm).performClick());
        dc.pause().stop().destroy();
        replied(BaseData.class);
        serverHas("desc", "走了");
        assertEquals("走了", app().getLoginUser().getDesc());
    }

    @Test
    public void descriptionIsPrefilledSavedAndShown() {
        ActivityController<PersonalActivity> pc = profile("set10");
        TFUser u = app().getLoginUser();
        u.setDesc("旧的简介");
        // The old description is stored before the editor opens, so it must appear prefilled.
        app().saveUserInfo(u);
        click(pc.get().findViewById(R.id.llDesc));
        ModifyDescActivity m = next(pc.get(), ModifyDescActivity.class).get();
        // The profile is stopped under the editor so its resume re-reads storage.
        pc.pause().stop();
        EditText field = (EditText) m.findViewById(R.id.editContent);
        assertEquals("旧的简介", field.getText().toString());
        field.setText("新的简介");
        click(m.findViewById(R.id.tvConfirm));
        assertTrue(Host.idleUntil(m::isFinishing, 10000));
        serverHas("desc", "新的简介");
        assertEquals("新的简介", app().getLoginUser().getDesc());
        pc.restart().resume();
        // After resume, the profile shows the saved description.
        assertEquals("新的简介", text(pc.get(), R.id.tvDesc));
    }
}
