/*
 * Shows the saved reminders in a grid and opens the reminder form from a floating button. Each
 * onResume starts a background task that loads every reminder through the SQLite DAO into a shared
 * field. On the UI thread, the task then wraps that list in a new adapter, or shows the error text
 * in a toast. The button hides while the list scrolls down and reappears while it scrolls up.
 */
package mais.notepad.com.br.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.util.List;

import mais.notepad.com.br.activity.ActivityCadastroLembrete;
import mais.notepad.com.br.adapter.AdapterListaLembretes;
import mais.notepad.com.br.dao.LembreteDaoSqlite;
import mais.notepad.com.br.daointerface.LembreteDao;
import mais.notepad.com.br.entidade.Lembrete;
import mais.notepad.com.br.notepad.R;

public class FragmentListaLembretes extends Fragment {
    private RecyclerView mRecyclerView;

    /**
     * Written by the background task and read in onPostExecute; it holds the result of the latest
     * load.
     */
    private List<Lembrete> lembreteList;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lista_lembretes, container, false);
        mRecyclerView = view.findViewById(R.id.my_recycler_view);

        final FloatingActionButton  fab =  view.findViewById(R.id.fab);

        // Tells RecyclerView that item changes don't alter its own size, so it can skip measuring
        // itself again.
        mRecyclerView.setHasFixedSize(true);

        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The button is toggled only while the list can scroll both ways, so at the top or
                // bottom edge its visibility is left as it is.
                if (recyclerView.canScrollVertically(-1) && recyclerView.canScrollVertically(1)) {
                    if (dy < 0) {
                        fab.show();
                    } else if (dy > 0) {
                        fab.hide();
                    }
                }
            }
        });

        // The column count is read from an integer resource rather than fixed in code.
        int colunms = getResources().getInteger(R.integer.columns_grid);
        GridLayoutManager grm = new GridLayoutManager(getActivity(), colunms);
        grm.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(grm);

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                novoLembrete();
            }
        });



        return view;
    }

    @Override
    public void onResume() {

        super.onResume();
        // Reloading on every resume makes reminders saved in the form screen appear when the user
        // returns.
        new ListarLembrestesTask().execute();
    }

    public void novoLembrete() {
        Intent intent = new Intent(getActivity(), ActivityCadastroLembrete.class);
        getActivity().startActivity(intent);
    }

    /**
     * Runs on the background thread. On failure it logs the message and rethrows a new Exception
     * with the same message and the original as cause.
     */
    public void listarLembretes() throws Exception {
        try {
            LembreteDao dao = new LembreteDaoSqlite(getActivity());
            lembreteList = dao.listar();
        } catch (Exception e) {
            Log.d("listarLembretes", e.getMessage());
            throw new Exception(e.getMessage(), e);
        }
    }

    private class ListarLembrestesTask extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... params) {
            String s;
            try {
                listarLembretes();
                s = "OK";
            } catch (Exception e) {
                // The error message becomes the task result, and onPostExecute treats anything
                // other than "OK" as error text.
                s = e.getMessage();
            }
            return s;
        }

        @Override
        protected void onPostExecute(String retorno) {
            // Putting the constant first avoids a NullPointerException when the caught exception
            // had no message.
            if ("OK".equals(retorno)) {
                AdapterListaLembretes adapterListarLembretes = new AdapterListaLembretes(getActivity(), lembreteList);
                mRecyclerView.setAdapter(adapterListarLembretes);
            } else {
                Toast.makeText(getActivity(), "listarLembretes: " + retorno, Toast.LENGTH_LONG).show();
            }
            super.onPostExecute(retorno);
        }
    }

}
