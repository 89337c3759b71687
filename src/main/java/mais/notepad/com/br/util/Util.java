/*
 * Static helpers for the UI: a click delay chosen by platform level, hiding the soft keyboard, and
 * sharing text through the system chooser. The SDK level is parsed once, when the class loads.
 */
package mais.notepad.com.br.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.List;

import mais.notepad.com.br.notepad.R;

public final class Util {

    private static final  int versaoDoSistema = Integer.valueOf(Build.VERSION.SDK);

    public int getVersaoDoSistema(){
        return versaoDoSistema;
    }

    /**
     * Returns 100 on levels above Lollipop (21) and 10 on 21 or below; for example, level 23
     * yields 100 and level 19 yields 10.
     */
    public static int getDelayItemClick(){
        return  versaoDoSistema> Build.VERSION_CODES.LOLLIPOP
                ?100
                :10;
    }

    public static void hideKeyboard(Context context, View editText){

        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // The window token comes from the given view, so that view must be attached to a window
        // for the keyboard to close.
        imm.hideSoftInputFromWindow(editText.getWindowToken(),0);

    }
    public static void compartilharMensagem(String msg, Context context){
        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        emailIntent.setType("text/plain");

        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, msg);
        // Wrapping the intent in createChooser makes the system show its app picker, titled with
        // the enviar_nota string.
        context.startActivity(Intent.createChooser(emailIntent, context.getResources().getString(R.string.enviar_nota)));
    }

    /**
     * Scans the running processes for one whose name equals the given package name, stopping at
     * the first match, and returns false when none matches.
     */
    private boolean verifyApplicationRunning(Context context , String PackagNane) {

        boolean Verifyrunning = false;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procInfos = activityManager.getRunningAppProcesses();
        for (int i = 0; i < procInfos.size(); i++) {
            if (procInfos.get(i).processName.equals(PackagNane)) {
                Verifyrunning =  true;
                break;
            }
        }

   return   Verifyrunning;
    }




}
