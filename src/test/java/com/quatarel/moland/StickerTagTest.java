/*
 * Robolectric tests with native graphics on a 360x640 dp xhdpi screen, covering publish step 2:
 * stickers, price labels placed by tapping the photo, the tag editor, and what Next hands to step
 * 3. Helpers fake finger input with MotionEvents on the photo area. editor() rebuilds
 * PublishTagsActivity from the intent step 2 started for a result, and finish() passes its result
 * code and intent back, so the two share the static request field and editor must run first.
 * Placed stickers are read from the static EffectUtil.tempList. next() returns step 3's intent,
 * whose "list" extra holds the stickers at index 0 and the tags at index 1.
 */
package com.quatarel.moland;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quatarel.moland.api.bean.part.Brand;
import com.quatarel.moland.api.bean.part.Init;
import com.quatarel.moland.api.bean.part.TFUser;
import com.quatarel.moland.application.TFApplication;
import com.quatarel.moland.data.TFAppConfig;
import com.quatarel.moland.model.AreaPlace;
import com.quatarel.moland.model.NoteStikrsInfo;
import com.quatarel.moland.model.NoteTagsInfo;
import com.quatarel.moland.ui.MainActivity;
import com.quatarel.moland.ui.PublishMainActivity;
import com.quatarel.moland.ui.PublishStickerTagActivity;
import com.quatarel.moland.ui.PublishSubmitActivity;
import com.quatarel.moland.ui.PublishTagsActivity;
import com.quatarel.moland.util.TagsHelper;
import com.quatarel.moland.util.images.EffectUtil;
import com.quatarel.moland.view.TagView;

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
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Stickers, labels, the tag editor and the picture part of editing a note (publish step 2). */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StickerTagTest {
    /** Step 2 shows a 3:4 picture at the screen width: 720 x 960 px. */
    private static final int W = 720, H = 960;

    private static TFApplication app() {
        return TFApplication.getInstance();
    }

    /**
     * Host's server is also used for logins and for reading note details directly.
     */
    private static StubServer server() {
        return Host.server();
    }

    @Before
    public void fresh() throws Exception {
        // Runs before each test in this class.
        Host.freshScreens();
    }

    /** The app started and logged in as uid: stickers, colours, styles and init cached as at every start. */
    private static MainActivity start(String uid) {
        assertTrue(Host.idleUntil(() -> app().getInitInfo() != null, 10000));
        // The current access token is logged in server-side as uid, with nick "贴纸" followed by the
        // uid.
        server().loginAs(app().getAuthInfo().getAccess_token(), uid, "贴纸" + uid);
        TFUser u = new TFUser();
        u.setUid(uid);
        u.setNick("贴纸" + uid);
        u.setStatus("online");
        // A matching user with status "online" is stored locally, so the app and the server agree
        // on who is logged in.
        app().saveUserInfo(u);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Advances 6 s before waiting for the sticker list and style categories to be cached.
        Host.pass(Duration.ofSeconds(6));
        assertTrue(Host.idleUntil(() -> !app().getStickerList().isEmpty() && !app().getCategoryStyleList().isEmpty(), 10000));
        return main;
    }

    /** Step 2 as step 1's Next opens it: the cropped picture through the application, isEditNote false. */
    private static PublishStickerTagActivity stepTwo(Activity from) {
        // 600 x 800 is the same 3:4 shape that step 2 shows at 720 x 960.
        Bitmap photo = Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(120, 160, 200));
        // Step 2 takes its picture from the application, not from the intent.
        app().setBitmap(photo);
        return Robolectric.buildActivity(PublishStickerTagActivity.class,
                new Intent(from, PublishStickerTagActivity.class).putExtra("isEditNote", false)).setup().get();
    }

    private static void click(View v) {
        assertTrue(v.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void item(AdapterView<?> list, int pos) {
        // A row view is built for the position and passed as the clicked view, with the position
        // also used as the id.
        list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // Down time and event time are the same moment; meta state 0 means no modifier keys.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    /** A finger's tap on the photo area (labels and stickers lie over the picture there). */
    private static void tap(Activity a, float x, float y) {
        View area = a.findViewById(R.id.drawing_view_container);
        touch(area, MotionEvent.ACTION_DOWN, x, y);
        touch(area, MotionEvent.ACTION_UP, x, y);
        // Advances 600 ms so whatever the tap scheduled has run before the test checks.
        Host.pass(Duration.ofMillis(600));
    }

    /** A tap on a ClearTextView's text (clear false) or on its clear icon. */
    private static void field(Activity t, int id, boolean clear) {
        TextView v = t.findViewById(id);
        // 5 px in from the left hits the text; 5 px in from the right hits the clear icon, e.g. x
        // = 295 for a width of 300.
        float x = clear ? v.getWidth() - 5 : 5;
        touch(v, MotionEvent.ACTION_DOWN, x, v.getHeight() / 2f);
        touch(v, MotionEvent.ACTION_UP, x, v.getHeight() / 2f);
        Host.pass(Duration.ofMillis(100));
    }

    private static ShadowActivity.IntentForResult request;

    /** The tag editor that a tap on the photo (or on a label) opened. */
    private static PublishTagsActivity editor(PublishStickerTagActivity a) {
        // Kept in the static field so finish() can answer with the same intent and request code.
        request = shadowOf(a).getNextStartedActivityForResult();
        // startActivityForResult is also recorded as a plain start; popping it stops next() from
        // seeing the editor intent later.
        shadowOf(a).getNextStartedActivity();
        assertEquals(PublishTagsActivity.class.getName(), request.intent.getComponent().getClassName());
        // The editor gets the request intent, so it opens with the label's data when an existing
        // label was tapped.
        PublishTagsActivity t = Robolectric.buildActivity(PublishTagsActivity.class, request.intent).setup().get();
        Host.pass(Duration.ofMillis(100));
        return t;
    }

    /** Complete (or Close) in the editor, and its result handed back to step 2. */
    private static void finish(PublishStickerTagActivity a, PublishTagsActivity t, int id) {
        click(t.findViewById(id));
        // Complete or Close must finish the editor.
        assertTrue(t.isFinishing());
        // The editor's result code and data go back to step 2 as one activity result.
        shadowOf(a).receiveResult(request.intent, shadowOf(t).getResultCode(), shadowOf(t).getResultIntent());
        // Advances 400 ms for step 2 to add or update the label.
        Host.pass(Duration.ofMillis(400));
    }

    private static void priceLabel(PublishStickerTagActivity a, float x, float y, String price) {
        tap(a, x, y);
        PublishTagsActivity t = editor(a);
        ((EditText) t.findViewById(R.id.etPrice)).setText(price);
        // Completing is what adds the label; a label with only a price is enough.
        finish(a, t, R.id.tvComplete);
    }

    private static List<TagView> labels(Activity a) {
        ViewGroup area = a.findViewById(R.id.drawing_view_container);
        List<TagView> r = new ArrayList<>();
        for (int i = 0; i < area.getChildCount(); i++) {
            // Only visible TagView children count, so a deleted but still attached label is
            // skipped.
            if (area.getChildAt(i) instanceof TagView && area.getChildAt(i).getVisibility() == View.VISIBLE) {
                r.add((TagView) area.getChildAt(i));
            }
        }
        return r;
    }

    /** Next on step 2: the picture is saved in the background, then step 3 is asked for. */
    private static Intent next(PublishStickerTagActivity a) {
        click(a.findViewById(R.id.tvNext));
        // Saving runs in the background, so the wait ends only once step 3 has been started.
        assertTrue(Host.idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null, 10000));
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(PublishSubmitActivity.class.getName(), i.getComponent().getClassName());
        return i;
    }

    @SuppressWarnings("unchecked")
    private static <T> List<T> sent(Intent step3, int index) {
        // The "list" extra is a list of lists; the cast is unchecked and relies on the caller's
        // type.
        return (List<T>) step3.getExtras().getParcelableArrayList("list").get(index);
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Fails unless the latest dialog is still on screen.
        assertTrue(d.isShowing());
        return d;
    }

    @Test
    public void stickersFromFoldersAndActivityDialogArePlacedAndRemovedOnesAreNotSent() {
        PublishStickerTagActivity a = stepTwo(start("7001"));
        // Opens the sticker panel above the photo.
        click(a.findViewById(R.id.llSticker));
        Host.pass(Duration.ofMillis(100));
        RecyclerView strip = a.findViewById(R.id.listview);
        assertEquals(View.VISIBLE, a.findViewById(R.id.rlPopWindow).getVisibility());
        // the activity sticker on its own, the other stickers folded by type: 可爱 (two), 文字 (one)
        assertEquals(3, strip.getAdapter().getItemCount());
        // The folder at position 1 is 可爱.
        assertEquals("可爱", ((TextView) strip.getChildAt(1).findViewById(R.id.tvName)).getText().toString());

        // Tapping a folder replaces the strip with its own stickers.
        click(strip.getChildAt(1).findViewById(R.id.ivSticker));
        Host.pass(Duration.ofMillis(100));
        assertEquals(3, strip.getAdapter().getItemCount()); // back header, 爱心, 星星
        assertEquals("星星", ((TextView) strip.getChildAt(2).findViewById(R.id.tvName)).getText().toString());
        click(strip.getChildAt(1).findViewById(R.id.ivSticker)); // 爱心 goes onto the photo
        // The tap puts the sticker on the photo; tempList holds what is placed.
        assertTrue(Host.idleUntil(() -> EffectUtil.tempList.size() == 1, 5000));

        click(strip.getChildAt(0).findViewById(R.id.llStickerBack));
        Host.pass(Duration.ofMillis(100));
        // Back restores the top level, where the activity sticker comes first.
        assertEquals("春日限定", ((TextView) strip.getChildAt(0).findViewById(R.id.tvName)).getText().toString());
        click(strip.getChildAt(0).findViewById(R.id.ivSticker));
        Dialog d = dialog();
        assertEquals("春日活动限定贴纸，贴在照片上参加活动", ((TextView) d.findViewById(R.id.tvDesc)).getText().toString());
        // The activity sticker goes on only through the dialog's Use button, which also closes it.
        click(d.findViewById(R.id.tvUse));
        assertFalse(d.isShowing());
        assertTrue(Host.idleUntil(() -> EffectUtil.tempList.size() == 2, 5000));
        // The activity sticker's id is "1".
        assertEquals("1", String.valueOf(EffectUtil.tempList.get(1).getSticker_id()));

        // a sticker is a third of the picture wide, centred; its delete handle is at the top right corner
        click(a.findViewById(R.id.llTags));
        // A 240 px wide sticker centred on 720 x 960 spans x 240 to 480 and, if square, y 360 to
        // 600. The tap at (480, 360) hits its top-right corner.
        tap(a, W * 2 / 3f, (H - W / 3f) / 2);
        assertEquals(1, EffectUtil.tempList.size());
        // A tap that hit a sticker handle must not also open the tag editor.
        assertNull(shadowOf(a).getNextStartedActivityForResult()); // that tap removed, it added no label

        // One label is added because Next refuses with none.
        priceLabel(a, 100, 100, "300");
        List<NoteStikrsInfo> stickers = sent(next(a), 0);
        assertEquals(1, stickers.size());
        // Only the remaining sticker, id "2", reaches step 3; the removed one is not sent.
        assertEquals("2", stickers.get(0).getSticker_id());
    }

    @Test
    public void labelIsAddedEditedFlippedMovedAndDeletedThenNextSavesThePictureForStepThree() throws Exception {
        File photo = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/IMG_7.jpg");
        photo.getParentFile().mkdirs();
        Bitmap b = Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.rgb(200, 170, 120));
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A real JPEG is written for step 1 to find through the media provider.
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Host.Media.path = photo.getAbsolutePath();
        // The path is set before the provider is registered under MediaStore.AUTHORITY, so its
        // rows resolve to this file.
        Robolectric.setupContentProvider(Host.Media.class, MediaStore.AUTHORITY);
        MainActivity main = start("7002");
        // Step 1 reads the gallery, so the read permission is granted before it opens.
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        click(main.findViewById(R.id.rlRightIcon));
        PublishMainActivity one = Robolectric.buildActivity(PublishMainActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // Advances 600 ms so step 1 has loaded the picture before Next.
        Host.pass(Duration.ofMillis(600));
        click(one.findViewById(R.id.tvNext));
        ActivityController<PublishStickerTagActivity> c = Robolectric.buildActivity(PublishStickerTagActivity.class,
                shadowOf(one).getNextStartedActivity()).setup();
        PublishStickerTagActivity a = c.get();
        Host.pass(Duration.ofMillis(100));

        // The two labels are placed at points well apart from each other on the photo.
        priceLabel(a, 180, 480, "1200");
        priceLabel(a, 540, 720, "80");
        assertEquals(2, labels(a).size());
        TagView first = labels(a).get(0);
        // A label's pointer sits at the tapped point, within 1 px.
        assertEquals(180, first.pointAtX, 1);
        assertEquals(480, first.pointAtY, 1);
        assertEquals("点击标签可编辑，长按可删除", ((TextView) a.findViewById(R.id.tvLabelTip)).getText().toString());

        // A tap 60 px right of the pointer lands on the label's text and opens the editor.
        tap(a, first.pointAtX + 60, first.pointAtY); // on its text: edit
        PublishTagsActivity t = editor(a);
        EditText price = t.findViewById(R.id.etPrice);
        // The editor is prefilled with the label's price.
        assertEquals("1200", price.getText().toString());
        price.setText("1500");
        finish(a, t, R.id.tvComplete);
        // Editing replaces the label; it does not add a third.
        assertEquals(2, labels(a).size());

        // A tap on the pointer itself flips the label, so its direction becomes "180".
        tap(a, first.pointAtX, first.pointAtY); // on its pointer: flip to the left
        assertEquals("180", first.getDirection());
        View area = a.findViewById(R.id.drawing_view_container);
        // The drag starts on the label's text, 40 px left of the pointer (180 minus 40 is 140).
        touch(area, MotionEvent.ACTION_DOWN, 140, 480);
        for (int i = 1; i <= 4; i++) {
            // Four moves of +45, -60 each end at (320, 240), a total shift of +180, -240.
            touch(area, MotionEvent.ACTION_MOVE, 140 + 45 * i, 480 - 60 * i);
        }
        touch(area, MotionEvent.ACTION_UP, 320, 240);
        // The pointer shifts by the same amount: 180 + 180 = 360 and 480 - 240 = 240.
        assertEquals(360, first.pointAtX, 1);
        assertEquals(240, first.pointAtY, 1);

        TagView second = labels(a).get(1);
        touch(area, MotionEvent.ACTION_DOWN, second.pointAtX + 40, second.pointAtY);
        // Holding 700 ms before the up turns the touch into a long press, which asks to delete.
        Host.pass(Duration.ofMillis(700)); // long press
        touch(area, MotionEvent.ACTION_UP, second.pointAtX + 40, second.pointAtY);
        // Confirming the dialog removes the second label.
        click(dialog().findViewById(R.id.tvConfirm));
        assertEquals(1, labels(a).size());

        Intent step3 = next(a);
        // The saved picture path is passed in the fileName extra.
        Bitmap saved = BitmapFactory.decodeFile(step3.getStringExtra("fileName"));
        // The saved picture is the 720 x 960 shown size, not the 600 x 800 source.
        assertEquals(W, saved.getWidth());
        assertEquals(H, saved.getHeight());
        assertTrue(sent(step3, 0).isEmpty());
        List<NoteTagsInfo> tags = sent(step3, 1);
        assertEquals(1, tags.size());
        assertEquals("1500", tags.get(0).getPrice());
        assertEquals("180", tags.get(0).getDirection());
        // Positions are fractions of the picture: 360 / 720 = 0.5 across and 240 / 960 = 0.25
        // down.
        assertEquals(0.5f, Float.parseFloat(tags.get(0).getPosition_left()), 0.01f);
        assertEquals(0.25f, Float.parseFloat(tags.get(0).getPosition_top()), 0.01f);
        // After a submit, step 2 resumes in save mode with no back button.
        c.pause().resume(); // back on step 2 after a submit: no back, "save"
        assertEquals(View.GONE, a.findViewById(R.id.rlBack).getVisibility());
        assertEquals("保存", text(a, R.id.tvNext));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void editorFeatureBrandCurrencyPriceCityAndPlaceMakeTheTagIdsAndCloseKeepsNothing() {
        PublishStickerTagActivity a = stepTwo(start("7003"));
        tap(a, 360, 480);
        PublishTagsActivity t = editor(a);
        // A tap on the features text opens the colour and style dialog.
        field(t, R.id.tvFeatures, false);
        Dialog d = dialog();
        AdapterView<?> colors = d.findViewById(R.id.gvColor), styles = d.findViewById(R.id.gvStyle);
        item(colors, 1); // 蓝色
        item(styles, 0); // 包 opens its child styles between back and other
        // Four children means back, two child styles and other.
        assertEquals(4, styles.getAdapter().getCount());
        int[] changes = {0};
        styles.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                changes[0]++;
            }
        });
        // Building a row view must not notify the adapter, or the grid would keep redrawing
        // itself.
        styles.getAdapter().getView(1, null, styles);
        assertEquals(0, changes[0]); // drawing a row does not redraw the grid again
        item(styles, 1); // 手提包
        // Picking a child style with a colour chosen closes the dialog.
        assertFalse(d.isShowing());
        // The features text begins with a space.
        assertEquals(" 手提包", text(t, R.id.tvFeatures));
        field(t, R.id.tvFeatures, true); // cleared: the dialog opens on the top-level styles again
        field(t, R.id.tvFeatures, false);
        d = dialog();
        colors = d.findViewById(R.id.gvColor);
        styles = d.findViewById(R.id.gvStyle);
        // Two is the top-level style count.
        assertEquals(2, styles.getAdapter().getCount());
        item(colors, 1);
        item(styles, 0);
        item(styles, 1);
        // The same choice made again gives the same text.
        assertEquals(" 手提包", text(t, R.id.tvFeatures));

        field(t, R.id.tvBrand, false);
        d = dialog();
        ((EditText) d.findViewById(R.id.etSearch)).setText("co");
        AdapterView<?> brands = d.findViewById(R.id.listview);
        assertTrue(Host.idleUntil(() -> brands.getAdapter().getCount() == 1
                && "Coach".equals(((Brand) brands.getAdapter().getItem(0)).getName()), 5000));
        item(brands, 0);
        assertEquals("Coach", text(t, R.id.tvBrand));
        field(t, R.id.tvBrand, false); // picked: a tap on the text opens nothing
        // The latest dialog is the one already closed, so no new dialog opened.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        field(t, R.id.tvBrand, true); // the clear icon empties it, and the field opens its dialog again
        // The clear icon empties the brand.
        assertEquals("", text(t, R.id.tvBrand));
        field(t, R.id.tvBrand, false);
        d = dialog();
        ((EditText) d.findViewById(R.id.etSearch)).setText("NIK");
        AdapterView<?> brands2 = d.findViewById(R.id.listview);
        // the history (Coach) shows until the search replies
        assertTrue(Host.idleUntil(() -> brands2.getAdapter().getCount() == 1
                && "Nike".equals(((Brand) brands2.getAdapter().getItem(0)).getName()), 5000));
        item(brands2, 0);
        assertEquals("Nike", text(t, R.id.tvBrand));

        field(t, R.id.tvCurrency, false);
        // The currency list is a RecyclerView, so its rows are reached as child views.
        RecyclerView currencies = dialog().findViewById(R.id.listview);
        // Advances 100 ms so the rows are laid out before one is clicked.
        Host.pass(Duration.ofMillis(100));
        click(currencies.getChildAt(1)); // 元
        assertEquals("元", text(t, R.id.tvCurrency));
        ((EditText) t.findViewById(R.id.etPrice)).setText("800");

        field(t, R.id.tvNationalCity, false);
        d = dialog();
        AdapterView<?> places = d.findViewById(R.id.listview);
        // With no search text, all areas are listed first.
        assertTrue(Host.idleUntil(() -> places.getAdapter().getCount() >= 3, 5000)); // all areas first
        ((EditText) d.findViewById(R.id.etSearch)).setText("东京");
        assertTrue(Host.idleUntil(() -> places.getAdapter().getCount() == 1, 5000));
        item(places, 0); // 东京, then its places
        // Picking an area switches the same list to its places, two here.
        assertTrue(Host.idleUntil(() -> places.getAdapter().getCount() == 2, 5000));
        assertEquals("东京", ((TextView) d.findViewById(R.id.tvNationalArea)).getText().toString());
        item(places, 1); // 新宿
        // Picking a place closes the dialog and fills both city and place.
        assertFalse(d.isShowing());
        assertEquals("东京", text(t, R.id.tvNationalCity));
        assertEquals("新宿", text(t, R.id.tvPurchasePlace));
        finish(a, t, R.id.tvComplete);

        // A second label is started at (100, 800); Close must discard it.
        tap(a, 100, 800);
        t = editor(a);
        ((EditText) t.findViewById(R.id.etPrice)).setText("5");
        finish(a, t, R.id.rlClose);
        assertEquals(1, labels(a).size());

        Init init = app().getInitInfo();
        // An empty Init lacks the resource part, so the stored currency id cannot be matched to a
        // name.
        app().setInitInfo(new Init()); // init data without its resource part: the currency is not found
        tap(a, labels(a).get(0).pointAtX + 60, labels(a).get(0).pointAtY);
        t = editor(a);
        // The currency shows blank while the price is still prefilled as "800".
        assertEquals("", text(t, R.id.tvCurrency));
        assertEquals("800", ((EditText) t.findViewById(R.id.etPrice)).getText().toString());
        finish(a, t, R.id.rlClose);
        // The real init is put back so Next and later tests see it.
        app().setInitInfo(init);

        NoteTagsInfo tag = (NoteTagsInfo) sent(next(a), 1).get(0);
        // The tag carries the ids of the picked style, brand, currency and location as strings.
        assertEquals("2_11", tag.getCategory_id());
        assertEquals("1", tag.getBrand_id());
        assertEquals("2", tag.getCurrency_id());
        assertEquals("800", tag.getPrice());
        // The location id's part before the underscore is the area id, as the last tests read it.
        assertEquals("1_12", tag.getLocation_id());
    }

    @Test
    public void childStyleNeedsAColourAndOtherTakesItsParentStyle() {
        PublishStickerTagActivity a = stepTwo(start("7004"));
        tap(a, 360, 480);
        PublishTagsActivity t = editor(a);
        field(t, R.id.tvFeatures, false);
        Dialog d = dialog();
        AdapterView<?> colors = d.findViewById(R.id.gvColor), styles = d.findViewById(R.id.gvStyle);
        item(styles, 1); // 鞋
        // Closing with no pick resets the dialog to the top-level styles next time.
        click(d.findViewById(R.id.ivClose)); // closed without a choice: it opens on the top-level styles again
        field(t, R.id.tvFeatures, false);
        d = dialog();
        colors = d.findViewById(R.id.gvColor);
        styles = d.findViewById(R.id.gvStyle);
        assertEquals(2, styles.getAdapter().getCount());
        item(styles, 1); // 鞋
        // Back from a child list returns to the two top-level styles.
        item(styles, 0); // back
        assertEquals(2, styles.getAdapter().getCount());
        item(styles, 1);
        item(styles, 2); // 高跟鞋, but no colour yet
        // A child style with no colour picked is refused with a toast, and the dialog stays open.
        assertEquals("请选择颜色", toast());
        assertTrue(d.isShowing());
        // The style icon file is deleted first, so no saved icon exists for it.
        new File(TFAppConfig.DEFAULT_SAVE_FILE_STYLE_PATH + "style_heels.png").delete(); // its icon not saved yet
        item(colors, 2); // 黑色: the icon is cleared
        ImageView icon = styles.getAdapter().getView(2, null, styles).findViewById(R.id.ivIcon);
        // After a colour is picked with no icon file present, the row's drawable holds a null
        // bitmap.
        assertNull(((BitmapDrawable) icon.getDrawable()).getBitmap());
        item(colors, 4); // 其他
        // The other entry picks the parent style itself, so the text shows " 鞋".
        item(styles, 3); // other: the parent style itself
        assertFalse(d.isShowing());
        assertEquals(" 鞋", text(t, R.id.tvFeatures));
        finish(a, t, R.id.tvComplete);
        // The category id is "5_2" for this parent-only choice.
        assertEquals("5_2", ((NoteTagsInfo) sent(next(a), 1).get(0)).getCategory_id());
    }

    @Test
    public void nextNeedsOneLabelAndTakesNineWhileATenthIsRefused() {
        PublishStickerTagActivity a = stepTwo(start("7005"));
        click(a.findViewById(R.id.tvNext));
        // Next with no label is refused with this toast.
        assertEquals(app().getString(R.string.add_at_least_one_label), toast());
        for (int i = 0; i < 9; i++) {
            // Nine distinct points run from (60, 100) to (620, 820), stepping 70 px across and 90
            // px down.
            priceLabel(a, 60 + 70 * i, 100 + 90 * i, String.valueOf(i + 1));
        }
        assertEquals(9, labels(a).size());
        // A tenth tap opens no editor and shows the nine-label limit toast.
        tap(a, 650, 900);
        assertNull(shadowOf(a).getNextStartedActivityForResult());
        assertEquals(app().getString(R.string.add_up_to_nine_label), toast());
        // All nine labels reach step 3.
        assertEquals(9, sent(next(a), 1).size());
    }

    @Test
    public void brandAreaAndPlaceAreSearchedAndCreatedAndFoundAgainWhenTheLabelIsEdited() {
        PublishStickerTagActivity a = stepTwo(start("7006"));
        tap(a, 360, 480);
        final PublishTagsActivity t = editor(a);
        field(t, R.id.tvBrand, false);
        Dialog d = dialog();
        EditText search = d.findViewById(R.id.etSearch);
        TextView create = d.findViewById(R.id.tvCreateBrand);
        AdapterView<?> list = d.findViewById(R.id.listview);
        search.setText("无印");
        // A brand search filters the list; "无印" leaves one result.
        assertTrue(Host.idleUntil(() -> list.getCount() == 1, 5000));
        assertEquals("无印良品", ((TextView) list.getAdapter().getView(0, null, list)).getText().toString());
        search.setText("Moland 帆布");
        // A name with no match empties the list and offers a create row.
        assertTrue(Host.idleUntil(() -> list.getCount() == 0, 5000));
        // The create row quotes the typed name.
        assertEquals("添加“Moland 帆布”", create.getText().toString());
        click(create);
        // Creating the brand replies asynchronously and closes the dialog.
        assertTrue(Host.idleUntil(() -> !d.isShowing(), 5000));
        assertEquals("Moland 帆布", text(t, R.id.tvBrand));
        // The new brand is first in the brand history.
        assertEquals("Moland 帆布", app().getBrandHistory().getFirst().getName());

        field(t, R.id.tvNationalCity, false);
        Dialog p = dialog();
        EditText where = p.findViewById(R.id.etSearch);
        TextView add = p.findViewById(R.id.tvCreateBrand);
        AdapterView<?> rows = p.findViewById(R.id.listview);
        // At least three areas are listed before any search.
        assertTrue(Host.idleUntil(() -> rows.getCount() >= 3, 5000));
        where.setText("大");
        assertTrue(Host.idleUntil(() -> rows.getCount() == 1, 5000));
        where.setText("札幌");
        assertTrue(Host.idleUntil(() -> rows.getCount() == 0, 5000));
        // Creating an area keeps the dialog open and shows the area as chosen.
        click(add); // a new area, then the dialog asks for a place in it
        assertTrue(Host.idleUntil(() -> "札幌".equals(text(t, R.id.tvNationalCity)), 5000));
        assertEquals("札幌", ((TextView) p.findViewById(R.id.tvNationalArea)).getText().toString());
        where.setText("狸小路");
        click(add);
        // Creating the place closes the dialog.
        assertTrue(Host.idleUntil(() -> !p.isShowing(), 5000));
        assertEquals("狸小路", text(t, R.id.tvPurchasePlace));
        // The new place is first in the place history, and its id is checked against the tag
        // later.
        AreaPlace place = app().getPurchasePlaceHistory().getFirst();
        assertEquals("狸小路", place.getName());
        finish(a, t, R.id.tvComplete);

        TagView label = labels(a).get(0);
        // Reopening the label must show the created brand, area and place again.
        tap(a, label.pointAtX + 60, label.pointAtY);
        PublishTagsActivity again = editor(a);
        assertEquals("Moland 帆布", text(again, R.id.tvBrand));
        assertEquals("札幌", text(again, R.id.tvNationalCity));
        assertEquals("狸小路", text(again, R.id.tvPurchasePlace));
        finish(a, again, R.id.tvComplete);
        NoteTagsInfo tag = (NoteTagsInfo) sent(next(a), 1).get(0);
        // The sent brand id is the one stored in the history.
        assertEquals(app().getBrandHistory().getFirst().getBrand_id(), tag.getBrand_id());
        assertTrue(tag.getLocation_id().endsWith("_" + place.getId()));
        // Splitting the location id on "_" gives the area id, which TagsHelper resolves back to
        // 札幌.
        assertEquals("札幌", TagsHelper.getInstance().getCurrentArea(tag.getLocation_id().split("_")[0]).getName());
    }

    /** A note of the stand-in server as its detail API gives it. */
    private static JSONObject noteImage(String noteId) throws Exception {
        // A plain GET with the app's token reads the note as the server stores it.
        HttpURLConnection c = (HttpURLConnection) new URL(server().baseUrl() + "/v1/note/get_note_detail?note_id=" + noteId)
                .openConnection();
        c.setRequestProperty("X_TAOO_AUTH", app().getAuthInfo().getAccess_token());
        JSONObject r = JSON.parseObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
        // Returns the first material (picture) of the first card, which holds img_id and tags.
        return r.getJSONObject("result").getJSONArray("card_list").getJSONObject(0).getJSONArray("material").getJSONObject(0);
    }

    @Test
    public void notePictureOpensStepTwoWithItsLabelsRestoredAndSaveKeepsTheirIds() throws Exception {
        MainActivity main = start("1001"); // 小桃, who wrote note 1
        // The old image id is kept so the save can be shown to replace the picture.
        String oldImage = noteImage("1").getString("img_id");
        // Step 3 is opened in edit mode for note 1.
        PublishSubmitActivity s = Robolectric.buildActivity(PublishSubmitActivity.class, new Intent(main, PublishSubmitActivity.class)
                .putExtra("isEditNote", true).putExtra("note_id", "1")).setup().get();
        // The description text appears once the note detail has loaded.
        assertTrue(Host.idleUntil(() -> text(s, R.id.tvDesc).length() > 0, 10000));
        // Tapping the picture opens step 2 once the original has been fetched.
        click(s.findViewById(R.id.ivResult));
        assertTrue(Host.idleUntil(() -> shadowOf(s).peekNextStartedActivity() != null, 10000));
        PublishStickerTagActivity a = Robolectric.buildActivity(PublishStickerTagActivity.class,
                shadowOf(s).getNextStartedActivity()).setup().get();
        Host.pass(Duration.ofMillis(100));
        assertEquals(480, app().getBitmap().getWidth()); // the original, downloaded
        // Edit mode hides back and shows 保存 instead of next.
        assertEquals(View.GONE, a.findViewById(R.id.rlBack).getVisibility());
        assertEquals("保存", text(a, R.id.tvNext));
        List<TagView> restored = labels(a);
        assertEquals(1, restored.size());
        assertEquals(0.4f * W, restored.get(0).pointAtX, 1); // at the tag's own place
        assertEquals(0.5f * H, restored.get(0).pointAtY, 1);
        // Restoring the label fills TagsHelper with the area and place its location id names.
        assertEquals("东京", TagsHelper.getInstance().getCurrentArea("1").getName());
        assertEquals("银座", TagsHelper.getInstance().getCurrentPlace("11").getName());

        Intent step3 = next(a);
        // Step 3 keeps the note id and is marked as an edit submit.
        assertEquals("1", step3.getStringExtra("note_id"));
        assertTrue(step3.getBooleanExtra("isEditSubmit", false));
        PublishSubmitActivity three = Robolectric.buildActivity(PublishSubmitActivity.class, step3).setup().get();
        click(three.findViewById(R.id.tvPublish));
        // Publishing finishes step 3 after the server accepts the edit.
        assertTrue(Host.idleUntil(three::isFinishing, 10000));
        JSONObject image = noteImage("1");
        // The picture was saved again, so the note has a new image id.
        assertFalse(oldImage.equals(image.getString("img_id")));
        JSONObject tag = image.getJSONArray("tags").getJSONObject(0);
        // The restored tag's category, brand, price, location and position reach the server
        // unchanged.
        assertEquals("1_11", tag.getJSONObject("category_tag").getString("category_id"));
        assertEquals("2", tag.getJSONObject("brand_tag").getString("brand_id"));
        assertEquals("12000", tag.getJSONObject("price_tag").getJSONObject("ext_info").getString("price"));
        assertEquals("1_11", tag.getJSONObject("location_tag").getString("location_id"));
        assertEquals(0.4f, tag.getJSONObject("position").getFloatValue("left"), 0.01f);
    }
}
