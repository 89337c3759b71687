/*
 * Reads the reminder screen's date and time views whenever it needs a Calendar. It therefore holds
 * no state of its own, and its host activity must carry those views.
 */
package mais.notepad.com.br.fragment;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;
import android.widget.TextView;

import java.util.Calendar;

import mais.notepad.com.br.notepad.R;
import mais.notepad.com.br.util.UtilDatas;

/**
 * Picks the date of the reminder screen. It opens on the date the screen shows, and writes the
 * picked one back to data_lembrente and data_lembrente_fomatada.
 */
public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    /**
     * Joins the two texts with a space and parses them, so the time shown is kept when only the
     * day changes.
     */
    private Calendar dataDaTela() {
        TextView data = getActivity().findViewById(R.id.data_lembrente_fomatada);
        TextView hora = getActivity().findViewById(R.id.horario_lembrente);
        return UtilDatas.convertStringData(data.getText() + " " + hora.getText());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar c = dataDaTela();
        // Calendar.MONTH is zero-based, as DatePickerDialog expects, so it passes through
        // unchanged.
        return new DatePickerDialog(getActivity(), this, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        Calendar c = dataDaTela();
        // Sets only year, month and day, so hour and minute stay as the screen showed them.
        // data_lembrente_fomatada is the text dataDaTela parses next time; data_lembrente is only
        // the long label.
        c.set(year, month, dayOfMonth);
        ((TextView) getActivity().findViewById(R.id.data_lembrente)).setText(UtilDatas.getDescricaoDataCompleta(c));
        ((TextView) getActivity().findViewById(R.id.data_lembrente_fomatada)).setText(UtilDatas.converteDataString(c));
    }
}
