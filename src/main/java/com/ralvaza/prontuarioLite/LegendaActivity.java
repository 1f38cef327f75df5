/*
 * Shows a list of legend entries, categories, or both, chosen by a numeric "type" extra that the
 * caller sends as a string. onCreate sets up a banner ad and then calls loadInterface, which must
 * run before anything else reads type, lswLista or txtTitolo. refreshData then builds a list of
 * (label, key) pairs and gives it to ListaAdapter. The adapter draws each pair as a title plus an
 * icon. The key's prefix decides whether the icon comes from drawable resources or from the ICON
 * asset folder.
 */
package com.ralvaza.prontuarioLite;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.ralvaza.prontuarioLite.database.Data;

import java.io.InputStream;
import java.util.ArrayList;

// Attributi MODELLO --------------------------------------------------------------------------------------------
public class LegendaActivity extends Activity{

	private Activity activity;
	private ListaAdapter adapterVoci;	
	private TextView txtTitolo;
	/**
	 * Each pair holds the row label first and the icon key second; ListaAdapter reads both.
	 */
	private ArrayList <Pair<String,String>> lista;
	private Data data;
	private ListView lswLista;
	int type; // 0 : vista legenda, 1: vista categorie, 2: vista legenda+categorie
	// ads
	private AdView adView;
	/**
	 * Device identifier registered as a test device on the banner request, next to the emulator.
	 */
	private String testDeviceInterstitial="283F75F766ECDC751C9E82B12893A673";

	// INIZIALIZZAZIONE CONTROLLER -------------------------------------------------------------

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_legenda);

		// The banner is created in code and added to bannersLayout; its listener only logs ad
		// events to standard error.
		adView=new AdView(this);
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId(getString(R.string.banner_ad_unit_id));
		adView.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				System.err.println("=== AdMob: onAdClosed");
			}
			@Override
			public void onAdFailedToLoad(int error) {
				System.err.println("=== AdMob: onAdFailedToLoad error: " + error);
			}
			@Override
			public void onAdLeftApplication() {
				System.err.println("=== AdMob: onAdLeftApplication");
			}
			@Override
			public void onAdOpened() {
				System.err.println("=== AdMob: onAdOpened");
			}
			@Override
			public void onAdLoaded() {
				System.err.println("=== AdMob: onAdLoaded");
			}});

		RelativeLayout layoutBan=(RelativeLayout)findViewById(R.id.bannersLayout);
		layoutBan.addView(adView);
		AdRequest adRequestBanner=new AdRequest.Builder()
				.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)        																		// Emulator
				.addTestDevice(testDeviceInterstitial)
				.build();
		adView.loadAd(adRequestBanner);

		
		activity=this;
		
		// Must run before the typeface line below and before refreshData, because it assigns
		// txtTitolo, lswLista and type.
		loadInterface();
		
		Typeface tf = Typeface.createFromAsset(getAssets(), "Quicksand_Bold.otf");
		txtTitolo.setTypeface(tf);

		// carico i dati della pagina
		refreshData();
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Returning false means no options menu is shown for this screen.
		return false;
	}

	// METODI CONTROLLER ----------------------------------------------------------------------------------
	
	// inizializzo la vista
	private void loadInterface(){
		
		// The extra is read as a String, so callers must put a numeric string (ListaActivity puts
		// "0"); a missing or non-numeric value makes Integer.parseInt throw NumberFormatException.
		type=Integer.parseInt(getIntent().getStringExtra("type"));
		lswLista=(ListView)findViewById(R.id.lswVoci);
		txtTitolo=(TextView)findViewById(R.id.txtTitolo);
		
	}

	
	// carico le voci della legenda e/o delle categorie
	private void refreshData(){

		// data setto il titolo
		TextView titolo=(TextView)findViewById(R.id.txtTitolo);
		Typeface tf = Typeface.createFromAsset(getAssets(), "Quicksand_Bold.otf");
		titolo.setTypeface(tf);


		// popolo la lista
		lista=new ArrayList <Pair<String,String>>();		
		// Types 1 and 2 replace the empty list with the categories from Data, and type 2 then
		// appends the legend after them; any type outside 0–2 leaves the list empty.
		if (type==1 || type==2){
			data=new Data(this);
			lista=data.getTipoContenitore(); // carico le categorie
		}

		// aggiungo le voci della legenda
		if (type==0 || type==2){
			// Every legend key starts with "tipo", so getView looks these icons up as drawable
			// names rather than as asset files.
			lista.add(new Pair<String,String>("Assenza di glutine","tipo_senza_glutine"));
			lista.add(new Pair<String,String>("Farmaco ad esclusivo uso ospedaliero","tipo_ospedale"));
			lista.add(new Pair<String,String>("Non necessita di ricetta medica","tipo_no_sop"));
			lista.add(new Pair<String,String>("Farmaco veterinario","tipo_veterinario"));
			lista.add(new Pair<String,String>("Farmaco dopante","tipo_doping"));
			lista.add(new Pair<String,String>("Assenza di lattosio","tipo_no_latte"));
			lista.add(new Pair<String,String>("Avvertenze speciali","tipo_triangolo"));
			lista.add(new Pair<String,String>("Farmaco stupefacente","tipo_drugs"));			
		}

		adapterVoci=new ListaAdapter(this, R.layout.riga_legenda, lista);
		lswLista.setAdapter(adapterVoci);


	}
	
	// INIZIO VIEW (tipo lista di categorie e voci) -------------------------------------------------------------------
	@SuppressLint("ViewHolder") 
	private class ListaAdapter extends ArrayAdapter<Pair<String,String>> { 

		private ArrayList<Pair<String,String>> items; 
		private Context mContext; 

		public ListaAdapter(Context context, int textViewResourceId,ArrayList<Pair<String,String>> items) { 
			super(context, textViewResourceId, items); 
			this.items = items; 
			mContext=context;
		} 

		@Override 
		public View getView(int position, View convertView, ViewGroup parent) { 
			View v = convertView;

			// A new row is inflated only when the list has no recycled view to reuse.
			if (v == null) { 
				LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
				v = vi.inflate(R.layout.riga_legenda, null); 
			} 

			final Pair <String,String>voceRow = items.get(position); 
			if (voceRow != null) { 

				RelativeLayout layout=(RelativeLayout)v.findViewById(R.id.rlRigaLista);

				TextView titolo = (TextView) v.findViewById(R.id.title);				
				Typeface tf = Typeface.createFromAsset(getAssets(), "Quicksand_Bold.otf");
				titolo.setTypeface(tf);
				titolo.setText(voceRow.first.toString());

				// carico l'icona se presente
				ImageView iconaTipologia = (ImageView) v.findViewById(R.id.list_image);
				String valore=voceRow.second.toString(); // estraggo il parametro dall'arrayList con l'id
				System.err.println("\n===valore=["+valore+"]");												
				// The key must be at least four characters long, or substring throws
				// StringIndexOutOfBoundsException.
				System.err.println("\nvalore.substring(0,4)=["+valore.substring(0,4)+"]");
				// The prefix test ignores case, so "TIPO_x" and "tipo_x" both take the drawable
				// path.
				if (valore.substring(0,4).equalsIgnoreCase("tipo")){
					String immagine=voceRow.second.toString(); 
					System.err.println("==== immagine:["+immagine+"]");
					// The drawable is looked up by name at run time; getIdentifier returns 0 when
					// no drawable has that name.
					int drawableResourceId=activity.getResources().getIdentifier(immagine,"drawable",activity.getPackageName());
					System.err.println("drawableResourceId="+drawableResourceId);
					iconaTipologia.setImageResource(drawableResourceId);
				} else{
					// Any failure opening or decoding the asset is swallowed and the icon is
					// cleared, so a recycled row does not keep the icon of its previous row.
					try { 
						// Keys without the prefix become asset paths; for example, key "abc"
						// becomes "ICON/abc.png".
						String immagine="ICON/"+voceRow.second.toString()+".png"; 
						System.err.println("==== immagine:["+immagine+"]"); 
						InputStream inputStream = activity.getAssets().open(immagine);
						Bitmap bit = BitmapFactory.decodeStream(inputStream);
						inputStream.close();
						iconaTipologia.setImageBitmap(bit); 
					} catch (Exception e) { 
						// icona non disponibile negli asset
						iconaTipologia.setImageBitmap(null);
					} 

				}


			} 
			return v; 

		} 



	}

}
