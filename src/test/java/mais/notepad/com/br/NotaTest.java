/*
 * Robolectric tests for the note screens that act through the same clicks, menus and dialogs a
 * user would. Each test seeds notes through the SQLite DAO or the list's add button, then checks
 * the rows, dialogs, toasts, started intents and stored notes. Blank descriptions are refused and
 * the saved text is trimmed, a row tap or its menu opens the edit screen, and deleting needs a
 * confirmation. Sharing wraps title and description in a chooser, and leaving with changes asks
 * whether to save.
 */
package mais.notepad.com.br;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import mais.notepad.com.br.activity.ActivityCadastroNota;
import mais.notepad.com.br.activity.ActivityInicial;
import mais.notepad.com.br.adapter.AdapterListarNotas;
import mais.notepad.com.br.dao.NotaDaoSqLite;
import mais.notepad.com.br.entidade.Nota;
import mais.notepad.com.br.fragment.FragmentListaNotas;
import mais.notepad.com.br.notepad.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NotaTest extends NotepadTestBase {

    /**
     * Each test gets a new instance; the assertion that the list starts empty shows that every
     * test expects a database with no notes.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final NotaDaoSqLite dao = new NotaDaoSqLite(context);

    /** Opens the dots menu of that row and picks the item. */
    private static void menuDaLinha(RecyclerView lista, int posicao, int item) {
        RecyclerView.ViewHolder linha = lista.findViewHolderForAdapterPosition(posicao);
        // The click runs the row's handler for its options button. The chosen item then goes
        // straight to the holder's onMenuItemClick as a RoboMenuItem that carries only the id,
        // without touching the popup's own views.
        linha.itemView.findViewById(R.id.dot_options).performClick();
        idle();
        ((AdapterListarNotas.MyViewHolder) linha).onMenuItemClick(new RoboMenuItem(item));
    }

    @Test
    public void incluiNotaERecusaDescricaoEmBranco() throws Exception {
        ActivityController<ActivityInicial> inicial = Robolectric.buildActivity(ActivityInicial.class).setup();
        idle();
        // The add button opens the edit screen by intent, which is taken from the start queue and
        // launched here.
        aba(inicial.get(), FragmentListaNotas.class).findViewById(R.id.fab).performClick();
        ActivityCadastroNota tela = abrir(ActivityCadastroNota.class, proximaActivity());

        escrever(tela, R.id.titulo, "Compras");
        escrever(tela, R.id.descricao_nota, "   ");
        shadowOf(tela).clickMenuItem(R.id.save_nota);
        // Passing 0 presses no button and only reads the message, so the screen must stay open and
        // nothing is stored.
        assertEquals("Preencha a descrição da nota.", responderDialogo(0));
        assertFalse(tela.isFinishing());
        assertTrue(dao.listar().isEmpty());

        // Surrounding spaces are stripped before saving, so " pão " is stored as "pão".
        escrever(tela, R.id.descricao_nota, " pão ");
        shadowOf(tela).clickMenuItem(R.id.save_nota);
        assertTrue(tela.isFinishing());
        assertEquals("Nota gravada", ShadowToast.getTextOfLatestToast());
        assertEquals("pão", dao.listar().get(0).getDescricao());

        // The list is expected to show the new note once the start screen resumes.
        inicial.pause().resume();
        assertEquals("Compras", texto(linha(lista(inicial.get(), FragmentListaNotas.class), 0), R.id.titulo_nota));
    }

    @Test
    public void editaNotaTocandoNaLinha() throws Exception {
        dao.incluir(nota("Compras", "pão"));
        // A tap on a row with no menu involved must open that note for editing, filled with its
        // description.
        linha(lista(iniciar(), FragmentListaNotas.class), 0).performClick();
        idle();
        ActivityCadastroNota tela = abrir(ActivityCadastroNota.class, proximaActivity());
        assertEquals("pão", texto(tela.getWindow().getDecorView(), R.id.descricao_nota));

        escrever(tela, R.id.descricao_nota, "pão e café");
        shadowOf(tela).clickMenuItem(R.id.save_nota);

        // Editing must update the same row rather than add a second one.
        List<Nota> notas = dao.listar();
        assertEquals(1, notas.size());
        assertEquals("pão e café", notas.get(0).getDescricao());
        assertEquals("Nota alterada", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void excluiNotaDepoisDeConfirmar() throws Exception {
        dao.incluir(nota("Primeira", "um"));
        dao.incluir(nota("Segunda", "dois"));
        RecyclerView lista = lista(iniciar(), FragmentListaNotas.class);
        // The holder is captured before the delete, because position 1 no longer exists after the
        // adapter drops it.
        RecyclerView.ViewHolder removida = lista.findViewHolderForAdapterPosition(1);

        menuDaLinha(lista, 1, R.id.excluir);
        assertEquals("Deseja excluir esta nota?", responderDialogo(DialogInterface.BUTTON_POSITIVE));
        // A tap on the row that is leaving the list opens nothing.
        removida.itemView.performClick();
        idle();
        assertNull(proximaActivity());

        assertEquals(1, lista.getAdapter().getItemCount());
        assertEquals(1, dao.listar().size());
        assertEquals("Primeira", dao.listar().get(0).getTitulo());
        assertEquals("Nota excluída", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void compartilhaTituloEDescricao() throws Exception {
        dao.incluir(nota("Compras", "pão"));
        dao.incluir(nota(" ", "sem título"));
        RecyclerView lista = lista(iniciar(), FragmentListaNotas.class);

        menuDaLinha(lista, 0, R.id.compartilhar);
        // A titled note is shared as "title:", a blank line, then the description.
        assertEquals("Compras:\n\npão", textoCompartilhado());
        menuDaLinha(lista, 1, R.id.compartilhar);
        // A title of only spaces leaves just the description.
        assertEquals("sem título", textoCompartilhado());

        menuDaLinha(lista, 0, R.id.editar);
        ActivityCadastroNota tela = abrir(ActivityCadastroNota.class, proximaActivity());
        shadowOf(tela).clickMenuItem(R.id.compartilhar_nota);
        assertEquals("Compras:\n\npão", textoCompartilhado());
    }

    /**
     * Takes the next started intent, which must be a chooser around a text/plain intent, and
     * returns that inner intent's text.
     */
    private static String textoCompartilhado() {
        Intent escolha = proximaActivity();
        assertEquals(Intent.ACTION_CHOOSER, escolha.getAction());
        Intent envio = escolha.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", envio.getType());
        return envio.getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void sairComAlteracoesPerguntaSeGrava() throws Exception {
        // Opened with no "NOTA" extra, so the screen makes a new note.
        ActivityCadastroNota nova = abrir(ActivityCadastroNota.class, new Intent(context, ActivityCadastroNota.class));
        escrever(nova, R.id.descricao_nota, "rascunho");
        nova.onBackPressed();
        assertEquals("Deseja gravar as alterações?", responderDialogo(DialogInterface.BUTTON_POSITIVE));
        assertEquals("rascunho", dao.listar().get(0).getDescricao());

        Intent editar = new Intent(context, ActivityCadastroNota.class).putExtra("NOTA", dao.listar().get(0));
        ActivityCadastroNota semMudanca = abrir(ActivityCadastroNota.class, editar);
        // The text differs from the stored one only by spaces, so it counts as unchanged and Home
        // closes the screen without asking.
        escrever(semMudanca, R.id.descricao_nota, " rascunho ");
        shadowOf(semMudanca).clickMenuItem(android.R.id.home);
        assertTrue(semMudanca.isFinishing());

        ActivityCadastroNota descartada = abrir(ActivityCadastroNota.class, editar);
        escrever(descartada, R.id.descricao_nota, "outra coisa");
        descartada.onBackPressed();
        // The negative button discards the edit: the screen closes and the stored description
        // stays "rascunho".
        responderDialogo(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(descartada.isFinishing());
        assertEquals("rascunho", dao.listar().get(0).getDescricao());
    }
}
