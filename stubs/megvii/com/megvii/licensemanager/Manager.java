/*
 * Stand-in for the Megvii FaceID SDK's licence Manager, which fetches licences from the vendor's
 * licence server for the registered licence holders. There is no licence server here: the fetch
 * always fails, so no holder ever gets a licence.
 */
package com.megvii.licensemanager;

import android.content.Context;

public class Manager {

    public Manager(Context context) {
    }

    /** Adds a holder that a fetched licence would be given to. */
    public void registerLicenseManager(ILicenseManager licenseManager) {
    }

    /** Asks the licence server for a licence for this device; the request always fails. */
    public void takeLicenseFromNetwork(String uuid) {
    }
}
