/*
 * Shows one image from a URL passed in the fragment arguments, loading it with Picasso into a
 * PhotoView while a progress bar is visible. newInstance stores the URL under "url" and onCreate
 * reads it back. onCreateView binds both views, and onActivityCreated starts the load, hiding the
 * progress bar on either outcome.
 */
package com.rensator.android.app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rensator.android.app.R;
import com.sobot.chat.widget.photoview.PhotoView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

/**
 * Fragment to display image
 */
public class ImageDetailFragment extends BaseFragment {

    private String url;
    @BindView(R.id.photoView) PhotoView photoView;
    @BindView(R.id.pbLoading) ProgressBar pbLoading;

    /**
     * Use this factory rather than the constructor: the URL travels in the arguments Bundle, which
     * the framework restores when the fragment is recreated.
     */
    public static ImageDetailFragment newInstance(String url) {
        final ImageDetailFragment f = new ImageDetailFragment();

        final Bundle args = new Bundle();
        args.putString("url", url);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null when no arguments were set, for example when the fragment was created with the
        // plain constructor.
        url = getArguments() != null ? getArguments().getString("url") : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated against the container without attaching it, so the XML layout params apply and
        // the framework adds the view itself.
        final View v = inflater.inflate(R.layout.fragment_image_detail, container, false);
        ButterKnife.bind(this, v);

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        pbLoading.setVisibility(View.VISIBLE);
        Picasso.with(getActivity()).load(url).into(photoView,new Callback() {
            @Override
            public void onSuccess() {
                pbLoading.setVisibility(View.GONE);
            }

            @Override
            public void onError() {
                pbLoading.setVisibility(View.GONE);
                // activity is the BaseActivity captured in onAttach.
                activity.showShortToast("");
            }
        });
    }
}
