/*
 * Plays one alert sound chosen from an alarm code, as an AsyncTask that starts itself from its
 * constructor. doInBackground maps the code to a raw resource, creates a MediaPlayer for it and
 * starts playback, and the player releases itself once playback completes. The other lifecycle
 * methods only call their super versions or log.
 */
package com.example.wespada.condorservicio.ui.actividades;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.util.Log;

import com.example.wespada.condorservicio.R;

public class ASonidoAlerta extends AsyncTask<Void, Void, Void> {
    private Context context;
    private int codAlarma;

    public ASonidoAlerta (Context context, int codAlarma) {
        this.context = context;
        this.codAlarma = codAlarma;
        // Executing inside the constructor means building an instance is enough to play the sound;
        // an AsyncTask runs at most once, so each sound needs a new instance.
        this.execute();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Void doInBackground(Void... voids) {
        int soundId;
        Log.d("tag_notificacion", "-- --- ---   CARGA SONIDO  doInBackground    INICIO-----------");

        // Several codes share one sound: 19, 22, 23 and 26 play the police sound, and 16, 24 and
        // 25 play the firefighter sound. Any unlisted code falls to the generic alert. For
        // example, 22 plays policia and 3 plays alerta.
        switch (codAlarma) {
            case 1: soundId = R.raw.encendido;    // Notificar Encendido
                break;
            case 2: soundId = R.raw.apagado;    // Notificar Apagado
                break;
            case 4: soundId = R.raw.iniciomov;    // Notificar Incio de Movimiento
                break;
            case 5: soundId = R.raw.detenido;    // Notificar Detencion
                break;
            case 6: soundId = R.raw.velmax;    // Notificar Velocidad Maxima
                break;
            case 9: soundId = R.raw.desactivado;    // Notificar Desactivado
                break;
            case 10: soundId = R.raw.activado;    // Notificar Activado
                break;
            case 50: soundId = R.raw.alerta_whatsapp;    // Notificar Whatsapp
                break;
            case 23:
            case 22:
            case 26:
            case 19: soundId = R.raw.policia;    // Notificar llamado a policia
                break;
            case 40: soundId = R.raw.protoincendio;    // Notificar Proto Incendio
                break;
            case 25:
            case 24:
            case 16: soundId = R.raw.bombero;    // Notificar Bombero
                break;
            // otros sonidos
            default: soundId = R.raw.alerta;

        }

        MediaPlayer player;

        // The player is started without waiting for playback, so doInBackground returns at once
        // while the sound keeps playing; the completion listener frees the player afterwards.
        player = MediaPlayer.create(context, soundId);
        player.setOnCompletionListener(MediaPlayer::release);
        player.start();

        Log.d("tag_notificacion", "-- --- ---   CARGA SONIDO  doInBackground    FIN-----------");
        return null;
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        Log.d("tag_notificacion", "ASonidoAlerta onCancelled --> activar SOnidos");

    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
    }

}
