/*
 * Acts as a short-lived go-between. onCreate starts the camera or the picker, and onActivityResult
 * routes each answer to a crop, returnPath, or a cancelled finish. The camera and crop output
 * files are named in onCreate from one timestamp. They survive recreation through
 * onSaveInstanceState, so a result that arrives after the system recreated the activity can still
 * be found.
 */
package com.elviza.xwkt.Avatar;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Picks a picture from the camera (image_select_type 1) or the gallery (2), crops it when
 * "iscrop" is set and a crop activity exists, and returns its local path as "imgPath".
 */
public class ImageSelectActivity extends Activity {

    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_GALLERY = 2;
    private static final int REQUEST_CROP = 3;

    private boolean isCrop;
    private File cameraFile;
    private File cropFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isCrop = getIntent().getBooleanExtra("iscrop", false);
        // On recreation the two file paths come back from the saved state and no new request is
        // started, because the earlier camera, picker or crop activity will still send its answer.
        if (savedInstanceState != null) {
            cameraFile = new File(savedInstanceState.getString("cameraFile"));
            cropFile = new File(savedInstanceState.getString("cropFile"));
            return;
        }
        // Files the camera and crop apps write to must be reachable by them.
        File dir = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
        long time = System.currentTimeMillis();
        cameraFile = new File(dir, "camera_" + time + ".jpg");
        cropFile = new File(dir, "crop_" + time + ".jpg");
        // Any type other than 1, including a missing extra (0), opens the gallery picker.
        if (getIntent().getIntExtra("image_select_type", 0) == 1) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
            startActivityForResult(intent, REQUEST_CAMERA);
        } else {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            startActivityForResult(intent, REQUEST_GALLERY);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("cameraFile", cameraFile.getPath());
        outState.putString("cropFile", cropFile.getPath());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancel or failure at any step, including backing out of the crop screen, ends the
        // whole selection with RESULT_CANCELED.
        if (resultCode != RESULT_OK) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        if (requestCode == REQUEST_CAMERA) {
            cropOrReturn(cameraFile);
        } else if (requestCode == REQUEST_GALLERY) {
            // The picked item is a content Uri rather than a file, so its bytes are copied into a
            // timestamped cache file, and that path is what gets cropped or returned.
            File picked = new File(getCacheDir(), "pick_" + System.currentTimeMillis() + ".jpg");
            try {
                copy(getContentResolver().openInputStream(data.getData()), picked);
            } catch (IOException e) {
                e.printStackTrace();
                setResult(RESULT_CANCELED);
                finish();
                return;
            }
            cropOrReturn(picked);
        } else if (requestCode == REQUEST_CROP) {
            returnPath(cropFile);
        }
    }

    private void cropOrReturn(File source) {
        if (!isCrop) {
            returnPath(source);
            return;
        }
        // Asks the crop action to write a JPEG into cropFile instead of returning the bitmap in
        // the result intent. That file is what the REQUEST_CROP branch returns.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(Uri.fromFile(source), "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", "JPEG");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cropFile));
        if (intent.resolveActivity(getPackageManager()) == null) {
            // No crop activity on this device: use the picture as it is.
            returnPath(source);
        } else {
            startActivityForResult(intent, REQUEST_CROP);
        }
    }

    private void returnPath(File file) {
        Intent result = new Intent();
        result.putExtra("imgPath", file.getAbsolutePath());
        setResult(RESULT_OK, result);
        finish();
    }

    /**
     * Streams in 8192-byte chunks until read returns -1, then closes the file and the source.
     */
    private static void copy(InputStream in, File out) throws IOException {
        FileOutputStream fos = new FileOutputStream(out);
        byte[] buf = new byte[8192];
        int read;
        while ((read = in.read(buf)) != -1) {
            fos.write(buf, 0, read);
        }
        fos.close();
        in.close();
    }
}
