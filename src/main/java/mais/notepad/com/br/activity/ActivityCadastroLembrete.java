/*
 * Lets the user create or edit a reminder, and handles the screen opened from a reminder
 * notification when it is launched with a reminder id extra. onCreate picks the mode. A positive
 * id loads the reminder from SQLite and cancels its broadcast. Otherwise a serialized reminder
 * extra, or its absence, decides between editing and creating, and the date and time views are
 * filled from that reminder or from the current moment. Saving reads those views back and parses
 * them into a Calendar. It marks the reminder active only if that moment lies in the future,
 * stores it and registers its broadcast. Home and back go through a save-or-discard prompt, and
 * finalizar ends the screen, first reopening ActivityInicial in notification mode.
 */
package mais.notepad.com.br.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Calendar;

import mais.notepad.com.br.dao.LembreteDaoSqlite;
import mais.notepad.com.br.daointerface.LembreteDao;
import mais.notepad.com.br.entidade.Lembrete;
import mais.notepad.com.br.enums.EnumSituacaoLembrete;
import mais.notepad.com.br.exceptions.ExceptionNotepad;
import mais.notepad.com.br.fragment.DatePickerFragment;
import mais.notepad.com.br.fragment.TimePickerFragment;
import mais.notepad.com.br.notepad.R;
import mais.notepad.com.br.util.Util;
import mais.notepad.com.br.util.UtilBroadcast;
import mais.notepad.com.br.util.UtilDatas;

public class ActivityCadastroLembrete extends AppCompatActivity {

    /**
     * Intent extra key for the reminder id; a positive value puts onCreate in notification mode,
     * and finalizar passes the same id on to ActivityInicial.
     */
    public static final String ID_LEMBRETE = "ID_LEMBRETE";
    public static final String BROADCAST_RECEIVER_NOTEPAD_LEMBRETE = "BROADCAST_RECEIVER_NOTEPAD_LEMBRETE";
    public static final String DESC_LEMBRETE = "DESC_LEMBRETE";
    /**
     * Reminder being edited; null means a new reminder, and gravarLembrete uses this to choose
     * between insert and update.
     */
    private Lembrete lembreteEditar = null;
    private TextView horaLembrente;
    private TextView dataLembrente;
    private TextView dataLembrenteFormatada;
    /**
     * True when the screen was opened with a reminder id; it hides the save menu, skips the
     * save-or-discard prompt and makes finalizar reopen ActivityInicial.
     */
    private boolean notificacao = false;
    /**
     * Set whenever lembreteEditar is non-null, so gravarDescartarAlteracoes compares the screen
     * with the stored reminder instead of only checking for a title.
     */
    private boolean alterandoLembrete = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cadastro_lembrete);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        Toolbar toolbar = findViewById(R.id.toolbar_nota);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Intent intent = getIntent();
        // getIntExtra returns 0 when the extra is absent, so only a positive id selects this
        // branch.
        if (intent.getIntExtra(ID_LEMBRETE, 0) > 0 && !notificacao) { // vindo de notificação
            notificacao = true;
            LembreteDao lembreteDao = new LembreteDaoSqlite(this);
            try {
                // The loaded reminder becomes lembreteEditar, so the fields below show its stored
                // title, date and time; if the lookup throws, the message goes to a dialog and the
                // fields fall back to the current moment.
                lembreteEditar = lembreteDao.consultarPorId(intent.getIntExtra(ID_LEMBRETE, 0));
                // An already inactive reminder is left as it is; an active one has its broadcast
                // cancelled first, and the same toast is shown in both cases.
                if (EnumSituacaoLembrete.INATIVO.equals(lembreteEditar.getSituacao())) {
                    Toast.makeText(this, R.string.lembrete_desativado, Toast.LENGTH_SHORT).show();
                } else {
                    UtilBroadcast.desativarLembreteBroadcast(lembreteEditar.getId(), this);
                    Toast.makeText(this, R.string.lembrete_desativado, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Log.d("alterarNotificao", e.getMessage());
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.aviso);
                builder.setMessage(e.getMessage());
                builder.setPositiveButton(R.string.ok, null);
                builder.create().show();
            }
        } else {
            lembreteEditar = (Lembrete) intent.getSerializableExtra("LEMBRETE");
        }

        horaLembrente = findViewById(R.id.horario_lembrente);
        horaLembrente.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The time picker is opened after Util.getDelayItemClick() milliseconds instead of
                // inside the click itself.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        DialogFragment newFragment = new TimePickerFragment();
                        newFragment.show(getSupportFragmentManager(), "timePicker");

                    }
                }, Util.getDelayItemClick());

            }
        });

        dataLembrente = findViewById(R.id.data_lembrente);
        dataLembrenteFormatada = findViewById(R.id.data_lembrente_fomatada);

        // gravarLembrete and gravarDescartarAlteracoes later parse dataLembrenteFormatada plus
        // horaLembrente, not dataLembrente, so the formatted view and the time view define the
        // saved moment.
        if (lembreteEditar != null) {
            alterandoLembrete = true;
            EditText titulo = findViewById(R.id.titulo);
            titulo.setText(lembreteEditar.getTitulo());
            horaLembrente.setText(UtilDatas.converteDataHoraMinutos(lembreteEditar.getDataLembrete()));
            dataLembrente.setText(UtilDatas.getDescricaoDataCompleta(lembreteEditar.getDataLembrete()));
            dataLembrenteFormatada.setText(UtilDatas.converteDataString(lembreteEditar.getDataLembrete()));
        } else {
            // A new reminder starts at the current date and time; Calendar.getInstance() is called
            // separately for each view.
            horaLembrente.setText(UtilDatas.converteDataHoraMinutos(Calendar.getInstance()));
            dataLembrente.setText(UtilDatas.getDescricaoDataCompleta(Calendar.getInstance()));
            dataLembrenteFormatada.setText(UtilDatas.converteDataString(Calendar.getInstance()));
        }

        dataLembrente.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The soft keyboard is kept hidden again before the date picker is shown after the
                // same delay.
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        DialogFragment newFragment = new DatePickerFragment();
                        newFragment.show(getSupportFragmentManager(), "Date Picker");
                    }
                }, Util.getDelayItemClick());

            }
        });

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // In notification mode no save item is inflated, so the only exits are home or back, and
        // both end in finalizar without saving.
        if (!notificacao) {
            getMenuInflater().inflate(R.menu.menu_save_nota, menu);
        }

        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retorno = true;
        int id = item.getItemId();
        if (id == android.R.id.home) {
            gravarDescartarAlteracoes();
        } else if (id == R.id.save_nota) {
            gravarLembrete();
        } else {
            retorno = super.onOptionsItemSelected(item);
        }
        return retorno;
    }

    /**
     * In notification mode the start screen is started with the reminder id, and CLEAR_TOP with
     * SINGLE_TOP reuses an ActivityInicial already in the task instead of stacking a new one; this
     * activity then finishes in every case.
     */
    public void finalizar() {
        if (notificacao) {
            Intent intent = new Intent(this, ActivityInicial.class);
            intent.putExtra(ID_LEMBRETE, getIntent().getIntExtra(ID_LEMBRETE, 0));
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
        finish();
    }


    public void gravarLembrete() {
        if (lembreteEditar == null) {
            try {
                // Validation runs first, so nothing is stored or registered when the title is
                // blank.
                validarLembrete();
                EditText tituto = findViewById(R.id.titulo);
                Lembrete lembrete = new Lembrete();
                lembrete.setTitulo(tituto.getText().toString());
                lembrete.setDataAlteracao(Calendar.getInstance());
                lembrete.setDataCadastro(Calendar.getInstance());

                TextView horaLembrete = findViewById(R.id.horario_lembrente);
                // The reminder moment is rebuilt from text: the formatted date and the time view
                // are joined by one space and parsed by UtilDatas.convertStringData.
                String dataFinal = dataLembrenteFormatada.getText() + " " + horaLembrete.getText();
                Calendar cal = UtilDatas.convertStringData(dataFinal);
                lembrete.setDataLembrete(cal);

                LembreteDao lembreteDao = new LembreteDaoSqlite(this);
                Calendar dataAgora = Calendar.getInstance();
                // after is strict, so a moment equal to or earlier than now is stored as INATIVO;
                // for example, a time one minute in the past is saved inactive, and the broadcast
                // is still registered.
                if (lembrete.getDataLembrete().after(dataAgora)) {
                    lembrete.setSituacao(EnumSituacaoLembrete.ATIVO);
                } else {
                    lembrete.setSituacao(EnumSituacaoLembrete.INATIVO);
                }
                // The generated row id is copied onto the entity before registering, so the
                // broadcast is built from the stored reminder.
                Long id = lembreteDao.incluir(lembrete);
                lembrete.setId(id.intValue());
                UtilBroadcast.registarLembreteBroadcast(lembrete, this);
                Toast.makeText(this, R.string.lembrete_gravado, Toast.LENGTH_SHORT).show();
                finalizar();
            } catch (Exception e) {
                e.printStackTrace();
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.aviso);
                builder.setMessage(e.getMessage());
                builder.setPositiveButton(R.string.ok, null);
                builder.create().show();
            }

        } else { // ALTERAR LEMBRETE
            try {
                validarLembrete();
                EditText tituto = findViewById(R.id.titulo);

                // The existing broadcast is cancelled by id here and registered again after the
                // update, with the new date and state.
                UtilBroadcast.desativarLembreteBroadcast(lembreteEditar.getId(), this);

                lembreteEditar.setTitulo(tituto.getText().toString());
                lembreteEditar.setDataAlteracao(Calendar.getInstance());

                TextView horaLembrete = findViewById(R.id.horario_lembrente);
                String dataFinal = dataLembrenteFormatada.getText() + " " + horaLembrete.getText();
                Calendar cal = UtilDatas.convertStringData(dataFinal);
                lembreteEditar.setDataLembrete(cal);

                Calendar dataAgora = Calendar.getInstance();
                // Same rule as for a new reminder: only a moment strictly after now stays ATIVO.
                if (lembreteEditar.getDataLembrete().after(dataAgora)) {
                    lembreteEditar.setSituacao(EnumSituacaoLembrete.ATIVO);
                } else {
                    lembreteEditar.setSituacao(EnumSituacaoLembrete.INATIVO);
                }

                LembreteDao lembreteDao = new LembreteDaoSqlite(this);
                lembreteDao.alterar(lembreteEditar);

                UtilBroadcast.registarLembreteBroadcast(lembreteEditar, this);

                Toast.makeText(this, R.string.lembrete_alterado, Toast.LENGTH_SHORT).show();
                finalizar();
            } catch (Exception e) {
                Log.d("alterarLembrete", e.getMessage());
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.aviso);
                builder.setMessage(e.getMessage());
                builder.setPositiveButton(R.string.ok, null);
                builder.create().show();
            }


        }

    }


    @Override
    public void onBackPressed() {
        gravarDescartarAlteracoes();

    }


    /**
     * Only the title is required, and a title of spaces alone fails after trim; the
     * ExceptionNotepad message is what the caller shows in its dialog.
     */
    public void validarLembrete() throws ExceptionNotepad {
        EditText tituto = findViewById(R.id.titulo);
        String descTittulo = tituto.getText().toString();

        if (descTittulo.trim().length() == 0) {
            throw new ExceptionNotepad(this.getResources().getString(R.string.preencha_lembrete));
        }
    }

    public void gravarDescartarAlteracoes() {
        // From a notification there is nothing to save, so leaving goes straight to finalizar.
        if (!notificacao) {
            EditText tituloEdit = findViewById(R.id.titulo);
            String titulo = tituloEdit.getText().toString();
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.aviso);
            builder.setMessage(R.string.msg_alteracoes);
            builder.setNegativeButton(R.string.descartar, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finalizar();
                }
            });

            // The date and time texts are parsed here to compare them with now and with the stored
            // date.
            TextView horaLembrete = findViewById(R.id.horario_lembrente);
            String dataFinal = dataLembrenteFormatada.getText() + " " + horaLembrete.getText();
            Calendar cal = UtilDatas.convertStringData(dataFinal);
            Calendar dataAgora = Calendar.getInstance();


            // Asks only when the chosen moment is after now and either the trimmed title or the
            // moment differs from the stored one; with `|`, both sides are evaluated, and neither
            // has side effects. Example: same title, time moved from tomorrow 10:00 to 11:00 asks,
            // while a changed title with a past time finishes without asking.
            if (alterandoLembrete && ((!titulo.trim().equals(lembreteEditar.getTitulo().trim()) &&
                    cal.compareTo(dataAgora) > 0) |
                    (cal.compareTo(dataAgora) > 0 && cal.compareTo(lembreteEditar.getDataLembrete()) != 0))) {
                builder.setPositiveButton(R.string.gravar, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        gravarLembrete();
                    }
                });
                builder.create().show();
            } else if (!alterandoLembrete &&
                    (titulo.trim().length() > 0)) {
                builder.setPositiveButton(R.string.gravar, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        gravarLembrete();
                    }
                });
                builder.create().show();
            } else {
                finalizar();
            }
        } else {
            finalizar();
        }
    }

}
