package com.rensator.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.rensator.android.app.http.CommonUtil;
import com.rensator.android.app.http.OkhttpTask;
import com.rensator.android.app.http.model.request.ZmxyParam;
import com.rensator.android.app.http.model.response.AllCertRes;
import com.rensator.android.app.http.model.response.ProfileInfoRes;
import com.rensator.android.app.http.model.response.ZmxySignRes;
import com.rensator.android.app.utils.prefs.PrefsHelper;
import com.rensator.android.app.views.ADTextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class HomeJobsTest extends AppTestBase {

    /** A user whose free diagnosis passed and who applied n times, so the feed has n show orders. */
    private static void seedShowOrders(String phone, int n) throws Exception {
        login(phone);
        OkhttpTask task = CommonUtil.getTask();
        ProfileInfoRes info = new ProfileInfoRes();
        info.setIncome("2000-5000元");
        task.postProfileInfo(info).execute();
        for (AllCertRes.CertsBean cert : task.getDiagnosis("AnalysisFree", "android").execute().body()) {
            if (!cert.getCertUrl().isEmpty()) {
                ZmxySignRes sign = task.zmxyAuthenticate(cert.getCertUrl()).execute().body();
                ZmxyParam param = new ZmxyParam();
                param.setParams(sign.getParams());
                param.setSign(sign.getSign());
                task.postZmxy(param).execute();
            }
        }
        assertEquals(200, task.commitDiagnosis("AnalysisFree").execute().code());
        server.advanceTime(11 * 60000);
        for (int i = 0; i < n; i++) {
            task.postOneKeyApplication("QuickCash").execute();
        }
        PrefsHelper.remove2("cbtk");
    }

    @Test
    public void homeListsGoodsAndPagesTheFeed() throws Exception {
        seedShowOrders("13900000001", 12);
        login("13800000001");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        final MainActivity main = controller.get();
        final RecyclerView goods = (RecyclerView) main.findViewById(R.id.rvDiagnosis);
        final RecyclerView feed = (RecyclerView) main.findViewById(R.id.recyclerView);
        waitUntil(() -> goods.getAdapter().getItemCount() == 3 && feed.getAdapter().getItemCount() == 12);
        System.out.println("XX goods children " + goods.getChildCount() + " feed children " + feed.getChildCount());
        ADTextView ad = (ADTextView) main.findViewById(R.id.adTv);
        System.out.println("XX ad " + ad.getVisibility() + " " + ((TextView) ad.getCurrentView()).getText());
        for (int i = 0; i < goods.getChildCount(); i++) {
            View row = goods.getChildAt(i);
            System.out.println("XX row " + ((TextView) row.findViewById(R.id.tvDiagnosisType)).getText() + " / "
                    + ((TextView) row.findViewById(R.id.tvDiagnosis)).getText());
        }
        TextView tip = (TextView) main.findViewById(R.id.tvTip);
        System.out.println("XX tip " + tip);
        feed.smoothScrollToPosition(feed.getAdapter().getItemCount() - 1);
        idleFor(5000);
        waitUntil(() -> feed.getAdapter().getItemCount() == 14);
        feed.smoothScrollToPosition(feed.getAdapter().getItemCount() - 1);
        idleFor(5000);
        waitUntil(() -> "没有更多了".equals(((TextView) main.findViewById(R.id.tvTip)).getText().toString()));
        main.onBackPressed();
        System.out.println("XX toast " + ShadowToast.getTextOfLatestToast() + " finishing " + main.isFinishing());
        main.onBackPressed();
        System.out.println("XX finishing " + main.isFinishing());
    }
}
