/*
 * Lists notes in a RecyclerView and handles editing, deleting and sharing them. The adapter keeps
 * the caller's list and shows each note's title and description. A click stores the row position
 * in the shared linhaSelecionada. After Util.getDelayItemClick it then either shows an options
 * menu or opens the edit screen. Menu actions read linhaSelecionada when they run. Deleting asks
 * for confirmation before removing the record from the database and the row from the list.
 */
package mais.notepad.com.br.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import mais.notepad.com.br.activity.ActivityCadastroNota;
import mais.notepad.com.br.dao.NotaDaoSqLite;
import mais.notepad.com.br.daointerface.NotaDao;
import mais.notepad.com.br.entidade.Nota;
import mais.notepad.com.br.notepad.R;
import mais.notepad.com.br.util.Util;

public class AdapterListarNotas extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Caller's list reference is used directly, so removals here also change the caller's list.
     */
    private List<Nota> notas;
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Row of the last click, shared by all holders. The menu and the delete confirmation read it
     * when they run; delayed edits keep the row of their own click.
     */
    private int linhaSelecionada;

    public AdapterListarNotas(Context c, List<Nota> l) {
        this.notas = l;
        this.mContext = c;
        //serviço que "gerencia/instacia" os componentes layout
        this.mLayoutInflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = mLayoutInflater.inflate(R.layout.item_nota, viewGroup, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder viewHolder = (MyViewHolder) holder;
        // Only title and description are filled. The row's dataCadastro view is looked up in the
        // holder but not set here.
        viewHolder.titulo.setText(notas.get(position).getTitulo());
        viewHolder.descricao.setText(notas.get(position).getDescricao());
    }

    @Override
    public int getItemCount() {
        return notas.size();
    }

    public Nota getNota(int position) {
        return notas.get(position);
    }

    /**
     * After this, positions of later rows drop by one, so stored indices beyond it shift.
     */
    public void removeListItem(int position) {
        notas.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Holder listens to the row root, the dots and relParente, and acts as the listener for its
     * own popup menu.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, PopupMenu.OnMenuItemClickListener {

        public TextView titulo;
        public TextView descricao;
        public TextView dataCadastro;
        public RelativeLayout relParente;
        public TextView dotOptions;

        public MyViewHolder(View itemView) {
            super(itemView);

            titulo = itemView.findViewById(R.id.titulo_nota);
            descricao = itemView.findViewById(R.id.inicio_descricao_nota);
            dataCadastro = itemView.findViewById(R.id.data_nota);

            relParente = itemView.findViewById(R.id.rel_parente);
            itemView.setOnClickListener(this);
            dotOptions = itemView.findViewById(R.id.dot_options);
            dotOptions.setOnClickListener(this);

            relParente.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Stored before posting, because the menu listener reads the field afterwards. A row
            // that is leaving the list has no position and ignores the click.
            final int linha = this.getAdapterPosition();
            if (linha == RecyclerView.NO_POSITION) {
                return;
            }
            linhaSelecionada = linha;

            final PopupMenu popup;
            // The dots show the item menu after the delay. Every other click target opens the edit
            // screen after the same delay with the captured row.
            if(v == dotOptions) {
                //view que vai referenciar a ancora do popupmenu
                popup = new PopupMenu(v.getContext(), v);
                popup.inflate(R.menu.menu_context_item);
                popup.setOnMenuItemClickListener(this);
                popup.setGravity(Gravity.RIGHT);
                //mostra o componente
                Handler h = new Handler();
                h.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        popup.show();
                    }
                }, Util.getDelayItemClick());
            }else if(v == relParente) {
                Handler h = new Handler();
                h.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        editarNota(linha);
                    }
                }, Util.getDelayItemClick());
            }else {
                Handler h = new Handler();
                h.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        editarNota(linha);
                    }
                }, Util.getDelayItemClick());
            }
        }

        /**
         * Opens the registration screen for the note at the given position.
         */
        public void editarNota(int position) {
            Intent intent = new Intent(mContext, ActivityCadastroNota.class);
            // ActivityCadastroNota reads the note back, serialized, under the key "NOTA".
            intent.putExtra("NOTA", notas.get(position));
            mContext.startActivity(intent);
        }

        /**
         * Database deletion comes first, so a failure in excluir or in reading the list leaves the
         * list untouched and shows the exception message in a short toast.
         */
        public void excluirNota(int position) {
            NotaDao notaDao = new NotaDaoSqLite(mContext);
            try {
                //apaga do banco de dados
                notaDao.excluir(notas.get(position));
                //apaga da tela
                removeListItem(position);

                Toast.makeText(mContext, R.string.item_excluido, Toast.LENGTH_SHORT).show();
            }catch (Exception e) {
                Toast.makeText(mContext, "2131099684" + e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            int id = item.getItemId();
            // Delete needs confirmation. The dialog's positive button uses linhaSelecionada as it
            // stands when pressed.
            if (id == R.id.excluir) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
                dialog.setTitle(R.string.aviso);
                dialog.setMessage(R.string.confirmar_delecao);

                // Passing null as the Cancel listener makes the button just close the dialog.
                dialog.setNegativeButton(R.string.cancela, null);
                dialog.setPositiveButton(R.string.confirma, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        excluirNota(linhaSelecionada);
                    }
                });
                //exibi o dialog
                dialog.create().show();
                return true;
            } else if (id == R.id.editar) {
                editarNota(linhaSelecionada);
                return true;
            } else if (id == R.id.compartilhar) {
                // The shared text prefixes the title and a blank line only if the trimmed title is
                // non-empty. For example, title "Compras" with body "leite" gives
                // "Compras:\n\nleite", while a title of "  " gives just "leite". The prefix uses
                // the untrimmed title.
                Nota nota = notas.get(linhaSelecionada);
                StringBuilder sb = new StringBuilder((nota.getTitulo().trim().length() > 0 ? nota.getTitulo() + ":\n\n" : ""));
                sb.append(nota.getDescricao());
                // The built text is handed to Util.compartilharMensagem together with the
                // adapter's context.
                Util.compartilharMensagem(sb.toString(), mContext);
                return true;
            }
            // Unrecognised menu items report that they were not handled.
            return false;
        }
    }
}
