package com.example.wespada.condorservicio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.google.gson.Gson;

import central.Central;

import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Function;
import java.util.function.Predicate;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The host's part in the tests: starts the app from its manifest, runs the services and
 * activities it starts, lets Volley's answers arrive, and keeps one central stand-in per JVM,
 * which a test may stop as a network failure.
 */
public final class Anfitrion {

    private Anfitrion() {
    }

    /** The central stand-in with its seed data; shared through System properties across class loaders. */
    @SuppressWarnings("unchecked")
    public static Central.Datos central(boolean reiniciar) throws Exception {
        Function<String, String> central = (Function<String, String>) System.getProperties().get("central");
        if (central == null) {
            Central[] c = {Central.iniciar()};
            boolean[] caida = {false};
            central = orden -> {
                try {
                    if (orden.equals("caer") && !caida[0]) {
                        c[0].detener();
                        caida[0] = true;
                    } else if (orden.equals("cargar") && caida[0]) {
                        c[0] = Central.iniciar();
                        caida[0] = false;
                    } else if (orden.equals("cargar")) {
                        c[0].cargar();
                    }
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
                return c[0].json();
            };
            System.getProperties().put("central", central);
        }
        return new Gson().fromJson(central.apply(reiniciar ? "cargar" : "datos"), Central.Datos.class);
    }

    /** Stops the central, as a network failure; the next central(true) starts it again. */
    @SuppressWarnings("unchecked")
    public static void caerCentral() {
        ((Function<String, String>) System.getProperties().get("central")).apply("caer");
    }

    /** Runs the main looper until the central's data meet the condition. */
    public static void esperarCentral(Predicate<Central.Datos> condicion) throws InterruptedException {
        esperar(() -> {
            try {
                return condicion.test(central(false));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }

    /** True when the central got no request for that service after the first n. */
    public static boolean sinPeticion(int n, String servicio) throws Exception {
        List<String> peticiones = central(false).peticiones;
        return peticiones.subList(n, peticiones.size()).stream().noneMatch(p -> p.endsWith(servicio));
    }

    @SuppressWarnings("unchecked")
    public static Activity iniciar() throws ClassNotFoundException {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(main, 0);
        Class<? extends Activity> clase = (Class<? extends Activity>) Class.forName(launchers.get(0).activityInfo.name);
        return Robolectric.buildActivity(clase).setup().get();
    }

    /** Runs the main looper until the condition holds, for at most 15 s. */
    public static void esperar(BooleanSupplier condicion) throws InterruptedException {
        long fin = System.currentTimeMillis() + 15000;
        while (!condicion.getAsBoolean()) {
            if (System.currentTimeMillis() > fin) throw new AssertionError("timed out waiting");
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    /** Waits for the app to start that activity, and starts it as Android would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T siguienteActividad(Class<T> clase) throws Exception {
        Intent[] intent = new Intent[1];
        esperar(() -> (intent[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && intent[0].getComponent() != null && intent[0].getComponent().getClassName().equals(clase.getName()));
        return Robolectric.buildActivity(clase, intent[0]).setup().get();
    }

    /** Waits for the app to start that service, and runs its start command. */
    @SuppressWarnings("unchecked")
    public static <T extends Service> T siguienteServicio(Class<T> clase) throws Exception {
        Intent[] intent = new Intent[1];
        esperar(() -> (intent[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null
                && (intent[0].getComponent().getClassName().equals(clase.getName())));
        return Robolectric.buildService(clase, intent[0]).create().startCommand(0, 1).get();
    }
}
