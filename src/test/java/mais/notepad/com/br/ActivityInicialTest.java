/*
 * Checks the start screen against a real database: the tab titles, the rows each list shows, the
 * tab chosen by ID_LEMBRETE, and the alarms registered on start. Data goes in through the DAOs
 * before the activity starts, since the lists and alarms are loaded during creation and resume.
 */
package mais.notepad.com.br;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;

import mais.notepad.com.br.activity.ActivityCadastroLembrete;
import mais.notepad.com.br.activity.ActivityCadastroNota;
import mais.notepad.com.br.activity.ActivityInicial;
import mais.notepad.com.br.dao.LembreteDaoSqlite;
import mais.notepad.com.br.dao.NotaDaoSqLite;
import mais.notepad.com.br.entidade.Lembrete;
import mais.notepad.com.br.enums.EnumSituacaoLembrete;
import mais.notepad.com.br.fragment.FragmentListaLembretes;
import mais.notepad.com.br.fragment.FragmentListaNotas;
import mais.notepad.com.br.notepad.R;
import mais.notepad.com.br.util.UtilDatas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class ActivityInicialTest extends NotepadTestBase {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void abreComAsAbasDeNotasELembretes() throws Exception {
        // One note and two reminders, one ATIVO and one INATIVO, so both row styles of the
        // reminder list appear.
        new NotaDaoSqLite(context).incluir(nota("Compras", "pão e leite"));
        Lembrete lembrete = lembrete("Dentista", 60 * 24, EnumSituacaoLembrete.ATIVO);
        new LembreteDaoSqlite(context).incluir(lembrete);
        new LembreteDaoSqlite(context).incluir(lembrete("Feito", -60, EnumSituacaoLembrete.INATIVO));

        ActivityInicial inicial = iniciar();

        TabLayout abas = inicial.findViewById(R.id.tabs);
        assertEquals(2, abas.getTabCount());
        assertEquals("Notas", abas.getTabAt(0).getText());
        assertEquals("Lembretes", abas.getTabAt(1).getText());

        // Only the notes tab is checked before switching; its first row shows the title and the
        // start of the description.
        View nota = linha(lista(inicial, FragmentListaNotas.class), 0);
        assertEquals("Compras", texto(nota, R.id.titulo_nota));
        assertEquals("pão e leite", texto(nota, R.id.inicio_descricao_nota));

        // Selecting the tab brings the reminders page in before its list is read.
        abas.getTabAt(1).select();
        RecyclerView lembretes = lista(inicial, FragmentListaLembretes.class);
        // Both reminders are listed, not only pending ones. Rows follow _id order, so the ATIVO
        // reminder inserted first is row 0.
        assertEquals(2, lembretes.getAdapter().getItemCount());
        Calendar data = lembrete.getDataLembrete();
        View pendente = linha(lembretes, 0);
        // Expected texts are built with the same UtilDatas helpers, not fixed strings.
        assertEquals(UtilDatas.getDiaMesNumerico(data), texto(pendente, R.id.text_dia_lembrete));
        assertEquals(UtilDatas.getDescricaoDiaSemanaDetalhe(data), texto(pendente, R.id.text_mes_lembrete));
        assertEquals("Dentista", texto(pendente, R.id.text_descricao_lembrete));
        assertEquals(UtilDatas.getDescricaoMes(data) + " " + data.get(Calendar.YEAR), texto(pendente, R.id.text_mes_ano));
        assertEquals(UtilDatas.converteDataHoraMinutos(data), texto(pendente, R.id.text_hora_lembrete));
        assertEquals("Pendente", texto(pendente, R.id.text_realizado));
        // The icon is compared by the resource it was created from: alarm on for a pending
        // reminder, off for a done one.
        assertEquals(R.mipmap.ic_access_alarms_on, shadowOf(((ImageView) pendente.findViewById(R.id.image_view_situacao)).getDrawable()).getCreatedFromResId());
        View feito = linha(lembretes, 1);
        assertEquals("Realizado", texto(feito, R.id.text_realizado));
        assertEquals(R.mipmap.ic_access_alarms_off, shadowOf(((ImageView) feito.findViewById(R.id.image_view_situacao)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void botaoDasNotasAbreUmaNotaNova() {
        // The fab is looked up inside the notes tab, since the reminders page has a button with
        // the same id.
        aba(iniciar(), FragmentListaNotas.class).findViewById(R.id.fab).performClick();
        Intent intent = proximaActivity();
        assertEquals(ActivityCadastroNota.class.getName(), intent.getComponent().getClassName());
        assertNull(intent.getSerializableExtra("NOTA"));
    }

    @Test
    public void idDeLembreteMostraAAbaDeLembretes() {
        ViewPager paginas = iniciar().findViewById(R.id.viewpager);
        // Without an extra the screen opens on the notes tab.
        assertEquals(0, paginas.getCurrentItem());

        // 3 is just a positive id; mostrarLembretes only checks that it is above 0.
        Intent intent = new Intent(context, ActivityInicial.class).putExtra(ActivityCadastroLembrete.ID_LEMBRETE, 3);
        paginas = abrir(ActivityInicial.class, intent).findViewById(R.id.viewpager);
        assertEquals(1, paginas.getCurrentItem());
    }

    @Test
    public void lembretesPendentesGanhamAlarmeAoIniciar() throws Exception {
        Lembrete lembrete = lembrete("Remédio", 30, EnumSituacaoLembrete.ATIVO);
        // The id is set by hand because incluir returns it without writing it into the object.
        lembrete.setId(new LembreteDaoSqlite(context).incluir(lembrete).intValue());
        new LembreteDaoSqlite(context).incluir(lembrete("Passou", -30, EnumSituacaoLembrete.INATIVO));

        iniciar();

        ShadowAlarmManager alarmes = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        // Only the ATIVO reminder gets an alarm, due at its dataLembrete time.
        assertEquals(1, alarmes.getScheduledAlarms().size());
        assertEquals(lembrete.getDataLembrete().getTimeInMillis(), alarmes.getNextScheduledAlarm().triggerAtTime);
    }
}
