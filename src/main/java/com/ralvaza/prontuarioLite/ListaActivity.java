/*
 * Shows a paged list of Farmaco items, 200 per page, filtered by the text in txtRicerca and by the
 * principioAttivo, atc and azienda extras. refreshData is the only reload path. It reads the
 * search field, fetches page pageCorrente from Data, rebinds a new adapter, and then calls
 * setPager. setPager recounts the matches and updates totPage, which is the bound avanti and
 * indietro check. Typing only resets the page to 0; the list reloads when Enter is pressed or a
 * pager arrow changes the page. Tapping a row opens either a single-drug detail or the drug's
 * formulation list, and the legend badge opens LegendaActivity in legend mode.
 */
package com.ralvaza.prontuarioLite;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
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

import java.util.ArrayList;

// Attributi MODELLO --------------------------------------------------------------------------------------------
public class ListaActivity extends Activity{

	private Activity activity;
	private ListaAdapter adapterVoci;	
	private TextView txtTitolo;
	private ArrayList <Farmaco> lista; // lista farmaci
	private Data data;
	private ListView lswLista;
	/**
	 * Holds the last zero-based page index, not a count; setPager recomputes it after every
	 * reload.
	 */
	private int totPage; // numero di massimo di pagine visualizzabili
	/**
	 * Zero-based; the pager text shows it plus one.
	 */
	private int pageCorrente;  // pagina corrente
	private ImageView imgAvanti;
	private ImageView imgIndietro;
	private TextView txtPager;
	private TextView txtRicerca;
	private int idPadreCorrente; 
	private int type;
	private boolean flagCercaVociCategorie;
	/**
	 * These three filters come from the starting intent and are passed unchanged to every count
	 * and page query. getStringExtra gives null when an extra is absent.
	 */
	private String principioAttivo;
	private String atc;
	private String azienda;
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
		setContentView(R.layout.activity_lista);
		activity=this;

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


		principioAttivo=getIntent().getStringExtra("principioAttivo");
		atc=getIntent().getStringExtra("atc");
		azienda=getIntent().getStringExtra("azienda");

		// Assigns every view field used below, so it must come before the typeface, listener and
		// resize code.
		loadInterface();
		Typeface tf = Typeface.createFromAsset(getAssets(), "Quicksand_Bold.otf");
		txtTitolo.setTypeface(tf);
		txtPager.setTypeface(tf);

		// recupero il titolo
		txtTitolo.setText(getIntent().getStringExtra("titolo"));

		// Starts at the first page before the first refreshData call.
		pageCorrente=0; // setto la pagina corrente

		// carico i dati della pagina
		data=new Data(this);
		type=getIntent().getIntExtra("type", 1);
		idPadreCorrente=getIntent().getIntExtra("idPadre", -1);
		flagCercaVociCategorie=getIntent().getBooleanExtra("flagCercaVociCategorie", false);

		// gestione visualizzazione
		Display display = getWindowManager().getDefaultDisplay();
		// The screen width decides below whether the two pager buttons fit side by side.
		final int widthScreen = display.getWidth();  
		int heightScreen = display.getHeight(); // deprecated
		Log.e("dimensioni", "widthScreen ="+String.valueOf(widthScreen));
		Log.e("widthScreen", "heightScreen ="+String.valueOf(heightScreen));
		// The bitmap size of this drawable is taken as the width of each pager button.
		BitmapDrawable bd1=(BitmapDrawable) this.getResources().getDrawable(R.drawable.precedenti_200); // carico la risosurce di default
		final int buttonHeight=bd1.getBitmap().getHeight();
		final int buttonWidth=bd1.getBitmap().getWidth();

		// se i due bottoni non entrano nello schermo li ridimensiono a metà larghezza
		if (buttonWidth*2>widthScreen){
			// Copies the current params and overrides only the width. For example, on a 720-pixel
			// screen with a 400-pixel bitmap, 800 > 720, so each button gets 360 and is pinned to
			// its own edge.
			RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(imgIndietro.getLayoutParams());
			layout.width=(widthScreen/2);
			layout.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			imgIndietro.setLayoutParams(layout);

			RelativeLayout.LayoutParams layout1 = new RelativeLayout.LayoutParams(imgAvanti.getLayoutParams());
			layout1.width=(widthScreen/2);
			layout1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			imgAvanti.setLayoutParams(layout1);

		}

		// click sullindietro e avanti
		imgIndietro.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				indietro();																														
			}
		});   	          
		imgAvanti.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				avanti();																														
			}
		});   	          

		// arrivo carattere ricerca
		txtRicerca.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
			}
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// pagina corrente a 0 
				pageCorrente=0;

			}
		});				

		// click tasto invio su textBox
		txtRicerca.setOnKeyListener(new View.OnKeyListener() { 
			public boolean onKey(View v, int keyCode, KeyEvent event)
			{
				// The event action is not checked, so both the press and the release of Enter
				// reach this branch; returning true consumes the key.
				if (keyCode == KeyEvent.KEYCODE_ENTER){
					refreshData();
					return true;
				}
				return false;
			}
		});

		// First load, run once all views, filters and listeners are in place.
		refreshData();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		return false;
	}

	// METODI CONTROLLER ----------------------------------------------------------------------------------

	/**
	 * visualizza il pager [*di * pg. 1 di 2]
	 */
	private void setPager() {
		// Builds the search text exactly as refreshData does, so the count and the page come from
		// the same filter.
		String textRicerca;
		if (txtRicerca.getText().toString().equals("")){
			textRicerca="%";    							
		}else{
			textRicerca=txtRicerca.getText().toString();
		}
		textRicerca=textRicerca.replaceAll("\n","");
		int parametroSql=getIntent().getIntExtra("typePadre", -1);
		int type=getIntent().getIntExtra("type", -1);
		String filtro=getIntent().getStringExtra("filtro");
		
		int tot=data.getCountListaFarmaci(textRicerca, principioAttivo, atc, azienda, 0);
		// Pages hold 200 rows and totPage is the last zero-based page index. For example, tot =
		// 450 gives totPage 2 and the text "200 di 450 risultati [Pagina 1 di 3]", then "50 di 450"
		// on the last page; tot = 400 gives totPage 1.
		totPage=(tot-1)/200;
		int elementiCorrenti=200;
		// Only a partial last page is shorter than 200 rows; every other page reports the full
		// 200.
		if (tot-pageCorrente*200<200){
			elementiCorrenti=tot-pageCorrente*200;
		}
		txtPager.setText(String.valueOf(elementiCorrenti)+" di "+String.valueOf(tot)+" risultati [Pagina "+String.valueOf(pageCorrente+1)+" di "+String.valueOf(totPage+1)+"]");
	}

	// inizializzo la vista
	private void loadInterface(){
		
		lswLista=(ListView)findViewById(R.id.lswVoci);
		txtPager=(TextView)findViewById(R.id.txtPager);
		txtRicerca=(TextView)findViewById(R.id.txtRicerca);		
		imgAvanti=(ImageView)findViewById(R.id.imgAvanti200);
		imgIndietro=(ImageView)findViewById(R.id.imgIndietro200);
	
		txtTitolo=(TextView)findViewById(R.id.txtTitolo);

		// bottone legenda
		com.ralvaza.prontuarioLite.BadgeView badgeLegenda=(com.ralvaza.prontuarioLite.BadgeView)findViewById(R.id.badgeLegenda);
		Typeface tf = Typeface.createFromAsset(getAssets(), "Quicksand_Bold.otf");
		badgeLegenda.setTypeface(tf);
		badgeLegenda.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				System.err.println(" ==== APRI LEGENDA ===");
				Intent intent=new Intent(ListaActivity.this,LegendaActivity.class);
				intent.putExtra("type", "0");
				startActivity(intent);
			}
		});

	}

	// carico la pagina corrente della lista farmaci
	private void refreshData(){

		// popolo la lista
		String textRicerca;
		// An empty field is replaced by "%" before the query; newlines are removed in both cases.
		if (txtRicerca.getText().toString().equals("")){
			textRicerca="%";   
		}else{
			textRicerca=txtRicerca.getText().toString();    									
		}
		textRicerca=textRicerca.replaceAll("\n","");

		// Data returns only the rows for pageCorrente, so each page change rebuilds the adapter
		// from scratch.
		lista=data.getListaFarmaci(pageCorrente, textRicerca, principioAttivo, atc, azienda, 0);
		adapterVoci=new ListaAdapter(this, R.layout.lista_row, lista);
		lswLista.setAdapter(adapterVoci);

		// Called after loading so that totPage matches the filter that was just used; avanti reads
		// that value.
		setPager();

	}

	// pressione del tasto avanti
	private void avanti(){
		// Stops at the last index set by the latest setPager; pressing it on the last page does
		// nothing.
		if (pageCorrente<totPage){
			pageCorrente++;
			refreshData();
		}
	}

	// pressione del tasto indietro
	private void indietro(){

		// Keeps the page from going below 0.
		if (pageCorrente>0){
			pageCorrente--;
			refreshData();
		}
	}

	// caricamento del dettaglio farmaco
	private void goDettaglio(int idFarmaco,String nomeFarmaco){
		// Converts the row's numeric id into the drug code string. Here "idFarmaco" carries a
		// String, while goLista puts an int under the same key.
		String idCodiceFarmaco=data.getCodiceFarmaco(idFarmaco);
		Intent intent=new Intent(ListaActivity.this,FarmaciDettaglioListaActivity.class);
		intent.putExtra("idFarmaco", idCodiceFarmaco);
		intent.putExtra("titolo", "Farmaco");
		startActivity(intent);
	}

	// caricamento della lista delle formulazioni del farmaco
	private void goLista(int idFarmaco,String nomeFarmaco){
		// Used when a drug has more than one formulation; the drug name becomes the next screen's
		// title.
		Intent intent=new Intent(ListaActivity.this,ListaFarmaciActivity.class);
		intent.putExtra("idFarmaco", idFarmaco);
		intent.putExtra("titolo", nomeFarmaco); 
		startActivity(intent);
	}

	// INIZIO VIEW (tipo lista di categorie e voci) -------------------------------------------------------------------
	@SuppressLint("ViewHolder") 
	private class ListaAdapter extends ArrayAdapter<Farmaco> { 

		private ArrayList<Farmaco> items; 
		private Context mContext; 

		public ListaAdapter(Context context, int textViewResourceId,ArrayList<Farmaco> items) { 
			super(context, textViewResourceId, items); 
			this.items = items; 
			mContext=context;
		} 

		@Override 
		public View getView(int position, View convertView, ViewGroup parent) { 
			View v = convertView;

			if (v == null) { 
				LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
				v = vi.inflate(R.layout.lista_row, null); 
			} 

			// Rows are recycled, so every field below must be set again for this item rather than
			// trusting the previous row's state.
			final Farmaco voceRow = items.get(position); 
			if (voceRow != null) { 

				RelativeLayout sfondo=(RelativeLayout)v.findViewById(R.id.rlRigaLista);

				TextView titolo=(TextView)v.findViewById(R.id.titolo);				
				Typeface tf = Typeface.createFromAsset(getAssets(), "Quicksand_Bold.otf");
				titolo.setTypeface(tf);

				com.ralvaza.prontuarioLite.BadgeView badge5=(com.ralvaza.prontuarioLite.BadgeView)v.findViewById(R.id.badge5);
				// One formulation hides the badge; any other count shows the number on it.
				if (voceRow.getFormulazioni()==1){
					badge5.setVisibility(View.GONE);
				}else{
					// The badge is made visible again here because a recycled row may have had it
					// set to GONE.
					badge5.setVisibility(View.VISIBLE);
					badge5.setText(new Integer(voceRow.getFormulazioni()).toString());
					badge5.setBackgroundResource(R.drawable.badge_ifaux);
					badge5.setTextSize(16);      
				}

				TextView principioAttivo=(TextView)v.findViewById(R.id.principio_attivo);
				tf = Typeface.createFromAsset(getAssets(), "Quicksand_Book.otf");
				principioAttivo.setTypeface(tf);

				// impostazjione dei parametri del farmaco
				ImageView tipo_doping=(ImageView)v.findViewById(R.id.tipo_doping); 				
				ImageView tipo_drugs=(ImageView)v.findViewById(R.id.tipo_drugs);
				ImageView tipo_no_latte=(ImageView)v.findViewById(R.id.tipo_no_latte);
				ImageView tipo_no_sop=(ImageView)v.findViewById(R.id.tipo_no_sop);
				ImageView tipo_ospedale=(ImageView)v.findViewById(R.id.tipo_ospedale);
				ImageView tipo_senza_glutine=(ImageView)v.findViewById(R.id.tipo_senza_glutine);
				ImageView tipo_veterinario=(ImageView)v.findViewById(R.id.tipo_veterinario);
				ImageView tipo_triangolo=(ImageView)v.findViewById(R.id.tipo_triangolo);

				// Only a flag of 1 shows its icon, and the block below hides it only for 0. Both
				// passes are needed because a recycled row keeps the icon visibility of its
				// previous item.
				if (voceRow.getDoping()==1){tipo_doping.setVisibility(ImageView.VISIBLE);}
				if (voceRow.getF_stupefacente()==1){tipo_drugs.setVisibility(ImageView.VISIBLE);}
				if (voceRow.getLatt()==1){tipo_no_latte.setVisibility(ImageView.VISIBLE);}
				if (voceRow.getF_sop()==1){tipo_no_sop.setVisibility(ImageView.VISIBLE);}
				if (voceRow.getF_osp()==1){tipo_ospedale.setVisibility(ImageView.VISIBLE);}
				if (voceRow.getF_glutine()==1){tipo_senza_glutine.setVisibility(ImageView.VISIBLE);}
				if (voceRow.getVet()==1){tipo_veterinario.setVisibility(ImageView.VISIBLE);}
				if (voceRow.getTn()==1){tipo_triangolo.setVisibility(ImageView.VISIBLE);}

				if (voceRow.getDoping()==0){tipo_doping.setVisibility(ImageView.GONE);}
				if (voceRow.getF_stupefacente()==0){tipo_drugs.setVisibility(ImageView.GONE);}
				if (voceRow.getLatt()==0){tipo_no_latte.setVisibility(ImageView.GONE);}
				if (voceRow.getF_sop()==0){tipo_no_sop.setVisibility(ImageView.GONE);}
				if (voceRow.getF_osp()==0){tipo_ospedale.setVisibility(ImageView.GONE);}
				if (voceRow.getF_glutine()==0){tipo_senza_glutine.setVisibility(ImageView.GONE);}
				if (voceRow.getVet()==0){tipo_veterinario.setVisibility(ImageView.GONE);}
				if (voceRow.getTn()==0){tipo_triangolo.setVisibility(ImageView.GONE);}

				titolo.setText(voceRow.getNome());
				principioAttivo.setText(voceRow.getPrincipio());

				// The listener is replaced on every bind and captures this row's item, so a
				// recycled row opens the drug it now shows. A count of 1 opens the detail; any
				// other count opens the formulation list.
				sfondo.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						if (voceRow.getFormulazioni()==1){
							goDettaglio(voceRow.getId(),voceRow.getNome());
						} else{
							goLista(voceRow.getId(),voceRow.getNome());
						}
					}
				});

			} 
			return v; 

		} 



	}

}
