/*
 * Takes the reminder id from the intent and uses it three times: as the database key, as the
 * PendingIntent request code and as the notification id. Each reminder therefore keeps its own
 * notification and its own tap target.
 */
package mais.notepad.com.br.broadcast;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import mais.notepad.com.br.activity.ActivityCadastroLembrete;
import mais.notepad.com.br.dao.LembreteDaoSqlite;
import mais.notepad.com.br.notepad.R;

/**
 * Receives the alarm of a reminder (BROADCAST_RECEIVER_NOTEPAD_LEMBRETE): marks it INATIVO and
 * notifies its title. Tapping the notification opens the reminder on ActivityCadastroLembrete.
 */
public class BroadcastLembrete extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Without the extra the id defaults to 0.
        int id = intent.getIntExtra(ActivityCadastroLembrete.ID_LEMBRETE, 0);
        // A failed update is only logged, so the notification is still posted.
        try {
            new LembreteDaoSqlite(context).desativarSituacaoLembrete(id);
        } catch (Exception e) {
            Log.e("BroadcastLembrete", "desativarSituacaoLembrete", e);
        }

        Intent abrirLembrete = new Intent(context, ActivityCadastroLembrete.class);
        abrirLembrete.putExtra(ActivityCadastroLembrete.ID_LEMBRETE, id);
        // FLAG_UPDATE_CURRENT swaps the extras of any PendingIntent already held under the same
        // request code, so a repeated alarm of one reminder still opens it with its own id.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id, abrirLembrete,
                PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.mipmap.ic_access_alarms_on)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(intent.getStringExtra(ActivityCadastroLembrete.DESC_LEMBRETE))
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posting under the reminder's id replaces an earlier notification of the same reminder
        // instead of stacking a second one.
        notificationManager.notify(id, builder.build());
    }
}
