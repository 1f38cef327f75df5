/*
 * Builds a fixed list of VoceMenu entries, shows them through MenuAdapter, and turns a tapped list
 * position into an Intent in apri. Every started screen gets the tapped entry's title as "titolo",
 * plus any extras it needs. The static banner helper is shared by the other activities and must
 * run after their setContentView.
 */
package com.ralvaza.prontuarioLite;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

/**
 * The launcher: a menu whose entries open the app's screens.
 */
public class MainActivity extends Activity {

	/**
	 * Read again by apri for the tapped entry's title, so it must be the same list the adapter
	 * shows.
	 */
	private ArrayList<VoceMenu> lista;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu);

		MainActivity.banner(this);

		// The position of each entry is the case that apri() opens.
		lista = new ArrayList<VoceMenu>();
		lista.add(new VoceMenu("Farmaci", 0, R.drawable.icona0));
		lista.add(new VoceMenu("Aziende", 0, R.drawable.icona1));
		lista.add(new VoceMenu("Classificazione ATC", 0, R.drawable.icona2));
		lista.add(new VoceMenu("Ricerca nelle monografie", 0, R.drawable.icona3));
		lista.add(new VoceMenu("Preferiti", 0, R.drawable.icona4));
		lista.add(new VoceMenu("Legenda", 0, R.drawable.icona5));
		lista.add(new VoceMenu("Opzioni", 0, R.drawable.icona6));

		ListView lswMenu = (ListView) findViewById(R.id.list);
		lswMenu.setAdapter(new MenuAdapter(this, lista));
		lswMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				apri(position);
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return false;
	}

	/**
	 * Puts the banner in the screen's bannersLayout, as every screen does.
	 */
	static void banner(Activity activity) {
		// Needs the activity's layout already set, because bannersLayout is looked up in it and
		// cast to RelativeLayout; the unit id comes from the string resource banner_ad_unit_id.
		AdView adView = new AdView(activity);
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId(activity.getString(R.string.banner_ad_unit_id));
		((RelativeLayout) activity.findViewById(R.id.bannersLayout)).addView(adView);
		// The ad is requested only after the view has been added to the layout.
		adView.loadAd(new AdRequest.Builder().build());
	}

	private void apri(int position) {
		Intent intent;
		// Positions 0 to 5 map to fixed screens; 6 and any other position fall to default and open
		// OpzioniActivity.
		switch (position) {
		case 0:
			// ListaActivity calls equalsIgnoreCase on the three filters, so each is sent, "" for none.
			intent = new Intent(this, ListaActivity.class);
			intent.putExtra("principioAttivo", "");
			intent.putExtra("atc", "");
			intent.putExtra("azienda", "");
			break;
		case 1:
			intent = new Intent(this, AziendeListaActivity.class);
			break;
		case 2:
			intent = new Intent(this, ATCListaActivity.class);
			break;
		case 3:
			intent = new Intent(this, RicercaMonografiaActivity.class);
			break;
		case 4:
			intent = new Intent(this, RisultatoRicercaMonografieActivity.class);
			// Favourites reuse RisultatoRicercaMonografieActivity with an int type 2, unlike the
			// String "2" sent to LegendaActivity, so each receiver must read the matching extra
			// type.
			intent.putExtra("type", 2);
			break;
		case 5:
			// LegendaActivity parses "type" from a String: "2" shows containers and flags.
			intent = new Intent(this, LegendaActivity.class);
			intent.putExtra("type", "2");
			break;
		default:
			intent = new Intent(this, OpzioniActivity.class);
		}
		// Added after the switch so every branch gets it; position indexes lista, which the
		// adapter also shows.
		intent.putExtra("titolo", lista.get(position).getTitolo());
		startActivity(intent);
	}

	private class MenuAdapter extends ArrayAdapter<VoceMenu> {

		public MenuAdapter(Context context, ArrayList<VoceMenu> items) {
			super(context, R.layout.list_row, items);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				// Inflated only when the ListView offers no view to reuse.
				v = vi.inflate(R.layout.list_row, null);
			}
			VoceMenu voce = getItem(position);
			TextView titolo = (TextView) v.findViewById(R.id.title);
			titolo.setTypeface(Typeface.createFromAsset(getAssets(), "Quicksand_Bold.otf"));
			titolo.setText(voce.getTitolo());
			((ImageView) v.findViewById(R.id.list_image)).setImageResource(voce.getPhotoRes());
			return v;
		}
	}
}
