/*
 * A fragment that keeps an account name, two arrays and an account code in static fields set
 * through Setear. Every instance reads the same values. Each lifecycle callback logs its stage and
 * then hands off to the framework. newInstance attaches the caller's Bundle only when one is
 * given. onCreateView returns no view, so the fragment draws nothing itself.
 */
package com.example.wespada.condorservicio.ui.fragmentos;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import java.util.Arrays;

public class ExampleFragment extends Fragment {

    /**
     * Static, so a value stored by Setear is seen by every instance and lasts until Setear runs
     * again or the process ends.
     */
    private static int CodCuen;
    /**
     * Setear assigns the caller's array reference itself, so later changes the caller makes to
     * that array show up here too.
     */
    private static String[] Moviles;
    private static String[] CodEqui;
    Spinner lista;


    public static final String TAG = "ExampleFragment";

    private static String strcuenta;

    private  FragmentIterationListener mCallback = null;


    public String[] Dato = {"Listado", "Ssang Yong FRDZ32", "Opci\u00f3n 2 ", "Opci\u00f3n 3 " };

    /**
     * The activity parameter is not kept. Arrays.deepToString prints "null" for a null array
     * instead of throwing, so the logging accepts null arrays.
     */
    public static void Setear(Activity activity,String cuenta,String[] Moviles,String[] CodEqui,int CodCuen)
    {
        strcuenta=cuenta;
        ExampleFragment.Moviles=Moviles;
        ExampleFragment.CodEqui=CodEqui;
        ExampleFragment.CodCuen=CodCuen;

        Log.d("maho", "Setear Moviles-> " + Arrays.deepToString(Moviles));
        Log.d("maho", "Setear CodEqui-> " + Arrays.deepToString(CodEqui));
        Log.d("maho", "Setear CodCuen-> " + CodCuen);
    }



    /**
     * A null Bundle leaves the arguments unset instead of passing null to setArguments.
     */
    public static ExampleFragment newInstance(Bundle arguments) {
        Log.d("leeme","ExampleFragment newInstance arguments="+arguments);
        ExampleFragment fragment = new ExampleFragment();
        if (arguments != null) {
            fragment.setArguments(arguments);
        }
        return fragment;
    }

    /**
     * Contract for a host that wants to receive a Bundle from this fragment.
     */
    public interface FragmentIterationListener {
        /**
         * Handle iteration of fragment
         */
        void onFragmentIteration(Bundle bundleToSend);
    }

    @Override
    public void onAttach(Activity activity) {
        Log.d("leeme","ExampleFragment onAttach activity="+activity);
        // strcuenta is static, so this logs whatever the latest Setear call stored, or null if
        // Setear has never run.
        Log.d("leeme","ExampleFragment onAttach strcuenta="+strcuenta);
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d("leeme","ExampleFragment onCreate savedInstanceState="+savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base result is discarded and null is returned, so the fragment has no view hierarchy
        // and the framework skips onViewCreated for it.
        super.onCreateView(inflater, container, savedInstanceState);

        Log.d("leeme","ExampleFragment onCreateView savedInstanceState="+savedInstanceState);
        return null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Log.d("leeme","ExampleFragment onViewCreated savedInstanceState="+savedInstanceState);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        Log.d("leeme","ExampleFragment onViewStateRestored savedInstanceState="+savedInstanceState);
        super.onViewStateRestored(savedInstanceState);
    }



    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Log.d("leeme","ExampleFragment onActivityCreated savedInstanceState="+savedInstanceState);

        super.onActivityCreated(savedInstanceState);
    }



    @Override
    public void onDetach() {
        Log.d("leeme","ExampleFragment onDetach");
        super.onDetach();
    }
}
