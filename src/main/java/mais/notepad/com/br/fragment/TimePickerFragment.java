/*
 * Holds no state: the dialog's start time and the picked result both go through the
 * horario_lembrente view of the host activity.
 */
package mais.notepad.com.br.fragment;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.format.DateFormat;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.Calendar;

import mais.notepad.com.br.notepad.R;
import mais.notepad.com.br.util.UtilDatas;

/**
 * Picks the time of the reminder screen. It opens on the time the screen shows, and writes the
 * picked one back to horario_lembrente as "HH:mm".
 */
public class TimePickerFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener {

    private TextView horaDaTela() {
        return getActivity().findViewById(R.id.horario_lembrente);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Today's date is put in front only so the shown time parses as a full date; just the hour
        // and minute are read.
        Calendar c = UtilDatas.convertStringData(UtilDatas.converteDataString(Calendar.getInstance()) + " " + horaDaTela().getText());
        // The last argument follows the device's 12 or 24 hour setting.
        return new TimePickerDialog(getActivity(), this, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE),
                DateFormat.is24HourFormat(getActivity()));
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // The date part of this Calendar is never shown; only hour and minute are formatted.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hourOfDay);
        c.set(Calendar.MINUTE, minute);
        horaDaTela().setText(UtilDatas.converteDataHoraMinutos(c));
    }
}
