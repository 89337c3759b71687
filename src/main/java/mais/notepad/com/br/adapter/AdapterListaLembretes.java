/*
 * Shows reminders as RecyclerView rows and handles their edit and delete actions. The adapter
 * works on the list reference passed to its constructor. Each row shows the reminder's date as
 * several separate texts, its title, its time and a done or not-done state. A click records the
 * row in the shared linhaSelecionada. After the delay from Util.getDelayItemClick it then opens
 * either an options menu or the edit screen. Deleting a reminder goes through a confirmation
 * dialog and then removes the database record, the row and the reminder's scheduled broadcast, in
 * that order.
 */
package mais.notepad.com.br.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Calendar;
import java.util.List;

import mais.notepad.com.br.activity.ActivityCadastroLembrete;
import mais.notepad.com.br.dao.LembreteDaoSqlite;
import mais.notepad.com.br.daointerface.LembreteDao;
import mais.notepad.com.br.entidade.Lembrete;
import mais.notepad.com.br.enums.EnumSituacaoLembrete;
import mais.notepad.com.br.notepad.R;
import mais.notepad.com.br.util.Util;
import mais.notepad.com.br.util.UtilBroadcast;
import mais.notepad.com.br.util.UtilDatas;

public class AdapterListaLembretes extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * Same list object the caller passed in, not a copy, so removeListItem also shrinks the
     * caller's list.
     */
    private List<Lembrete> lembreteList;
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Row of the last click, shared by every holder. The menu and its dialog buttons read it when
     * they run, so they act on whichever row was clicked last; delayed edits keep their own row.
     */
    private int linhaSelecionada;

    public AdapterListaLembretes(Context c, List<Lembrete> l) {
        this.lembreteList = l;
        this.mContext = c;
        //serviço que "gerencia/instacia" os componentes layout
        this.mLayoutInflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = mLayoutInflater.inflate(R.layout.item_lembrete, viewGroup, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder viewHolder = (MyViewHolder) holder;
        // Every text in the row is derived from the same getDataLembrete() Calendar of the
        // reminder at this position.
        viewHolder.textDiaLembrete.setText(UtilDatas.getDiaMesNumerico(lembreteList.get(position).getDataLembrete()));

        viewHolder.textMesLembrete.setText(UtilDatas.getDescricaoDiaSemanaDetalhe(lembreteList.get(position).getDataLembrete()));
        viewHolder.textDescricaoLembrete.setText(lembreteList.get(position).getTitulo());
        // Year is zero-padded to four digits, so year 987 shows as "0987" after the month
        // description.
        viewHolder.textMesAno.setText(UtilDatas.getDescricaoMes(lembreteList.get(position).getDataLembrete()) + " " + String.format("%04d", lembreteList.get(position).getDataLembrete().get(Calendar.YEAR)));
        viewHolder.textHoraLembrete.setText(UtilDatas.converteDataHoraMinutos(lembreteList.get(position).getDataLembrete()));

        // Only ATIVO counts as not done, with the alarm-on icon; every other situation shows as
        // done with the alarm-off icon.
        if (lembreteList.get(position).getSituacao().equals(EnumSituacaoLembrete.ATIVO)) {
            viewHolder.textRealizado.setText(mContext.getString(R.string.nao_realizado));
            viewHolder.imageViewSituacao.setImageResource(R.mipmap.ic_access_alarms_on);
        }else {
            viewHolder.textRealizado.setText(mContext.getString(R.string.realizado));
            viewHolder.imageViewSituacao.setImageResource(R.mipmap.ic_access_alarms_off);
        }
    }

    @Override
    public int getItemCount() {
        return lembreteList.size();
    }

    public Lembrete getLembrete(int position) {
        return lembreteList.get(position);
    }

    /**
     * notifyItemRemoved refreshes just this row, and rows after it shift down one position, so a
     * stored position can then point at a different reminder.
     */
    public void removeListItem(int position) {
        lembreteList.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Deletes from the database first, so if excluir throws, the row and the broadcast are left in
     * place and only the error toast appears. The row removed is linhaSelecionada, not the
     * position of the lembrete argument, so the two must refer to the same reminder.
     */
    public void excluirLembrete(Lembrete lembrete) {
        LembreteDao lembreteDao = new LembreteDaoSqlite(mContext);
        try {
            //apaga do banco de dados
            lembreteDao.excluir(lembrete);
            //apaga da tela
            this.removeListItem(this.linhaSelecionada);
            //desativa o broadcast
            UtilBroadcast.desativarLembreteBroadcast(lembrete.getId(), mContext);

            Toast.makeText(mContext, R.string.lembrete_excluido, Toast.LENGTH_LONG).show();
        }catch (Exception e) {
            // Log.d is given e.getMessage() directly.
            Log.d("excluirLembrete", e.getMessage());
            Toast.makeText(mContext, "2131099684" + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The reminder is sent as an Intent extra under the key "LEMBRETE", which the registration
     * activity reads back to fill its form.
     */
    public void editarLembrete(int indice) {
        Intent intent = new Intent(mContext, ActivityCadastroLembrete.class);
        intent.putExtra("LEMBRETE", lembreteList.get(indice));
        mContext.startActivity(intent);
    }

    /**
     * One holder per visible row. It listens to three click targets and to its own popup menu.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, PopupMenu.OnMenuItemClickListener {

        public TextView textDiaLembrete;
        public TextView textMesLembrete;
        public TextView textDescricaoLembrete;
        public TextView textMesAno;
        public TextView textHoraLembrete;
        public TextView textRealizado;
        public ImageView imageViewSituacao;
        public TextView dotOptions;
        public RelativeLayout relParente;

        public MyViewHolder(View itemView) {
            super(itemView);

            textDiaLembrete = itemView.findViewById(R.id.text_dia_lembrete);
            textMesLembrete = itemView.findViewById(R.id.text_mes_lembrete);
            textDescricaoLembrete = itemView.findViewById(R.id.text_descricao_lembrete);
            textMesAno = itemView.findViewById(R.id.text_mes_ano);
            textHoraLembrete = itemView.findViewById(R.id.text_hora_lembrete);
            textRealizado = itemView.findViewById(R.id.text_realizado);
            imageViewSituacao = itemView.findViewById(R.id.image_view_situacao);
            // Clicks on the row root, on the dots and on relParente all arrive in onClick, which
            // tells them apart by view.
            itemView.setOnClickListener(this);

            dotOptions = itemView.findViewById(R.id.dot_options);
            dotOptions.setOnClickListener(this);

            relParente = itemView.findViewById(R.id.rel_parente);
            relParente.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Captured before any delayed work, since the menu reads the field later. A row that
            // is leaving the list has no position and ignores the click.
            final int linha = this.getAdapterPosition();
            if (linha == RecyclerView.NO_POSITION) {
                return;
            }
            linhaSelecionada = linha;

            final PopupMenu popup;
            // The dots open the context menu. The menu is built at once but shown only after the
            // configured delay.
            if (v == dotOptions) {
                popup = new PopupMenu(v.getContext(), v);
                popup.inflate(R.menu.menu_context_lembrete);
                popup.setOnMenuItemClickListener(this);
                popup.setGravity(Gravity.RIGHT);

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
                        editarLembrete(linha);
                    }
                }, Util.getDelayItemClick());
            }else {
                Handler h = new Handler();
                h.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        editarLembrete(linha);
                    }
                }, Util.getDelayItemClick());
            }
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            int id = item.getItemId();
            // Delete asks for confirmation first. The positive button reads linhaSelecionada when
            // it is pressed, so it deletes whichever row was clicked most recently.
            if (id == R.id.excluir_lembrete) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
                dialog.setTitle(R.string.aviso);
                dialog.setMessage(R.string.confirmar_delecao_lembrete);

                // A null listener makes Cancel only close the dialog.
                dialog.setNegativeButton(R.string.cancela, null);
                dialog.setPositiveButton(R.string.confirma, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        excluirLembrete(getLembrete(linhaSelecionada));
                    }
                });
                dialog.create().show();
                // Returning true marks the menu click as handled.
                return true;
            } else if (id == R.id.editar_lembrete) {
                // The edit branch opens the screen and then reaches return false, the same result
                // as an unknown item id.
                editarLembrete(linhaSelecionada);
            }
            return false;
        }
    }
}
