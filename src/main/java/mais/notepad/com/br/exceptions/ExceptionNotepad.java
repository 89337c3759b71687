/*
 * A checked exception that carries only a message, passed to Exception.
 */
package mais.notepad.com.br.exceptions;

public class ExceptionNotepad extends Exception {

    public ExceptionNotepad(String message) {
        super(message);
    }

}
