/*
 * Reads one formulation through Data when the screen is created, then fills the header, the flag
 * icons, the favourite button and a list of label and value rows that ListaAdapter draws. Plain
 * rows go through aggiungi, which drops blank values, while the container, Equivalenti,
 * Interazioni and Monografia rows are built directly with their own click type and badge. A row
 * tap reaches apri only when its TIPO_CLICK is not NESSUNO. The favourite state is held in
 * preferito and written back through data on every tap.
 */
package com.ralvaza.prontuarioLite;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvaza.prontuarioLite.database.Data;
import com.ralvaza.prontuarioLite.database.Farmaco;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * Shows one formulation, given by its code in the String extra "idFarmaco", as rows of label and
 * value. The rows Equivalenti, Interazioni and Monografia open their screens, and btmPreferito
 * sets and clears the favourite.
 */
public class FarmaciDettaglioListaActivity extends Activity {

	/** What a tap on a row opens. */
	public enum TIPO_CLICK { NESSUNO, EQUIVALENTI, INTERAZIONI, MONOGRAFIA }

	/**
	 * Kept as a field because the favourite listener writes through it long after onCreate has
	 * returned.
	 */
	private Data data;
	private Farmaco farmaco;
	/**
	 * Starts from the stored value and is flipped locally on each tap; only 1 means favourite.
	 */
	private int preferito;
	private ImageView btmPreferito;
	/**
	 * Rows in display order; aggiungi appends to it, so it must exist before the first aggiungi
	 * call.
	 */
	private ArrayList<RigaDettaglioFarmaco> lista;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dettaglio_lista);

		// Must follow setContentView, since banner looks up bannersLayout in the inflated layout.
		MainActivity.banner(this);

		Typeface tf = Typeface.createFromAsset(getAssets(), "Quicksand_Bold.otf");
		TextView txtTitolo = (TextView) findViewById(R.id.txtTitolo);
		txtTitolo.setTypeface(tf);
		txtTitolo.setText(getIntent().getStringExtra("titolo"));

		data = new Data(this);
		// Looks up by the formulation code alone, with the other filters empty or false; get(0)
		// throws if no formulation has that code.
		farmaco = data.getListaFarmaciFormulazioni(0L, getIntent().getStringExtra("idFarmaco"), false, "", false).get(0);

		TextView titolo = (TextView) findViewById(R.id.titolo);
		titolo.setTypeface(tf);
		titolo.setText(farmaco.getNome() + " " + farmaco.getDescrizione());
		TextView principioAttivo = (TextView) findViewById(R.id.principio_attivo);
		principioAttivo.setTypeface(Typeface.createFromAsset(getAssets(), "Quicksand_Book.otf"));
		principioAttivo.setText(farmaco.getDesc_principio());
		// Passing the ids in another order would tie an icon to the wrong flag.
		nascondiIcone(getWindow().getDecorView(), farmaco, R.id.tipo_doping, R.id.tipo_drugs, R.id.tipo_no_latte, R.id.tipo_no_sop,
				R.id.tipo_ospedale, R.id.tipo_senza_glutine, R.id.tipo_veterinario, R.id.tipo_triangolo);

		BadgeView badgeLegenda = (BadgeView) findViewById(R.id.badgeLegenda);
		badgeLegenda.setTypeface(tf);
		badgeLegenda.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(FarmaciDettaglioListaActivity.this, LegendaActivity.class);
				// LegendaActivity reads this extra as a String, so it is sent as "1" and not as an
				// int.
				intent.putExtra("type", "1");
				startActivity(intent);
			}
		});

		preferito = farmaco.getPreferito();
		btmPreferito = (ImageView) findViewById(R.id.btmPreferito);
		btmPreferito.setImageResource(preferito == 1 ? R.drawable.puls_preferito_si : R.drawable.puls_preferito_no);
		btmPreferito.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Flips 0 to 1 and 1 to 0 (any other value becomes 1), saves it under this
				// formulation's code, then updates the icon, so screen and database agree after
				// each tap.
				preferito = preferito == 1 ? 0 : 1;
				data.settaPreferito(preferito, farmaco.getCodice());
				btmPreferito.setImageResource(preferito == 1 ? R.drawable.puls_preferito_si : R.drawable.puls_preferito_no);
			}
		});

		lista = new ArrayList<RigaDettaglioFarmaco>();
		// The order of these calls is the order of the rows on screen.
		aggiungi("Azienda", farmaco.getAz_nome(), null);
		aggiungi("Principio attivo", farmaco.getDesc_principio(), null);
		// The joined text is never blank, even when both parts are empty, so this row always
		// appears; the euro prefix does the same for the two price rows.
		aggiungi("ATC", farmaco.getATC() + " - " + farmaco.getDesc_atc(), null);
		aggiungi("Prezzo", "\u20ac " + farmaco.getPrezzo(), null);
		aggiungi("Prezzo di rimborso", "\u20ac " + farmaco.getPrezzo_rimborso(), null);
		aggiungi("Classe", farmaco.getClasse(), null);
		aggiungi("SSN", farmaco.getSsn_desc(), null);
		aggiungi("Ricetta", farmaco.getDesc_ricetta(), null);
		aggiungi("Nota", farmaco.getNota(), null);
		aggiungi("Forma", farmaco.getDesc_forma(), null);
		// Added directly, bypassing the blank check, so the row shows even with no container text;
		// drawable false makes getView load the icon from the assets, and it hides
		// icona_disclouser.
		lista.add(new RigaDettaglioFarmaco("Contenitore", farmaco.getDescrizione_con(), false, TIPO_CLICK.NESSUNO, farmaco.getIcona_con(), false, 0));
		aggiungi("Conservazione", farmaco.getDesc_temperatura(), null);
		aggiungi("Scadenza", farmaco.getDesc_scadenza(), null);
		aggiungi("Stupefacente", farmaco.getDesc_stupefacente(), null);
		aggiungi("Triangolo nero", farmaco.getDesc_triangolo(), null);
		aggiungi("IVA", farmaco.getDesc_iva(), null);
		aggiungi("Glutine", farmaco.getGlutine_desc(), "tipo_senza_glutine");
		aggiungi("Lattosio", farmaco.getLattosio_desc(), null);
		aggiungi("Doping", farmaco.getDoping_desc(), "tipo_doping");
		// The counts arrive as Strings such as "2", and parseInt throws on text that is not a
		// number; a count of 0 keeps the row but getView hides its badge.
		lista.add(new RigaDettaglioFarmaco("Equivalenti", "", true, TIPO_CLICK.EQUIVALENTI, null, true, Integer.parseInt(farmaco.getTot_equivalenti())));
		lista.add(new RigaDettaglioFarmaco("Interazioni", "", true, TIPO_CLICK.INTERAZIONI, null, true, Integer.parseInt(farmaco.getTotInterazioni())));
		// A null monograph id leaves out the row, so apri never opens MonografiaActivity for a
		// formulation without one.
		if (farmaco.getId_monografia() != null) {
			lista.add(new RigaDettaglioFarmaco("Monografia", "", true, TIPO_CLICK.MONOGRAFIA, null, true, 0));
		}

		((ListView) findViewById(R.id.lswVoci)).setAdapter(new ListaAdapter(this, lista));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning false means no options menu is shown.
		return false;
	}

	/**
	 * Adds a plain row, with the drawable named icona if any; an empty value adds nothing. The
	 * glutine and doping values are empty unless the flag applies, so only they get its icon.
	 */
	private void aggiungi(String label, String valore, String icona) {
		// trim makes a value of only spaces count as empty, so " " adds no row.
		if (valore != null && !valore.trim().isEmpty()) {
			lista.add(new RigaDettaglioFarmaco(label, valore, false, TIPO_CLICK.NESSUNO, icona, true, 0));
		}
	}

	/**
	 * Hides each flag icon whose flag is 0. The ids come in the order doping, stupefacente,
	 * lattosio, sop, ospedale, glutine, veterinario, triangolo.
	 */
	static void nascondiIcone(View contenitore, Farmaco farmaco, int... ids) {
		// Exactly eight flags, so at most eight ids may be passed or flag[i] goes out of bounds;
		// fewer ids leave the later flags unchecked.
		int[] flag = {farmaco.getDoping(), farmaco.getF_stupefacente(), farmaco.getLatt(), farmaco.getF_sop(),
				farmaco.getF_osp(), farmaco.getF_glutine(), farmaco.getVet(), farmaco.getTn()};
		for (int i = 0; i < ids.length; i++) {
			// Any nonzero flag shows the icon, so a flag of 2 counts the same as 1.
			contenitore.findViewById(ids[i]).setVisibility(flag[i] == 0 ? View.GONE : View.VISIBLE);
		}
	}

	/**
	 * Every value other than MONOGRAFIA goes to the list screen; NESSUNO is filtered out by the
	 * row listener before this is called.
	 */
	private void apri(TIPO_CLICK tipo) {
		Intent intent;
		if (tipo == TIPO_CLICK.MONOGRAFIA) {
			intent = new Intent(this, MonografiaActivity.class);
			// MonografiaActivity gets the String formulation code, not the int drug id used below.
			intent.putExtra("idFarmaco", farmaco.getCodice());
			intent.putExtra("titolo", farmaco.getNome());
		} else {
			// ListaFarmaciActivity takes the drug's int id and picks its list from the title.
			intent = new Intent(this, ListaFarmaciActivity.class);
			intent.putExtra("idFarmaco", farmaco.getId());
			intent.putExtra("titolo", tipo == TIPO_CLICK.EQUIVALENTI ? "Equivalenti" : "Interazioni");
		}
		startActivity(intent);
	}

	private class ListaAdapter extends ArrayAdapter<RigaDettaglioFarmaco> {

		public ListaAdapter(Context context, ArrayList<RigaDettaglioFarmaco> items) {
			super(context, R.layout.riga_farmaco_dettaglio, items);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				// Inflated with no parent view, only when the ListView offers no row to reuse.
				v = vi.inflate(R.layout.riga_farmaco_dettaglio, null);
			}
			final RigaDettaglioFarmaco riga = getItem(position);

			TextView chiave = (TextView) v.findViewById(R.id.chiave);
			chiave.setTypeface(Typeface.createFromAsset(getAssets(), "Quicksand_Bold.otf"));
			chiave.setText(riga.getLabel());
			TextView valore = (TextView) v.findViewById(R.id.valore);
			valore.setTypeface(Typeface.createFromAsset(getAssets(), "Quicksand_Book.otf"));
			valore.setText(riga.getValore());

			// As in LegendaActivity: a drawable found by name, else the asset ICON/<name>.png.
			ImageView icona = (ImageView) v.findViewById(R.id.icona_tipologia);
			// Cleared first because a reused row would otherwise keep the previous row's icon when
			// this row has none or its lookup fails.
			icona.setImageDrawable(null);
			if (riga.getIcona() != null) {
				if (riga.getDrawable()) {
					// getIdentifier gives 0 when no drawable has that name.
					icona.setImageResource(getResources().getIdentifier(riga.getIcona(), "drawable", getPackageName()));
				} else {
					try (InputStream stream = getAssets().open("ICON/" + riga.getIcona() + ".png")) {
						icona.setImageBitmap(BitmapFactory.decodeStream(stream));
					} catch (Exception e) {
						// icona non disponibile negli asset
					}
				}
			}

			// Only the container row passes false, so every other row shows this view.
			v.findViewById(R.id.icona_disclouser).setVisibility(riga.getMostraDisclouser() ? View.VISIBLE : View.GONE);
			BadgeView badge = (BadgeView) v.findViewById(R.id.badge);
			// Hidden when the count is 0; the text is set either way, so a count of 2 shows "2".
			badge.setVisibility(riga.getNumBadge() == 0 ? View.GONE : View.VISIBLE);
			badge.setText(String.valueOf(riga.getNumBadge()));

			// Set on every bind so a reused view's listener refers to the row now at this
			// position.
			v.findViewById(R.id.rlRigaLista).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (riga.getTipologiaClick() != TIPO_CLICK.NESSUNO) {
						apri(riga.getTipologiaClick());
					}
				}
			});
			return v;
		}
	}
}
