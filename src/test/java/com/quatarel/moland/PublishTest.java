/*
 * Robolectric tests for the publish flow: choosing and framing a photo in step 1, writing text and
 * publishing in step 3, the text editor, editing an existing note, and the failed-notes list on
 * the main screen. Photos come from an in-memory SQLite table that is registered as the media
 * store provider. Each test logs in under its own uid on both the server and the app. It then
 * builds each next screen from the intent the previous screen started, and checks the outcome
 * through the server's feed and note-detail requests. Toasts and dialogs are read from the
 * Robolectric shadows' latest values.
 */
package com.quatarel.moland;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.quatarel.moland.api.bean.part.TFUser;
import com.quatarel.moland.application.TFApplication;
import com.quatarel.moland.data.TFAppConfig;
import com.quatarel.moland.model.NoteFailInfo;
import com.quatarel.moland.model.NoteStikrsInfo;
import com.quatarel.moland.model.NoteTagsInfo;
import com.quatarel.moland.ui.MainActivity;
import com.quatarel.moland.ui.PublishContentActivity;
import com.quatarel.moland.ui.PublishMainActivity;
import com.quatarel.moland.ui.PublishStickerTagActivity;
import com.quatarel.moland.ui.PublishSubmitActivity;
import com.quatarel.moland.ui.TFWebViewActivity;
import com.quatarel.moland.util.ResUtil;
import com.quatarel.moland.view.ClipSquareImageView;
import com.quatarel.moland.view.NumberProgressBar;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Publish step 1, step 3 and the text editor, editing a note's text, failed notes on Home. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PublishTest {
    /**
     * Tests append a suffix in full-width brackets to this base text, so each note can be found in
     * the feed by its own content.
     */
    private static final String TEXT = "今天买到的帆布包很能装，颜色也很好看";

    /** The device's media store: one SQLite table of images, queried as the provider is. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * In-memory database from SQLiteDatabase.create(null); each setupContentProvider call
         * builds a new provider whose onCreate starts an empty table.
         */
        private SQLiteDatabase db;

        /**
         * Column names match the MediaStore constants that photo() fills, so the app's own
         * projections, selections and sort orders run against this table unchanged; returning true
         * marks the provider as loaded.
         */
        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT, _size INTEGER, date_modified INTEGER)");
            return true;
        }

        /**
         * The URI is ignored: every query goes to the images table, with projection, selection,
         * arguments and order passed straight to SQLite and no grouping.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return db.query("images", projection, selection, args, null, null, order);
        }

        /**
         * db.insert returns the new row id, or -1 when the insert fails, and that value is
         * appended to the caller's URI.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return ContentUris.withAppendedId(uri, db.insert("images", null, values));
        }

        /**
         * Like delete below, this returns the count of affected rows and ignores the URI.
         */
        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return db.update("images", values, selection, args);
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return db.delete("images", selection, args);
        }

        /**
         * Every URI reports the same image type, whatever it names.
         */
        @Override
        public String getType(Uri uri) {
            return "image/*";
        }
    }

    /**
     * Shorthand for the application singleton that the tests read state from and write state to.
     */
    private static TFApplication app() {
        return TFApplication.getInstance();
    }

    /** A tap, then the main looper runs what it posted (ButterKnife re-enables clicks that way). */
    private static void click(View v) {
        // performClick returns true only when a click listener is set, so a view with no listener
        // fails the test here.
        assertTrue(v.performClick());
        // Runs what the click posted before the next tap, so a later click on the same view is not
        // dropped.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static StubServer server() {
        return Host.server();
    }

    @Before
    public void token() throws Exception {
        // Resets the screens, then fails setup unless the app's init info arrives within the
        // bound, so every test starts after initialisation.
        Host.freshScreens();
        assertTrue(Host.idleUntil(() -> app().getInitInfo() != null, 10000));
    }

    /** Logs uid in on the server (the app's token) and in the app. */
    private static void login(String uid) {
        // Binds the app's current access token to uid on the server, so requests made through
        // http() act as that user; uid 601 gets the nick 发布者601.
        server().loginAs(app().getAuthInfo().getAccess_token(), uid, "发布者" + uid);
        // The same user is also saved in the app, so screens built after this see someone logged
        // in.
        TFUser u = new TFUser();
        u.setUid(uid);
        u.setNick("发布者" + uid);
        u.setStatus("online");
        app().saveUserInfo(u);
    }

    /** A request to the stand-in server with the app's token: API path (POST form) or a page (GET). */
    private static String http(String path, String form) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(server().baseUrl() + path).openConnection();
        // Sends the app's own token, so the server treats the test's request as part of the app's
        // session.
        c.setRequestProperty("X_TAOO_AUTH", app().getAuthInfo().getAccess_token());
        // A null form makes a GET; any other form, even an empty one as the logout calls use,
        // turns the connection into a POST with a urlencoded body.
        if (form != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        try {
            // getInputStream throws IOException for error status codes, so a refused request fails
            // the test instead of returning text.
            return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        } finally {
            c.disconnect();
        }
    }

    /**
     * The recommend feed page as raw text; tests search it for their note texts.
     */
    private static String feed() throws IOException {
        return http("/mobile/touch/recommend_feed", null);
    }

    private static String newestNoteId() throws IOException {
        // Note ids appear URL-encoded as note_id%3D followed by digits; the first match is taken
        // as the newest, so this relies on the feed listing newer notes first.
        Matcher m = Pattern.compile("note_id%3D(\\d+)").matcher(feed());
        assertTrue(m.find());
        return m.group(1);
    }

    /** A picture file: left half red, right half blue. */
    private static String picture(File file, int w, int h) throws IOException {
        // The return value of mkdirs is not checked; if the folder is missing, the
        // FileOutputStream below throws.
        file.getParentFile().mkdirs();
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // Red fill, then blue from x = w/2 to w: for 800 by 600 the blue covers x 400 to 800.
        b.eraseColor(Color.RED);
        Paint p = new Paint();
        p.setColor(Color.BLUE);
        new Canvas(b).drawRect(w / 2f, 0, w, h, p);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG at quality 90 is lossy, so callers check colours against thresholds, not exact
            // values.
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getAbsolutePath();
    }

    /** A photo the camera took into folder, added to the media store as the scanner does. */
    private static void photo(String folder, String name, int w, int h, long modified) throws IOException {
        // The file goes under external storage, and its absolute path is what the media store row
        // records.
        File f = new File(Environment.getExternalStorageDirectory(), folder + "/" + name);
        picture(f, w, h);
        ContentValues v = new ContentValues();
        v.put(MediaStore.Images.Media.DATA, f.getAbsolutePath());
        v.put(MediaStore.Images.Media.SIZE, f.length());
        // The modified time orders photos by age: the three photos in stepOne use 2000, 1900 and
        // 1000, so IMG_1 is the newest.
        v.put(MediaStore.Images.Media.DATE_MODIFIED, modified);
        // Goes through the content resolver, so MediaStoreProvider must already be registered for
        // the row to land in its table.
        app().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
    }

    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        // getNextStartedActivity removes the intent from the shadow's queue, so each started
        // screen can be taken once.
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        // The target is built from the very intent the source started, so all its extras reach the
        // new screen.
        return Robolectric.buildActivity(cls, i).setup().get();
    }

    /** Step 1 opened from the logged-in main screen's publish button, over two albums. */
    private static PublishMainActivity stepOne() throws IOException {
        // Registered under the MediaStore authority, so the app's media queries read this table.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        // Two photos in Camera, a landscape 800 by 600 and a portrait 600 by 800, plus one square
        // photo in Shots.
        photo("DCIM/Camera", "IMG_1.jpg", 800, 600, 2000);
        photo("DCIM/Camera", "IMG_2.jpg", 600, 800, 1900);
        photo("Pictures/Shots", "shot.jpg", 400, 400, 1000);
        return openStepOne("601");
    }

    /** Step 1 opened from the main screen's publish button, logged in as uid. */
    private static PublishMainActivity openStepOne(String uid) {
        // Both logins happen before the main screen is built, so it is created for a logged-in
        // user.
        login(uid);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Storage read permission is granted before the publish button is tapped.
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        click(main.findViewById(R.id.rlRightIcon));
        PublishMainActivity step1 = next(main, PublishMainActivity.class);
        // Lets time pass so that work started by step 1 has finished before tests read its views.
        Host.pass(Duration.ofMillis(400));
        return step1;
    }

    private static void pickAlbum(PublishMainActivity step1, int row) {
        // The title tap opens the album popup, and its ListView is then read by id.
        click(step1.findViewById(R.id.tvTitle));
        ListView albums = step1.findViewById(R.id.listview);
        // The row's view is built from the adapter, and position and id are both passed as row.
        albums.performItemClick(albums.getAdapter().getView(row, null, albums), row, row);
        // Gives the chosen album time to load into the grid and the crop view.
        Host.pass(Duration.ofMillis(600));
    }

    private static boolean icon(PublishMainActivity step1, int res) {
        // Reads the bitmap the proportion icon shows; the cast assumes a BitmapDrawable.
        Bitmap shown = ((BitmapDrawable) ((ImageView) step1.findViewById(R.id.ivProportion)).getDrawable()).getBitmap();
        // sameAs compares pixels; NATIVE graphics mode makes the decoded and shown bitmaps real
        // images.
        return shown.sameAs(BitmapFactory.decodeResource(step1.getResources(), res));
    }

    private static float ratio(Bitmap b) {
        // Width over height as a float: 300 by 400 gives 0.75, a 3:4 frame.
        return (float) b.getWidth() / b.getHeight();
    }

    /** Step 3 as step 2 opens it for a new note: the saved picture, one sticker and no tags. */
    private static PublishSubmitActivity stepThree(String name) throws IOException {
        return stepThree(name, new Bundle());
    }

    private static PublishSubmitActivity stepThree(String name, Bundle b) throws IOException {
        // A 300 by 400 picture saved under the publish folder, named per test so files from
        // different tests do not overwrite each other.
        b.putString("fileName", picture(new File(TFAppConfig.DEFAULT_SAVE_PUBLISH_FILE_PATH, name + ".jpg"), 300, 400));
        ArrayList<NoteStikrsInfo> stickers = new ArrayList<>();
        NoteStikrsInfo s = new NoteStikrsInfo();
        s.setSticker_id("11");
        stickers.add(s);
        // Raw list holding the sticker list at index 0 and the tag list at index 1; the raw type
        // lets lists of lists pass putParcelableArrayList's element type.
        ArrayList list = new ArrayList();
        list.add(stickers);
        list.add(new ArrayList<NoteTagsInfo>());
        b.putParcelableArrayList("list", list);
        // An empty price string.
        b.putString("price", "");
        return Robolectric.buildActivity(PublishSubmitActivity.class, new Intent(app(), PublishSubmitActivity.class).putExtras(b))
                .setup().get();
    }

    /** The editor's result as PublishContentActivity gives it. */
    private static void typed(PublishSubmitActivity step3, String text) {
        // Calls the result callback directly with the noteContent extra, skipping the editor
        // screen.
        step3.onActivityResult(100, 200, new Intent().putExtra("noteContent", text));
    }

    /** A new note published through step 3; returns its id. */
    private static String published(String name, String text) throws IOException {
        PublishSubmitActivity step3 = stepThree(name);
        typed(step3, text);
        publish(step3);
        // Finishing is taken as the sign that the upload succeeded; the note's id is then read
        // from the feed.
        assertTrue(Host.idleUntil(step3::isFinishing, 15000));
        return newestNoteId();
    }

    private static void publish(PublishSubmitActivity step3) {
        // Clears the latest dialog, so a null result afterwards means this tap opened no dialog.
        ShadowDialog.reset();
        click(step3.findViewById(R.id.tvPublish));
    }

    /** The Back key, pressed and released, as the device delivers it. */
    private static void back(Activity a) {
        // Both halves are sent because Activity handles Back when the key is released.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Dialog dialogSaying(int text) {
        // The latest dialog must be showing and carry the given string in tvContent; it is
        // returned so the caller can tap its buttons.
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals(ResUtil.getString(text), ((TextView) d.findViewById(R.id.tvContent)).getText().toString());
        return d;
    }

    @Test
    public void stepOneShowsAlbumsAndHandsTheRotatedFrameToStepTwo() throws IOException {
        PublishMainActivity step1 = stepOne();
        assertEquals("Camera", ((TextView) step1.findViewById(R.id.tvTitle)).getText().toString());
        // Camera opens first and holds two photos.
        assertEquals(2, ((GridView) step1.findViewById(R.id.gvAlbums)).getAdapter().getCount());
        ClipSquareImageView crop = step1.findViewById(R.id.ivCropImage);
        assertEquals(View.VISIBLE, crop.getVisibility());
        assertEquals(200, ((BitmapDrawable) crop.getDrawable()).getBitmap().getWidth()); // newest photo at 1/4

        click(step1.findViewById(R.id.tvTitle));
        ListView albums = step1.findViewById(R.id.listview);
        assertEquals(View.VISIBLE, step1.findViewById(R.id.rlPopWindow).getVisibility());
        assertEquals(2, albums.getAdapter().getCount());
        // Row 1 is the Shots album, with its single square photo.
        pickAlbum(step1, 1);
        assertEquals("Shots", ((TextView) step1.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals(View.GONE, step1.findViewById(R.id.rlPopWindow).getVisibility());
        assertEquals(1, ((GridView) step1.findViewById(R.id.gvAlbums)).getAdapter().getCount());
        // Rotate turns the photo a quarter before Next hands the framed bitmap to step 2 through
        // the application.
        click(step1.findViewById(R.id.rlRotate));
        click(step1.findViewById(R.id.tvNext));
        Bitmap framed = app().getBitmap();
        assertEquals(3 / 4f, ratio(framed), 0.05f); // the upright 3:4 frame over the photo turned a quarter
        // Samples points 5 pixels in from the top-right and bottom-left corners of the framed
        // bitmap.
        int top = framed.getPixel(framed.getWidth() - 5, 5), bottom = framed.getPixel(5, framed.getHeight() - 5);
        assertTrue(Color.red(top) > 200 && Color.blue(top) < 60); // the red left half is now on top
        assertTrue(Color.blue(bottom) > 200 && Color.red(bottom) < 60);
        Intent toStep2 = shadowOf(step1).getNextStartedActivity();
        assertEquals(PublishStickerTagActivity.class.getName(), toStep2.getComponent().getClassName());
        // The default passed to getBooleanExtra is true, so this passes only if the extra is
        // present and false.
        assertFalse(toStep2.getBooleanExtra("isEditNote", true));
    }

    @Test
    public void stepOneOpensOnADeviceWithNoPhotosAndNextStaysOnIt() {
        // The provider is registered with no rows, so step 1 has no albums.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        PublishMainActivity step1 = openStepOne("620");
        // Next starts nothing and step 1 stays open.
        click(step1.findViewById(R.id.tvNext));
        assertNull(shadowOf(step1).getNextStartedActivity());
        assertFalse(step1.isFinishing());
    }

    @Test
    public void proportionToggleStaysInStepWithFrameAcrossAlbumAndPhotoChoices() throws IOException {
        PublishMainActivity step1 = stepOne();
        ClipSquareImageView crop = step1.findViewById(R.id.ivCropImage);
        // The crop opens on a 3:4 frame by default.
        assertEquals(3 / 4f, ratio(crop.clip()), 0.02f);
        // One tap switches the icon and the clip to 1:1.
        click(step1.findViewById(R.id.rlProportion));
        assertTrue(icon(step1, R.mipmap.proportion_1_1));
        assertEquals(1f, ratio(crop.clip()), 0.02f);

        pickAlbum(step1, 1); // back to 3:4, icon too, and the next tap gives 1:1
        assertTrue(icon(step1, R.mipmap.proportion_3_4));
        assertEquals(3 / 4f, ratio(crop.clip()), 0.02f);
        click(step1.findViewById(R.id.rlProportion));
        assertTrue(icon(step1, R.mipmap.proportion_1_1));
        assertEquals(1f, ratio(crop.clip()), 0.02f);

        GridView grid = step1.findViewById(R.id.gvAlbums);
        // Choosing a photo in the grid also resets the frame and the icon to 3:4.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        assertTrue(icon(step1, R.mipmap.proportion_3_4));
        assertEquals(3 / 4f, ratio(crop.clip()), 0.02f);
    }

    @Test
    public void stepThreeTakesTextFromEditorAndPublishesTheNote() throws IOException {
        login("602");
        String text = TEXT + "（新笔记）";
        PublishSubmitActivity step3 = stepThree("new");
        assertNotNull(((ImageView) step3.findViewById(R.id.ivResult)).getDrawable());
        click(step3.findViewById(R.id.tvDesc));
        Intent toEditor = shadowOf(step3).getNextStartedActivity();
        PublishContentActivity editor = Robolectric.buildActivity(PublishContentActivity.class, toEditor).setup().get();
        ((EditText) editor.findViewById(R.id.etAddContent)).setText("  " + text + " ");
        click(editor.findViewById(R.id.tvComplete));
        ShadowActivity result = shadowOf(editor);
        assertTrue(editor.isFinishing());
        // Hands the editor's result code and intent to step 3 as the framework would deliver them.
        shadowOf(step3).receiveResult(toEditor, result.getResultCode(), result.getResultIntent());
        assertEquals(text, ((TextView) step3.findViewById(R.id.tvDesc)).getText().toString());

        publish(step3);
        // The progress dialog with its NumberProgressBar is showing while the upload runs, and it
        // closes once step 3 finishes.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        assertTrue(progress.findViewById(R.id.progressBar) instanceof NumberProgressBar);
        assertTrue(Host.idleUntil(step3::isFinishing, 15000));
        assertFalse(progress.isShowing());
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        // After success the saved draft is empty and no failed note is kept.
        assertEquals("", app().getLastNoteContent());
        assertTrue(feed().contains(text));
        assertTrue(app().getNoteFailList().isEmpty());
    }

    @Test
    public void editorAndStepThreeAskBeforeLeaving() throws IOException {
        login("603");
        String text = TEXT + "（放弃）";
        // The saved draft fills both step 3's description and the editor.
        app().setLastNoteContent(text);
        PublishSubmitActivity step3 = stepThree("leave");
        assertEquals(text, ((TextView) step3.findViewById(R.id.tvDesc)).getText().toString());
        click(step3.findViewById(R.id.tvDesc));
        PublishContentActivity editor = next(step3, PublishContentActivity.class);
        assertEquals(text, ((EditText) editor.findViewById(R.id.etAddContent)).getText().toString());
        ((EditText) editor.findViewById(R.id.etAddContent)).setText("改过的字");
        back(editor); // Back asks as the close button does
        // Cancel in the discard dialog keeps the editor open; only Confirm finishes it, with
        // RESULT_CANCELED.
        click(dialogSaying(R.string.edited_content_will_not_be_saved).findViewById(R.id.tvCancel));
        assertFalse(editor.isFinishing());
        click(editor.findViewById(R.id.rlClose));
        Dialog d = dialogSaying(R.string.edited_content_will_not_be_saved);
        click(d.findViewById(R.id.tvCancel));
        assertFalse(editor.isFinishing());
        click(editor.findViewById(R.id.rlClose));
        click(dialogSaying(R.string.edited_content_will_not_be_saved).findViewById(R.id.tvConfirm));
        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(editor).getResultCode());
        // The writing guide opens a web view whose URL ends in the standard page for country cn.
        click(step3.findViewById(R.id.tvHowWriteContent));
        Intent web = shadowOf(step3).getNextStartedActivity();
        assertEquals(TFWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("browser_url").endsWith("/mobile/activity/standard?country=cn"));
        // Back on step 3 asks the same cancel-publish question that the close button asks.
        back(step3);
        click(dialogSaying(R.string.sure_to_cancel_the_publish).findViewById(R.id.tvCancel));
        assertFalse(step3.isFinishing());
        click(step3.findViewById(R.id.rlClose));
        click(dialogSaying(R.string.sure_to_cancel_the_publish).findViewById(R.id.tvCancel));
        assertFalse(step3.isFinishing());
        click(step3.findViewById(R.id.rlClose));
        // Confirming ends step 3, clears the draft and publishes nothing.
        click(dialogSaying(R.string.sure_to_cancel_the_publish).findViewById(R.id.tvConfirm));
        assertTrue(step3.isFinishing());
        assertEquals("", app().getLastNoteContent());
        assertFalse(feed().contains(text));
    }

    @Test
    public void publishNeedsFifteenCharactersThenNetwork() throws IOException {
        login("604");
        PublishSubmitActivity step3 = stepThree("rules");
        // With no text at all, the length toast shows.
        publish(step3);
        assertEquals(ResUtil.getString(R.string.note_content_requires_at_least_15_words), ShadowToast.getTextOfLatestToast());
        // Fourteen characters are still refused, and since publish reset the dialogs, null proves
        // no progress dialog opened.
        typed(step3, "十四个字十四个字十四个字十四");
        publish(step3);
        assertEquals(ResUtil.getString(R.string.note_content_requires_at_least_15_words), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        // Fifteen characters pass the length rule.
        typed(step3, "十五个字十五个字十五个字十五个");
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, publishing stops at the network toast: no dialog opens, step 3
        // stays, and the server gets no note.
        shadowOf(cm).setActiveNetworkInfo(null);
        publish(step3);
        assertEquals(ResUtil.getString(R.string.publish_failed_please_check_network), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(step3.isFinishing());
        assertFalse(feed().contains("十五个字十五个字十五个字十五个"));
    }

    @Test
    public void editingANoteLoadsItAndSendsTheChangedText() throws IOException {
        login("605");
        String noteId = published("edit", TEXT + "（原文）");
        Intent edit = new Intent(app(), PublishSubmitActivity.class).putExtra("isEditNote", true).putExtra("note_id", noteId);
        // Only created, not started, so a tap can be made before the note's data has loaded.
        ActivityController<PublishSubmitActivity> opening = Robolectric.buildActivity(PublishSubmitActivity.class, edit).create();
        click(opening.get().findViewById(R.id.ivResult)); // before the note has loaded: nothing to edit yet
        PublishSubmitActivity again = opening.start().resume().visible().get();
        // The early tap started no screen.
        assertNull(shadowOf(again).getNextStartedActivity());
        TextView desc = again.findViewById(R.id.tvDesc);
        // The description fills with the published text once the note detail arrives.
        assertTrue(Host.idleUntil(() -> desc.getText().toString().equals(TEXT + "（原文）"), 10000));
        ImageView pic = again.findViewById(R.id.ivResult);
        Bitmap placeholder = BitmapFactory.decodeResource(again.getResources(), R.mipmap.default_gallery_icon);
        // Waits until the picture is a bitmap other than the gallery placeholder.
        assertTrue(Host.idleUntil(() -> pic.getDrawable() instanceof BitmapDrawable
                && !((BitmapDrawable) pic.getDrawable()).getBitmap().sameAs(placeholder), 10000)); // the note's thumbnail
        typed(again, TEXT + "（改过）");
        publish(again);
        assertTrue(Host.idleUntil(again::isFinishing, 15000));
        assertEquals(noteId, newestNoteId()); // saved in place: no new note
        // The note detail holds the new text under the same id.
        assertTrue(http("/v1/note/get_note_detail", "note_id=" + noteId).contains(TEXT + "（改过）"));
    }

    @Test
    public void aRetriedPublishSendsOnlyItsOwnImage() throws IOException {
        login("606");
        String noteId = published("retry", TEXT + "（重试）");

        Intent edit = new Intent(app(), PublishSubmitActivity.class).putExtra("isEditNote", true).putExtra("note_id", noteId);
        // Fully set up, then the test waits until the loaded text appears.
        PublishSubmitActivity again = Robolectric.buildActivity(PublishSubmitActivity.class, edit).setup().get();
        assertTrue(Host.idleUntil(() -> ((TextView) again.findViewById(R.id.tvDesc)).getText().length() > 0, 10000));
        typed(again, TEXT + "（第二次）");
        http("/v1/user/logout", ""); // the server session ends: the first try is refused
        publish(again);
        // The refused upload ends in the try-again toast, with step 3 still open and its progress
        // dialog closed.
        assertTrue(Host.idleUntil(() -> ResUtil.getString(R.string.publish_failed_please_try_again)
                .equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertFalse(again.isFinishing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(app().getNoteFailList().isEmpty()); // no picture of its own: nothing kept

        // Logging in again binds the token on the server, so the second tap is accepted.
        login("606");
        publish(again);
        assertTrue(Host.idleUntil(again::isFinishing, 15000));
        String sent = http("/v1/note/get_note_detail", "note_id=" + newestNoteId());
        // The first card's material list holds exactly one image, though publish was tapped twice.
        JSONArray images = JSON.parseObject(sent).getJSONObject("result").getJSONArray("card_list").getJSONObject(0)
                .getJSONArray("material");
        assertEquals(1, images.size());
    }

    @Test
    public void failedNotesAreListedOnHomeAndRetriedOrDeleted() throws IOException {
        login("607");
        // The controller is kept so the main screen can be paused and resumed later.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        ListView failed = home.get().findViewById(R.id.lvNoteFail);
        // The failed-notes list is hidden while none are kept.
        assertEquals(View.GONE, failed.getVisibility());
        http("/v1/user/logout", ""); // uploads are refused until the next login
        // charAt(1) takes the numeral inside the brackets, so the file for （一） is fail一.jpg.
        for (String which : new String[]{"（一）", "（二）", "（三）"}) {
            PublishSubmitActivity step3 = stepThree("fail" + which.charAt(1));
            typed(step3, TEXT + which);
            publish(step3);
            // Each try waits for the progress dialog to close, expects the try-again toast, then
            // closes step 3 through the confirm dialog.
            assertTrue(Host.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing(), 10000));
            assertEquals(ResUtil.getString(R.string.publish_failed_please_try_again), ShadowToast.getTextOfLatestToast());
            click(step3.findViewById(R.id.rlClose));
            click(dialogSaying(R.string.sure_to_cancel_the_publish).findViewById(R.id.tvConfirm));
        }
        // Failed notes are kept in the order they failed, each with its text, stickers and picture
        // file.
        List<NoteFailInfo> kept = app().getNoteFailList();
        assertEquals(3, kept.size());
        assertEquals(TEXT + "（一）", kept.get(0).getNoteContent());
        assertEquals("11", kept.get(0).getStikers().get(0).getSticker_id());
        assertTrue(new File(kept.get(0).getFilePath()).exists());

        // The list shows its three rows after a pause and resume of the main screen.
        home.pause().resume();
        Host.pass(Duration.ofMillis(100));
        assertEquals(View.VISIBLE, failed.getVisibility());
        assertEquals(3, failed.getAdapter().getCount());
        // Deleting a row asks with the cancel-publish text; after Confirm the first row is gone
        // and （二） moves to the top.
        click(failed.getChildAt(0).findViewById(R.id.rlDelete));
        click(dialogSaying(R.string.sure_to_cancel_the_publish).findViewById(R.id.tvConfirm));
        Host.pass(Duration.ofMillis(100));
        assertEquals(2, failed.getAdapter().getCount());
        assertEquals(TEXT + "（二）", app().getNoteFailList().get(0).getNoteContent());

        // Logged in again so the retries are accepted by the server.
        login("607");
        click(failed.getChildAt(0).findViewById(R.id.rlRefreshrl));
        click(failed.getChildAt(1).findViewById(R.id.rlRefreshrl)); // while the first retry is still uploading
        // The list hides once both retries succeed, and nothing stays kept.
        assertTrue(Host.idleUntil(() -> failed.getVisibility() == View.GONE, 15000));
        assertTrue(app().getNoteFailList().isEmpty());
        String feed = feed();
        assertTrue(feed.contains(TEXT + "（二）"));
        // Splitting with limit -1 keeps trailing empty pieces, so n occurrences give n + 1 pieces:
        // one copy gives 2, counted as 1.
        assertEquals(1, feed.split(Pattern.quote(TEXT + "（三）"), -1).length - 1); // published once
        // The deleted note never reached the server.
        assertFalse(feed.contains(TEXT + "（一）"));
    }
}
