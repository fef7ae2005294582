/*
 * Shows a list of Sos entries in a RecyclerView; each row has the entry's comments, name and
 * description, plus an icon picked by row position. A click goes from the row's holder, through
 * the ItemClickListener it was given, to the adapter's onItemClick. That method passes the row's
 * data to DialogoActivitySos.setDialogo and opens that activity when it returns true. The account
 * fields are static, so every instance shares them and they outlive any one adapter. The
 * constructor overwrites strCuenta, and binding row 0 fills any still-null field from
 * MiFragmentCargaPestanas.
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
import com.example.wespada.condorservicio.modelo.Sos;
import com.example.wespada.condorservicio.ui.actividades.DialogoActivitySos;
import com.example.wespada.condorservicio.ui.actividades.MiFragmentCargaPestanas;
import com.example.wespada.condorservicio.ui.actividades.Ubicacion;

import java.util.List;

public class MetaAdapterSos extends RecyclerView.Adapter<MetaAdapterSos.MetaViewHolder>  implements ItemClickListener{
    private List<Sos> items;
    /**
     * Static, so a value set by one adapter instance is seen by all others.
     */
    private static String strCuenta;
    private static String idcuenta;
    private static String idequipo;

    public static class MetaViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        public TextView StrNom_Sos,StrAccion,StrDesc_Sos ;
        public ImageView ImageAccion;

        public ItemClickListener listener;

        public MetaViewHolder(View v, ItemClickListener listener){
            super(v);

            StrNom_Sos =  v.findViewById(R.id.StrNom_Sos);
            StrAccion =   v.findViewById(R.id.strAccion);
            StrDesc_Sos =   v.findViewById(R.id.StrDesc_Sos);
            ImageAccion =   v.findViewById(R.id.imageAccion);
            this.listener=listener;
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {

            // Clicks on a holder that has no adapter position, for example while it is being
            // removed, are ignored.
            if (getAdapterPosition() != RecyclerView.NO_POSITION)
                listener.onItemClick(view,getAdapterPosition());
        }
    }

    private Intent intent;
    FragmentActivity mActivity;
    private Context context;

    /**
     * The context must be an Activity, because onItemClick casts it to one; a null strCuenta is
     * later replaced by the fallback when row 0 binds.
     */
    public MetaAdapterSos(List<Sos> items, Context context, String strCuenta){
        this.context = context;
        this.items = items;
        MetaAdapterSos.strCuenta=strCuenta;
        Ubicacion ubicacion = new Ubicacion(context);
    }

    @Override
    public int getItemCount() {
        return items.size();

    }

    @Override
    public MetaViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.sos_list, viewGroup, false);
        MetaViewHolder holder = new MetaViewHolder(v,this);
        return holder;
    }

    @Override
    public void onBindViewHolder(MetaViewHolder viewHolder, int i) {

        viewHolder.StrAccion.setText(items.get(i).getComentarios());
        viewHolder.StrNom_Sos.setText(items.get(i).getNom_Sos());
        viewHolder.StrDesc_Sos.setText(items.get(i).getDesc_Sos());
        // The fallback runs only when row 0 binds, so any row bound before it uses the static
        // values as they are at that moment.
        if(i==0){
            if(strCuenta ==null){
                strCuenta = MiFragmentCargaPestanas.strcuenta;
            }
            if(idcuenta ==null){
                idcuenta = MiFragmentCargaPestanas.idcuenta;
            }
            if(idequipo ==null){
                idequipo = MiFragmentCargaPestanas.idequipo;
            }

        }
        // The account description is copied onto the item so onItemClick can read it back via
        // getCuentaDesc, after the fallback above has filled strCuenta.
        items.get(i).setCuentaDesc(strCuenta);

        // Icons follow position, not item content: positions 0 to 5 each get their own icon, and
        // any later row reuses the icon of position 4.
        switch (i) {

            case 0:
                viewHolder.ImageAccion.setImageResource(R.mipmap.ic_22_porto);

                break;
            case 1:
                viewHolder.ImageAccion.setImageResource(R.mipmap.ic_23_rbo_casa);

                break;
            case 2:
                viewHolder.ImageAccion.setImageResource(R.mipmap.ic_24_medico);

                break;
            case 3:
                viewHolder.ImageAccion.setImageResource(R.mipmap.ic_25_incendio);

                break;
            case 4:
                viewHolder.ImageAccion.setImageResource(R.mipmap.ic_38_desactivar_sos);

                break;
            case 5:
                viewHolder.ImageAccion.setImageResource(R.mipmap.ic_39_falsa);

                break;

            default:
                viewHolder.ImageAccion.setImageResource(R.mipmap.ic_38_desactivar_sos);

                break;
        }


    }

    @Override
    public void onItemClick(View view, int position) {

         // Fields come from the item at the clicked position, and getCuentaDesc returns what
         // onBindViewHolder last copied in. The dialog activity starts only when setDialogo
         // returns true.
         if(DialogoActivitySos.setDialogo((Activity) context,items.get(position).getId_Sos(),items.get(position).getCod_Cuenta(),items.get(position).getAccion(),items.get(position).getNom_Sos(),items.get(position).getCuentaDesc())) {
            Intent intent = new Intent(context, DialogoActivitySos.class);
            context.startActivity(intent);
        }

    }





}
