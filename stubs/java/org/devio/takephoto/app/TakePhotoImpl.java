// Replacement for TakePhoto (crazycodeboy, org.devio): gallery and camera through system intents, the result copied to a file.
package org.devio.takephoto.app;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import org.devio.takephoto.model.TImage;
import org.devio.takephoto.model.TResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Only a single image from the gallery or the camera is handled. Unlike the library, no crop,
 * compression or multiple-pick options exist here. Each result holds one image built from a file
 * path alone.
 */
public class TakePhotoImpl implements TakePhoto {
    private static final int REQUEST_GALLERY = 1006;
    private static final int REQUEST_CAPTURE = 1007;
    private static final String KEY_OUTPUT = "takephoto_output";
    private final Activity mActivity;
    private final TakeResultListener mListener;
    private String mOutputPath;

    public TakePhotoImpl(Activity activity, TakeResultListener listener) {
        mActivity = activity;
        mListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            mOutputPath = savedInstanceState.getString(KEY_OUTPUT);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString(KEY_OUTPUT, mOutputPath);
    }

    @Override
    public void onPickFromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        if (intent.resolveActivity(mActivity.getPackageManager()) == null) {
            intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
        }
        mActivity.startActivityForResult(intent, REQUEST_GALLERY);
    }

    @Override
    public void onPickFromCapture(Uri outPutUri) {
        File file = new File(outPutUri.getPath());
        mOutputPath = file.getAbsolutePath();
        String authority = mActivity.getPackageName() + ".fileprovider";
        Uri target = "file".equals(outPutUri.getScheme())
                && mActivity.getPackageManager().resolveContentProvider(authority, 0) != null
                ? FileProvider.getUriForFile(mActivity, authority, file) : outPutUri;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, target)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        mActivity.startActivityForResult(intent, REQUEST_CAPTURE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_GALLERY && requestCode != REQUEST_CAPTURE) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            mListener.takeCancel();
            return;
        }
        if (requestCode == REQUEST_CAPTURE) {
            File file = mOutputPath == null ? null : new File(mOutputPath);
            if (file != null && file.length() > 0) {
                mListener.takeSuccess(result(file.getAbsolutePath()));
            } else {
                mListener.takeFail(new TResult(Collections.<TImage>emptyList()), "no photo was taken");
            }
            return;
        }
        Uri uri = data == null ? null : data.getData();
        if (uri == null) {
            mListener.takeFail(new TResult(Collections.<TImage>emptyList()), "no image was picked");
            return;
        }
        if ("file".equals(uri.getScheme())) {
            mListener.takeSuccess(result(uri.getPath()));
            return;
        }
        File dir = new File(mActivity.getExternalCacheDir() != null ? mActivity.getExternalCacheDir() : mActivity.getCacheDir(), "takephoto");
        File copy = new File(dir, System.currentTimeMillis() + ".jpg");
        try (InputStream in = mActivity.getContentResolver().openInputStream(uri)) {
            if (in == null) {
                throw new IOException("cannot open " + uri);
            }
            dir.mkdirs();
            try (OutputStream out = new FileOutputStream(copy)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            }
        } catch (IOException | SecurityException e) {
            mListener.takeFail(new TResult(Collections.<TImage>emptyList()), e.getMessage());
            return;
        }
        mListener.takeSuccess(result(copy.getAbsolutePath()));
    }

    private static TResult result(String path) {
        ArrayList<TImage> images = new ArrayList<>();
        images.add(new TImage(path));
        return new TResult(images);
    }
}
