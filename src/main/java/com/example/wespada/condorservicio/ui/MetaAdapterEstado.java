/*
 * Binds a list of Estado records to rows of the item_list_evento layout, showing each vehicle's
 * name, readable date and movement state, and opens the map screen when a row is tapped. The bind
 * parses the speed, date and code from strings. The code chooses between a movement display driven
 * by speed and a transmission display for code 18. Taps go from the holder through
 * ItemClickListener to onItemClick, which passes the item's fields and coordinates to
 * MapaActivity.
 */
package com.example.wespada.condorservicio.ui;

import android.app.Activity;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.example.wespada.condorservicio.R;
import com.example.wespada.condorservicio.modelo.Estado;
import com.example.wespada.condorservicio.tools.Utilidades;
import com.example.wespada.condorservicio.ui.actividades.MapaActivity;

import java.util.List;

public class MetaAdapterEstado extends RecyclerView.Adapter<MetaAdapterEstado.MetaViewHolder> implements ItemClickListener {
    private List<Estado> items;
    private Notification notification;
    private Intent intent;
    /**
     * Cast to Activity when a row is tapped, so the adapter needs an Activity context.
     */
    private Context context;

    FragmentActivity mActivity;

    public MetaAdapterEstado(List<Estado> items, Context context ) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public MetaViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_list_evento, viewGroup, false);
        return new MetaViewHolder(view, this);
    }

    @Override
    public void onBindViewHolder(MetaViewHolder viewHolder, final int position) {

        // Writes the name back into the model without underscores, so the name later sent to the
        // map already has spaces.
        items.get(position).setStrMovil(items.get(position).getStrMovil().replace("_", " "));
        viewHolder.StrMovil.setText(items.get(position).getStrMovil());

        // Parsed before the code is checked, so even code 18 rows need a numeric speed string, or
        // parseInt throws NumberFormatException.
        int velocidad = Integer.parseInt(items.get(position).getVelocidad());

        int entero = Integer.parseInt(items.get(position).getFecAlerta());
        // Llega la fecha en entero con los segundos desde del 1 de enero 1970
        String fechaHumana = Utilidades.GetFechaHumana(entero);
        viewHolder.FecAlerta.setText(fechaHumana);

        int codAlarma = Integer.parseInt(items.get(position).getCodAlarma());

        String estadoMovimiento;

        // Any code other than 18 shows movement: speed 0 gives the stop icon and every other
        // value, negatives included, the moving icon; the caption comes from GetEstadoDesc, and a
        // speed of 40 reads "Velocidad [40] Km/h".
        if ( codAlarma != 18) {
            switch (velocidad) {
                case 0:
                    viewHolder.imageEstado.setImageResource(R.mipmap.ic_stop2);
                    break;
                case 1:
                    viewHolder.imageEstado.setImageResource(R.mipmap.ic_mov);
                    break;
                case 2:
                    viewHolder.imageEstado.setImageResource(R.mipmap.ic_mov);
                    break;
                default:
                    viewHolder.imageEstado.setImageResource(R.mipmap.ic_mov);
            }
        estadoMovimiento = Utilidades.GetEstadoDesc(velocidad);
        viewHolder.CodAlarma.setText( estadoMovimiento);

        String velLiteral = "Velocidad [" + velocidad + "]" + " Km/h";
        viewHolder.Velocidad.setText(velLiteral);

        } else { // tx/rx
            // Code 18 shows its alarm description and transmission icon and empties the speed
            // line, which a reused holder would otherwise keep from an earlier row.
            String descAlarma = Utilidades.GetAlarmaDesc(codAlarma);
            viewHolder.CodAlarma.setText( descAlarma );

            viewHolder.imageEstado.setImageResource(R.mipmap.ic_11_tx_rx);
            viewHolder.Velocidad.setText("");
        }

    }

    public static class MetaViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView StrMovil;
        public TextView CodAlarma;
        public TextView FecAlerta;
        public TextView Velocidad;
        public ImageView imageEstado;
        public ItemClickListener listener;

        public MetaViewHolder(View v, ItemClickListener listener) {
            super(v);

            StrMovil = v.findViewById(R.id.StrMovil);
            CodAlarma = v.findViewById(R.id.CodAlarma);

            FecAlerta = v.findViewById(R.id.FecAlerta);
            Velocidad = v.findViewById(R.id.Velocidad);
            imageEstado = v.findViewById(R.id.imageEstado);
            this.listener = listener;
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v){

            // A tap on a row that has left the adapter reports NO_POSITION and is ignored.
            if (getAdapterPosition() != RecyclerView.NO_POSITION)
                listener.onItemClick(v, getAdapterPosition());
        }
    }

    /**
     * Coordinates must parse as decimals, or parseDouble throws NumberFormatException; the tapped
     * row's fields go to MapaActivity.Setear.
     */
    @Override
    public void onItemClick(View view, final int i)
    {
        final String strMovil = items.get(i).getStrMovil();
        final String strCod_Alarma = items.get(i).getCodAlarma();
        final String strVelocidad = items.get(i).getVelocidad();
        final String strFecha = items.get(i).getFecAlerta();
        final double latitud = Double.parseDouble( items.get(i).getLatitud() );
        final double longitud = Double.parseDouble( items.get(i).getLongitud() );


        MapaActivity.Setear((Activity)context, strMovil, strCod_Alarma, strVelocidad, strFecha, latitud, longitud );
    }
}
