/*
 * Watches a counter from a background thread and opens the Acliente_errorNoConecta screen when the
 * counter stops moving. The thread polls every 100 ms, and once per elapsed second compares count
 * with the value seen a second earlier, adding to missed when they match. startCycleUI is what
 * advances count, and it stops at 10. onDestroy clears the volatile activo flag, which ends the
 * polling loop on its next pass.
 */
package com.example.wespada.condorservicio.ui.actividades;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import java.text.SimpleDateFormat;

public class AwatchDog extends AppCompatActivity {
     int count=0;
     private volatile boolean activo = true;

        protected void onCreate(Bundle savedStateInstance){
            super.onCreate(savedStateInstance);
            Log.d("shoa", "AwatchDog: " + count);


            Thread t = new Thread(new Runnable() {

                long lastT = System.currentTimeMillis();
                long lastCount = 0;
                long missed = 0;

                long date_previo=0 ;
                public void run() {
                    Log.d("shoa", ">>>>>>>>>>>> Segundos : " + missed);

                    while(activo){
                        if(System.currentTimeMillis() - lastT > 1000){
                            // missed is never reset; it grows only in seconds where count did not
                            // change.
                            if(count == lastCount) missed++;

                            lastCount = count;

                            if(missed >3){

                                Log.d("shoa", ">>>>>>>>>>>> Segundos : " + missed);

                                // This check runs every elapsed second once missed passes 3,
                                // whether or not missed changed that second. With missed at 5, 10,
                                // 15… the error screen opens, and it opens again each second that
                                // missed stays on such a multiple.
                                if(missed%5 ==0) {
                                    long date = System.currentTimeMillis();
                                    SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss d/MM/yyyy");
                                    String fec_actual = dateFormat.format(date);
                                    // date_previo starts at 0, so the first log shows the epoch
                                    // and a difference equal to the current time in seconds.
                                    Log.d("shoa", ">>>>>>>>>>>> " + dateFormat.format(date_previo) + " fec_actual: " + fec_actual + " >>>>>>>>>>>> diferencia: " + ( (date - date_previo)/1000 ) );


                                    Intent acliente = new Intent(AwatchDog.this, Acliente_errorNoConecta.class);
                                    AwatchDog.this.startActivity(acliente);
                                    date_previo = date;


                                }

                            }
                            lastT = System.currentTimeMillis();

                        }

                        try {
                            // The 100 ms sleep limits how late a second boundary is noticed.
                            Thread.sleep(20 * 5);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
             t.start();

        }

    @Override
    protected void onDestroy() {
        activo = false;
        super.onDestroy();
    }



    /**
     * Loops forever without returning, raising count once per second until it reaches 10 and then
     * holding it there, with a 100 ms sleep between checks.
     */
    private void startCycleUI(){
        long po = System.currentTimeMillis();
        while(true){
            if(System.currentTimeMillis() - po > 1000){

                if(this.count<10)
                     this.count++;

                po = System.currentTimeMillis();
            }
            try {
                Thread.sleep(20 * 5);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }


    }

    }
