/*
 * Drives the login screens end to end under Robolectric against the shared StubServer. Each test
 * opens LoginActivity on a page, types and taps in its views, then uses Host.idleUntil to wait for
 * the app's requests. It then checks the latest toast, shake animations, the next started page and
 * the application's login state. The @Before step waits for the access token, then the init info,
 * because pages depend on both. smsLogin and registProfile call the app's request API directly to
 * create users that the tests then log in as.
 */
package com.quatarel.moland;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quatarel.moland.api.JsonResponseHandler;
import com.quatarel.moland.api.RequestApi;
import com.quatarel.moland.api.RequestOnlyUpdate;
import com.quatarel.moland.api.bean.CommonDynamicBean;
import com.quatarel.moland.api.bean.LoginUserBean;
import com.quatarel.moland.api.bean.part.InitControlLoginType;
import com.quatarel.moland.api.bean.part.TFUser;
import com.quatarel.moland.application.TFApplication;
import com.quatarel.moland.data.RequestManager;
import com.quatarel.moland.data.TFAppInfo;
import com.quatarel.moland.model.BaseData;
import com.quatarel.moland.ui.LoginActivity;
import com.quatarel.moland.ui.MainActivity;
import com.quatarel.moland.ui.fragment.LoginCaptchaFragment;
import com.quatarel.moland.ui.fragment.LoginPhonePwdFragment;
import com.quatarel.moland.ui.fragment.LoginPhonePwdPicFragment;
import com.quatarel.moland.util.ResUtil;
import com.quatarel.moland.util.SimpleBackPage;
import com.quatarel.moland.util.UIHelper;
import com.quatarel.moland.view.LoadingAnimator;
import com.quatarel.moland.view.RippleView;
import com.quatarel.moland.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.Arrays;
import java.util.Random;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The login entry, the login pages, registration and the WeChat login. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LoginTest {
    /**
     * Random start so mobile numbers from this class are unlikely to match ones the shared server
     * already knows; each use increments it.
     */
    private static long seq = new Random().nextInt(90000000);

    private static TFApplication app() {
        return TFApplication.getInstance();
    }

    private static StubServer server() {
        return Host.server();
    }

    /** A mobile number no other test used. */
    private static String newMobile() {
        // Prefix plus eight zero-padded digits: seq 42 becomes 43 and gives 13900000043.
        return String.format("139%08d", ++seq);
    }

    @Before
    public void startWithToken() throws Exception {
        Host.freshScreens();
        // the app's start fetches its token first: an init sent before it came would fetch a second one, whose late
        // arrival sends again every request then waiting for its reply (e.g. a page's SMS, which then fails)
        assertTrue(Host.idleUntil(() -> token() != null, 10000));
        // Sent only after the token exists; the entry test later edits this init info's login-type
        // lists.
        RequestOnlyUpdate.sendCommonInitRequest();
        assertTrue(Host.idleUntil(() -> app().getInitInfo() != null, 10000));
    }

    private static Intent loginIntent(SimpleBackPage page, Bundle args) {
        // The extras name the page by its value and carry the page's arguments bundle.
        return new Intent(app(), LoginActivity.class).putExtra("BUNDLE_KEY_PAGE", page.getValue()).putExtra("BUNDLE_KEY_ARGS", args);
    }

    private static LoginActivity open(SimpleBackPage page, Bundle args) {
        // setup runs create, start and resume, so the page's fragment and its start-up requests
        // exist on return.
        return Robolectric.buildActivity(LoginActivity.class, loginIntent(page, args)).setup().get();
    }

    private static Bundle mobileArgs(String mobile) {
        Bundle b = new Bundle();
        b.putString("mobile", mobile);
        return b;
    }

    private static Intent nextStarted() {
        // Robolectric removes the intent it returns, so each call sees the next started activity.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The page of the LoginActivity the app started last, 0 if it started none. */
    private static int nextPage() {
        Intent i = nextStarted();
        if (i == null) {
            return 0;
        }
        // Fails the test if anything other than LoginActivity was started.
        assertEquals(LoginActivity.class.getName(), i.getComponent().getClassName());
        return i.getIntExtra("BUNDLE_KEY_PAGE", 0);
    }

    /** Waits for the app to start the login page page; returns its intent. */
    private static Intent awaitPage(SimpleBackPage page) {
        AtomicReference<Intent> r = new AtomicReference<>();
        // Every poll pops one started intent, and intents for other pages are discarded, so older
        // starts cannot match.
        assertTrue(Host.idleUntil(() -> {
            Intent i = nextStarted();
            if (i != null && i.getIntExtra("BUNDLE_KEY_PAGE", 0) == page.getValue()) {
                r.set(i);
            }
            return r.get() != null;
        }, 10000));
        return r.get();
    }

    /** Taps a view as a user does (ButterKnife's debouncing lets the next tap through after a frame). */
    private static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        // The 20 ms let the posted job that re-enables ButterKnife clicks run before the next tap.
        Host.pass(Duration.ofMillis(20));
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps the next button; its action runs when the ripple ends. */
    private static void next(Activity a) {
        ((RippleView) a.findViewById(R.id.rvNextBtn)).performClick();
        // 500 ms covers the 400 ms ripple, whose end callback runs the page action.
        Host.pass(Duration.ofMillis(500));
    }

    private static boolean toastIs(String text) {
        // Only the most recent toast is compared; tests reset ShadowToast when an older toast
        // could already match.
        return text.equals(ShadowToast.getTextOfLatestToast());
    }

    private static boolean awaitToast(String text) {
        return Host.idleUntil(() -> toastIs(text), 10000);
    }

    /** Whether the view was shaken (and forgets it for the next check). */
    private static boolean shaken(Activity a, int id) {
        ShadowView v = shadowOf((View) a.findViewById(id));
        // A shake shows up as an animation set on the view; clearing it means a later check sees
        // only new shakes.
        boolean s = !v.getAnimations().isEmpty();
        v.clearAnimations();
        return s;
    }

    private static String token() {
        return app().getAuthInfo().getAccess_token();
    }

    /** Picks row i of the open list dialog (rows and dividers alternate). */
    private static void pickRow(int i) {
        // Rows sit at even child indexes because dividers alternate, so row 1 is child 2.
        Dialog d = ShadowDialog.getLatestDialog();
        ((LinearLayout) d.findViewById(R.id.dialogLayout)).getChildAt(i * 2).performClick();
    }

    /** Sends and uses an SMS code through the app's requests (as the SMS page does): the number's user is logged in. */
    private static void smsLogin(String mobile) {
        AtomicReference<Object> r = new AtomicReference<>();
        // Failure stores the response body instead of a bean, so the wait fails by timing out.
        RequestApi.getSmsCode(mobile, "", new JsonResponseHandler<LoginUserBean>() {
            public void onSuccess(LoginUserBean b) {
                r.set(b);
            }

            public void onFailure(String s, Throwable e, String response) {
                r.set(response);
            }
        });
        assertTrue(Host.idleUntil(() -> r.get() instanceof LoginUserBean, 10000));
        // Cleared so the second wait cannot be satisfied by the first reply.
        r.set(null);
        // The code sent is read back from the server, which keeps it per number.
        RequestApi.loginSmsCode(mobile, server().smsCode(mobile), new JsonResponseHandler<CommonDynamicBean>() {
            public void onSuccess(CommonDynamicBean b) {
                r.set(b);
            }

            public void onFailure(String s, Throwable e, String response) {
                r.set(response);
            }
        });
        assertTrue(Host.idleUntil(() -> r.get() instanceof CommonDynamicBean, 10000));
    }

    /** Gives the logged-in user a profile and password (as the profile page does). */
    private static void registProfile(String nick, String passwd) {
        AtomicReference<Object> r = new AtomicReference<>();
        // Only nick, sex and password are set; the rest are passed as null.
        RequestApi.registUserInfo(nick, null, "male", null, passwd, new JsonResponseHandler<BaseData>() {
            public void onSuccess(BaseData b) {
                r.set(b);
            }

            public void onFailure(String s, Throwable e, String response) {
                r.set(response);
            }
        });
        assertTrue(Host.idleUntil(() -> r.get() instanceof BaseData, 10000));
    }

    // ---- login entry ----

    @Test
    public void entryOpensPhoneOrThirdPartyPageByInitAndLanguage() {
        // No user is logged in here, so the follow tab goes to login.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main, R.id.rbFollow); // logged out: the follow channel asks for login
        assertEquals(SimpleBackPage.LOGIN_PHONE.getValue(), nextPage()); // cn: mobile and third_party
        // language is static and shared across tests, so it is restored in finally.
        String language = TFAppInfo.language;
        try {
            TFAppInfo.language = "ja_JP";
            tap(main, R.id.rbFollow);
            assertEquals(SimpleBackPage.LOGIN_THIRD.getValue(), nextPage()); // jp: third_party only
            InitControlLoginType types = app().getInitInfo().getControl_list().getLogin_type();
            // Edits the live init lists, then asks UIHelper to choose the login page again.
            types.getJp().add("mobile");
            UIHelper.loginMode();
            assertEquals(SimpleBackPage.LOGIN_PHONE.getValue(), nextPage());
            TFAppInfo.language = "zh_CN";
            types.getCn().remove("mobile");
            UIHelper.loginMode();
            assertEquals(SimpleBackPage.LOGIN_THIRD.getValue(), nextPage());
            // With no init info, the choice rests on the language alone.
            app().setInitInfo(null); // no init: phone page, but third-party in Japanese
            UIHelper.loginMode();
            assertEquals(SimpleBackPage.LOGIN_PHONE.getValue(), nextPage());
            // The test expects the short code here to give the same choice as ja_JP.
            TFAppInfo.language = "ja";
            UIHelper.loginMode();
            assertEquals(SimpleBackPage.LOGIN_THIRD.getValue(), nextPage());
        } finally {
            TFAppInfo.language = language;
        }
    }

    // ---- phone page ----

    @Test
    public void phonePageChecksConsentAndNumberThenOpensSmsPage() {
        LoginActivity a = open(SimpleBackPage.LOGIN_PHONE, null);
        type(a, R.id.etPhone, "13800001111");
        ((CheckBox) a.findViewById(R.id.cbPrivacy)).performClick(); // consent withdrawn
        // With consent off, next is refused before the number is checked and no page starts.
        next(a);
        assertTrue(toastIs(ResUtil.getString(R.string.only_with_the_consent_of_the_privacy_policy_can_continue)));
        assertEquals(0, nextPage());

        ((CheckBox) a.findViewById(R.id.cbPrivacy)).performClick();
        // One number is a digit short and one starts with the wrong digit; both are rejected
        // locally with a shake.
        for (String bad : new String[]{"1380000111", "23800001111"}) {
            ShadowToast.reset();
            type(a, R.id.etPhone, bad);
            next(a);
            assertTrue(bad, toastIs(ResUtil.getString(R.string.phone_err)));
            assertTrue(shaken(a, R.id.etPhone));
            assertEquals(0, nextPage());
        }

        type(a, R.id.etPhone, "13800001111");
        next(a);
        Intent sms = awaitPage(SimpleBackPage.LOGIN_CAPTCHA);
        assertEquals("13800001111", sms.getBundleExtra("BUNDLE_KEY_ARGS").getString("mobile"));
        // The SMS page opens on top without finishing this one.
        assertFalse(a.isFinishing()); // the phone page stays under the SMS page

        tap(a, R.id.tvPasswdLogin);
        assertEquals(SimpleBackPage.LOGIN_PASSWD.getValue(), nextPage());
        // Switching to password login finishes the phone page.
        assertTrue(a.isFinishing());
    }

    // ---- SMS code page ----

    @Test
    public void smsPageSendsCodeAndLogsNewNumberInToProfilePage() {
        String mobile = newMobile();
        LoginActivity a = open(SimpleBackPage.LOGIN_CAPTCHA, mobileArgs(mobile));
        // The number is shown with the country prefix.
        assertEquals("+86 " + mobile, text(a, R.id.tvPhone));
        // Opening the page sends the SMS by itself.
        assertTrue(awaitToast("验证码已发送"));
        assertNotNull(server().smsCode(mobile));

        // An empty code is refused locally with a shake.
        next(a); // empty code
        assertTrue(toastIs(ResUtil.getString(R.string.please_enter_your_sms_captcha)));
        assertTrue(shaken(a, R.id.etCaptcha));
        ((CheckBox) a.findViewById(R.id.cbPrivacy)).performClick();
        type(a, R.id.etCaptcha, server().smsCode(mobile));
        next(a);
        assertTrue(toastIs(ResUtil.getString(R.string.only_with_the_consent_of_the_privacy_policy_can_continue)));
        ((CheckBox) a.findViewById(R.id.cbPrivacy)).performClick();

        // Picks a six-digit code that surely differs from the real one.
        type(a, R.id.etCaptcha, "000000".equals(server().smsCode(mobile)) ? "111111" : "000000");
        next(a);
        assertTrue(awaitToast("验证码错误"));
        assertFalse(a.isFinishing());

        type(a, R.id.etCaptcha, server().smsCode(mobile));
        next(a);
        // A new number has no profile yet, so the app moves on to the profile page.
        Intent profile = awaitPage(SimpleBackPage.LOGIN_SETTING_PERSONAL); // a new number has no profile yet
        assertTrue(a.isFinishing());
        // The user counts as logged in only after the profile is saved.
        assertFalse(app().mIsUserLogin);
        assertNull(profile.getBundleExtra("BUNDLE_KEY_ARGS"));
    }

    @Test
    public void countdownEndsInResendAndSecondSmsNeedsImageCode() {
        String mobile = newMobile();
        LoginActivity a = open(SimpleBackPage.LOGIN_CAPTCHA, mobileArgs(mobile));
        assertTrue(awaitToast("验证码已发送"));
        String first = server().smsCode(mobile);
        // After one second the countdown shows a value in the fifties.
        Host.pass(Duration.ofSeconds(1));
        assertTrue(text(a, R.id.tvCaptchaTime).matches(String.format(ResUtil.getString(R.string.sms_receiving_time), "5\\d")));
        // Resend stays disabled while counting.
        assertFalse(a.findViewById(R.id.llResetGetSms).isClickable());
        assertEquals(View.GONE, a.findViewById(R.id.ivRefreshCaptcha).getVisibility());
        // Moves well past the 60-second countdown.
        Host.pass(Duration.ofSeconds(60));
        assertEquals(ResUtil.getString(R.string.again_sms_captcha), text(a, R.id.tvCaptchaTime));
        assertTrue(a.findViewById(R.id.llResetGetSms).isClickable());
        assertEquals(View.VISIBLE, a.findViewById(R.id.ivRefreshCaptcha).getVisibility());

        // within the server's 60 s a second SMS needs the image code: the dialog shows the server's picture
        tap(a, R.id.llResetGetSms);
        // Waits for both the dialog and its downloaded picture.
        assertTrue(Host.idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && ((ImageView) ShadowDialog.getLatestDialog().findViewById(R.id.ivSmsCaptcha)).getDrawable() != null, 10000));
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        Bitmap picture = ((BitmapDrawable) ((ImageView) d.findViewById(R.id.ivSmsCaptcha)).getDrawable()).getBitmap();
        // The width of 120 comes from the picture the server serves.
        assertEquals(120, picture.getWidth());
        // An empty image code is refused before any request is sent.
        d.findViewById(R.id.btnPicSubmit).performClick();
        assertTrue(toastIs(ResUtil.getString(R.string.please_enter_your_pic_captcha)));
        ((EditText) d.findViewById(R.id.etShowPicCaptcha)).setText(server().imageCode(token()));
        d.findViewById(R.id.btnPicSubmit).performClick();
        assertTrue(Host.idleUntil(() -> !d.isShowing(), 10000));
        // A fresh SMS code proves the resend reached the server.
        assertNotEquals(first, server().smsCode(mobile));
        assertFalse(a.findViewById(R.id.llResetGetSms).isClickable()); // counting again
    }

    @Test
    public void imageCodeFetchFailureWithoutReplyShowsNetworkError() {
        LoginActivity a = open(SimpleBackPage.LOGIN_CAPTCHA, mobileArgs(newMobile()));
        assertTrue(awaitToast("验证码已发送"));
        LoginCaptchaFragment page = (LoginCaptchaFragment) a.getSupportFragmentManager().findFragmentById(R.id.flContainer);
        // Port 1 on loopback has no listener, so the fetch fails without a reply; the 30 s wait
        // leaves room for the app's own timeout.
        page.getPicCode("http://127.0.0.1:1/v1/verify/get_img", "send_sms"); // nothing listens there
        assertTrue(Host.idleUntil(() -> toastIs(ResUtil.getString(R.string.error_net)), 30000));
    }

    /** Leaving a login page while its request is on its way: the reply finds no page and changes nothing. */
    @Test
    public void leavingLoginPagesBeforeTheirRepliesIsQuiet() {
        // Pending requests are keyed by the reply bean's class name.
        String key = LoginUserBean.class.toString();
        String mobile = newMobile();
        ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class, loginIntent(SimpleBackPage.LOGIN_CAPTCHA, mobileArgs(mobile))).setup();
        assertTrue(awaitToast("验证码已发送"));
        ((LoginCaptchaFragment) c.get().getSupportFragmentManager().findFragmentById(R.id.flContainer)).getSmsCode(""); // resend
        // The page is destroyed while its resend is in flight; the check is that the entry is
        // still removed when the reply comes.
        c.pause().stop().destroy();
        assertTrue(Host.idleUntil(() -> !RequestManager.getInstance(app()).requestList.containsKey(key), 10000));

        c = Robolectric.buildActivity(LoginActivity.class, loginIntent(SimpleBackPage.LOGIN_PASSWD_PIC, mobileArgs(newMobile()))).setup();
        ((LoginPhonePwdPicFragment) c.get().getSupportFragmentManager().findFragmentById(R.id.flContainer)).getSmsCode("");
        c.pause().stop().destroy();
        assertTrue(Host.idleUntil(() -> !RequestManager.getInstance(app()).requestList.containsKey(key), 10000));

        String known = newMobile();
        // A known user with a password is needed for the password-login case.
        smsLogin(known);
        registProfile("阿离", "pw123456");
        c = Robolectric.buildActivity(LoginActivity.class, loginIntent(SimpleBackPage.LOGIN_PASSWD, null)).setup();
        ((LoginPhonePwdFragment) c.get().getSupportFragmentManager().findFragmentById(R.id.flContainer)).loginPwd(known, "pw123456");
        c.pause().stop().destroy();
        assertTrue(Host.idleUntil(() -> !RequestManager.getInstance(app()).requestList.containsKey(CommonDynamicBean.class.toString()), 10000));
    }

    // ---- password login ----

    @Test
    public void passwordLoginChecksFieldsAndLogsKnownUserIn() {
        LoginActivity a = open(SimpleBackPage.LOGIN_PASSWD, null);
        String mobile = newMobile();
        // The user is created while the password page is already open.
        smsLogin(mobile);
        registProfile("阿密", "pw123456");

        type(a, R.id.etPhone, mobile);
        // An empty password is refused locally and only its field shakes.
        next(a);
        assertTrue(toastIs(ResUtil.getString(R.string.passwd_err)));
        assertTrue(shaken(a, R.id.etPasswd));
        assertFalse(shaken(a, R.id.etPhone));
        type(a, R.id.etPasswd, "wrong");
        next(a);
        // A wrong password gets the server's error and keeps the page open with no new page.
        assertTrue(awaitToast("密码错误"));
        assertFalse(a.isFinishing());
        assertEquals(0, nextPage());

        type(a, R.id.etPasswd, "pw123456");
        next(a);
        // A correct login finishes the page and loads the user's profile.
        assertTrue(Host.idleUntil(a::isFinishing, 10000));
        assertTrue(app().mIsUserLogin);
        assertEquals("阿密", app().getLoginUser().getNick());
    }

    @Test
    public void passwordLoginOfUnknownNumberFollowsServerRedirectToSmsPage() {
        LoginActivity a = open(SimpleBackPage.LOGIN_PASSWD, null);
        String mobile = newMobile();
        type(a, R.id.etPhone, mobile);
        type(a, R.id.etPasswd, "pw123456");
        next(a);
        // The server's reply for an unregistered number sends the app to the SMS page with that
        // number.
        Intent sms = awaitPage(SimpleBackPage.LOGIN_CAPTCHA);
        assertEquals(mobile, sms.getBundleExtra("BUNDLE_KEY_ARGS").getString("mobile"));
        assertTrue(toastIs("该手机号尚未注册，请用验证码登录"));
        assertFalse(a.isFinishing());
        // Switching to SMS login opens the phone page and finishes this one.
        tap(a, R.id.tvCaptchaLogin);
        assertEquals(SimpleBackPage.LOGIN_PHONE.getValue(), nextPage());
        assertTrue(a.isFinishing());
    }

    // ---- SMS + image code page ----

    @Test
    public void smsAndImageCodePageLogsInWithBothCodes() {
        String mobile = newMobile();
        LoginActivity sms = open(SimpleBackPage.LOGIN_CAPTCHA, mobileArgs(mobile));
        assertTrue(awaitToast("验证码已发送"));
        // Picks a code that surely differs from the real one.
        String wrong = "000000".equals(server().smsCode(mobile)) ? "111111" : "000000";
        // Two wrong codes only give the error toast; the third triggers the image-code page.
        for (int i = 0; i < 2; i++) {
            ShadowToast.reset();
            type(sms, R.id.etCaptcha, wrong);
            next(sms);
            assertTrue(awaitToast("验证码错误"));
        }
        // the third wrong code in a row: the server asks for an image code and the SMS page hands its picture on
        type(sms, R.id.etCaptcha, wrong);
        next(sms);
        Intent next = awaitPage(SimpleBackPage.LOGIN_PASSWD_PIC);
        assertTrue(toastIs("请输入图形验证码"));
        assertTrue(sms.isFinishing());
        // Opens the page the app started, using its own intent.
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        // The mobile number is handed on to the new page.
        assertEquals(mobile, text(a, R.id.etPhone));
        assertNotNull(((ImageView) a.findViewById(R.id.ivCaptcha)).getDrawable());

        String other = newMobile(); // the number typed in is the one that gets the SMS
        // The number typed in, not the one handed on, is the one the resend targets.
        type(a, R.id.etPhone, other);
        ShadowToast.reset();
        tap(a, R.id.llResetGetSms);
        assertTrue(Host.idleUntil(() -> server().smsCode(other) != null, 10000));

        // A code the page rejects itself, with a shake, before sending.
        type(a, R.id.etSmsCaptcha, "123");
        next(a);
        assertTrue(toastIs(ResUtil.getString(R.string.captcha_err)));
        assertTrue(shaken(a, R.id.etSmsCaptcha));
        type(a, R.id.etSmsCaptcha, server().smsCode(other));
        next(a);
        // The image-code field is still empty, so it shakes.
        assertTrue(shaken(a, R.id.etPicCaptcha));
        // The image code is read from the server by the app's token.
        type(a, R.id.etPicCaptcha, server().imageCode(token()));
        next(a);
        awaitPage(SimpleBackPage.LOGIN_SETTING_PERSONAL);
        assertTrue(a.isFinishing());
    }

    // ---- registration profile page ----

    @Test
    public void profilePageUploadsCroppedAvatarAndRegisters() throws Exception {
        // Marks external storage as mounted for the avatar steps.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Kept to check that registering also closes earlier login pages.
        LoginActivity a = open(SimpleBackPage.LOGIN_PHONE, null); // the page the user came from
        smsLogin(newMobile());
        ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class, loginIntent(SimpleBackPage.LOGIN_SETTING_PERSONAL, null)).setup();
        LoginActivity p = c.get();
        ShadowActivity shadow = shadowOf(p);
        // Waits until common/dynamic has loaded the freshly logged-in user.
        assertTrue(Host.idleUntil(() -> app().getLoginUser() != null, 10000)); // common/dynamic: the new user

        // avatar: gallery, then crop
        tap(p, R.id.ivAvatar);
        // Row 1 of the avatar dialog starts a gallery pick wrapped in a chooser, hence the
        // EXTRA_INTENT check.
        pickRow(1);
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, ((Intent) pick.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        writeJpeg(photo, Color.RED);
        // Answers the pick with a red JPEG, which makes the page start a crop of that file.
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(Uri.fromFile(photo), crop.intent.getData());
        // The cropped image is written where the crop intent's output extra points.
        writeJpeg(new File(((Uri) crop.intent.getParcelableExtra("output")).getPath()), Color.BLUE);
        shadow.receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        assertNotNull(((ImageView) p.findViewById(R.id.ivAvatar)).getDrawable());

        tap(p, R.id.tvSex);
        pickRow(1);
        assertEquals(ResUtil.getString(R.string.dialog_title_choose_woman), text(p, R.id.tvSex));
        tap(p, R.id.tvArea);
        pickRow(1);
        assertEquals("日本", text(p, R.id.tvArea));
        type(p, R.id.etNickName, "小青");
        type(p, R.id.etPasswd, "pw654321");
        LoadingAnimator loading = (LoadingAnimator) p.findViewById(R.id.loadingAnimator);
        // Waits for the avatar upload before submitting.
        assertTrue(Host.idleUntil(() -> !loading.isLoading(), 10000)); // the avatar upload
        next(p);
        assertTrue(Host.idleUntil(p::isFinishing, 10000));
        assertTrue(a.isFinishing()); // every login page closes
        TFUser user = app().getLoginUser();
        assertTrue(app().mIsUserLogin);
        // Sex, area and nick chosen on the page are what the server now returns for the user.
        assertEquals(Arrays.asList("小青", "female", "日本"), Arrays.asList(user.getNick(), user.getSex(), user.getNationality().getName()));
        // The avatar URL points at the server's file path.
        assertTrue(user.getAvatar().startsWith(server().baseUrl() + "/file/"));
        try (InputStream in = new URL(user.getAvatar()).openStream()) { // the server serves the uploaded picture
            assertTrue(in.read() >= 0);
        }
    }

    private static void writeJpeg(File f, int color) throws Exception {
        f.getParentFile().mkdirs();
        // Writes a 40×40 single-colour image as a JPEG at quality 90.
        Bitmap b = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    // ---- WeChat login, refresh broadcast ----

    /** Taps the WeChat button and answers as WeChat does: starts the app's WXEntryActivity with a code. */
    private static void wechat(ActivityController<LoginActivity> c, String code) {
        // Cleared so index 0 is the request sent by this tap.
        WXAPIFactory.SENT.clear();
        c.get().findViewById(R.id.btnWeixinLogin).performClick();
        SendAuth.Req req = (SendAuth.Req) WXAPIFactory.SENT.get(0);
        assertEquals("snsapi_userinfo", req.scope);
        // Paused as if WeChat came to the front; resumed once the answer is handled.
        c.pause();
        // The answer echoes the request's state along with the code.
        Intent answer = new Intent(app(), WXEntryActivity.class).putExtra(WXAPIFactory.EXTRA_TYPE, ConstantsAPI.COMMAND_SENDAUTH)
                .putExtra(WXAPIFactory.EXTRA_CODE, code).putExtra(WXAPIFactory.EXTRA_STATE, req.state);
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get();
        // The entry activity finishes at once after storing the code under "wechat".
        assertTrue(entry.isFinishing());
        assertEquals(code, app().get("wechat", ""));
        c.resume();
    }

    @Test
    public void wechatLoginOfNewAccountOpensThirdPartyProfilePage() {
        ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class, loginIntent(SimpleBackPage.LOGIN_THIRD, null)).setup();
        wechat(c, "code" + newMobile());
        Intent profile = awaitPage(SimpleBackPage.LOGIN_SETTING_PERSONAL);
        assertTrue(profile.getBundleExtra("BUNDLE_KEY_ARGS").getBoolean("isThird"));
        assertTrue(c.get().isFinishing());
        // The stored code is cleared after use.
        assertEquals("", app().get("wechat", "")); // a code is used once
    }

    @Test
    public void wechatLoginOfKnownAccountLogsInAndClosesLogin() {
        // The same code is used twice: first to create the account, then to log in.
        String code = "code" + newMobile();
        ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class, loginIntent(SimpleBackPage.LOGIN_THIRD, null)).setup();
        wechat(c, code);
        awaitPage(SimpleBackPage.LOGIN_SETTING_PERSONAL);
        // Completing the profile turns the new WeChat account into a known one.
        registProfile("微友", "pw1");

        c = Robolectric.buildActivity(LoginActivity.class, loginIntent(SimpleBackPage.LOGIN_THIRD, null)).setup();
        wechat(c, code);
        assertTrue(Host.idleUntil(c.get()::isFinishing, 10000));
        assertTrue(app().mIsUserLogin);
        assertEquals("微友", app().getLoginUser().getNick());
    }

    @Test
    public void wechatRefreshBroadcastRegistersAppAgain() {
        WXAPIFactory.REGISTERED.clear();
        // The broadcast action WeChat sends when its app refreshes.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
        Host.pass(Duration.ofMillis(100));
        // Exactly one registration, made by the app's receiver.
        assertEquals(1, WXAPIFactory.REGISTERED.size()); // the receiver's registration
    }
}
