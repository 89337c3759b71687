/*
 * Exercises both DAOs directly on the test database. It covers insert, read back, update and
 * delete, the pending filter and the situacao change of reminders, and opening a database left at
 * version 7 with only a notas table.
 */
package mais.notepad.com.br;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import mais.notepad.com.br.dao.LembreteDaoSqlite;
import mais.notepad.com.br.dao.NotaDaoSqLite;
import mais.notepad.com.br.entidade.Lembrete;
import mais.notepad.com.br.entidade.Nota;
import mais.notepad.com.br.enums.EnumSituacaoLembrete;
import mais.notepad.com.br.util.UtilDatas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class DaoTest extends NotepadTestBase {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void notaIncluiListaAlteraExclui() throws Exception {
        NotaDaoSqLite dao = new NotaDaoSqLite(context);
        Nota nota = nota("Compras", "pão");
        dao.incluir(nota);
        dao.incluir(nota("Outra", "leite"));

        // Rows are read in _id order, so index 0 is the first note inserted.
        Nota lida = dao.listar().get(0);
        assertEquals("Compras", lida.getTitulo());
        assertEquals("pão", lida.getDescricao());
        // Dates are compared through converteDataString rather than by Calendar equality.
        assertEquals(UtilDatas.converteDataString(nota.getDataCadastro()), UtilDatas.converteDataString(lida.getDataCadastro()));

        lida.setDescricao("pão e café");
        dao.alterar(lida);
        // Checks that the update hit only the matching _id, while the other note keeps its text.
        assertEquals("pão e café", dao.listar().get(0).getDescricao());
        assertEquals("leite", dao.listar().get(1).getDescricao());

        dao.excluir(lida);
        List<Nota> notas = dao.listar();
        assertEquals(1, notas.size());
        assertEquals("Outra", notas.get(0).getTitulo());
    }

    @Test
    public void lembreteIncluiConsultaPendentesDesativaAlteraExclui() throws Exception {
        LembreteDaoSqlite dao = new LembreteDaoSqlite(context);
        Lembrete futuro = lembrete("Reunião", 60, EnumSituacaoLembrete.ATIVO);
        // incluir returns the row id, and the two ids must differ.
        int id = dao.incluir(futuro).intValue();
        int idPassado = dao.incluir(lembrete("Passou", -60, EnumSituacaoLembrete.INATIVO)).intValue();
        assertTrue(id > 0 && idPassado != id);

        Lembrete lido = dao.consultarPorId(id);
        assertEquals("Reunião", lido.getTitulo());
        // Needs the stored text to rebuild a Calendar equal to the one written.
        assertEquals(futuro.getDataLembrete(), lido.getDataLembrete());
        assertEquals(EnumSituacaoLembrete.ATIVO, lido.getSituacao());
        assertEquals(2, dao.listar().size());

        List<Lembrete> pendentes = dao.listarLembretesPendentes();
        assertEquals(1, pendentes.size());
        assertEquals(id, pendentes.get(0).getId());

        // Once INATIVO, the reminder drops out of the pending list.
        dao.desativarSituacaoLembrete(id);
        assertEquals(EnumSituacaoLembrete.INATIVO, dao.consultarPorId(id).getSituacao());
        assertTrue(dao.listarLembretesPendentes().isEmpty());

        lido.setTitulo("Reunião adiada");
        // lido was read while ATIVO, and alterar writes every column, so saving it restores ATIVO.
        dao.alterar(lido);
        assertEquals("Reunião adiada", dao.consultarPorId(id).getTitulo());
        assertEquals(EnumSituacaoLembrete.ATIVO, dao.consultarPorId(id).getSituacao());

        dao.excluir(lido);
        assertEquals(1, dao.listar().size());
        // Deleting by id leaves only the past reminder.
        assertEquals(idPassado, dao.listar().get(0).getId());
    }

    @Test
    public void bancoDaVersao7GanhaLembretesEGuardaAsNotas() throws Exception {
        // Builds the old file by hand under the name NotepadBd opens, with a notas table and one
        // row, and marks it as version 7.
        SQLiteDatabase antigo = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("notasmais.db"), null);
        antigo.execSQL("CREATE TABLE notas (_id INTEGER PRIMARY KEY AUTOINCREMENT, titulo TEXT, descricao TEXT,"
                + " dataCadastro DATETIME, dataAlteracao DATETIME)");
        antigo.execSQL("INSERT INTO notas (titulo, descricao, dataCadastro, dataAlteracao)"
                + " VALUES ('Antiga', 'de antes', '01/02/2016 10:00:00', '01/02/2016 10:00:00')");
        antigo.setVersion(7);
        antigo.close();

        // Opening it through the DAO must upgrade the database without losing the old note.
        List<Nota> notas = new NotaDaoSqLite(context).listar();
        assertEquals(1, notas.size());
        assertEquals("de antes", notas.get(0).getDescricao());

        LembreteDaoSqlite lembretes = new LembreteDaoSqlite(context);
        // After the upgrade, the lembrete table accepts inserts.
        lembretes.incluir(lembrete("Novo", 5, EnumSituacaoLembrete.ATIVO));
        assertEquals("Novo", lembretes.listar().get(0).getTitulo());
    }
}
