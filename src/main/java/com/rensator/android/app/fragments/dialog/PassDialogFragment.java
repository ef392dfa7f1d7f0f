/*
 * A dialog that shows a diagnosis result and description taken from its arguments. Close just
 * dismisses it. "Get money" passes the url argument to the host activity, if the host implements
 * PassDialogListener, and then dismisses. onStart sizes the window from the screen size that
 * SplashActivity stored in CommonUtil.
 */
package com.rensator.android.app.fragments.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rensator.android.app.R;
import com.rensator.android.app.http.CommonUtil;

/**
 * 诊断通过对话框：显示结果，领钱时把下载地址交给宿主
 */
public class PassDialogFragment extends BaseDialogFragment {
    private static final String ARG_RESULT = "result";
    private static final String ARG_DES = "des";
    private static final String ARG_URL = "url";

    @BindView(R.id.ibClose)
    ImageButton ibClose;
    @BindView(R.id.tvDiagnosisResult)
    TextView tvDiagnosisResult;
    @BindView(R.id.tvDiagnosisDes)
    TextView tvDiagnosisDes;
    @BindView(R.id.btnGetMoney)
    Button btnGetMoney;

    private PassDialogListener listener;

    /**
     * The texts and the url travel in the arguments Bundle, which the framework keeps when it
     * recreates the fragment.
     */
    public static PassDialogFragment newInstance(String result, String des, String url) {
        PassDialogFragment fragment = new PassDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_RESULT, result);
        args.putString(ARG_DES, des);
        args.putString(ARG_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Sized as PayDialogFragment is: 84% of the screen's width by half its height.
     */
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // On a 1080 x 1920 screen this gives 907 x 960 px, since 1080 × 0.84 = 907.2 truncates
            // to 907. If SplashActivity has not run, both fields hold whatever CommonUtil starts
            // them at.
            int width = (int) (CommonUtil.screem_width * 0.84);
            int height = (int) (CommonUtil.screem_height * 0.5);
            dialog.getWindow().setLayout(width, height);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A transparent window with no title lets the layout's own background and shape show. The
        // feature is requested here, before the dialog's content is set.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.fragment_pass_dialog, container, false);
        ButterKnife.bind(this, view);
        tvDiagnosisResult.setText(getArguments().getString(ARG_RESULT));
        tvDiagnosisDes.setText(getArguments().getString(ARG_DES));
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only a host that implements the listener is kept; otherwise btnGetMoney just dismisses.
        if (context instanceof PassDialogListener) {
            listener = (PassDialogListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the reference so the dialog does not call into an activity it has left.
        listener = null;
    }

    /**
     * Dispatches by view id; ids other than these two do nothing.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnGetMoney:
                if (listener != null) {
                    listener.onDownloadFile(getArguments().getString(ARG_URL));
                }
                dismiss();
                break;
            case R.id.ibClose:
                dismiss();
                break;
        }
    }

    /**
     * Implemented by the host activity to download what the user is sent to.
     */
    public interface PassDialogListener {
        void onDownloadFile(String url);
    }
}
