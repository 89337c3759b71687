/*
 * Shows a grid RecyclerView whose adapter is replaced with fresh rows from NotaDaoSqLite in each
 * onResume. Its floating button opens an empty ActivityCadastroNota.
 */
package mais.notepad.com.br.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import mais.notepad.com.br.activity.ActivityCadastroNota;
import mais.notepad.com.br.adapter.AdapterListarNotas;
import mais.notepad.com.br.dao.NotaDaoSqLite;
import mais.notepad.com.br.notepad.R;

/**
 * Grid of notes, on the layout of the reminders' list. The list is reloaded from the database each
 * time the fragment resumes, so a note saved, edited or deleted shows on return.
 */
public class FragmentListaNotas extends Fragment {
    private RecyclerView mRecyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lista_lembretes, container, false);
        mRecyclerView = view.findViewById(R.id.my_recycler_view);
        // The column count comes from the columns_grid integer resource, so it can differ per
        // resource qualifier.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), getResources().getInteger(R.integer.columns_grid)));

        view.findViewById(R.id.fab).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                novaNota();
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // A new adapter is built on each resume instead of updating the old one. mRecyclerView
            // exists by then because onCreateView runs before onResume.
            mRecyclerView.setAdapter(new AdapterListarNotas(getActivity(), new NotaDaoSqLite(getActivity()).listar()));
        } catch (Exception e) {
            // A failed load leaves the previous adapter, or none, in place and shows the exception
            // message in a long toast.
            Toast.makeText(getActivity(), "listarNotas: " + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    public void novaNota() {
        // No NOTA extra is sent, as ActivityInicialTest checks, so the editor opens a new note.
        startActivity(new Intent(getActivity(), ActivityCadastroNota.class));
    }
}
