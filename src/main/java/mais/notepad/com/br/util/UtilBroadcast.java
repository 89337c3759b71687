/*
 * Schedules and cancels reminder alarms through AlarmManager. Each reminder's PendingIntent is
 * identified by a fixed action string plus the reminder id as request code. Because of that,
 * isBroadCastAtivo can find an existing one, registration skips reminders that are already
 * scheduled, and cancellation reaches the same intent.
 */
package mais.notepad.com.br.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

import mais.notepad.com.br.entidade.Lembrete;

public class UtilBroadcast {


    public static void registarLembreteBroadcast(Lembrete  lembrete, Context context) {

        Calendar dataAgora  = Calendar.getInstance();

        // Only reminders dated after now are scheduled; a past or current date registers nothing.
        if (lembrete.getDataLembrete().compareTo(dataAgora) > 0 ){
            //Verifica se a rotina já esta realizada
            boolean lembreteCriado = isBroadCastAtivo(context, new Intent("BROADCAST_RECEIVER_NOTEPAD_LEMBRETE"),lembrete.getId());

            if(!lembreteCriado) {
                Intent intent = new Intent("BROADCAST_RECEIVER_NOTEPAD_LEMBRETE");
                intent.putExtra("ID_LEMBRETE", lembrete.getId());
                intent.putExtra("DESC_LEMBRETE", lembrete.getTitulo());

                // Extras are ignored when PendingIntents are matched, so the id used as request
                // code is what keeps reminders apart. FLAG_UPDATE_CURRENT refreshes the extras on
                // an existing match.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(context, lembrete.getId(), intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);

                AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                alarmManager.set(AlarmManager.RTC_WAKEUP, lembrete.getDataLembrete().getTimeInMillis(), pendingIntent);
            }
        }

    }


    /**
     * Returns whether a scheduled alarm was found and cancelled.
     */
    public static boolean desativarLembreteBroadcast(Integer id, Context context) {


        boolean lembreteCriado = isBroadCastAtivo(context, new Intent("BROADCAST_RECEIVER_NOTEPAD_LEMBRETE"),id);

        if (lembreteCriado) {

            Intent intent = new Intent("BROADCAST_RECEIVER_NOTEPAD_LEMBRETE");
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id, intent,
                    PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            alarmManager.cancel(pendingIntent);
            // Cancelling the PendingIntent itself, and not only the alarm, makes later
            // FLAG_NO_CREATE lookups return null, so the reminder can be registered again.
            pendingIntent.cancel();

        }

        return lembreteCriado;

    }


    /**
     * FLAG_NO_CREATE never creates an intent, so this returns true only if a matching
     * PendingIntent already exists.
     */
    public static boolean isBroadCastAtivo(Context context, Intent intent, int id){
        return PendingIntent.getBroadcast(context,  id, intent,PendingIntent.FLAG_NO_CREATE)!= null;
    }





}
