/*
 * Binds a caller-owned list of Contacto records to a list view, one detalle_contacto row per
 * record with an icon, an "id.- name" label, phone and email. Counts and lookups read the list
 * directly, so changes to it appear on the next refresh. Row views passed back by the framework
 * are reused, and a new one is inflated only when none is given.
 */
package com.example.wespada.condorservicio.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.wespada.condorservicio.R;
import com.example.wespada.condorservicio.modelo.Contacto;

import java.util.List;

public class AdapterContacto extends BaseAdapter {
    private Activity activity;
    private List<Contacto> list;
    public static String TAG = "tag_contactos";

    public AdapterContacto(Activity activity, List<Contacto> list){
        this.activity = activity;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }


    @Override
    public Object getItem(int position) {

        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the row's place in the list, not the
        // record.
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Log.d(TAG, "AdapterContacto posicion: "+position);
        if(convertView==null) {
            // Inflation happens only for new rows; a recycled view already has the layout, and the
            // lookups below just overwrite its contents.
            LayoutInflater inflate = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflate.inflate(R.layout.detalle_contacto,null);

        }

        Contacto movimiento = list.get(position);

        ImageView icono = convertView.findViewById(R.id.imageIcono);

        Context mContext = icono.getContext();
        final String icono_red_carro = "mipmap/";
        String nom_imagen = icono_red_carro+movimiento.getNom_icono();
        // An empty icon name turns "mipmap/" into "mipmap/ic_logo", the fallback image.
        if (movimiento.getNom_icono().isEmpty() || movimiento.getNom_icono().equals(null)){
            nom_imagen = nom_imagen+"ic_logo";
        }

        Log.d(TAG, "movimiento.getNom_icono(): "+nom_imagen);
        // With a null type, getIdentifier reads the "type/name" form, e.g. "mipmap/ic_logo", in
        // this app's package; an unknown name gives 0.
        final int resourceId = mContext.getResources().getIdentifier(nom_imagen,null,mContext.getPackageName());
        icono.setImageResource(resourceId);

        TextView nombre = convertView.findViewById(R.id.tvNombreV);
        // An id of 3 shows as "3.- " followed by the name.
        nombre.setText(movimiento.getId()+".- "+movimiento.getNombre());

        TextView numero = convertView.findViewById(R.id.tvNumeroV);
        numero.setText(movimiento.getTelefono());

        TextView email = convertView.findViewById(R.id.tvEmailV);
        email.setText(movimiento.getEmail());



        return convertView;
    }


}
