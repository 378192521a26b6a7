package club.dratelix.superemilymysterious;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FilePickerTest {

    /** What a page's file input asks for. */
    static class Params extends WebChromeClient.FileChooserParams {
        public int getMode() { return MODE_OPEN; }
        public String[] getAcceptTypes() { return new String[0]; }
        public boolean isCaptureEnabled() { return false; }
        public CharSequence getTitle() { return null; }
        public String getFilenameHint() { return null; }
        public Intent createIntent() { return null; }
    }

    private final List<Uri[]> answers = new ArrayList<>();

    /** A page in Main's WebView asks for a file through the chrome client that Main set. */
    private boolean pageAsksForAFile(Main main, boolean permitted) {
        if (permitted) {
            shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        main.processLink("http://127.0.0.1:8931/page", false);
        WebView webView = main.findViewById(R.id.web_view);
        return shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, answers::add, new Params());
    }

    @Test
    public void pickedFileGoesBackToThePage() throws Exception {
        Main main = Await.gameShown();
        assertTrue(pageAsksForAFile(main, true));
        ShadowActivity.IntentForResult chooser = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(776, chooser.requestCode);

        Uri picked = Uri.parse("content://files/picked.png");
        main.onActivityResult(776, Activity.RESULT_OK, new Intent().setData(picked));
        assertArrayEquals(new Uri[] {picked}, answers.get(0));
        assertNull(main.filePathCallback);
    }

    @Test
    public void withoutPermissionMainAsksForItAndNoChooserStarts() throws Exception {
        Main main = Await.gameShown();
        assertFalse(pageAsksForAFile(main, false));
        assertEquals(Manifest.permission.CAMERA, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(1, shadowOf(main).getNextStartedActivityForResult().requestCode);
        assertNull(shadowOf(main).getNextStartedActivityForResult());
    }

    @Test
    public void resultWithoutDataAnswersTheCapturedFileAndCancelAnswersNothing() throws Exception {
        Main main = Await.gameShown();
        for (String capture : new String[] {
                Emi.find("6ad1391171f2f999032d5d963309e23884109f4612a7821614491cb785389ca3333203a0613223c15d59e55979222110"),
                Emi.find("6ad1391171f2f999032d5d963309e2383e34086887ada2aff444364d918e8d29333203a0613223c15d59e55979222110")}) {
            ResolveInfo camera = new ResolveInfo();
            camera.activityInfo = new ActivityInfo();
            camera.activityInfo.packageName = "camera.app";
            camera.activityInfo.name = "camera.app.Capture";
            shadowOf(main.getPackageManager()).addResolveInfoForIntent(new Intent(capture), camera);
        }
        assertTrue(pageAsksForAFile(main, true));
        Intent chooser = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(2, chooser.getParcelableArrayExtra(
                Emi.find("07404d616266fce3ce5b29b4058a381d90a095bde84df325908fd5d26ffa4ca049eddca85585b9f0e9cfef6a2a138c09")).length);
        String photoPath = main.pendingUploadUri.substring(Emi.find("d85affff6882ac4121447611a11ad6d0").length());
        assertTrue(photoPath.endsWith(".jpg") && new File(photoPath).isFile() && main.pendingCaptureUri.endsWith(".mp4"));
        Files.write(new File(photoPath).toPath(), new byte[] {1});

        main.onActivityResult(776, Activity.RESULT_OK, null);
        assertArrayEquals(new Uri[] {Uri.parse(main.pendingUploadUri)}, answers.get(0));

        assertTrue(pageAsksForAFile(main, true));
        main.onActivityResult(776, Activity.RESULT_CANCELED, null);
        assertNull(answers.get(1));
        assertNull(main.filePathCallback);
    }
}
