/*
 * Plain holder of one reminder row, with getters and setters and no checks.
 * LembreteDaoSqlite.consultar fills it and LembreteDaoSqlite.valores writes it.
 */
package mais.notepad.com.br.entidade;

import java.io.Serializable;
import java.util.Calendar;

import mais.notepad.com.br.enums.EnumSituacaoLembrete;

/**
 * A reminder of the table lembrete. Serializable, since it travels in an Intent under "LEMBRETE".
 * The id is also the request code of its alarm.
 */
public class Lembrete implements Serializable {

    /**
     * Stays 0 until set, because LembreteDaoSqlite.incluir returns the new id without setting it
     * here.
     */
    private int id;
    private String titulo;
    /**
     * The moment the alarm is due. It is stored down to seconds, so milliseconds are lost on a
     * round trip through the database.
     */
    private Calendar dataLembrete;
    private Calendar dataCadastro;
    private Calendar dataAlteracao;
    /**
     * ATIVO while the reminder waits for its alarm. INATIVO after the alarm fired, or when the
     * reminder was saved with a past date, as the tests show.
     */
    private EnumSituacaoLembrete situacao;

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

    public Calendar getDataLembrete() {
        return dataLembrete;
    }

    public void setDataLembrete(Calendar dataLembrete) {
        this.dataLembrete = dataLembrete;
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

    public EnumSituacaoLembrete getSituacao() {
        return situacao;
    }

    public void setSituacao(EnumSituacaoLembrete situacao) {
        this.situacao = situacao;
    }
}
