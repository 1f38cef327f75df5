/*
 * Fills two drug boxes that share one layout, each through mostraFarmaco with its own set of view
 * ids, then shows the interaction text. Both drugs are read by int id through Data.getListaFarmaci
 * with every text filter empty, taking the first result. The first box is optional; the second is
 * always filled.
 */
package com.ralvaza.prontuarioLite;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.ralvaza.prontuarioLite.database.Data;
import com.ralvaza.prontuarioLite.database.Farmaco;

/**
 * Shows two drugs that interact, the int extras "idFarmaco" and "interazioneFarmacoId", and the
 * interaction text "interazioneDescrizione".
 */
public class FarmaciInterazioneDettaglioActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_farmaci_interazione);

		MainActivity.banner(this);

		Typeface tf = Typeface.createFromAsset(getAssets(), "Quicksand_Bold.otf");
		Typeface tfBook = Typeface.createFromAsset(getAssets(), "Quicksand_Book.otf");
		TextView txtTitolo = (TextView) findViewById(R.id.txtTitolo);
		txtTitolo.setTypeface(tf);
		txtTitolo.setText(getIntent().getStringExtra("titolo"));

		Data data = new Data(this);
		View relativeFarmaco1 = findViewById(R.id.relativeFarmaco1);
		// A missing extra yields -1, so the check below hides the first box.
		int idFarmaco = getIntent().getIntExtra("idFarmaco", -1);
		// The first drug is shown only when the caller gives its id.
		if (idFarmaco > 0) {
			// Page 0, empty filters and the id select a single drug, as the test call with id 2
			// shows; get(0) throws when no drug has the id.
			mostraFarmaco(relativeFarmaco1, data.getListaFarmaci(0, "", "", "", "", idFarmaco).get(0), tf, tfBook, R.id.titolo, R.id.principio_attivo, R.id.badge5,
					R.id.tipo_doping, R.id.tipo_drugs, R.id.tipo_no_latte, R.id.tipo_no_sop, R.id.tipo_ospedale, R.id.tipo_senza_glutine, R.id.tipo_veterinario, R.id.tipo_triangolo);
		} else {
			relativeFarmaco1.setVisibility(View.GONE);
		}
		// The second box uses its own ids, with badgeFarmaco holding the name, and the same flag
		// order as the first.
		mostraFarmaco(findViewById(R.id.relativeFarmaco2), data.getListaFarmaci(0, "", "", "", "", getIntent().getIntExtra("interazioneFarmacoId", -1)).get(0), tf, tfBook,
				R.id.badgeFarmaco, R.id.principio_attivo2, R.id.badge2,
				R.id.tipo_doping2, R.id.tipo_drugs2, R.id.tipo_no_latte2, R.id.tipo_no_sop2, R.id.tipo_ospedale2, R.id.tipo_senza_glutine2, R.id.tipo_veterinario2, R.id.tipo_triangolo2);

		TextView textDescrizione = (TextView) findViewById(R.id.textDescrizione);
		textDescrizione.setTypeface(tfBook);
		textDescrizione.setText(getIntent().getStringExtra("interazioneDescrizione"));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return false;
	}

	/**
	 * Fills one drug's box: name, principle, the formulation count badge (hidden when it is 1)
	 * and the flag icons, whose ids come in the order of FarmaciDettaglioListaActivity.nascondiIcone.
	 */
	private void mostraFarmaco(View contenitore, Farmaco farmaco, Typeface tf, Typeface tfBook, int idTitolo, int idPrincipio, int idBadge, int... icone) {
		TextView titolo = (TextView) contenitore.findViewById(idTitolo);
		titolo.setTypeface(tf);
		titolo.setText(farmaco.getNome());
		TextView principioAttivo = (TextView) contenitore.findViewById(idPrincipio);
		principioAttivo.setTypeface(tfBook);
		principioAttivo.setText(farmaco.getPrincipio());
		BadgeView badge = (BadgeView) contenitore.findViewById(idBadge);
		// Exactly 1 hides the badge; any other count shows it, so 3 shows "3" on badge_ifaux at
		// size 16, and 0 shows "0".
		if (farmaco.getFormulazioni() == 1) {
			badge.setVisibility(View.GONE);
		} else {
			badge.setVisibility(View.VISIBLE);
			badge.setText(String.valueOf(farmaco.getFormulazioni()));
			badge.setBackgroundResource(R.drawable.badge_ifaux);
			badge.setTextSize(16);
		}
		// Reusing the same helper keeps the rule that a flag of 0 hides its icon the same on both
		// screens.
		FarmaciDettaglioListaActivity.nascondiIcone(contenitore, farmaco, icone);
	}
}
