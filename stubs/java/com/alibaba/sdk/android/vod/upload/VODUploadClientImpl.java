// Replacement for the Aliyun VOD upload SDK: PUTs each added file in parts to the upload address the caller sets when it starts.
package com.alibaba.sdk.android.vod.upload;

import android.content.Context;

import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.alibaba.sdk.android.vod.upload.model.VodInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VODUploadClientImpl implements VODUploadClient {
    private final List<UploadFileInfo> mFiles = new ArrayList<>();
    private final Map<UploadFileInfo, String[]> mAuthAndAddress = new HashMap<>();
    private VODUploadCallback mCallback;
    private long mPartSize = 1024 * 1024;

    public VODUploadClientImpl(Context context) {
    }

    @Override
    public void init(VODUploadCallback callback) {
        mCallback = callback;
    }

    /**
     * The region is ignored in this stub, unlike the Aliyun client, which applies it.
     */
    @Override
    public void setRegion(String region) {
    }

    @Override
    public void setRecordUploadProgressEnabled(boolean enabled) {
    }

    @Override
    public void setPartSize(long partSize) {
        mPartSize = partSize;
    }

    @Override
    public void addFile(String filePath, VodInfo vodInfo) {
        mFiles.add(new UploadFileInfo(filePath, vodInfo));
    }

    @Override
    public void setUploadAuthAndAddress(UploadFileInfo uploadFileInfo, String uploadAuth, String uploadAddress) {
        synchronized (mAuthAndAddress) {
            mAuthAndAddress.put(uploadFileInfo, new String[]{uploadAuth, uploadAddress});
        }
    }

    @Override
    public void start() {
        final List<UploadFileInfo> files = new ArrayList<>(mFiles);
        new Thread(() -> {
            for (UploadFileInfo info : files) {
                mCallback.onUploadStarted(info);
                upload(info);
            }
        }, "vod-upload").start();
    }

    private void upload(UploadFileInfo info) {
        String[] authAndAddress;
        synchronized (mAuthAndAddress) {
            authAndAddress = mAuthAndAddress.get(info);
        }
        if (authAndAddress == null || authAndAddress[1] == null) {
            mCallback.onUploadFailed(info, "NoUploadAddress", "no upload address was set for " + info.getFilePath());
            return;
        }
        File file = new File(info.getFilePath());
        HttpURLConnection connection = null;
        try {
            long total = file.length();
            // This stub sends the whole file in one HTTP PUT to the address used as a plain URL,
            // unlike the Aliyun client, which decodes the address for its object storage; the
            // retry and token-expiry callbacks are never raised here.
            connection = (HttpURLConnection) new URL(authAndAddress[1]).openConnection();
            connection.setRequestMethod("PUT");
            connection.setDoOutput(true);
            connection.setFixedLengthStreamingMode(total);
            connection.setRequestProperty("Content-Type", "application/octet-stream");
            if (authAndAddress[0] != null) {
                connection.setRequestProperty("X-Upload-Auth", authAndAddress[0]);
            }
            // Here the part size only sets the write buffer, clamped to between 1 byte and 8 MiB;
            // the default 1 MiB gives 1048576-byte writes, one progress callback each.
            byte[] buffer = new byte[(int) Math.max(1, Math.min(mPartSize, 8 * 1024 * 1024))];
            long uploaded = 0;
            try (InputStream in = new FileInputStream(file); OutputStream out = connection.getOutputStream()) {
                int n;
                while ((n = read(in, buffer)) > 0) {
                    out.write(buffer, 0, n);
                    uploaded += n;
                    mCallback.onUploadProgress(info, uploaded, total);
                }
            }
            int code = connection.getResponseCode();
            if (code >= 200 && code < 300) {
                mCallback.onUploadSucceed(info);
            } else {
                mCallback.onUploadFailed(info, String.valueOf(code), connection.getResponseMessage());
            }
        } catch (IOException e) {
            mCallback.onUploadFailed(info, e.getClass().getSimpleName(), e.getMessage());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static int read(InputStream in, byte[] buffer) throws IOException {
        int filled = 0;
        int n;
        while (filled < buffer.length && (n = in.read(buffer, filled, buffer.length - filled)) > 0) {
            filled += n;
        }
        return filled;
    }
}
