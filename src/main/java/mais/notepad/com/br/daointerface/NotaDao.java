/*
 * Declares the persistence operations for notes: insert, update, delete and list all, each allowed
 * to throw any exception.
 */
package mais.notepad.com.br.daointerface;

import java.util.List;

import mais.notepad.com.br.entidade.Nota;

public interface NotaDao {

     public void alterar(Nota nota) throws Exception;

    public void excluir(Nota nota) throws Exception;

    public void incluir(Nota nota) throws Exception;

    public List<Nota> listar() throws Exception;
}
