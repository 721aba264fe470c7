/*
 * Shows a static HTML page: onCreate sets the activity title, then onCreateView inflates the
 * layout and loads the string resource abour_us into its WebView as UTF-8 HTML text.
 */
package com.weldetor.handyman.fragment_common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.weldetor.handyman.R;

public class FragmentAboutUs extends Fragment {


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_about_us, container, false);
        WebView webView=(WebView)view.findViewById(R.id.wv_about_us);
        // The content comes from the app's own string resources, not from a URL.
        webView.loadData(getString(R.string.abour_us),"text/html; charset=utf-8", "utf-8");
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().setTitle("About Us");
    }
}
