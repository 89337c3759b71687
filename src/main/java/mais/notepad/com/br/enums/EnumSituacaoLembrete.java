/*
 * Lists the two reminder states, each carrying a text form that both getValor and toString return
 * unchanged.
 */
package mais.notepad.com.br.enums;

public enum EnumSituacaoLembrete {
    ATIVO("ATIVO"),
    INATIVO("INATIVO");

    private final String valor;
    EnumSituacaoLembrete(String v) {
        valor = v;
    }
    public String getValor() {
        return valor;
    }
    @Override
    public String toString() {
        return valor;
    }
}
