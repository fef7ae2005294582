/*
 * Binds a list of Alarma records to rows of the item_list layout and opens the map screen when a
 * row is tapped. Each bind turns the alarm code, which arrives as a string, into a number that
 * picks the row's text, speed caption and icon. Utilidades turns the date, given as seconds, into
 * readable text. The bind also compares each row's external id with the last id kept in the Flag
 * application object: a higher id vibrates the phone and tints the row, and binding the row that
 * matches the first item stores that id back in Flag. Taps go from MetaViewHolder through
 * ItemClickListener back to onItemClick here.
 */
package com.example.wespada.condorservicio.ui;

import android.app.Activity;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.example.wespada.condorservicio.R;
import com.example.wespada.condorservicio.modelo.Alarma;
import com.example.wespada.condorservicio.modelo.Flag;
import com.example.wespada.condorservicio.tools.Utilidades;
import com.example.wespada.condorservicio.ui.actividades.MapaActivity;

import java.util.List;

public class MetaAdapter extends RecyclerView.Adapter<MetaAdapter.MetaViewHolder>  implements ItemClickListener {
    /**
     * Held by reference, not copied; binds also write the cleaned name back into these items.
     */
    private List<Alarma> items;
    private Notification notification;
    private Intent intent;
    /**
     * Used to reach the Flag application object and the vibrator service, and cast to Activity as
     * the host for the map screen, so it must be an Activity context.
     */
    private Context context;

    FragmentActivity mActivity;

    /**
     * Returns the external id of the item at index 0, which the bind stores in Flag as the last id
     * seen; the list must not be empty, since get(0) on an empty list throws
     * IndexOutOfBoundsException.
     */
    public int getUltimaIdAlarma() {
        return items.get(0).getIdExterna();
    }

    public MetaAdapter(List<Alarma> items, Context context) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public MetaViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        // Inflates without attaching because RecyclerView adds the row itself; the adapter passes
        // itself as the listener, so every holder reports taps to onItemClick.
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_list, viewGroup, false);
        return new MetaViewHolder(view, this);
    }

    @Override
    public void onBindViewHolder(MetaViewHolder viewHolder, final int position) {

        // Rewrites the model's name in place, turning underscores into spaces; later binds change
        // nothing more, and the click handler reads this spaced name.
        items.get(position).setStrMovil(items.get(position).getStrMovil().replace("_", " "));

        // The code must be a numeric string, or parseInt throws NumberFormatException; it drives
        // the text, caption and icon below.
        int codAlarma = Integer.parseInt(items.get(position).getCodAlarma());

        String alarmaDesc = "";
        // Stays null unless a code 50 item carries an SOS string; for code 50 it replaces the
        // catalogue description below.
        String dameMensajeUserActivaSos = null;

        // Si viene msg en la trama SOS:x-x-x-x
        if( items.get(position).getActiva_Sos() != null){

            String strMsg = items.get(position).getActiva_Sos();
            // Element 0 is shown as the sender; when there are more than two parts, element 1 is
            // shown as the phone and element 2 as the address.
            String [] mensaje = Utilidades.ParseaParametrosActivaSos(strMsg);
            String usuarioSos = mensaje[0];

            // Code 50 is tested first, so a user message never uses the name, phone and address
            // layout, even if its string splits into more than two parts.
            if (codAlarma == 50) {
                dameMensajeUserActivaSos = Utilidades.DameMensajeUserActivaSos( strMsg );

                // Shows the sender with its last word dropped.
                String dameNombreMensaje = Utilidades.eliminarUltimaPalabra(usuarioSos);
                viewHolder.StrMovil.setText( "Mensaje: " + dameNombreMensaje);

            } else if ( mensaje.length > 2 ) {
                // si hay parametros llega Nombre, Telefono, Direccion, Referencia y Motivo y Tx
                viewHolder.StrMovil.setText( items.get(position).getStrMovil() + " " + usuarioSos + "\nDirecciòn: " + mensaje[ 2 ] + "\nFono: " + mensaje[ 1 ]);

            } else if (codAlarma == 16) {
                // Code 16 uses a separate parse: two or more parameters give the support-request
                // text, and otherwise the raw string is shown after the vehicle and sender.
                String [] parametros = Utilidades.ParseaActivaControlSos(strMsg);
                if ( parametros.length > 1 ){
                    viewHolder.StrMovil.setText( "Atención!! " + parametros[0] + "\n" + parametros[1] + "\nPrestar Apoyo en Lugar" );
                } else {
                    viewHolder.StrMovil.setText(items.get(position).getStrMovil() + usuarioSos + "\n" +  strMsg);
                }

            } else {
                viewHolder.StrMovil.setText(items.get(position).getStrMovil() + usuarioSos + "\n" +  strMsg);
            }

        } else{
            viewHolder.StrMovil.setText(items.get(position).getStrMovil());
        }


        // Every code except 50 takes its label from Utilidades.GetAlarmaDesc; code 50 shows the
        // user's message instead.
        if ( codAlarma != 50) {
            alarmaDesc = Utilidades.GetAlarmaDesc(codAlarma);
        }
        else
            alarmaDesc = dameMensajeUserActivaSos;


        viewHolder.CodAlarma.setText(alarmaDesc);

        // Llega la fecha en entero con los segundos desde del 1 de enero 1970
        int entero = Integer.parseInt(items.get(position).getFecAlerta());
        // The date string must be decimal and fit in an int, or parseInt throws
        // NumberFormatException.
        String fechaHumana = Utilidades.GetFechaHumana(entero);

        viewHolder.FecAlerta.setText(fechaHumana);

        // Codes 4, 6 and 7 show the reported speed, 16 to 21 and 22 to 31 show fixed community
        // captions, and any other code clears the field; clearing matters because holders are
        // reused and would otherwise keep the previous row's caption.
        if (codAlarma == 4) {
            viewHolder.Velocidad.setText("Reporte Velocidad [" + items.get(position).getVelocidad() + "]" + " Km/h");
        } else if (codAlarma == 6) {
            viewHolder.Velocidad.setText("Reporte Velocidad [" + items.get(position).getVelocidad() + "]" + " Km/h");
        } else if (codAlarma == 7) {
            viewHolder.Velocidad.setText("Reporte Velocidad [" + items.get(position).getVelocidad() + "]" + " Km/h");
        } else if (codAlarma > 15 && codAlarma < 22){
            viewHolder.Velocidad.setText("Reporta Alerta a la comunidad");
        } else if (codAlarma > 21 && codAlarma < 32){
            viewHolder.Velocidad.setText("En esta ubicación, se alerta a la comunidad");
        } else {
            viewHolder.Velocidad.setText("");
        }

        // Vibrar movil cuando llega nueva alerta
        int idUltima = ((Flag) context.getApplicationContext()).getIdUltimaAlarma();
        // The Flag read above needs the application class to be Flag, or the cast throws
        // ClassCastException; a stored value of 0 means no id has been kept yet.
        int idItem = items.get(position).getIdExterna();
        int primerIdAlarma = getUltimaIdAlarma();


            // Codes 26 and 38 share one icon, as do 27 and 39, and codes 3 and 11 to 15 share the
            // position icon; codes with no case, such as 41 to 49 or anything above 50, get the
            // logo.
            switch (codAlarma){
                case 1:
                    viewHolder.ImageAlarma.setImageResource(R.mipmap.ic_accon);
                    break;
                case 2:
                    viewHolder.ImageAlarma.setImageResource(R.mipmap.ic_accoff);
                    break;
                case 3:
                    viewHolder.ImageAlarma.setImageResource(R.mipmap.ic_posicion);
                    break;
                case 4:
                    viewHolder.ImageAlarma.setImageResource(R.mipmap.ic_inimov);
                    break;
                case 5:
                    viewHolder.ImageAlarma.setImageResource(R.mipmap.ic_stop);
                    break;
                case 6:
                    viewHolder.ImageAlarma.setImageResource(R.mipmap.ic_velmax);
                    break;
                case 7:
                    viewHolder.ImageAlarma.setImageResource(R.mipmap.ic_desplaza);
                    break;
                case 8:
                    viewHolder.ImageAlarma.setImageResource(R.mipmap.ic_sinenlace);
                    break;
                // eventos rojas y verde
                case 9:
                    viewHolder.ImageAlarma.setImageResource(R.mipmap.ic_rojas);
                    break;
                case 10:
                    viewHolder.ImageAlarma.setImageResource(R.mipmap.ic_verdes);
                    break;
                case 11:
                    viewHolder.ImageAlarma.setImageResource(R.mipmap.ic_posicion);
                    break;
                case 12:
                    viewHolder.ImageAlarma.setImageResource(R.mipmap.ic_posicion);
                    break;
                case 13:
                    viewHolder.ImageAlarma.setImageResource(R.mipmap.ic_posicion);
                    break;
                case 14:
                    viewHolder.ImageAlarma.setImageResource(R.mipmap.ic_posicion);
                    break;
                case 15:
                    viewHolder.ImageAlarma.setImageResource(R.mipmap.ic_posicion);
                    break;
                // Pulsadores SOS
                case 16:
                    viewHolder.ImageAlarma.setImageResource(R.mipmap.ic_16_soscontrol);
                    break;
                case 17:
                    viewHolder.ImageAlarma.setImageResource(R.mipmap.ic_17_ctrl_on);
                    break;
                case 18:
                    viewHolder.ImageAlarma.setImageResource(R.mipmap.ic_18_campana_on);
                    break;
                case 19:
                    viewHolder.ImageAlarma.setImageResource(R.mipmap.ic_19_sire_on);
                    break;
                case 20:
                    viewHolder.ImageAlarma.setImageResource(R.mipmap.ic_20_sire_off);
                    break;
                case 21:
                    viewHolder.ImageAlarma.setImageResource(R.mipmap.ic_21_energia_off);
                    break;
                case 22:
                    viewHolder.ImageAlarma.setImageResource(R.mipmap.ic_22_porto);
                    break;
                case 23:
                    viewHolder.ImageAlarma.setImageResource(R.mipmap.ic_23_rbo_casa);
                    break;
                case 24:
                    viewHolder.ImageAlarma.setImageResource(R.mipmap.ic_24_medico);
                    break;
                case 25:
                    viewHolder.ImageAlarma.setImageResource(R.mipmap.ic_25_incendio);
                    break;
                case 26:
                    viewHolder.ImageAlarma.setImageResource(R.mipmap.ic_38_desactivar_sos);
                    break;
                case 27:
                    viewHolder.ImageAlarma.setImageResource(R.mipmap.ic_39_falsa);
                    break;
                case 28:
                    viewHolder.ImageAlarma.setImageResource(R.mipmap.ic_28_sos_mujer);
                    break;
                case 29:
                    viewHolder.ImageAlarma.setImageResource(R.mipmap.ic_29_tiroteo);
                    break;
                case 30:
                    viewHolder.ImageAlarma.setImageResource(R.mipmap.ic_30_turbazo);
                    break;
                case 31:
                    viewHolder.ImageAlarma.setImageResource(R.mipmap.ic_31_emergencia_natural);
                    break;
                case 32:
                    viewHolder.ImageAlarma.setImageResource(R.mipmap.ic_32_extraviado);
                    break;
                case 33:
                    viewHolder.ImageAlarma.setImageResource(R.mipmap.ic_33_vehiculo_panne);
                    break;
                case 34:
                    viewHolder.ImageAlarma.setImageResource(R.mipmap.ic_34_accidente_calzada);
                    break;
                case 35:
                    viewHolder.ImageAlarma.setImageResource(R.mipmap.ic_35_pane_combustible);
                    break;
                case 36:
                    viewHolder.ImageAlarma.setImageResource(R.mipmap.ic_36_ubicacion);
                    break;
                case 37:
                    viewHolder.ImageAlarma.setImageResource(R.mipmap.ic_37_test);
                    break;
                case 38:
                    viewHolder.ImageAlarma.setImageResource(R.mipmap.ic_38_desactivar_sos);
                    break;
                case 39:
                    viewHolder.ImageAlarma.setImageResource(R.mipmap.ic_39_falsa);
                    break;
                case 40:
                    viewHolder.ImageAlarma.setImageResource(R.mipmap.ic_102_compa_bomberos);
                    break;
                case 50:
                    viewHolder.ImageAlarma.setImageResource(R.mipmap.ic_50_alerta_user);
                    break;
                default:
                    viewHolder.ImageAlarma.setImageResource(R.mipmap.ic_logo);
            }

        //Si no es la primera vez, vibrar y colorear el item
        if( idUltima != 0) {

            // Only a row whose id is above the stored one counts as new. For example, with 120
            // stored and rows 125 and 118, row 125 vibrates and is tinted and row 118 stays plain.
            // Flag is read on every bind, so once row 0 has stored its id, later binds compare
            // against that new value.
            if (idUltima < idItem) {
                // Patrón: esperar 0ms, vibrar 800ms, pausa 200ms, vibrar 1200ms
                long[] pattern = {0, 800, 200, 1200};
                //vibrar al celular
                Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                // Repeat index -1 plays the pattern once without looping.
                vibrator.vibrate(pattern, -1);

                try {

                    // Keeps this tinted holder out of the recycling pool so the tint is not
                    // carried onto another row.
                    viewHolder.setIsRecyclable(false);
                    viewHolder.StrMovil.setBackgroundColor(0xFFC8D7C7);
                    viewHolder.CodAlarma.setBackgroundColor(0xFFC8D7C7);

                }catch (Exception e) {
                    e.printStackTrace();

                }

            }
        }
        // Binding the first item stores its id, so on the next refresh only higher ids vibrate;
        // when the stored value is 0, this stores the id without any vibration.
        if (primerIdAlarma == idItem) {
            ((Flag) context.getApplicationContext()).setIdUltimaAlarma( getUltimaIdAlarma() );
        }
    }

    /**
     * Looks up the row's views once at creation so binds need not search the layout again, and
     * forwards taps to the listener the adapter supplies.
     */
    public static class MetaViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView StrMovil;
        public TextView StrActiva_Sos;
        public TextView CodAlarma;
        public TextView FecAlerta;
        public TextView Velocidad;
        public ImageView ImageAlarma;
        public ItemClickListener listener;

        public MetaViewHolder(View v, ItemClickListener listener) {
            super(v);

            StrMovil = v.findViewById(R.id.StrMovil);
            StrActiva_Sos = v.findViewById(R.id.StrActiva_Sos);
            CodAlarma = v.findViewById(R.id.CodAlarma);
            FecAlerta = v.findViewById(R.id.FecAlerta);
            Velocidad = v.findViewById(R.id.Velocidad);
            ImageAlarma = v.findViewById(R.id.imageAlarma);
            this.listener = listener;
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v){

            // getAdapterPosition returns NO_POSITION (-1) while the row is not in the adapter; such
            // a tap is ignored.
            if (getAdapterPosition() != RecyclerView.NO_POSITION)
                listener.onItemClick(v, getAdapterPosition());
        }
    }

    /**
     * Hands the tapped item's fields to MapaActivity.Setear; latitude and longitude must parse as
     * decimals, or parseDouble throws NumberFormatException.
     */
    @Override
    public void onItemClick(View view, final int i)
    {
        Log.d("log", "300.-  %%%% Clase MetaAdapter Click en Item " + items.get(i).getStrMovil() );
		Log.d("log", "300.1.-  **** Cargar array datos Mapa ****** ");
        // The name passed on has spaces in place of underscores, since the row was bound before it
        // could be tapped.
        final String strMovil = items.get(i).getStrMovil();
        final String strCod_Alarma = items.get(i).getCodAlarma();
        final String strVelocidad = items.get(i).getVelocidad();
        final String strFecha = items.get(i).getFecAlerta();
        final double latitud = Double.parseDouble( items.get(i).getLatitud() );
        final double longitud = Double.parseDouble( items.get(i).getLongitud() );

        Log.d("log", "300.2.-Llama nueva activity MAPA, desde MetaAdapter.java fecha->" + strFecha );

        MapaActivity.Setear((Activity)context, strMovil, strCod_Alarma, strVelocidad, strFecha, latitud, longitud );
    }
}
