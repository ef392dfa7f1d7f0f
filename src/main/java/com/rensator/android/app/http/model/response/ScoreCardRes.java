/*
 * Holds an int sumProcess and a list of CertsBean entries, each with a key, a name and its own int
 * process. No method computes sumProcess from the entries; the two are set independently.
 */
package com.rensator.android.app.http.model.response;

import java.util.List;

public class ScoreCardRes {
    private int sumProcess;
    private List<CertsBean> certs;

    public int getSumProcess() {
        return sumProcess;
    }

    public void setSumProcess(int sumProcess) {
        this.sumProcess = sumProcess;
    }

    public List<CertsBean> getCerts() {
        return certs;
    }

    public void setCerts(List<CertsBean> certs) {
        this.certs = certs;
    }

    public static class CertsBean {

        private String certKey;
        private String certName;
        /**
         * Primitive int, so an unset value reads as 0.
         */
        private int process;

        public String getCertKey() {
            return certKey;
        }

        public void setCertKey(String certKey) {
            this.certKey = certKey;
        }

        public String getCertName() {
            return certName;
        }

        public void setCertName(String certName) {
            this.certName = certName;
        }

        public int getProcess() {
            return process;
        }

        public void setProcess(int process) {
            this.process = process;
        }
    }
}
