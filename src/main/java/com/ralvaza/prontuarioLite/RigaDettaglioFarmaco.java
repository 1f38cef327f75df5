/*
 * Holds the data for one row of a drug detail list: the label, the value, whether a disclosure
 * mark is shown, a TIPO_CLICK from FarmaciDettaglioListaActivity, the icon name, a drawable flag
 * and a badge count. It has only a constructor, getters and setters, and no checks.
 */
package com.ralvaza.prontuarioLite;

import com.ralvaza.prontuarioLite.FarmaciDettaglioListaActivity.TIPO_CLICK;

public class RigaDettaglioFarmaco 
{
		private String label;
		private String valore;
		/**
		 * Boxed Boolean, so it can be null. The getter returns whatever was stored.
		 */
		private Boolean mostraDisclouser;
		private TIPO_CLICK tipologiaClick;
		/**
		 * Stored as a string name, not as a resource id.
		 */
		private String icona;	
		private Boolean drawable;
		/**
		 * A plain int, so it starts at 0 when 0 is passed in.
		 */
		int numBadge;
		
		public RigaDettaglioFarmaco(String label, String valore, Boolean mostraDisclouser, TIPO_CLICK tipologiaClick, String icona, Boolean drawable, int numBadge) {
			super();
			this.label = label;
			this.valore = valore;
			this.mostraDisclouser = mostraDisclouser;
			this.tipologiaClick = tipologiaClick;
			this.icona = icona;
			this.drawable = drawable;
			this.numBadge = numBadge;
		}

		public int getNumBadge() {
			return numBadge;
		}

		public void setNumBadge(int numBadge) {
			this.numBadge = numBadge;
		}

		public String getLabel() {
			return label;
		}

		public void setLabel(String label) {
			this.label = label;
		}

		public String getValore() {
			return valore;
		}

		public void setValore(String valore) {
			this.valore = valore;
		}

		public Boolean getMostraDisclouser() {
			return mostraDisclouser;
		}

		public void setMostraDisclouser(Boolean mostraDisclouser) {
			this.mostraDisclouser = mostraDisclouser;
		}

		public TIPO_CLICK getTipologiaClick() {
			return tipologiaClick;
		}

		public void setTipologiaClick(TIPO_CLICK tipologiaClick) {
			this.tipologiaClick = tipologiaClick;
		}

		public String getIcona() {
			return icona;
		}
		public void setIcona(String icona) {
			this.icona = icona;
		}

		public Boolean getDrawable() {
			return drawable;
		}

		public void setDrawable(Boolean drawable) {
			this.drawable = drawable;
		}
		
			
				
}
