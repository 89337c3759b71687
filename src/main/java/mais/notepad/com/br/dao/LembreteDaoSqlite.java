/*
 * Maps Lembrete objects to rows of the lembrete table and back. valores builds the columns for
 * writes, consultar turns a filtered query into a list, and atualizar runs an update by _id. Each
 * public method opens its own connection from NotepadBd and closes it in a finally block, so no
 * connection outlives the call.
 */
package mais.notepad.com.br.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import mais.notepad.com.br.daointerface.LembreteDao;
import mais.notepad.com.br.datahelper.NotepadBd;
import mais.notepad.com.br.entidade.Lembrete;
import mais.notepad.com.br.enums.EnumSituacaoLembrete;
import mais.notepad.com.br.exceptions.ExceptionNotepad;
import mais.notepad.com.br.util.UtilDatas;

/**
 * Reminders in the table lembrete of NotepadBd. Dates are stored as "dd/MM/yyyy HH:mm:ss" text and
 * the situation as the enum's text. The database is closed after each call.
 */
public class LembreteDaoSqlite implements LembreteDao {

    private final NotepadBd notepadBd;

    public LembreteDaoSqlite(Context context) {
        this.notepadBd = new NotepadBd(context);
    }

    /**
     * Writes every column except _id, which SQLite assigns on insert and the where clause uses on
     * update.
     */
    private ContentValues valores(Lembrete lembrete) {
        ContentValues valores = new ContentValues();
        valores.put("titulo", lembrete.getTitulo());
        valores.put("dataLembrete", UtilDatas.converteCalendarParaStringHoras(lembrete.getDataLembrete()));
        valores.put("dataCadastro", UtilDatas.converteCalendarParaStringHoras(lembrete.getDataCadastro()));
        valores.put("dataAlteracao", UtilDatas.converteCalendarParaStringHoras(lembrete.getDataAlteracao()));
        valores.put("situacao", lembrete.getSituacao().getValor());
        return valores;
    }

    /**
     * Rows come back ordered by _id. A query with no match gives an empty list, not null.
     */
    private List<Lembrete> consultar(String selecao, String[] argumentos) {
        SQLiteDatabase db = notepadBd.getReadableDatabase();
        Cursor cursor = db.query("lembrete", null, selecao, argumentos, null, null, "_id");
        try {
            List<Lembrete> lembretes = new ArrayList<Lembrete>();
            while (cursor.moveToNext()) {
                Lembrete lembrete = new Lembrete();
                lembrete.setId(cursor.getInt(cursor.getColumnIndexOrThrow("_id")));
                lembrete.setTitulo(cursor.getString(cursor.getColumnIndexOrThrow("titulo")));
                lembrete.setDataLembrete(UtilDatas.convertStringData(cursor.getString(cursor.getColumnIndexOrThrow("dataLembrete"))));
                lembrete.setDataCadastro(UtilDatas.convertStringData(cursor.getString(cursor.getColumnIndexOrThrow("dataCadastro"))));
                lembrete.setDataAlteracao(UtilDatas.convertStringData(cursor.getString(cursor.getColumnIndexOrThrow("dataAlteracao"))));
                // valueOf needs the stored text to equal a constant's name. Any other text throws
                // IllegalArgumentException, and the whole query fails.
                lembrete.setSituacao(EnumSituacaoLembrete.valueOf(cursor.getString(cursor.getColumnIndexOrThrow("situacao"))));
                lembretes.add(lembrete);
            }
            return lembretes;
        } finally {
            cursor.close();
            db.close();
        }
    }

    private void atualizar(ContentValues valores, int id) {
        SQLiteDatabase db = notepadBd.getWritableDatabase();
        try {
            // An id with no row updates nothing and throws nothing, since the returned count is
            // ignored.
            db.update("lembrete", valores, "_id = ?", new String[]{String.valueOf(id)});
        } finally {
            db.close();
        }
    }

    @Override
    public void alterar(Lembrete lembrete) throws Exception {
        // All columns are written, so a Lembrete read before desativarSituacaoLembrete brings
        // situacao back to ATIVO, as DaoTest shows.
        atualizar(valores(lembrete), lembrete.getId());
    }

    @Override
    public void desativarSituacaoLembrete(Integer idLembrete) throws Exception {
        ContentValues valores = new ContentValues();
        // Only situacao changes; the title and the dates keep their stored values.
        valores.put("situacao", EnumSituacaoLembrete.INATIVO.getValor());
        atualizar(valores, idLembrete);
    }

    @Override
    public Lembrete consultarPorId(Integer idLembrete) throws Exception {
        List<Lembrete> lembretes = consultar("_id = ?", new String[]{String.valueOf(idLembrete)});
        // Unlike the list queries, a missing id is an error here, and the ExceptionNotepad message
        // names the id.
        if (lembretes.isEmpty()) {
            throw new ExceptionNotepad("Lembrete " + idLembrete + " não encontrado");
        }
        return lembretes.get(0);
    }

    @Override
    public void excluir(Lembrete lembrete) throws Exception {
        SQLiteDatabase db = notepadBd.getWritableDatabase();
        try {
            db.delete("lembrete", "_id = ?", new String[]{String.valueOf(lembrete.getId())});
        } finally {
            db.close();
        }
    }

    @Override
    public Long incluir(Lembrete lembrete) throws Exception {
        SQLiteDatabase db = notepadBd.getWritableDatabase();
        try {
            // Returns SQLite's new row id without writing it into the Lembrete, so callers that
            // need it, as the tests do, must set it themselves. insertOrThrow raises SQLException
            // instead of returning -1.
            return db.insertOrThrow("lembrete", null, valores(lembrete));
        } finally {
            db.close();
        }
    }

    @Override
    public List<Lembrete> listar() throws Exception {
        return consultar(null, null);
    }

    @Override
    public List<Lembrete> listarLembretesPendentes() throws Exception {
        // Pending means situacao ATIVO, whatever dataLembrete says. ActivityInicial schedules
        // alarms for exactly this list.
        return consultar("situacao = ?", new String[]{EnumSituacaoLembrete.ATIVO.getValor()});
    }
}
