/*
 * Shows a chat page in a WebView, opened by an HTTP POST that carries the signed-in user's email
 * and id as a form body. Both values are read from Constantes each time the view is created, and
 * JavaScript is enabled for the page.
 */
package com.example.wespada.condorservicio.ui.fragmentos;

import android.app.Activity;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import com.example.wespada.condorservicio.R;
import com.example.wespada.condorservicio.tools.Constantes;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ChatFragment extends Fragment {

    private ContextThemeWrapper mActivity;

    private WebView miWebView;


    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mActivity = activity;
    }

    public static ChatFragment newInstance() {
        ChatFragment fragment = new ChatFragment();
        return fragment;


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View vista = inflater.inflate(R.layout.fragment_chat, container, false);

        WebView miWebView = vista.findViewById(R.id.wv_main);
        String postData = "";
        try {
            // Both values are URL-encoded so characters like & or = cannot split the form fields;
            // if encoding fails, postData stays empty and the page is posted without them.
            postData = "username=" + URLEncoder.encode(Constantes.getemailUser(), "UTF-8")+"&user_id="+URLEncoder.encode(Constantes.getIdUser(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }


        miWebView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an external browser.
        miWebView.setWebViewClient(new WebViewClient());

        miWebView.postUrl("https://chat.example/alertas_chat.php/", postData.getBytes());

        return vista;
    }
}
