/*
 * Shows one Evento, passed in the starting intent under the key "evento", on an osmdroid map.
 * onCreate loads the osmdroid configuration, sets up the map view and moves it to the event's
 * latitude and longitude. It then adds a tappable marker overlay and a minimap overlay, in that
 * order. Tapping the marker shows a toast with the alarm, date, device and coordinates.
 */
package com.example.wespada.condorservicio.ui.actividades;

import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.example.wespada.condorservicio.R;
import com.example.wespada.condorservicio.modelo.Evento;

import java.util.ArrayList;

import org.osmdroid.bonuspack.overlays.Marker;
import org.osmdroid.config.Configuration;
import org.osmdroid.tileprovider.tilesource.TileSourceFactory;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapController;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.ItemizedIconOverlay;
import org.osmdroid.views.overlay.ItemizedOverlayWithFocus;
import org.osmdroid.views.overlay.MinimapOverlay;
import org.osmdroid.views.overlay.OverlayItem;

public class AMainMapOpenstreet extends Activity {
    // ======================================================================================
    //                                V A R I A B L E S
    // ======================================================================================
    private   MapView osm;
    private LocationManager locationManager;
    private MapController mc;
    private Evento evento;

    /**
     * A single tap shows the item's snippet, title and point in a long toast and returns true to
     * mark the tap handled; a long press returns false and is left to other handlers.
     */
    ItemizedIconOverlay.OnItemGestureListener<OverlayItem> myOnItemGestureListener = new ItemizedIconOverlay.OnItemGestureListener<OverlayItem>() {
        @Override
        public boolean onItemLongPress(final int index, final OverlayItem item) {
            return false;
        }

        @Override
        public boolean onItemSingleTapUp(final int index, final OverlayItem item) {
            Toast.makeText(getApplication(), "Alerta: " + item.getSnippet() + "\n"+"Dispositivo: "+item.getTitle()+"\nCoordenadas: "+item.getPoint(), Toast.LENGTH_LONG).show();
            return true;
        }
    };

    // ======================================================================================
    //                             M E T O D O S
    // ======================================================================================
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context ctx = getApplicationContext();
        // Loaded before setContentView so that the map view created from the layout picks up the
        // stored osmdroid settings.
        Configuration.getInstance().load(ctx, PreferenceManager.getDefaultSharedPreferences(ctx));
        setContentView(R.layout.activity_amain_map_openstreet);
        osm = findViewById(R.id.openmapview);
        osm.setTileSource(TileSourceFactory.MAPNIK);
        osm.setBuiltInZoomControls(true);
        osm.setMultiTouchControls(true);
        mc = (MapController) osm.getController();
        // Starting zoom of the main map; the minimap set up below draws 5 levels lower, which is
        // level 12 at this zoom.
        mc.setZoom(17);
        // The activity needs this extra, because the lines that follow read the event's fields
        // without a null check.
        evento = getIntent().getParcelableExtra("evento");
        Log.d("logopenmap", "2.002.- Cargar punto con parametros ****** movil = "+evento.getMovil()+"\n alarma = "+evento.getAlarma()+"\n velocidad = "+evento.getVelocidad()+"\n fecha= "+evento.getFecha()+"\n Latitud= "+evento.getLatitud()+"\n Longitud="+evento.getLongitud());
        GeoPoint point = new GeoPoint( evento.getLatitud(), evento.getLongitud());
        mc.animateTo(point);
        addMarcadorPersonalizado();
        getMarcadorMiniatura();
    }

    private void addMarcadorPersonalizado() {
        // The snippet puts the alarm and the date on separate lines, and the title is the device;
        // the tap toast shows them after "Alerta" and "Dispositivo".
        String snippet = evento.getAlarma()+" \n "+evento.getFecha();
        ArrayList<OverlayItem> items = new ArrayList<OverlayItem>();
        items.add(new OverlayItem(evento.getMovil(), snippet, new GeoPoint(evento.getLatitud(),evento.getLongitud())));
        ItemizedOverlayWithFocus<OverlayItem> buildingOverlay_List = new ItemizedOverlayWithFocus<OverlayItem>(this,items, myOnItemGestureListener);
        osm.getOverlays().add(buildingOverlay_List);
        buildingOverlay_List.setFocusItemsOnTap(true);
    }
    /**
     * Miniatura del mapa
     *
     *  Coloca una miniatura del mapa en la vista.
     */
    private void getMarcadorMiniatura() {
        MinimapOverlay miniMapOverlay = new MinimapOverlay(this, osm.getTileRequestCompleteHandler());
        // The minimap draws 5 zoom levels below the main map, so at zoom 17 it shows level 12,
        // inside a 200 by 200 box.
        miniMapOverlay.setZoomDifference(5);
        miniMapOverlay.setHeight(200);
        miniMapOverlay.setWidth(200);
        osm.getOverlays().add(miniMapOverlay);
    }

    /**
     * Clears every overlay first, including the event marker and minimap added in onCreate. It
     * then shows only this marker, with the bottom center of its icon on the point, and
     * invalidates the view so it redraws.
     */
    public void addMarcador(GeoPoint point){
        Marker marker = new Marker(osm);
        marker.setPosition(point);
        marker.setAnchor(Marker.ANCHOR_CENTER, Marker.ANCHOR_BOTTOM);
        osm.getOverlays().clear();
        osm.getOverlays().add(marker);
        osm.invalidate();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_amain_map_openstreet, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is marked as handled without doing anything.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
