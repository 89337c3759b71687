/*
 * Maps Nota objects to rows of the notas table. valores builds the written columns, and each
 * method opens a NotepadBd connection and closes it in finally. Unlike the reminder DAO, incluir
 * stores the new row id back into the note.
 */
package mais.notepad.com.br.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import mais.notepad.com.br.daointerface.NotaDao;
import mais.notepad.com.br.datahelper.NotepadBd;
import mais.notepad.com.br.entidade.Nota;
import mais.notepad.com.br.util.UtilDatas;

/**
 * Notes in the table notas of NotepadBd. Dates are stored as "dd/MM/yyyy HH:mm:ss" text. The
 * database is closed after each call.
 */
public class NotaDaoSqLite implements NotaDao {

    private final NotepadBd notepadBd;

    public NotaDaoSqLite(Context context) {
        this.notepadBd = new NotepadBd(context);
    }

    /**
     * Leaves out _id, which SQLite assigns on insert and which is used only in where clauses.
     */
    private ContentValues valores(Nota nota) {
        ContentValues valores = new ContentValues();
        valores.put("titulo", nota.getTitulo());
        valores.put("descricao", nota.getDescricao());
        valores.put("dataCadastro", UtilDatas.converteCalendarParaStringHoras(nota.getDataCadastro()));
        valores.put("dataAlteracao", UtilDatas.converteCalendarParaStringHoras(nota.getDataAlteracao()));
        return valores;
    }

    @Override
    public void alterar(Nota nota) throws Exception {
        SQLiteDatabase db = notepadBd.getWritableDatabase();
        try {
            // Matches on the note's id, updating the row with that id, or none if there is no such
            // row.
            db.update("notas", valores(nota), "_id = ?", new String[]{String.valueOf(nota.getId())});
        } finally {
            db.close();
        }
    }

    @Override
    public void excluir(Nota nota) throws Exception {
        SQLiteDatabase db = notepadBd.getWritableDatabase();
        try {
            db.delete("notas", "_id = ?", new String[]{String.valueOf(nota.getId())});
        } finally {
            db.close();
        }
    }

    @Override
    public void incluir(Nota nota) throws Exception {
        SQLiteDatabase db = notepadBd.getWritableDatabase();
        try {
            // The Long row id is narrowed to int to fit Nota.id. insertOrThrow throws instead of
            // returning -1, so -1 never lands in the note.
            nota.setId((int) db.insertOrThrow("notas", null, valores(nota)));
        } finally {
            db.close();
        }
    }

    @Override
    public List<Nota> listar() throws Exception {
        SQLiteDatabase db = notepadBd.getReadableDatabase();
        // Ordered by _id; an empty table gives an empty list.
        Cursor cursor = db.query("notas", null, null, null, null, null, "_id");
        try {
            List<Nota> notas = new ArrayList<Nota>();
            while (cursor.moveToNext()) {
                Nota nota = new Nota();
                nota.setId(cursor.getInt(cursor.getColumnIndexOrThrow("_id")));
                nota.setTitulo(cursor.getString(cursor.getColumnIndexOrThrow("titulo")));
                nota.setDescricao(cursor.getString(cursor.getColumnIndexOrThrow("descricao")));
                nota.setDataCadastro(UtilDatas.convertStringData(cursor.getString(cursor.getColumnIndexOrThrow("dataCadastro"))));
                nota.setDataAlteracao(UtilDatas.convertStringData(cursor.getString(cursor.getColumnIndexOrThrow("dataAlteracao"))));
                notas.add(nota);
            }
            return notas;
        } finally {
            // Closed in finally, so a date string that fails to convert still releases the cursor
            // and the database.
            cursor.close();
            db.close();
        }
    }
}
