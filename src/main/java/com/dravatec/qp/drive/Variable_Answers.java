package com.dravatec.qp.drive;

/**
 * One answer of a form: the question's key (llave) and the answer given (valor).
 */
public class Variable_Answers {
    /**
     * Both fields stay null until set; nothing here checks them.
     */
    private String llave;
    private String valor;

    public String getLlave() {
        return llave;
    }

    public void setLlave(String llave) {
        this.llave = llave;
    }

    public String getValor() {
        return valor;
    }

    public void setValor(String valor) {
        this.valor = valor;
    }
}
