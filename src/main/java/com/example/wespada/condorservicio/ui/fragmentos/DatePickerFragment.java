/*
 * Shows a date picker dialog that opens on today's date and hands the chosen date to the host
 * activity through OnDateSelectedListener. The activity is captured as the listener in onAttach,
 * before the dialog can report any date.
 */
package com.example.wespada.condorservicio.ui.fragmentos;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.fragment.app.DialogFragment;

import java.util.Calendar;

public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    public interface OnDateSelectedListener{
        public void onDateSelected(int year, int month, int dayOfMonth);
    }

    OnDateSelectedListener mCallback;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Usar la fecha de hoy como predeterminada en el selector
        final Calendar c = Calendar.getInstance();
        int anio = c.get(Calendar.YEAR);
        int mes = c.get(Calendar.MONTH);
        int dia = c.get(Calendar.DAY_OF_MONTH);

        // Crear una nueva instancia de DatePickerDialog y devolverla
        return new DatePickerDialog(getActivity(), this, anio, mes, dia);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Verificar que la actividad contenedora, implementa la interfaz de
        // conexion OnDateSelectedListener
        try {
            // A host that does not implement the interface fails here, at attach time, with a
            // message naming it, rather than later when a date is picked.
            mCallback = (OnDateSelectedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " debe implementar OnDateSelectedListener");
        }
    }


    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // The month is passed on unchanged, so it is zero-based: January is 0.
        mCallback.onDateSelected(year, month, dayOfMonth);
    }
}
