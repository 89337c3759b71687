/*
 * Declares the persistence operations for reminders: insert, update, delete, deactivate by id,
 * look up by id, and list all or pending ones, each allowed to throw any exception.
 */
package mais.notepad.com.br.daointerface;

import java.util.List;

import mais.notepad.com.br.entidade.Lembrete;

public interface LembreteDao {

    public void alterar(Lembrete lembrete) throws Exception;

    public void desativarSituacaoLembrete(Integer idLembrete) throws Exception;

    public Lembrete consultarPorId(Integer idLembrete) throws  Exception;

    public void excluir(Lembrete lembrete) throws Exception;

    public Long incluir(Lembrete lembrete) throws Exception;

    public List<Lembrete> listar() throws Exception;

    public List<Lembrete> listarLembretesPendentes() throws  Exception;
}
