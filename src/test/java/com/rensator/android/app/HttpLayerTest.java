/*
 * Checks that calls through CommonUtil.getTask() carry the token stored under "cbtk". The same
 * call returns 401 without a token, 200 with a body after login, and 401 again once the token is
 * removed.
 */
package com.rensator.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.rensator.android.app.http.CommonUtil;
import com.rensator.android.app.http.model.response.HeadImgRes;
import com.rensator.android.app.utils.prefs.PrefsHelper;

import org.junit.Test;

import retrofit2.Response;

/** OkhttpTask through CommonUtil.getTask(), answered by the server stand-in. */
public class HttpLayerTest extends AppTestBase {

    @Test
    public void storedTokenIsSentWithEveryCall() throws Exception {
        assertEquals(401, CommonUtil.getTask().getHeadImage().execute().code());

        login("13800138000");
        Response<HeadImgRes> response = CommonUtil.getTask().getHeadImage().execute();
        assertEquals(200, response.code());
        assertNotNull(response.body().getNickname());

        // Removing the stored token alone brings back 401, so the token is read for each call
        // rather than kept from login.
        PrefsHelper.remove("cbtk");
        assertEquals(401, CommonUtil.getTask().getHeadImage().execute().code());
    }
}
