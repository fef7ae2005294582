/*
 * Robolectric tests of the app's notification paths: registering the push token, resetting the
 * badge counter, push messages, live alarms sent to the group over the WebSocket, the notification
 * and sound services, and the watchdog. Setup fixes ANDROID_ID and registers the bombero sound
 * with ShadowMediaPlayer. It also records the shadow of every MediaPlayer the app creates, so
 * sonoBombero can check what was played. Several tests check the central's state through
 * Anfitrion.esperarCentral, and sosDeOtroUsuario makes the central push a live alarm to connected
 * clients.
 */
package com.example.wespada.condorservicio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.provider.Settings;

import com.example.wespada.condorservicio.tools.Utilidades;
import com.example.wespada.condorservicio.tools.Utililidades;
import com.example.wespada.condorservicio.ui.actividades.AServicioNotificacion;
import com.example.wespada.condorservicio.ui.actividades.AServicioTxExterno;
import com.example.wespada.condorservicio.ui.actividades.AServicioWatchDog;
import com.example.wespada.condorservicio.ui.actividades.AguaitameInterfaz;
import com.example.wespada.condorservicio.ui.actividades.AguaitameInterfazNotificacion;
import com.example.wespada.condorservicio.ui.actividades.AguaitameServInterfazNotificacion;
import com.example.wespada.condorservicio.ui.actividades.MainMenu;
import com.example.wespada.condorservicio.ui.actividades.ServicioEjecutaSonido;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;

import central.Central;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class NotificacionesTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Shadows in the order the players were created; sonoBombero only looks at the first.
     */
    private final List<ShadowMediaPlayer> sonidos = new ArrayList<>();
    private DataSource bombero;

    @Before
    public void central() throws Exception {
        Anfitrion.central(true);
        // This value shows up as imei_serial at the central, as in the badge key
        // "101/a1b2c3d4e5f60708" that setearContador builds from id_user and imei_serial.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60708");
        bombero = DataSource.toDataSource(app, Uri.parse("android.resource://" + app.getPackageName() + "/" + R.raw.bombero));
        // A 100 ms duration with no preparation delay, so one second of looper time is enough for
        // the sound to finish.
        ShadowMediaPlayer.addMediaInfo(bombero, new ShadowMediaPlayer.MediaInfo(100, 0));
        // Runs for each player created from now on, including players inside the app's services.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> sonidos.add(shadow));
    }

    private NotificationManager notificaciones() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private void sonoBombero() throws InterruptedException {
        // The player must have reached STARTED, not only been created or prepared.
        Anfitrion.esperar(() -> !sonidos.isEmpty() && sonidos.get(0).getState() == ShadowMediaPlayer.State.STARTED);
        assertEquals(bombero, sonidos.get(0).getDataSource());
    }

    @Test
    public void tokenIsStoredAndRegisteredAtTheCentralOnce() throws Exception {
        LoginActivityTest.entrar("12.345.678-9", "clave123");
        // The same token the app got from FirebaseMessaging at login.
        String token = FirebaseMessaging.getInstance().getToken().getResult();
        Anfitrion.siguienteServicio(AServicioTxExterno.class);
        // The central's registrarToken replaces any earlier entry for the same id_user and
        // imei_serial, so the predicate only needs one match for user 101.
        Anfitrion.esperarCentral(d -> d.tokens.stream().anyMatch(t -> t.token.equals(token) && t.id_user.equals("101")));
        new AguaitameInterfazNotificacion().confirmarTokenLocal_y_Externa(token, app, "imei");
        // No service starts for a token already confirmed, so it is not sent to the central a
        // second time.
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void mainMenuResetsTheBadgeAtTheCentral() throws Exception {
        LoginActivityTest.entrar("12.345.678-9", "clave123");
        // The services started at login come in this order: the notification interface service,
        // then two AServicioTxExterno.
        Anfitrion.siguienteServicio(AguaitameServInterfazNotificacion.class);
        Anfitrion.siguienteServicio(AServicioTxExterno.class);
        Anfitrion.siguienteServicio(AServicioTxExterno.class);
        // Only the key needs checking, because setearContador always stores 0.
        Anfitrion.esperarCentral(d -> d.notificaciones.containsKey("101/a1b2c3d4e5f60708"));
    }

    @Test
    public void pushMessageWithAKnownAlarmReopensMainMenu() throws Exception {
        LoginActivityTest.entrar("12.345.678-9", "clave123");
        // Empties the queue of started activities, so the check below sees only activities started
        // by the push messages.
        while (shadowOf(app).getNextStartedActivity() != null) { /* MainMenu's permission requests */ }
        // Push messages are delivered by calling onMessageReceived on the built service directly.
        AguaitameInterfaz push = Robolectric.buildService(AguaitameInterfaz.class).create().get();
        Map<String, String> datos = new HashMap<>();
        datos.put("cod_alarma", "3");
        // The RemoteMessage constructor copies the map, so changing datos afterwards does not
        // alter messages already delivered.
        push.onMessageReceived(new RemoteMessage(datos));
        datos.put("cod_alarma", "99");
        push.onMessageReceived(new RemoteMessage(datos));
        // Codes 3 and 99 start no activity; only code 25, below, reopens the menu.
        assertNull(shadowOf(app).getNextStartedActivity());
        datos.put("cod_alarma", "25");
        push.onMessageReceived(new RemoteMessage(datos));
        Intent menu = shadowOf(app).getNextStartedActivity();
        assertEquals(MainMenu.class.getName(), menu.getComponent().getClassName());
        // Index 1 of the extra holds the first mobile's name.
        assertEquals("Camion Norte 01", menu.getStringArrayExtra("arrMoviles")[1]);
    }

    /** Another user of the group raises an SOS, as the app's SecFragment_sos sends it. */
    private static void sosDeOtroUsuario() throws Exception {
        // Builds the body the central's sos service reads. desencriptar first decodes key with
        // keyz, then manfly with that result. The first field of manfly, split on "_", gives the
        // position -33.45, -70.64, and the alarm is recorded for group ni (10), which pushes it to
        // every WebSocket client.
        Utililidades u = new Utililidades();
        Map<String, String> sos = new HashMap<>();
        sos.put("manfly", u.Encriptame("-33.45_-70.64_22.222.222-2;comercial_centro;1;2;3"));
        sos.put("key", u.Encriptame(u.getKeyAcum()));
        sos.put("keyz", u.getKeyAcum());
        sos.put("wa", "22.222.222-2");
        // ch must equal the sender's stored pass, which the central keeps as a sha512 hex digest.
        sos.put("ch", Central.sha512("centro99"));
        sos.put("ni", "10");
        sos.put("movil", "Incendio");
        sos.put("codalarma", "25");
        HttpURLConnection c = (HttpURLConnection) new URL("http://central.example/medelys/ws_sampa_dog/pacha.php").openConnection();
        c.setDoOutput(true);
        try (OutputStream os = c.getOutputStream()) {
            os.write(new Gson().toJson(sos).getBytes(StandardCharsets.UTF_8));
        }
        // A 200 only shows the path was known; an unauthorized SOS also gets 200, with estado "2"
        // in the body.
        assertEquals(200, c.getResponseCode());
    }

    @Test
    public void liveAlarmOfTheGroupGivesANotificationWithSoundAndReopensMainMenu() throws Exception {
        LoginActivityTest.entrar("12.345.678-9", "clave123");
        Anfitrion.siguienteServicio(AServicioWatchDog.class);
        // conectados goes up in the WebSocket server's onOpen, so the live-alarm socket is open
        // before the SOS is sent.
        Anfitrion.esperarCentral(d -> d.conectados > 0);
        sosDeOtroUsuario();
        Anfitrion.siguienteServicio(AServicioNotificacion.class);
        // The live alarm is posted under id 1277 on the canalServicioInterfaz channel, titled with
        // the movil text sent ("Incendio").
        Notification n = shadowOf(notificaciones()).getNotification(1277);
        assertEquals("canalServicioInterfaz", n.getChannelId());
        assertNotNull(notificaciones().getNotificationChannel("canalServicioInterfaz"));
        assertEquals("Incendio", shadowOf(n).getContentTitle().toString());
        assertEquals(R.mipmap.ic_25_incendio, n.getSmallIcon().getResId());
        Anfitrion.siguienteActividad(MainMenu.class);
        sonoBombero();
        // Advances one second, past the sound's 100 ms, so the player finishes and reaches END,
        // the state ShadowMediaPlayer gives after release.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(ShadowMediaPlayer.State.END, sonidos.get(0).getState());
    }

    @Test
    public void destroyedWatchdogClosesItsLiveAlarmSocket() throws Exception {
        LoginActivityTest.entrar("12.345.678-9", "clave123");
        ServiceController<AServicioWatchDog> perro = Robolectric.buildService(AServicioWatchDog.class).create();
        Anfitrion.esperarCentral(d -> d.conectados == 1);
        // conectados drops in the server's onClose, so reaching 0 shows the socket was closed when
        // the watchdog was destroyed.
        perro.destroy();
        Anfitrion.esperarCentral(d -> d.conectados == 0);
    }

    @Test
    public void liveAlarmMessageKeepsCommasAndColonsAndAnEmptyLastField() {
        // The comma and colon inside mensaje must not split it, and the empty codGrupo still
        // yields an empty last field.
        String[] m = Utilidades.ParseaCadena("{\"codAlarma\":\"25\",\"mensaje\":\"Incendio: calle 5, norte\",\"codGrupo\":\"\"}");
        assertEquals("25", m[0]);
        assertEquals("Incendio: calle 5, norte", m[2]);
        assertEquals("", m[4]);
    }

    @Test
    public void notificationServiceWithoutItsTextsPostsNothing() throws Exception {
        // The intent carries only codalarma and none of the texts.
        Robolectric.buildService(AServicioNotificacion.class, new Intent().putExtra("codalarma", 25)).create().startCommand(0, 1);
        assertEquals(0, shadowOf(notificaciones()).size());
    }

    @Test
    public void alarmBroadcastNotifiesAndPlaysTheCodesSound() throws Exception {
        // Uses the messaging receive action; idleMainLooper then runs the receiver that was
        // registered for it.
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("cod_alarma", "25"));
        ShadowLooper.idleMainLooper();
        // This path posts under id 0 and titles the notification with an "AlarmMger_" prefix.
        assertEquals("AlarmMger_Incendio", shadowOf(shadowOf(notificaciones()).getNotification(0)).getContentTitle().toString());
        Anfitrion.siguienteServicio(ServicioEjecutaSonido.class);
        sonoBombero();
    }

    @Test
    public void stoppedWatchdogOpensTheBatteryOptimizationSettings() throws Exception {
        // Destroys the watchdog without calling create first.
        Robolectric.buildService(AServicioWatchDog.class).destroy();
        ShadowLooper.idleMainLooper();
        assertEquals(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
    }
}
