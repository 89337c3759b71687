/*
 * Lets the user write a new note, or edit one passed in as the serialized "NOTA" extra, and share
 * its text. onCreate fills the title and description from that note and sets alterandoNota. That
 * flag routes the save menu item and the prompt's save button to alterarNota instead of
 * gravarNota. Both save paths and sharing first run validar, which requires a non-blank
 * description, and then use the trimmed texts. Failures appear in an error dialog and the screen
 * stays open. Home and back ask whether to save only when there is something new or changed;
 * otherwise the activity just finishes.
 */
package mais.notepad.com.br.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import java.util.Calendar;

import mais.notepad.com.br.dao.NotaDaoSqLite;
import mais.notepad.com.br.daointerface.NotaDao;
import mais.notepad.com.br.entidade.Nota;
import mais.notepad.com.br.notepad.R;
import mais.notepad.com.br.util.Util;

public class ActivityCadastroNota extends AppCompatActivity {

    private EditText descricaoNota;
    private EditText tituloNota;
    /**
     * Note being edited, or null for a new note; it is only read when alterandoNota is true.
     */
    private Nota notaEditar = null;
    /**
     * True only when a note arrived in the intent.
     */
    private boolean alterandoNota = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cadastro_nota);
        Toolbar toolbar = findViewById(R.id.toolbar_nota);
        setSupportActionBar(toolbar);

        tituloNota = findViewById(R.id.titulo);
        descricaoNota = findViewById(R.id.descricao_nota);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        this.notaEditar = (Nota) getIntent().getSerializableExtra("NOTA");

        if (notaEditar != null) {
            tituloNota.setText(notaEditar.getTitulo());
            descricaoNota.setText(notaEditar.getDescricao());
            this.alterandoNota = true;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The share item and the save item are inflated into the same menu.
        getMenuInflater().inflate(R.menu.menu_compartilhar, menu); //incluir item de compartilhar.
        getMenuInflater().inflate(R.menu.menu_save_nota, menu);
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean retorno = true;

        int id = item.getItemId();
        if (id == android.R.id.home) {
            this.gravarDescartarAlteracoes();
        } else if (id == R.id.save_nota) {
            if (!alterandoNota) {
                this.gravarNota();
            } else {
               this.alterarNota();
            }
        } else if (id == R.id.compartilhar_nota) {
            compartilharNota();
        } else {
            retorno = super.onOptionsItemSelected(item);
        }
        return retorno;
    }

    /**
     * The description is the required field and the title may stay empty; a description of only
     * spaces fails after trim.
     */
    public void validar() throws Exception {
        String descricao = descricaoNota.getText().toString();
        if (descricao.trim().length() == 0) {
            throw new Exception(this.getResources().getString(R.string.preencha_dados_nota));
        }
    }


    public void finalizar() {
        this.finish();
    }

    @Override
    public void onBackPressed() {
        gravarDescartarAlteracoes();
    }

    public void gravarDescartarAlteracoes() {
        String titulo = tituloNota.getText().toString();
        String descricao = descricaoNota.getText().toString();

        AlertDialog.Builder builder = new AlertDialog.Builder(ActivityCadastroNota.this);
        builder.setTitle(R.string.aviso);
        builder.setMessage(R.string.msg_alteracoes);
        builder.setNegativeButton(R.string.descartar, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finalizar();
            }
        });

        // Changes are judged on trimmed text, so only added surrounding spaces do not prompt; for
        // example, stored title "Compras" and typed "Compras  " with the same description finishes
        // without asking.
        if ((this.alterandoNota && (!titulo.trim().equals(this.notaEditar.getTitulo().trim())
                || !descricao.trim().equals(this.notaEditar.getDescricao().trim())))) {

            builder.setPositiveButton(R.string.gravar, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    alterarNota();
                }
            });
            builder.create().show();
        } else if ((!this.alterandoNota && descricao.trim().length() > 0)) {
            builder.setPositiveButton(R.string.gravar, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    gravarNota();
                }
            });
            builder.create().show();
        } else {
            this.finalizar();
        }

    }

    public void gravarNota() {
        try {
            this.validar();
            // Stored values are trimmed, which matches the trimmed comparison in
            // gravarDescartarAlteracoes.
            String titulo = tituloNota.getText().toString().trim();
            String descricao = descricaoNota.getText().toString().trim();
            Nota nota = new Nota();
            nota.setTitulo(titulo);
            nota.setDescricao(descricao);
            nota.setDataCadastro(Calendar.getInstance());
            nota.setDataAlteracao(Calendar.getInstance());

            NotaDao notaDao = new NotaDaoSqLite(this);
            notaDao.incluir(nota);
            Toast.makeText(this, R.string.nota_gravada, Toast.LENGTH_SHORT).show();
            finalizar();
        } catch (Exception e) {
            Log.e("ActivityCadastroNota", e.getMessage());
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.erro);
            builder.setMessage(e.getMessage());
            builder.setPositiveButton(R.string.ok, null);
            builder.create().show();
        }
    }

    /**
     * Updates the same object received in the intent, so its creation date and other fields not
     * set here go unchanged to notaDao.alterar.
     */
    public void alterarNota(){
        try {
            this.validar();
            String titulo = tituloNota.getText().toString().trim();
            String descricao = descricaoNota.getText().toString().trim();
            notaEditar.setTitulo(titulo);
            notaEditar.setDescricao(descricao);
            notaEditar.setDataAlteracao(Calendar.getInstance());

            NotaDao notaDao = new NotaDaoSqLite(this);
            notaDao.alterar(notaEditar);
            Toast.makeText(this, R.string.nota_alterada, Toast.LENGTH_SHORT).show();
            finalizar();
        } catch (Exception e) {
            Log.e("ActivityCadastroNota", e.getMessage());
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.erro);
            builder.setMessage(e.getMessage());
            builder.setPositiveButton(R.string.ok, null);
            builder.create().show();
        }
    }

    public void compartilharNota(){
        try {
            this.validar();
            String titulo = tituloNota.getText().toString().trim();
            String descricao = descricaoNota.getText().toString().trim();
            // Title "Lista" with description "pão" gives "Lista:\n\npão"; with a blank title only
            // the description is shared.
            StringBuilder texto = new StringBuilder(titulo.trim().length() > 0 ? titulo+":\n\n" : "");
            texto.append(descricao);
            Util.compartilharMensagem(texto.toString(),this);
        } catch (Exception e) {
            Log.e("ActivityCadastroNota", e.getMessage());
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.erro);
            builder.setMessage(e.getMessage());
            builder.setPositiveButton(R.string.ok, null);
            builder.create().show();
        }
    }


}
