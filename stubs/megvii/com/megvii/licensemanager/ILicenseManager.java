/* Stand-in for the Megvii FaceID SDK's licence holder type: what Manager registers. */
package com.megvii.licensemanager;

public interface ILicenseManager {

    /** The expiry time of the licence cached on this device, or 0 when there is none. */
    long checkCachedLicense();
}
