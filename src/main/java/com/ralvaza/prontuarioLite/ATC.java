/*
 * Value type for one ATC row as Data.getAtc returns it: the constructor sets code, description and
 * formulation count once, and no setter changes them.
 */
package com.ralvaza.prontuarioLite;

/**
 * An ATC code with its description and the number of formulations that have it.
 */
public class ATC {
	private String codice;
	private String nome;
	private int tot;

	public ATC(String codice, String nome, int tot) {
		this.codice = codice;
		this.nome = nome;
		this.tot = tot;
	}

	public String getCodice() {
		return codice;
	}

	public String getNome() {
		return nome;
	}

	public int getTot() {
		return tot;
	}
}
