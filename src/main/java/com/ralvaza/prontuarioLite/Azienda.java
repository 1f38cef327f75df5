/*
 * Value type for one company row from Data.getAziende: the constructor sets all six fields once,
 * and only the code, the name and the formulation count tot have getters.
 */
package com.ralvaza.prontuarioLite;

/**
 * A company with its contacts and the number of formulations that it makes.
 */
public class Azienda {
	private String codice;
	private String nome;
	private String web;
	private String email;
	private String tel;
	private int tot;

	public Azienda(String codice, String nome, String web, String email, String tel, int tot) {
		this.codice = codice;
		this.nome = nome;
		this.web = web;
		this.email = email;
		this.tel = tel;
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
