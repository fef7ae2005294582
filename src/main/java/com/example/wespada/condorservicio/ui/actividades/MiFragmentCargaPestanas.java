/*
 * Supplies the main screen's three tab fragments and their titles. The activity, account, account
 * code and equipment values are static, so every adapter instance shares whatever Setear wrote
 * last. They are read whenever a page fragment or title is requested and forwarded to each
 * fragment's own static Setear, which means Setear has to run before an adapter is attached.
 */
package com.example.wespada.condorservicio.ui.actividades;

import android.app.Activity;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.example.wespada.condorservicio.ui.fragmentos.ChatFragment;
import com.example.wespada.condorservicio.ui.fragmentos.EstadoFragment;
import com.example.wespada.condorservicio.ui.fragmentos.MainFragment;
import com.example.wespada.condorservicio.ui.fragmentos.MovilFragment;

public class MiFragmentCargaPestanas extends FragmentPagerAdapter{

    /**
     * getCount reports 3, so the pager only asks for positions 0 to 2 and the case 3 in getItem is
     * not reached.
     */
    final int PAGE_COUNT = 3;
    private String tabTitles[] = new String[]{"Alarmas","Activar", "Estado"};
    private static Activity miactivity;
    public static String strcuenta;
    public static String idcuenta;
    public static String idequipo;

    public  MiFragmentCargaPestanas(FragmentManager fm) {
        super(fm);
    }

    public static  void Setear(Activity activity,String cuenta, String idcta, String idequi){

        // A null account keeps the previous activity and account, while both codes are always
        // overwritten.
        if(cuenta != null) {
            miactivity = activity;
            strcuenta = cuenta;
        }

       idcuenta = idcta;
       idequipo = idequi;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment =null;
        Log.d("tag_Doactivar", "Atento Cargar Pestañas principales MiFragmentPagerAdapter: ");
        switch (position){
            case 0:
                MainFragment.Setear(miactivity,strcuenta,idcuenta,idequipo);
                Log.d("chamaka","miactivity: "+miactivity +" strcuenta: " + strcuenta + " idcuenta: "+ idcuenta + " idequipo: "+ idequipo);
                fragment = MainFragment.newInstance();
                break;
            case 1:
                fragment = MovilFragment.newInstance();
                break;
            case 2:
                fragment = EstadoFragment.newInstance();
                break;
            case 3:
                fragment = ChatFragment.newInstance();
                break;
        }
        return fragment;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are requested per tab, and this is where MovilFragment and EstadoFragment get the
        // shared values; MainFragment gets them in getItem instead.
        if(position == 1) MovilFragment.Setear(miactivity,strcuenta,idcuenta,idequipo);
        else if(position == 2) EstadoFragment.Setear(miactivity,strcuenta,idcuenta,idequipo);

        // A position outside 0 to 2 throws ArrayIndexOutOfBoundsException.
        return   tabTitles[position];
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }
}
