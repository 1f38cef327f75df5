/*
 * Shows a list of drug formulations with a banner ad and a badge that opens the legend screen. The
 * list comes from Data.getListaFarmaciFormulazioni, and the intent extra "type" decides the
 * arguments. When type is 1, the "idListaIdMonografie" extra is passed on. Otherwise an empty
 * string and a true last flag are passed. Each row shows the name with its description, the active
 * ingredient and an icon from the assets. Tapping a row opens FarmaciDettaglioListaActivity with
 * the item's code. In onCreate, loadInterface must run before the title is set, and data and type
 * must be set before refreshData.
 */
package com.ralvaza.prontuarioLite;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.ralvaza.prontuarioLite.database.Data;
import com.ralvaza.prontuarioLite.database.Farmaco;

import java.io.InputStream;
import java.util.ArrayList;

public class RisultatoRicercaMonografieActivity extends Activity
{
	private AdView adView;
	private String testDeviceInterstitial = "283F75F766ECDC751C9E82B12893A673";
	private TextView txtPager;
	private TextView txtRicerca;
	private TextView txtTitolo;
	private ListView lswLista;
	private ListaAdapter adapterVoci;
	private Data data;
	private ArrayList<Farmaco> lista;
	private Farmaco farmaco;
	private ImageView imgIndietro;
	private ImageView imgAvanti;
	/**
	 * Sent by goInterazioneDettaglio. No code in this class assigns it, so it holds the int
	 * default 0.
	 */
	private int idFarmaco;
	/**
	 * Starts as false. getView fills a row only while isInterazioni is false.
	 */
	private Boolean isEquivalenti = false;
	private Boolean isInterazioni = false;
	private int type = 0;
	/**
	 * Compared against the "type" extra in refreshData.
	 */
	private int TIPO_RISULTATO_RICERCA = 1; 
	private int TIPO_PREFERITI = 2;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_risultato_ricerca);

		
		// ====================== ADMOB - BANNER   ===================================
		adView = new AdView(this);
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId(getString(R.string.banner_ad_unit_id));
		
		adView.setAdListener(new AdListener() {
		    @Override
		    public void onAdClosed() {
		    	System.err.println("=== AdMob: onAdClosed");
		    }
		    
			@Override
		    public void onAdFailedToLoad(int error) {
		    	System.err.println("=== AdMob: onAdFailedToLoad error: "+error);
		    }
			 
			@Override
		    public void onAdLeftApplication() {
		    	// Called when the user has left the app.
		    	System.err.println("=== AdMob: onAdLeftApplication");
		    }
		 
			@Override
		    public void onAdOpened() {
		    	System.err.println("=== AdMob: onAdOpened");
		    }
		 
			@Override
		    public void onAdLoaded() {
			    System.err.println("=== AdMob: onAdLoaded");
		    }
		});
		// The banner is added from code into bannersLayout, so the layout must contain a
		// RelativeLayout with that id.
		RelativeLayout layoutBan = (RelativeLayout)findViewById(R.id.bannersLayout);
      	layoutBan.addView(adView);
      	
      	// Requests from the emulator and the one listed device are marked as test requests, so
      	// those devices get test ads.
      	AdRequest adRequestBanner = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR)        		
				.addTestDevice(testDeviceInterstitial)      	
				.build();
    adView.loadAd(adRequestBanner);
    // ===========================================================================   
		loadInterface();
		
		Typeface tf = Typeface.createFromAsset(getAssets(), "Quicksand_Bold.otf");
		txtTitolo.setTypeface(tf);
		// Shows the "titolo" extra as the title. If the extra is missing, the value is null.
		txtTitolo.setText(getIntent().getStringExtra("titolo"));
		data = new Data(this);
		// A missing "type" extra gives -1. Like any value other than 1, it leads to the else
		// branch of refreshData.
		type = getIntent().getIntExtra("type", -1);
		refreshData();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return false;
	}

	private void loadInterface() {
		lswLista = (ListView) findViewById(R.id.lswVoci);
		txtTitolo = (TextView) findViewById(R.id.txtTitolo);

	}
	
	private void refreshData() {
		// Any type other than 1 takes the else branch, including a missing extra.
		if(type==TIPO_RISULTATO_RICERCA)			
		{
			String idListaIdMonografie  = getIntent().getStringExtra("idListaIdMonografie");
			// The id list from the caller is passed through unchanged.
			lista = data.getListaFarmaciFormulazioni(0, "", false, idListaIdMonografie, false);
		}
		else
			lista = data.getListaFarmaciFormulazioni(0, "", false, "", true);
		//Badge
		
		BadgeView badgeLegenda = (BadgeView) findViewById(R.id.badgeLegenda);
	    
		//Font personalizzato
		Typeface tf = Typeface.createFromAsset(getAssets(),	"Quicksand_Bold.otf");
		badgeLegenda.setTypeface(tf);
		
		// The badge opens LegendaActivity, passing type as the string "1", not as an int.
		badgeLegenda.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				System.err.println(" ==== APRI LEGENDA ===");
				Intent intent = new Intent(RisultatoRicercaMonografieActivity.this, LegendaActivity.class);
				intent.putExtra("type", "1");
				startActivity(intent);
				
				
			}
		});
		

		// The adapter gets the list returned by Data and uses the lista_farmaco_formulazione
		// layout, the same one getView inflates.
		adapterVoci = new ListaAdapter(
				RisultatoRicercaMonografieActivity.this,
				R.layout.lista_farmaco_formulazione, lista);
		lswLista.setAdapter(adapterVoci);

	}

	private void goInterazioneDettaglio(int interazioneFarmacoId,
			String interazioneDescrizione, String interazionePrincipioAttivo,
			String interazioneNomeFarmaco) {
		// Puts the idFarmaco field, the four interaction arguments and the fixed title
		// "Interazione" into the intent.
		Intent intent = new Intent(RisultatoRicercaMonografieActivity.this,
				FarmaciInterazioneDettaglioActivity.class);
		intent.putExtra("idFarmaco", idFarmaco);
		intent.putExtra("interazioneFarmacoId", interazioneFarmacoId);
		intent.putExtra("interazioneDescrizione", interazioneDescrizione);
		intent.putExtra("interazionePrincipioAttivo", interazionePrincipioAttivo);
		intent.putExtra("interazioneNomeFarmaco", interazioneNomeFarmaco);
		intent.putExtra("titolo", "Interazione");
		startActivity(intent);
	}

	private void goDettaglio(String idFarmaco) {
		Intent intent = new Intent(RisultatoRicercaMonografieActivity.this,FarmaciDettaglioListaActivity.class);
		// idFarmaco goes into the intent as a String here, so the receiver has to read it with
		// getStringExtra.
		intent.putExtra("idFarmaco", idFarmaco);
		intent.putExtra("titolo", "Farmaco");
		startActivity(intent);
	}

	

	private class ListaAdapter extends ArrayAdapter<Farmaco> {

		private ArrayList<Farmaco> items;

		private Context mContext;

		public ListaAdapter(Context context, int textViewResourceId,
				final ArrayList<Farmaco> items) {
			super(context, textViewResourceId, items);
			this.items = items;
			mContext = context;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View v = convertView;
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) RisultatoRicercaMonografieActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.lista_farmaco_formulazione, null);
			}

			// A null item leaves the row view unchanged. If the view was recycled, it still shows
			// the previous row's content.
			final Farmaco voceRow = items.get(position);
			
			if (voceRow != null) 
			{
				RelativeLayout sfondo = (RelativeLayout)v.findViewById(R.id.rlRigaLista);
				TextView titolo = (TextView)v.findViewById(R.id.titolo);
				// The title uses the bold font and the active ingredient uses the book font. Both
				// are loaded again each time a row is bound.
				Typeface tf = Typeface.createFromAsset(getAssets(),"Quicksand_Bold.otf");
				titolo.setTypeface(tf);

				TextView principioAttivo = (TextView)v.findViewById(R.id.principio_attivo);
				tf = Typeface.createFromAsset(getAssets(),"Quicksand_Book.otf");
				principioAttivo.setTypeface(tf);

				final ImageView iconaTipologia = (ImageView) v.findViewById(R.id.icona_tipologia);

				if (!isInterazioni) 
				{					
					titolo.setText(voceRow.getNome() + " " + voceRow.getDescrizione());
					principioAttivo.setText(voceRow.getPrincipioAttivo());

					try {
						System.err.println(" ==== RIGA: ICONA: [" + voceRow.getIcona_con()+ ".png " + voceRow.getNome() + " "+ voceRow.getDescrizione() + "] ====");
						InputStream stream;
						// The icon is the asset ICON/<icona_con>.png. If opening it fails, the
						// error is logged and the icon is cleared, so a recycled row does not keep
						// the icon of the row it showed before.
						stream = getAssets().open("ICON/" + voceRow.getIcona_con()+ ".png");
						// If the data cannot be decoded, decodeStream returns null. The icon is
						// then cleared without going through the catch block.
						Bitmap bit = BitmapFactory.decodeStream(stream);
						stream.close();

						iconaTipologia.setImageBitmap(bit);
						System.err.println(" ==== Icona caricata OK");
					} catch (Exception e) {
						System.err.println("=== Errore durante il caricamento dell'icona...");
						e.printStackTrace();
						iconaTipologia.setImageBitmap(null);
					}

					// Set again on each bind, so a recycled row opens the item it now shows.
					// voceRow is captured when the row is bound.
					sfondo.setOnClickListener(new View.OnClickListener() {						
						@Override
						public void onClick(View v) {
								goDettaglio(voceRow.getCodice());
						}
					});
				}
			}

			return v;
		}
	}// end ListaAdapter
	
}// END ACTIVITY
