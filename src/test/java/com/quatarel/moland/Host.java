package com.quatarel.moland;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;

import com.quatarel.moland.api.RequestOnlyUpdate;
import com.quatarel.moland.application.TFApplication;
import com.quatarel.moland.ui.AppManager;

import java.lang.reflect.Field;
import java.net.URI;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import butterknife.internal.DebouncingOnClickListener;
import stubserver.StubServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The host's part in a run: the main looper, which Robolectric keeps paused, and the stand-in server. */
public final class Host {

    /** Runs the main looper until done holds (the app's HTTP replies arrive on other threads), at most timeoutMs. */
    public static boolean idleUntil(BooleanSupplier done, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }

    /** Lets time pass on the main looper (delayed jobs such as the start-up requests run). */
    public static void pass(Duration d) {
        shadowOf(Looper.getMainLooper()).idleFor(d);
    }

    /** The stand-in server of this run. */
    public static StubServer server() {
        return StubServer.shared(URI.create(System.getProperty("moland.domain")).getPort());
    }

    /** Logs uid in on the server (its test shortcut) for the app's token, and lets the app learn it through common/dynamic. */
    public static void logIn(String uid, String nick) {
        server().loginAs(TFApplication.getInstance().getAuthInfo().getAccess_token(), uid, nick);
        RequestOnlyUpdate.sendCommonDynamicRequest();
        assertTrue(idleUntil(() -> TFApplication.getInstance().mIsUserLogin, 10000));
    }

    /**
     * Closes the screens of earlier tests and enables ButterKnife's clicks again: they are re-enabled by a posted
     * job, which a test that ends right after a click drops.
     */
    public static void freshScreens() throws Exception {
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.set(null, true);
        AppManager.getAppManager().finishAllActivity();
    }

    /** The device's media store: one image row, whose file is at path (set by a scan or the test). */
    public static class Media extends ContentProvider {
        static final Uri ROW = Uri.parse("content://media/external/images/media/7");
        static String path;

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            path = arg; // "scan_file"
            Bundle b = new Bundle();
            b.putParcelable(Intent.EXTRA_STREAM, ROW);
            return b;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            c.addRow(new Object[]{path});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
