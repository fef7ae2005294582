/*
 * Maps an alarm code to a raw sound resource, plays it with MediaPlayer, vibrates for one second
 * and releases the player when playback completes. It runs as a started service that reads an int
 * "codalarma" extra. ServicioAlarmManager also calls ejecutarSonidoNotificacion directly with its
 * own context. Codes without a mapping return early, with no sound and no vibration.
 */
package com.example.wespada.condorservicio.ui.actividades;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.IBinder;
import android.os.Vibrator;
import android.util.Log;

import com.example.wespada.condorservicio.R;

/**
 * Reproduce el sonido correspondiente al codigo de alarma recibido.
 */
public class ServicioEjecutaSonido extends Service {
    private static final String TAG = "tag_notificacion";
    /**
     * Holds the player from the latest call; each call replaces it.
     */
    MediaPlayer mp = null;
    public ServicioEjecutaSonido() {
    }
    @Override
    public IBinder onBind(Intent intent) {
        // Binding always throws, so this class works only through startService or a direct call.
        throw new UnsupportedOperationException("Not yet implemented");
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int codalarma=0;
        if ( intent!=null ){
            // A missing extra gives -1, so codalarma stays 0, which maps to no sound.
            if ( intent.getIntExtra("codalarma", -1) != -1){
            codalarma = intent.getIntExtra("codalarma", -1); }}
        ejecutarSonidoNotificacion(codalarma,this);
        // The service stops for this start id right after playback begins.
        stopSelf(startId);
        return Service.START_STICKY;
    }
    public void ejecutarSonidoNotificacion(int codalarma,Context context)
    {
        int sonido = 0;
        // Several codes share one sound: 19, 22, 23 and 26 play policia, while 16, 24 and 25 play
        // bombero. Example: code 3 falls to the default, 0, and the method returns before touching
        // the player.
        switch (codalarma){
            case 1:  sonido = R.raw.encendido;    break;
            case 2:  sonido = R.raw.apagado;      break;
            case 4:  sonido = R.raw.iniciomov;    break;
            case 5:  sonido = R.raw.detenido;     break;
            case 6:  sonido = R.raw.velmax;       break;
            case 9:  sonido = R.raw.desactivado;  break;
            case 10: sonido = R.raw.activado;     break;
            case 16: sonido = R.raw.bombero;      break;
            case 19: sonido = R.raw.policia;      break;
            case 22: sonido = R.raw.policia;      break;
            case 23: sonido = R.raw.policia;      break;
            case 24: sonido = R.raw.bombero;      break;
            case 25: sonido = R.raw.bombero;      break;
            case 26: sonido = R.raw.policia;      break;
            case 40: sonido = R.raw.protoincendio;break;
            case 50: sonido = R.raw.alerta_whatsapp;      break;
            default:sonido = 0;break;
        }
        if ( sonido == 0) {
            return ;
        }
        // On Android N+, a positive id goes through Math.toIntExact unchanged; the
        // ic_100_carabineros branch is reached only for a negative value, because 0 has already
        // returned.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N){
            if ( sonido > 0){
                Log.d(TAG, "------- 1 mho ServicioEjecutaSonido entro sonidoAudio : " + sonido);
                mp = MediaPlayer.create(context, Math.toIntExact(sonido));
            }else{
                mp = MediaPlayer.create(context, R.mipmap.ic_100_carabineros);
            }
        }
        else{
            mp = MediaPlayer.create(context, sonido);
        }
        mp.start();
        Vibrator vibrator = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
        Log.d(TAG, "------- 3 vibracion: " + sonido );
        // Vibrates for 1000 ms, at the same time as the sound starts.
        vibrator.vibrate(1000);
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer ampotera) {
                // Stops the player if it is still playing, then releases it either way, so each
                // player's resources are freed once its sound ends.
                if (ampotera.isPlaying()==false){
                    ampotera.release();
                }else{
                    ampotera.stop();
                    ampotera.release();
                }
            }
        });

    }
}
