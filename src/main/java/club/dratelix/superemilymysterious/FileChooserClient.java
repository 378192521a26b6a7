package club.dratelix.superemilymysterious;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import java.io.File;
import java.io.IOException;

/**
 * Builds the WebView file picker, adding camera and video capture options based on the accepted
 * MIME types.
 */
class FileChooserClient extends WebChromeClient {

    Main main;

    FileChooserClient(Main appActivity) {
        main = appActivity;
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> callback,
                                     FileChooserParams fileChooserParams) {
        // Below Lollipop this returns false and leaves the callback unused.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
            return false;
        }
        // Params and callback are kept on Main so the activity result for request 776 can answer
        // the page.
        main.fileChooserParams = fileChooserParams;
        main.filePathCallback = callback;

        // Without the file permission, false is returned and the WebView handles the request
        // itself.
        if (main.file_permission()) {
            boolean imageAllowed = false;
            boolean videoAllowed = false;

            allTypeLoop:
            for (String MIMETypes : main.fileChooserParams.getAcceptTypes()) {
                // Each accept entry may list several types. The first two matches enable one kind
                // each; the third enables both and ends the scan.
                for (String AcceptType : MIMETypes.split(Emi.find("dcc80242814ab3307d0d12d233aadec1"))) {
                    if (AcceptType.equals(Emi.find("60a8e9bb1712cee6e6b1ab6fb92a5f2e"))) {
                        imageAllowed = true;
                    }
                    else if (AcceptType.equals(Emi.find("de95e0a44cd42ebdbcad99a16ed62c5e"))) {
                        videoAllowed = true;
                    }
                    else if (AcceptType.equals(Emi.find("4ea2e95f6110d3b4c0819e85d4af5530"))) {
                        imageAllowed = true;
                        videoAllowed = true;
                        break allTypeLoop;
                    }
                }
            }

            // An empty accept list means any type, so both capture options are offered.
            if (main.fileChooserParams.getAcceptTypes().length == 0) {
                imageAllowed = true;
                videoAllowed = true;
            }

            Intent takePhotoIntent = (imageAllowed
                    ? new Intent(Emi.find("6ad1391171f2f999032d5d963309e23884109f4612a7821614491cb785389ca3333203a0613223c15d59e55979222110"))
                    : null);

            // The capture intent is kept only if some activity can handle it and a target file
            // could be created.
            if (imageAllowed && takePhotoIntent.resolveActivity(main.getPackageManager()) != null) {
                File imageFile = null;
                try {
                    imageFile = main.createImageFile();
                    // This extra holds the previous pendingUploadUri, because it is written before
                    // the new path is assigned below.
                    takePhotoIntent.putExtra(Emi.find("cdeaacf76d3963fbec35dd28fd14f4d9"), main.pendingUploadUri);
                } catch (IOException ex) {
                    Log.e(Emi.find("a544e999066aa56726a2e9332167555c"),
                            Emi.find("49b9f573b06791a34c647499648929a34e43a81f1224f08b803fe9b8faf30c18"), ex);
                }

                // If file creation failed, the capture option is dropped instead of launching
                // without an output target.
                if (imageFile == null) {
                    main.pendingUploadUri = null;
                    takePhotoIntent = null;
                }
                else {
                    // pendingUploadUri is the only record of where the capture will be saved. The
                    // result handler needs it.
                    main.pendingUploadUri = Emi.find("d85affff6882ac4121447611a11ad6d0") + imageFile.getAbsolutePath();
                    Uri pendingUri = Uri.fromFile(imageFile);
                    takePhotoIntent.putExtra(Emi.find("b034aab64d24fa533a9bb5071c9b2f43"), pendingUri);
                }
            }

            Intent recordVideoIntent = (videoAllowed
                    ? new Intent(Emi.find("6ad1391171f2f999032d5d963309e2383e34086887ada2aff444364d918e8d29333203a0613223c15d59e55979222110"))
                    : null);

            // Video uses the same resolve-and-create steps as the photo branch.
            if (videoAllowed && recordVideoIntent.resolveActivity(main.getPackageManager()) != null) {
                File captureFile = null;
                try {
                    captureFile = main.createCaptureFile();
                } catch (IOException ex) {
                    Log.e(Emi.find("a544e999066aa56726a2e9332167555c"),
                            Emi.find("792c030401db596083aa3f1f25da66284e43a81f1224f08b803fe9b8faf30c18"), ex);
                }

                // The video path is kept apart from the photo path, so the result handler can
                // answer whichever file the camera wrote.
                if (captureFile == null) {
                    main.pendingCaptureUri = null;
                    recordVideoIntent = null;
                }
                else {
                    main.pendingCaptureUri = Emi.find("d85affff6882ac4121447611a11ad6d0") + captureFile.getAbsolutePath();
                    Uri pendingUri = Uri.fromFile(captureFile);
                    recordVideoIntent.putExtra(Emi.find("b034aab64d24fa533a9bb5071c9b2f43"), pendingUri);
                }
            }

            Intent fileSelectionIntent = new Intent(
                    Emi.find("91ee43e46952c2205dbf45d3e6a85d64648facf5f53fd162357474b6fc7b8c9ff9746d63c95f415ac297b4d90a8197b5")
            );
            fileSelectionIntent.addCategory(Emi.find("2341f40a8d03e4a7d6ce36057ae551d6ec0a2ac302395b1240fec87a9a332b5b81fad960026441f2f97f5e73e3107e95"));
            fileSelectionIntent.setType(Emi.find("60a8e9bb1712cee6e6b1ab6fb92a5f2e"));

            fileSelectionIntent.putExtra(Emi.find("07404d616266fce3ce5b29b4058a381d8dedbaef5b03c2bd48256af139d8445ccc319273b7aa269436c3e90b6f03fd42"), true);

            // Only intents that survived the checks above are offered. An empty array leaves the
            // plain selection intent.
            Intent[] extraIntents = (takePhotoIntent != null && recordVideoIntent != null)
                    ? new Intent[] { takePhotoIntent, recordVideoIntent }
                    : (takePhotoIntent != null)
                    ? new Intent[] { takePhotoIntent }
                    : (recordVideoIntent != null)
                    ? new Intent[] { recordVideoIntent }
                    : new Intent[0];

            Intent selectorIntent = new Intent(Emi.find("91ee43e46952c2205dbf45d3e6a85d64d4f65296802cb6eb7f0fcfca91dbf482"));
            selectorIntent.putExtra(Emi.find("07404d616266fce3ce5b29b4058a381dd8be22843447e309699bb0ce87737724"), fileSelectionIntent);
            selectorIntent.putExtra(Emi.find("07404d616266fce3ce5b29b4058a381d01d4e7351f9bed0426f7c0e11f64c386"), Emi.find("7d3a90ca943b02e590f7da22eb71a1da"));
            selectorIntent.putExtra(Emi.find("07404d616266fce3ce5b29b4058a381d90a095bde84df325908fd5d26ffa4ca049eddca85585b9f0e9cfef6a2a138c09"), extraIntents);

            // 776 must match the request code checked when the result comes back.
            main.startActivityForResult(selectorIntent, 776);
            return true;
        }

        return false;
    }
}
