/*
 * Drives the reminder screen end to end through Robolectric. It covers creating a reminder from
 * the list button, validation, editing, deleting from a row menu, an alarm firing into
 * BroadcastLembrete with its notification, and leaving the screen with or without changes. Each
 * test checks the database through dao and the scheduled alarms through alarmes. Dates are chosen
 * with escolher, which picks the date before the time because the date dialog keeps the time
 * already shown.
 */
package mais.notepad.com.br;

import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import mais.notepad.com.br.activity.ActivityCadastroLembrete;
import mais.notepad.com.br.activity.ActivityInicial;
import mais.notepad.com.br.adapter.AdapterListaLembretes;
import mais.notepad.com.br.dao.LembreteDaoSqlite;
import mais.notepad.com.br.entidade.Lembrete;
import mais.notepad.com.br.enums.EnumSituacaoLembrete;
import mais.notepad.com.br.fragment.DatePickerFragment;
import mais.notepad.com.br.fragment.FragmentListaLembretes;
import mais.notepad.com.br.fragment.TimePickerFragment;
import mais.notepad.com.br.notepad.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LembreteTest extends NotepadTestBase {

    private final Context context = RuntimeEnvironment.getApplication();
    private final LembreteDaoSqlite dao = new LembreteDaoSqlite(context);
    /**
     * Shadow of the real AlarmManager, so alarms the app sets or cancels show up here.
     */
    private final ShadowAlarmManager alarmes = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));

    /**
     * Today shifted by dias, at hora:minuto, with seconds and milliseconds zeroed so its millis
     * equal what the text-stored date reads back.
     */
    private static Calendar daquiA(int dias, int hora, int minuto) {
        Calendar data = Calendar.getInstance();
        data.add(Calendar.DAY_OF_MONTH, dias);
        data.set(Calendar.HOUR_OF_DAY, hora);
        data.set(Calendar.MINUTE, minuto);
        data.set(Calendar.SECOND, 0);
        data.set(Calendar.MILLISECOND, 0);
        return data;
    }

    /** Taps the date and the time of the screen and picks them in the dialogs that open. */
    private static DatePickerDialog escolher(ActivityCadastroLembrete tela, Calendar data) {
        tela.findViewById(R.id.data_lembrente).performClick();
        // Runs the queued fragment transaction so the dialog fragment can be found by its tag.
        idle();
        DatePickerFragment dia = (DatePickerFragment) tela.getSupportFragmentManager().findFragmentByTag("Date Picker");
        DatePickerDialog dialogo = (DatePickerDialog) dia.getDialog();
        // Calls the listener directly with the wanted date instead of driving the picker widget.
        dia.onDateSet(dialogo.getDatePicker(), data.get(Calendar.YEAR), data.get(Calendar.MONTH), data.get(Calendar.DAY_OF_MONTH));
        tela.findViewById(R.id.horario_lembrente).performClick();
        idle();
        TimePickerFragment hora = (TimePickerFragment) tela.getSupportFragmentManager().findFragmentByTag("timePicker");
        // onTimeSet never uses the view, so null is passed.
        hora.onTimeSet(null, data.get(Calendar.HOUR_OF_DAY), data.get(Calendar.MINUTE));
        // Returned so a test can check which day the dialog opened on.
        return dialogo;
    }

    private ActivityCadastroLembrete novoPeloBotao() {
        // Uses the button inside the reminders tab, which starts a blank reminder screen.
        aba(iniciar(), FragmentListaLembretes.class).findViewById(R.id.fab).performClick();
        return abrir(ActivityCadastroLembrete.class, proximaActivity());
    }

    @Test
    public void incluiLembreteNaDataEHoraEscolhidasComAlarme() throws Exception {
        ActivityCadastroLembrete tela = novoPeloBotao();
        escrever(tela, R.id.titulo, "Dentista");
        Calendar alvo = daquiA(2, 9, 30);
        DatePickerDialog dialogo = escolher(tela, alvo);
        // The date dialog of a new reminder opens on today.
        assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_MONTH), dialogo.getDatePicker().getDayOfMonth());
        shadowOf(tela).clickMenuItem(R.id.save_nota);

        Lembrete gravado = dao.listar().get(0);
        assertEquals("Dentista", gravado.getTitulo());
        // The saved date matches to the millisecond, and the alarm is due at that same moment.
        assertEquals(alvo.getTimeInMillis(), gravado.getDataLembrete().getTimeInMillis());
        assertEquals(EnumSituacaoLembrete.ATIVO, gravado.getSituacao());
        assertEquals(alvo.getTimeInMillis(), alarmes.getNextScheduledAlarm().triggerAtTime);
        assertEquals("Lembrete gravado", ShadowToast.getTextOfLatestToast());
        assertTrue(tela.isFinishing());
    }

    @Test
    public void recusaTituloEmBrancoEGravaOPassadoInativoSemAlarme() throws Exception {
        ActivityCadastroLembrete tela = novoPeloBotao();
        // A title of only spaces counts as blank.
        escrever(tela, R.id.titulo, "  ");
        shadowOf(tela).clickMenuItem(R.id.save_nota);
        // The dialog's message is checked, and the blank title saves nothing.
        assertEquals("Preencha o título do lembrete.", responderDialogo(0));
        assertTrue(dao.listar().isEmpty());

        escrever(tela, R.id.titulo, "Ontem");
        // A date already past is saved but marked INATIVO and gets no alarm.
        escolher(tela, daquiA(-1, 8, 0));
        shadowOf(tela).clickMenuItem(R.id.save_nota);
        assertEquals(EnumSituacaoLembrete.INATIVO, dao.listar().get(0).getSituacao());
        assertTrue(alarmes.getScheduledAlarms().isEmpty());
    }

    @Test
    public void editaLembreteEMudaOAlarme() throws Exception {
        Lembrete lembrete = lembrete("Reunião", 60, EnumSituacaoLembrete.ATIVO);
        dao.incluir(lembrete);
        // Tapping the first row opens the saved reminder for editing.
        linha(lista(iniciar(), FragmentListaLembretes.class), 0).performClick();
        idle();
        ActivityCadastroLembrete tela = abrir(ActivityCadastroLembrete.class, proximaActivity());

        Calendar nova = daquiA(3, 14, 15);
        DatePickerDialog dialogo = escolher(tela, nova);
        // The date dialog opens on the reminder's own day.
        assertEquals(lembrete.getDataLembrete().get(Calendar.DAY_OF_MONTH), dialogo.getDatePicker().getDayOfMonth());
        shadowOf(tela).clickMenuItem(R.id.save_nota);

        assertEquals(1, dao.listar().size());
        assertEquals(nova.getTimeInMillis(), dao.listar().get(0).getDataLembrete().getTimeInMillis());
        // There is still one alarm: the new time replaces the old one rather than adding a second.
        assertEquals(1, alarmes.getScheduledAlarms().size());
        assertEquals(nova.getTimeInMillis(), alarmes.getNextScheduledAlarm().triggerAtTime);
        assertEquals("Lembrete alterado", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void excluiLembreteECancelaOAlarme() throws Exception {
        dao.incluir(lembrete("Reunião", 60, EnumSituacaoLembrete.ATIVO));
        RecyclerView lista = lista(iniciar(), FragmentListaLembretes.class);
        // Starting the screen already registered the pending reminder's alarm.
        assertEquals(1, alarmes.getScheduledAlarms().size());

        RecyclerView.ViewHolder linha = lista.findViewHolderForAdapterPosition(0);
        linha.itemView.findViewById(R.id.dot_options).performClick();
        // Lets the popup open; its delete item is then fed straight to the row's holder as a menu
        // item with the excluir_lembrete id.
        idle();
        ((AdapterListaLembretes.MyViewHolder) linha).onMenuItemClick(new RoboMenuItem(R.id.excluir_lembrete));
        assertEquals("Deseja excluir este lembrete?", responderDialogo(DialogInterface.BUTTON_POSITIVE));

        assertTrue(dao.listar().isEmpty());
        // The list drops the row and the alarm is cancelled.
        assertEquals(0, lista.getAdapter().getItemCount());
        assertTrue(alarmes.getScheduledAlarms().isEmpty());
        assertEquals("Lembrete excluído", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void alarmeDesativaNotificaEAbreOLembrete() throws Exception {
        ActivityCadastroLembrete tela = novoPeloBotao();
        escrever(tela, R.id.titulo, "Dentista");
        escolher(tela, daquiA(1, 10, 0));
        shadowOf(tela).clickMenuItem(R.id.save_nota);
        int id = dao.listar().get(0).getId();

        // Firing the alarm delivers its intent to BroadcastLembrete.
        alarmes.fireAlarm(alarmes.peekNextScheduledAlarm());
        idle();

        assertEquals(EnumSituacaoLembrete.INATIVO, dao.consultarPorId(id).getSituacao());
        Notification notificacao = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        // The title is the app name, the text is the reminder's title, and auto-cancel is on.
        assertEquals("Bloco de notas", notificacao.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Dentista", notificacao.extras.getString(Notification.EXTRA_TEXT));
        assertTrue((notificacao.flags & Notification.FLAG_AUTO_CANCEL) != 0);

        // The notification's PendingIntent carries the reminder id to ActivityCadastroLembrete.
        Intent aberto = shadowOf(notificacao.contentIntent).getSavedIntent();
        assertEquals(ActivityCadastroLembrete.class.getName(), aberto.getComponent().getClassName());
        assertEquals(id, aberto.getIntExtra(ActivityCadastroLembrete.ID_LEMBRETE, 0));
        ActivityCadastroLembrete lido = abrir(ActivityCadastroLembrete.class, aberto);
        assertEquals("Dentista", texto(lido.getWindow().getDecorView(), R.id.titulo));
        // A reminder opened after its alarm fired is read-only: a toast says it is disabled and
        // the save item is absent.
        assertEquals("Lembrete desativado", ShadowToast.getTextOfLatestToast());
        RoboMenu menu = new RoboMenu(lido);
        lido.onCreateOptionsMenu(menu);
        assertNull(menu.findItem(R.id.save_nota));

        lido.onBackPressed();
        // Going back from the notification's screen leads to ActivityInicial with the id, which
        // selects the reminders tab.
        Intent volta = proximaActivity();
        assertEquals(ActivityInicial.class.getName(), volta.getComponent().getClassName());
        assertEquals(1, ((android.support.v4.view.ViewPager) abrir(ActivityInicial.class, volta).findViewById(R.id.viewpager)).getCurrentItem());

        // The same notification after the reminder was deleted still leads back to the main screen.
        dao.excluir(dao.consultarPorId(id));
        // Only the id from the intent is needed to go back, not the stored row.
        abrir(ActivityCadastroLembrete.class, aberto).onBackPressed();
        assertEquals(id, proximaActivity().getIntExtra(ActivityCadastroLembrete.ID_LEMBRETE, 0));
    }

    @Test
    public void sairComAlteracoesPerguntaSeGrava() throws Exception {
        ActivityCadastroLembrete novo = novoPeloBotao();
        escrever(novo, R.id.titulo, "Rascunho");
        novo.onBackPressed();
        // Declining discards the draft and closes the screen.
        assertEquals("Deseja gravar as alterações?", responderDialogo(DialogInterface.BUTTON_NEGATIVE));
        assertTrue(novo.isFinishing());
        assertTrue(dao.listar().isEmpty());

        Lembrete lembrete = lembrete("Reunião", 60, EnumSituacaoLembrete.ATIVO);
        lembrete.setId(dao.incluir(lembrete).intValue());
        // Opens for editing through the LEMBRETE extra, with the id set so that saving updates
        // that row.
        Intent editar = new Intent(context, ActivityCadastroLembrete.class).putExtra("LEMBRETE", lembrete);
        ActivityCadastroLembrete semMudanca = abrir(ActivityCadastroLembrete.class, editar);
        // With no changes, back closes the screen without asking.
        semMudanca.onBackPressed();
        assertTrue(semMudanca.isFinishing());

        ActivityCadastroLembrete mudado = abrir(ActivityCadastroLembrete.class, editar);
        escrever(mudado, R.id.titulo, "Reunião adiada");
        // The toolbar's up button asks the same question as back, and the screen stays open until
        // it is answered.
        shadowOf(mudado).clickMenuItem(android.R.id.home);
        assertFalse(mudado.isFinishing());
        responderDialogo(DialogInterface.BUTTON_POSITIVE);
        // Confirming saves the edit over the existing row.
        assertEquals("Reunião adiada", dao.listar().get(0).getTitulo());
    }
}
