/*
 * Formats Calendar values as display text and converts between Calendar and fixed dd/MM/yyyy
 * patterns. Weekday and month names come from DateFormatSymbols in the default locale, indexed
 * directly by Calendar fields.
 */
package mais.notepad.com.br.util;

import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class UtilDatas {

    /***
     * Descrição completa da data informada
     * @return String
     */
    public  static String getDescricaoDataCompleta(Calendar calendar){

        // Weekday arrays are 1-based like DAY_OF_WEEK (index 0 is empty), and month arrays are
        // 0-based like MONTH, so the fields index them directly. For example, day 5, month index 2
        // and year 987 give "05", the third month's name and "0987".
        return new DateFormatSymbols().getShortWeekdays()[calendar.get(Calendar.DAY_OF_WEEK)] + ", "
                              + String.format("%02d", calendar.get(Calendar.DAY_OF_MONTH)) +  " de "
                              + new DateFormatSymbols().getMonths()[calendar.get(Calendar.MONTH)]+ " de "
                              + String.format("%04d", calendar.get(Calendar.YEAR));
    }


    /**
     * Descrição de nome do mes
     */
    public static String getDescricaoMes(Calendar calendar){
        return  new DateFormatSymbols().getMonths()[calendar.get(Calendar.MONTH)];
    }

    /**
     * Dia do mes com dois digitos
     */
    public static String getDiaMesNumerico(Calendar calendar){
        return String.format("%02d", calendar.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Uses the full weekday name rather than the short one.
     */
    public static String getDescricaoDiaSemanaDetalhe(Calendar calendar){
        return new DateFormatSymbols().getWeekdays()[calendar.get(Calendar.DAY_OF_WEEK)];
    }


    /**
     * Same as getDescricaoDataCompleta except that the year uses %02d, which is only a minimum
     * width. Four-digit years print identically, so the two differ only for years below 1000, e.g.
     * 987 prints "987" instead of "0987".
     */
    public static String getDescricaoDetalheDiaMes(Calendar calendar){
        return new DateFormatSymbols().getShortWeekdays()[calendar.get(Calendar.DAY_OF_WEEK)] + ", "
                + String.format("%02d", calendar.get(Calendar.DAY_OF_MONTH)) +  " de "
                + new DateFormatSymbols().getMonths()[calendar.get(Calendar.MONTH)]+ " de "
                + String.format("%02d", calendar.get(Calendar.YEAR));
    }


    /**
     * Converte uma data para sua represntação em texto: "dd/MM/yyyy"
     */
    public static String converteDataString(Calendar data){

        // The empty string is what comes back if formatting throws, for instance when data is
        // null.
        String retorno = "";
        try {

            SimpleDateFormat formatoData = new SimpleDateFormat("dd/MM/yyyy");
            retorno = formatoData.format(data.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return retorno;
    }

    /**
     * Converte uma data para text informando apenas as horas e minutos
     */
    public static String converteDataHoraMinutos(Calendar data){
        // As in converteDataString, any exception leaves the empty string as the result.
        String retorno = "";
        try {
            SimpleDateFormat formatoData = new SimpleDateFormat("HH:mm", Locale.getDefault());
            retorno = formatoData.format(data.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return retorno;
    }

    /**
     * Expects day, month, year, hours and minutes. On a ParseException the stack trace is printed
     * and the current date and time are returned instead.
     */
    public static Calendar convertStringData(String data) {
        // SimpleDateFormat is lenient by default, so out-of-range fields roll over; for example,
        // day 32 of the first month parses as day 1 of the second.
        DateFormat df = new SimpleDateFormat("dd/MM/yyyy HH:mm");

        Calendar cal = Calendar.getInstance();
        try {
            cal.setTime(df.parse(data));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return cal;


    }


    /**
     * Unlike the other formatters it has no try block, so a null data throws to the caller.
     */
    public static String converteCalendarParaStringHoras(Calendar data) {

        SimpleDateFormat formatoData = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");

        return formatoData.format(data.getTime());

    }
}
