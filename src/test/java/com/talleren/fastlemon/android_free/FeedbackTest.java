/*
 * Robolectric tests of the feedback page, which is reached by clicking the second row of the More
 * page's list. openFeedback does that click and checks that the page's WebView loaded the url
 * given by UiProcessApi and that a page-open event was recorded; each test starts from it or from
 * the main page. The tests send text and a picked image, then read back what was sent by fetching
 * the feedback url's HTML. PickedImages answers the media query that the picker's result leads to.
 * Further tests check that an unread reply selects the main page's More button until the feedback
 * page is left, and that the EnterFeedback extra starts the page once.
 */
package com.talleren.fastlemon.android_free;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import weldaNor.IosUiProcessFrameworkEntryPoint.UiProcessApi;
import nativecore.FeedbackServer;

import nativecore.ShadowUiProcessApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    /** Opens the feedback page from the More page and waits for it to load the feedback url. */
    private static PageFeedback openFeedback(MoreActivity more) {
        ((RecyclerView) more.findViewById(R.id.listView)).getChildAt(1).performClick();
        PageFeedback page = AppRun.follow(more, PageFeedback.class);
        WebView web = page.findViewById(R.id.webView);
        // The WebView may load after the page is up, so the url is compared only once some url has
        // been loaded.
        AppRun.waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        assertEquals(UiProcessApi.FcGoApiGetFeedbackUrl(), shadowOf(web).getLastLoadedUrl());
        assertTrue(ShadowUiProcessApi.events().contains("UiOpenPage,FeedbackPage"));
        return page;
    }

    /** The media store, as far as the picker's answer needs it: one image, at path. */
    public static class PickedImages extends ContentProvider {
        /**
         * Static because Robolectric creates the provider itself; query reads it on every call, so
         * setting it to null later changes the next answer without registering the provider again.
         */
        static String path;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Whatever projection is asked for, the answer is one row with only the DATA column,
            // holding path; a null path gives a row whose DATA is null.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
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

    /**
     * Checks only the latest toast; equals with a null toast text gives false, so this keeps
     * waiting until a toast with exactly this text is the latest one.
     */
    private static void waitForToast(String text) {
        AppRun.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void sendsText() throws Exception {
        PageFeedback page = openFeedback(AppRun.openMore(AppRun.start()).get());
        EditText input = page.findViewById(R.id.input_message);
        page.findViewById(R.id.sendButton).performClick();
        waitForToast("Please input some content.");

        input.setText("hello");
        page.findViewById(R.id.sendButton).performClick();
        waitForToast("Send success.");
        // A sent message clears the input and appears in the feedback page's HTML with the prefix
        // "You: ".
        assertEquals("", input.getText().toString());
        assertTrue(AppRun.http(UiProcessApi.FcGoApiGetFeedbackUrl(), null).contains("You: hello"));

        // With the feedback server stopped the next send fails; String.valueOf turns a null toast
        // text into "null", so contains cannot throw while waiting.
        FeedbackServer.stop();
        input.setText("again");
        page.findViewById(R.id.sendButton).performClick();
        AppRun.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("ConnectException"));
    }

    @Test
    public void sendsAPicture() throws Exception {
        PageFeedback page = openFeedback(AppRun.openMore(AppRun.start()).get());
        String[] permission = {Manifest.permission.READ_EXTERNAL_STORAGE};
        // The picture button's handler first asks for READ_EXTERNAL_STORAGE, with request code
        // 123.
        page.SendPicture(null);
        assertEquals(123, shadowOf(page).getLastRequestedPermission().requestCode);
        // The user's answer is delivered by calling the callback directly; a denial ends in a
        // toast.
        page.onRequestPermissionsResult(123, permission, new int[]{PackageManager.PERMISSION_DENIED});
        waitForToast("Can not send without the Permission.");

        // The permission is granted in the shadow application too, so a check made after the
        // callback also sees it; the page then starts an ACTION_PICK for a result.
        shadowOf(page.getApplication()).grantPermissions(permission);
        page.onRequestPermissionsResult(123, permission, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        // the picked image, as the media store would give it
        File image = File.createTempFile("picked", ".png");
        // Starts with the first four bytes of the PNG signature and holds 0 and 0xff, so the round
        // trip below shows whether any byte is altered.
        byte[] bytes = {(byte) 0x89, 'P', 'N', 'G', 0, 1, 2, (byte) 0xff};
        Files.write(image.toPath(), bytes);
        // The uri's authority, media, is the one PickedImages is registered under, so resolving
        // the picked uri queries it.
        Uri picked = Uri.parse("content://media/external/images/media/7");
        PickedImages.path = image.getPath();
        Robolectric.setupContentProvider(PickedImages.class, "media");
        // Hands the page the picker's result as if the user had picked this uri.
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));

        waitForToast("Send Success");
        String list = AppRun.http(UiProcessApi.FcGoApiGetFeedbackUrl(), null);
        // <img src=" is 10 characters long, so this cuts from just after its first occurrence to
        // the first "> and gives the stored image's url.
        String url = list.substring(list.indexOf("<img src=\"") + 10, list.indexOf("\">"));
        // ISO-8859-1 turns each char below 256 into one byte, so the body read back compares byte
        // for byte with what was written.
        assertArrayEquals(bytes, AppRun.http(url, null).getBytes("ISO-8859-1"));

        // a picked image that the media store has no file path for
        PickedImages.path = null;
        // Same pick, but the provider now returns a null path for it.
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        waitForToast("Can not read the picture.");
    }

    @Test
    public void anUnreadReplySelectsTheMoreButtonUntilItIsViewed() throws Exception {
        ActivityController<MainActivity> main = AppRun.startMain();
        View moreButton = main.get().findViewById(R.id.button_more);
        assertFalse(moreButton.isSelected());
        // The reply endpoint is the feedback url with /feedback replaced by /reply; passing a body
        // adds a support reply that has not been viewed yet.
        AppRun.http(UiProcessApi.FcGoApiGetFeedbackUrl().replace("/feedback", "/reply"), "we fixed it");

        // the More page refreshes the user info; the main page sees the unread reply
        ActivityController<MoreActivity> more = AppRun.openMore(main.get());
        AppRun.waitFor(moreButton::isSelected);
        more.get().Back(null);
        // The second opening of the More page shows the new marker on the Feedback row.
        more = AppRun.openMore(main.get());
        RecyclerView list = more.get().findViewById(R.id.listView);
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.cell_new).getVisibility());

        PageFeedback page = openFeedback(more.get());
        // the WebView shows the page
        assertTrue(AppRun.http(shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl(), null)
                .contains("Support: we fixed it"));
        page.Back(null);
        // Returning from the feedback page is replayed on the More page: pause, deliver
        // RESULT_CANCELED for the intent it started for a result, resume; after that the More
        // button must no longer be selected.
        more.pause();
        shadowOf(more.get()).receiveResult(shadowOf(more.get()).getNextStartedActivityForResult().intent,
                Activity.RESULT_CANCELED, null);
        more.resume();
        AppRun.waitFor(() -> !moreButton.isSelected());
    }

    @Test
    public void enterFeedbackExtraOpensTheFeedbackPageOnce() {
        // Initialises the app first; a page built before initialisation only sends the user to the
        // launcher.
        AppRun.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("EnterFeedback", true);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, intent).setup();
        assertEquals(PageFeedback.class.getName(),
                shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
        // A pause and resume must not start the page again, so the extra is acted on once.
        main.pause().resume();
        assertNull(shadowOf(main.get()).getNextStartedActivity());
    }
}
