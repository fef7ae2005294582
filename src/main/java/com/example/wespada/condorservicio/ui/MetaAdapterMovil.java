/*
 * Binds a list of Movil vehicles to rows of the movil_list layout, showing each name, its action
 * text and a green or red icon, and opens a dialog when a row is tapped. Account values live in
 * static fields shared by every instance. The constructor sets the account name, and binding row 0
 * fills any values that are still null from MiFragmentCargaPestanas. Each bind copies the account
 * name into its item, and the tap handler passes it on to DialogoActivity.setDialogo.
 */
package com.example.wespada.condorservicio.ui;

import android.app.Activity;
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
import com.example.wespada.condorservicio.modelo.Movil;
import com.example.wespada.condorservicio.ui.actividades.DialogoActivity;
import com.example.wespada.condorservicio.ui.actividades.MiFragmentCargaPestanas;

import java.util.List;

/**
 * Adaptador de una lista de vehiculos *
 */
public class MetaAdapterMovil extends RecyclerView.Adapter<MetaAdapterMovil.MetaViewHolder> implements ItemClickListener {
    private List<Movil> items;
    private Intent intent;
    private Context context;
    private int mediaregistros = 0;

    FragmentActivity mActivity;
    /**
     * Static, so a new adapter's constructor replaces the account name for every instance;
     * idcuenta and idequipo keep the first values taken from the fragment, since they are only
     * filled while null.
     */
    private static String strCuenta, idcuenta, idequipo;

    public MetaAdapterMovil(List<Movil> items, Context context, String strCuenta) {
        this.context = context;
        this.items = items;
        // A null here is filled from MiFragmentCargaPestanas when row 0 is bound.
        MetaAdapterMovil.strCuenta = strCuenta;
        mediaregistros = this.getItemCount() / 2;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public MetaViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.movil_list, viewGroup, false);
        return new MetaViewHolder(view, this);
    }


    @Override
    public void onBindViewHolder(MetaViewHolder viewHolder, final int position) {

        items.get(position).setEquipoDesc(items.get(position).getEquipoDesc().replace("_", " "));
        viewHolder.StrMovil.setText(items.get(position).getEquipoDesc());

        // Only row 0 refreshes the static values, and only those that are still null.
        if ( position == 0 ) {
            if ( strCuenta == null)
                strCuenta = MiFragmentCargaPestanas.strcuenta;

            if ( idcuenta == null)
                idcuenta = MiFragmentCargaPestanas.idcuenta;

            if ( idequipo == null)
                idequipo = MiFragmentCargaPestanas.idequipo;
        }
        // Every bound item takes the current account name, which onItemClick later sends to the
        // dialog.
        items.get(position).setCuentaDesc(strCuenta);

        viewHolder.StrAccion.setText(items.get(position).getDescAccion());
        // Action 1 shows the green icon; any other value shows red.
        if (items.get(position).getAccion() == 1)
        {
            viewHolder.ImageAccion.setImageResource(R.mipmap.ic_verde);

        } else {
            viewHolder.ImageAccion.setImageResource(R.mipmap.ic_roja);
        }

    }

    public static class MetaViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView StrMovil;
        public TextView StrAccion;
        public ImageView ImageAccion;
        public ItemClickListener listener;

        public MetaViewHolder(View v, ItemClickListener listener) {
            super(v);

            StrMovil = v.findViewById(R.id.StrMovil);
            StrAccion = v.findViewById(R.id.strAccion);
            ImageAccion = v.findViewById(R.id.imageAccion);
            this.listener = listener;
            v.setOnClickListener(this);

        }

        @Override
        public void onClick(View v){
            if (getAdapterPosition() != RecyclerView.NO_POSITION)
                listener.onItemClick(v, getAdapterPosition());
        }

    }

    @Override
    public void onItemClick(View view, final int i)
    {
        // Casts the context to Activity, so it must be an Activity context; DialogoActivity starts
        // only when setDialogo returns true.
        if ( DialogoActivity.setDialogo((Activity) context, items.get(i).getId(), items.get(i).getCodCuenta(), items.get(i).getAccion(), items.get(i).getEquipoDesc(), items.get(i).getCuentaDesc() ) ) {
            Intent intent = new Intent(context, DialogoActivity.class);
            context.startActivity(intent);
        }
    }

}
