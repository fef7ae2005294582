package com.example.wespada.condorservicio.ui;

import android.view.View;

/**
 * Esta interface es necesaria para el Click Item de la lista de Recycler View
 */
 interface ItemClickListener {

    /**
     * Position is the adapter position of the clicked row, as each view holder passes it.
     */
    void onItemClick(View view, int position);

}
