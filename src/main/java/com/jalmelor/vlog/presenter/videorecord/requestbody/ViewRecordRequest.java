/*
 * Request body carrying the id of one viewing record, passed to deleteViewRecord.
 */
package com.jalmelor.vlog.presenter.videorecord.requestbody;

public class ViewRecordRequest {
    int recordId;

    public int getRecordId() {
        return recordId;
    }

    public void setRecordId(int recordId) {
        this.recordId = recordId;
    }
}
