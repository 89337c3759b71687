/*
 * A base class for Robolectric tests that starts activities from real intents, pumps the main
 * looper after each action and reads dialogs, lists and text fields. Tests chain its helpers:
 * iniciar or abrir builds a screen, aba and lista find a tab's RecyclerView and lay it out, linha
 * and texto read rows, and responderDialogo answers the latest dialog. nota and lembrete build
 * entities with current timestamps for seeding the DAOs.
 */
package mais.notepad.com.br;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.Calendar;

import mais.notepad.com.br.activity.ActivityInicial;
import mais.notepad.com.br.entidade.Lembrete;
import mais.notepad.com.br.entidade.Nota;
import mais.notepad.com.br.enums.EnumSituacaoLembrete;
import mais.notepad.com.br.notepad.R;

import static org.robolectric.Shadows.shadowOf;

/** Drives the app as a user does: screens started from the intents the app itself sends. */
@RunWith(RobolectricTestRunner.class)
public abstract class NotepadTestBase {

    @Before
    public void asyncTaskSemEspera() {
        // FragmentListaLembretes lists in an AsyncTask: run its background part at once.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /**
     * Runs every queued main-thread task, delayed ones included, so that dialogs, started
     * activities and adapter updates posted by a click exist before the next assertion.
     */
    protected static void idle() {
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
    }

    /** Presses the button of the dialog shown last, and returns that dialog's message. */
    protected static String responderDialogo(int botao) {
        AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
        String mensagem = shadowOf(dialogo).getMessage().toString();
        // 0 matches none of DialogInterface's button constants, so it means read only and leave
        // the dialog open.
        if (botao != 0) {
            dialogo.getButton(botao).performClick();
            idle();
        }
        return mensagem;
    }

    protected static Intent proximaActivity() {
        // Robolectric removes the intent it returns, so each call gives the next one and null once
        // none are left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    protected static <T extends AppCompatActivity> T abrir(Class<T> tipo, Intent intent) {
        // setup() takes the activity through create, start and resume before the looper is
        // drained.
        T activity = Robolectric.buildActivity(tipo, intent).setup().get();
        idle();
        return activity;
    }

    protected static ActivityInicial iniciar() {
        return abrir(ActivityInicial.class, new Intent(RuntimeEnvironment.getApplication(), ActivityInicial.class));
    }

    /** The view of the tab whose fragment is of that type. */
    protected static View aba(ActivityInicial inicial, Class<? extends Fragment> tipo) {
        // Returns the view of the first matching fragment and fails the test when none is
        // attached.
        for (Fragment fragment : inicial.getSupportFragmentManager().getFragments()) {
            if (tipo.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError(tipo + " not shown");
    }

    /** The list of that tab, laid out so that its rows are bound. */
    protected static RecyclerView lista(ActivityInicial inicial, Class<? extends Fragment> tipo) {
        RecyclerView lista = aba(inicial, tipo).findViewById(R.id.my_recycler_view);
        // Without a measure and layout pass the RecyclerView binds no rows and
        // findViewHolderForAdapterPosition returns null. The fixed 480 by 800 size gives it room
        // to bind several rows.
        lista.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        lista.layout(0, 0, 480, 800);
        return lista;
    }

    protected static View linha(RecyclerView lista, int posicao) {
        // Only positions bound by the last layout have a holder; any other position yields null
        // here.
        return lista.findViewHolderForAdapterPosition(posicao).itemView;
    }

    protected static String texto(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    protected static void escrever(AppCompatActivity tela, int id, String texto) {
        ((TextView) tela.findViewById(id)).setText(texto);
    }

    protected static Nota nota(String titulo, String descricao) {
        Nota nota = new Nota();
        nota.setTitulo(titulo);
        nota.setDescricao(descricao);
        nota.setDataCadastro(Calendar.getInstance());
        nota.setDataAlteracao(Calendar.getInstance());
        return nota;
    }

    /** A reminder at now plus that many minutes, with whole minutes as the screen stores them. */
    protected static Lembrete lembrete(String titulo, int minutos, EnumSituacaoLembrete situacao) {
        // Example: at 10:02:37.450 with minutos 5, the reminder is set to 10:07:00.000. A negative
        // count gives a time in the past.
        Calendar data = Calendar.getInstance();
        data.add(Calendar.MINUTE, minutos);
        data.set(Calendar.SECOND, 0);
        data.set(Calendar.MILLISECOND, 0);
        Lembrete lembrete = new Lembrete();
        lembrete.setTitulo(titulo);
        lembrete.setDataLembrete(data);
        lembrete.setDataCadastro(Calendar.getInstance());
        lembrete.setDataAlteracao(Calendar.getInstance());
        lembrete.setSituacao(situacao);
        return lembrete;
    }
}
