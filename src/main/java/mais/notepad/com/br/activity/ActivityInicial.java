/*
 * Builds the start screen as a two-page ViewPager tied to a TabLayout, with notes at position 0
 * and reminders at position 1. The ID_LEMBRETE extra is read both on creation and in onNewIntent.
 * onCreate also registers the alarm of every ATIVO reminder again through UtilBroadcast.
 */
package mais.notepad.com.br.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import mais.notepad.com.br.dao.LembreteDaoSqlite;
import mais.notepad.com.br.entidade.Lembrete;
import mais.notepad.com.br.fragment.FragmentListaLembretes;
import mais.notepad.com.br.fragment.FragmentListaNotas;
import mais.notepad.com.br.notepad.R;
import mais.notepad.com.br.util.UtilBroadcast;

/**
 * Start screen: the notes tab and the reminders tab. An ID_LEMBRETE extra above 0, sent when a
 * reminder opened from its notification is left, selects the reminders tab.
 */
public class ActivityInicial extends AppCompatActivity {

    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inicial);
        setSupportActionBar(findViewById(R.id.toolbar));

        viewPager = findViewById(R.id.viewpager);
        // FragmentPagerAdapter calls getItem only when the fragment manager holds no fragment for
        // that position yet, so each page builds its list fragment once and keeps it.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return position == 0 ? new FragmentListaNotas() : new FragmentListaLembretes();
            }

            @Override
            public int getCount() {
                // Must agree with getItem and getPageTitle, which treat every position other than
                // 0 as the reminders page.
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(position == 0 ? R.string.notas : R.string.lembretes);
            }
        });
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(viewPager);

        // Must follow setAdapter, because ViewPager ignores setCurrentItem while it has no
        // adapter.
        mostrarLembretes(getIntent());
        registrarLembretesPendentes();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Covers an intent handed to the screen while it is already running, which onCreate would
        // not see.
        mostrarLembretes(intent);
    }

    private void mostrarLembretes(Intent intent) {
        // A missing extra reads as 0 and keeps the notes tab. Any positive id, such as the 3 used
        // in the tests, selects position 1.
        if (intent.getIntExtra(ActivityCadastroLembrete.ID_LEMBRETE, 0) > 0) {
            viewPager.setCurrentItem(1);
        }
    }

    /**
     * Alarms do not outlive the app being stopped, so the pending reminders get theirs again.
     */
    private void registrarLembretesPendentes() {
        // A failing query or registration is only logged, so the start screen still opens, just
        // without alarms.
        try {
            for (Lembrete lembrete : new LembreteDaoSqlite(this).listarLembretesPendentes()) {
                UtilBroadcast.registarLembreteBroadcast(lembrete, this);
            }
        } catch (Exception e) {
            Log.e("ActivityInicial", "registrarLembretesPendentes", e);
        }
    }
}
