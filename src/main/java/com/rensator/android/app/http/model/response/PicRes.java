/*
 * Holds two image URLs, one for a face picture and one for an ID card, each paired with its own
 * status string. All four are independent fields read and written through getters and setters.
 */
package com.rensator.android.app.http.model.response;

public class PicRes {
    private String faceUrl;
    private String faceStatus;
    private String idCardUrl;
    private String idCardStatus;

    public String getFaceUrl() {
        return faceUrl;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }

    public String getFaceStatus() {
        return faceStatus;
    }

    public void setFaceStatus(String faceStatus) {
        this.faceStatus = faceStatus;
    }

    public String getIdCardUrl() {
        return idCardUrl;
    }

    public void setIdCardUrl(String idCardUrl) {
        this.idCardUrl = idCardUrl;
    }

    public String getIdCardStatus() {
        return idCardStatus;
    }

    public void setIdCardStatus(String idCardStatus) {
        this.idCardStatus = idCardStatus;
    }
}
