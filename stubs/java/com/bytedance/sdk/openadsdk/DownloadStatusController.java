// Replacement for the Pangle (TT) ad SDK, a stand-in that fills no ad: pauses, resumes or cancels an ad's app download.
package com.bytedance.sdk.openadsdk;

public interface DownloadStatusController {
    void changeDownloadStatus();

    void cancelDownload();
}
