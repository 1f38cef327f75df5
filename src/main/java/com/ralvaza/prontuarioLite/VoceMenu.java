/*
 * Holds a menu entry: a title, a parent id and an image resource id, with getters and setters
 * only.
 */
package com.ralvaza.prontuarioLite;

public class VoceMenu {
	private String titolo;
	private int photoRes;
	private int idPadre;
	
	/**
	 * The arguments come in the order title, parent id, image resource, which is not the order of
	 * the fields.
	 */
	public VoceMenu(String titolo,int idPadre, int photoRes) {
		super();
		this.titolo = titolo;
		this.photoRes = photoRes;
		this.idPadre = idPadre;
	}

	public int getIdPadre() {
		return idPadre;
	}
	public void setIdPadre(int idPadre) {
		this.idPadre = idPadre;
	}
	public String getTitolo() {
		return titolo;
	}
	public void setTitolo(String titolo) {
		this.titolo = titolo;
	}
	public int getPhotoRes() {
		return photoRes;
	}
	public void setPhotoRes(int photoRes) {
		this.photoRes = photoRes;
	}
	
	
	
}
