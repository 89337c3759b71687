/*
 * Plain holder of one note row, with getters and setters and no checks, filled by
 * NotaDaoSqLite.listar.
 */
package mais.notepad.com.br.entidade;

import java.io.Serializable;
import java.util.Calendar;

/**
 * A note of the table notas. Serializable, since it travels in an Intent under "NOTA".
 */
public class Nota implements Serializable {

    /**
     * Stays 0 until NotaDaoSqLite.incluir writes the generated id here; alterar and excluir match
     * rows by it.
     */
    private int id;
    private String titulo;
    private String descricao;
    /**
     * Stored down to seconds in the database, so milliseconds do not survive saving.
     */
    private Calendar dataCadastro;
    private Calendar dataAlteracao;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitulo() {
        return titulo;
    }

    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public Calendar getDataCadastro() {
        return dataCadastro;
    }

    public void setDataCadastro(Calendar dataCadastro) {
        this.dataCadastro = dataCadastro;
    }

    public Calendar getDataAlteracao() {
        return dataAlteracao;
    }

    public void setDataAlteracao(Calendar dataAlteracao) {
        this.dataAlteracao = dataAlteracao;
    }
}
