/*
 * Value type for one active principle from Data.getPrincipiAttivi; tot can be 0, and the code is
 * stored but has no getter.
 */
package com.ralvaza.prontuarioLite;

/**
 * An active principle with the number of formulations that contain it.
 */
public class PrincipioAttivo {
	private String codice;
	private String nome;
	private int tot;

	public PrincipioAttivo(String codice, String nome, int tot) {
		this.codice = codice;
		this.nome = nome;
		this.tot = tot;
	}

	public String getNome() {
		return nome;
	}

	public int getTot() {
		return tot;
	}
}
