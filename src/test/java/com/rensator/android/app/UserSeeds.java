/*
 * Seeds the stub server's account state by sending the app's own OkhttpTask requests synchronously
 * with execute(). The helpers save a profile after login, pass and submit the free diagnosis with
 * a backdated time, and add a bank card. submitFree and addCard use CommonUtil.getTask() without
 * logging in, so a user must already be logged in when they run.
 */
package com.rensator.android.app;

import static org.junit.Assert.assertEquals;

import com.rensator.android.app.http.CommonUtil;
import com.rensator.android.app.http.OkhttpTask;
import com.rensator.android.app.http.model.request.BankCardParam;
import com.rensator.android.app.http.model.request.ZmxyParam;
import com.rensator.android.app.http.model.response.AllCertRes;
import com.rensator.android.app.http.model.response.ProfileInfoRes;
import com.rensator.android.app.http.model.response.ProfileRes;
import com.rensator.android.app.http.model.response.ZmxySignRes;

import stubserver.StubServer;

/** Puts the logged-in user into the states the home jobs start from, through the app's HTTP calls. */
final class UserSeeds {

    private UserSeeds() {
    }

    /** Logs the phone in with a saved profile (MainActivity stores it on start). */
    static void withProfile(String phone, String income) throws Exception {
        AppTestBase.login(phone);
        ProfileRes profile = new ProfileRes();
        profile.setCardNo("110101199003071234");
        profile.setRealname("张三");
        profile.setIncome(income);
        profile.setCreditCardStatus("有信用卡");
        // execute() blocks until the server answers, so the profile is stored before this returns;
        // unlike the other two helpers, its response code is not checked.
        CommonUtil.getTask().postProfile(profile).execute();
    }

    /** Passes the free diagnosis's certs and submits it, minutesAgo minutes ago by the server's clock. */
    static void submitFree(StubServer server, int minutesAgo) throws Exception {
        OkhttpTask task = CommonUtil.getTask();
        task.postProfileInfo(new ProfileInfoRes()).execute();
        // Only certs with a cert URL go through the Zmxy signing step, and their sign response's
        // params and sign are posted back; certs with an empty URL are skipped.
        for (AllCertRes.CertsBean cert : task.getDiagnosis("AnalysisFree", "android").execute().body()) {
            if (!cert.getCertUrl().isEmpty()) {
                ZmxySignRes sign = task.zmxyAuthenticate(cert.getCertUrl()).execute().body();
                ZmxyParam param = new ZmxyParam();
                param.setParams(sign.getParams());
                param.setSign(sign.getSign());
                task.postZmxy(param).execute();
            }
        }
        // Rewinds the server clock so the commit is stamped minutesAgo earlier; for 30 minutes
        // that is 1,800,000 ms.
        server.advanceTime(-minutesAgo * 60000L);
        try {
            assertEquals(200, task.commitDiagnosis("AnalysisFree").execute().code());
        } finally {
            server.advanceTime(minutesAgo * 60000L);
        }
    }

    static void addCard(String bank, String number) throws Exception {
        BankCardParam card = new BankCardParam();
        card.setBankName(bank);
        card.setBankCardNo(number);
        card.setProvince("北京");
        card.setCity("北京");
        card.setReservePhone("13811112222");
        // Fails the test unless the server accepts the card with HTTP 200.
        assertEquals(200, CommonUtil.getTask().addBankCard(card).execute().code());
    }
}
