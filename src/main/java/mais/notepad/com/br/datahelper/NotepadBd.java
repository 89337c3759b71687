/*
 * Opens the SQLite database file through Android's helper. The helper calls onCreate on a fresh
 * install and calls onUpgrade when the stored schema version is below VERSAO.
 */
package mais.notepad.com.br.datahelper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class NotepadBd extends SQLiteOpenHelper {

	private static final String NOTA_SQLITE = "notasmais.db";
	//Adição de novas tabelas, são considerados como atualiazação
	public static int VERSAO = 8;

	public NotepadBd(Context context) {
		super(context, NOTA_SQLITE, null, VERSAO);

	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("PRAGMA encoding = \"UTF-8\";");

		// The lembrete table is created here as well, so fresh installs at version 8 get it
		// without passing through onUpgrade.
		db.execSQL("CREATE TABLE notas (_id INTEGER PRIMARY KEY AUTOINCREMENT "+
				                                       ", titulo TEXT"+
				                                       ",   descricao TEXT"+
				                                       ",  dataCadastro  DATETIME "+
				                                       ",   dataAlteracao  DATETIME "+
				      ")");

		db.execSQL("CREATE TABLE lembrete (_id INTEGER PRIMARY KEY AUTOINCREMENT "+
				", titulo TEXT"+
				",   dataLembrete DATETIME"+
				",  dataCadastro  DATETIME "+
				",   dataAlteracao  DATETIME "+
				", situacao TEXT "+
				")");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		if(newVersion > oldVersion){

			//Versao 7 para 8: cria a tabela de lembretes
			if(oldVersion <= 7 && newVersion ==8){
				// Any exception from the CREATE is swallowed, for example when the table already
				// exists, so the upgrade still completes.
				try {
					db.execSQL("CREATE TABLE lembrete (_id INTEGER PRIMARY KEY AUTOINCREMENT "+
							", titulo TEXT"+
							",   dataLembrete DATETIME"+
							",  dataCadastro  DATETIME "+
							",   dataAlteracao  DATETIME "+
							", situacao TEXT "+
							")");
				}catch (Exception error){

				}


			}

		}

	}

}
