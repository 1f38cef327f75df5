/*
 * Shows one drug, identified by the "idFarmaco" int extra, as a header and lists related entries
 * under it: its formulations by default, its equivalents when the "titolo" extra is "Equivalenti",
 * or its interactions when it is "Interazioni". onCreate sets up a banner ad, binds the views,
 * widens the paging buttons on narrow screens and then calls refreshData. refreshData loads the
 * list, fills the header from its first element, sets the isInterazioni flag and installs
 * ListaAdapter. The adapter reads that flag to pick the row layout and the click target: rows open
 * either the drug detail screen or the interaction detail screen.
 */
package com.ralvaza.prontuarioLite;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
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

public class ListaFarmaciActivity extends Activity {

	private Data data;
	private TextView txtRicerca;
	private int type;
    private String testDeviceInterstitial = "283F75F766ECDC751C9E82B12893A673";
    private Boolean isEquivalenti=false, isInterazioni=false;
	private ListView lswLista;
	private ListaAdapter adapterVoci;
	private ImageView imgAvanti, imgIndietro;
	private int totPage=0,pageCorrente=0,idFarmaco;
	private ArrayList<Farmaco> lista;
	private Farmaco farmaco;
	private TextView txtTitolo,txtPager;
	
	private AdView adView;			
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_farmaci_lista);

		// The banner is created in code and added into the bannersLayout container. Its listener
		// only logs each ad event to stderr, so a failed load leaves the container empty and
		// nothing else in the screen depends on it.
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
        RelativeLayout layoutBan = (RelativeLayout)findViewById(R.id.bannersLayout);
        layoutBan.addView(adView);

	    // The request marks the emulator and one fixed device id as test devices; other devices
	    // get normal ads.
	    AdRequest adRequestBanner = new AdRequest.Builder()
	    .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
	    .addTestDevice(testDeviceInterstitial)
	    .build();
	    adView.loadAd(adRequestBanner);
        
        
		// Must run before the txtTitolo, imgIndietro and imgAvanti uses below, because those
		// fields stay null until it binds them.
		loadInterface();

		Typeface tf = Typeface.createFromAsset(getAssets(), "Quicksand_Bold.otf");
		txtTitolo.setTypeface(tf);
		txtTitolo.setText(getIntent().getStringExtra("titolo"));
		
		data = new Data(this);		
		
		// Falls back to -1 when the extra is absent; refreshData still queries with that value.
		idFarmaco = getIntent().getIntExtra("idFarmaco",-1);
		
		 // getting screen width
	    Display display = getWindowManager().getDefaultDisplay();
		int widthScreen = display.getWidth(); 
		int heightScreen = display.getHeight();
		
		Log.e("dimensioni", "widthScreen ="+String.valueOf(widthScreen));
		Log.e("widthScreen", "heightScreen ="+String.valueOf(heightScreen));
		
		// The natural bitmap size of the "previous" button is the reference for deciding whether
		// two buttons fit side by side.
		BitmapDrawable bd1=(BitmapDrawable) getResources().getDrawable(R.drawable.precedenti_200);
		int buttonHeight = bd1.getBitmap().getHeight(); 
		int buttonWidth = bd1.getBitmap().getWidth(); 
		
		// Example: a 300 px button on a 480 px screen gives 600 > 480, so each button is set to
		// 240 px wide and pinned to the left and right edges. On wider screens the layout's own
		// sizes are kept.
		if ((buttonWidth*2) > widthScreen)//Sono ben distribuiti i bottoni in larghezza?
		{
			RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(imgIndietro.getLayoutParams());
			layout.width = widthScreen/2;
			layout.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			imgIndietro.setLayoutParams(layout);
			
			RelativeLayout.LayoutParams layout1 = new RelativeLayout.LayoutParams(imgAvanti.getLayoutParams());
			layout1.width = widthScreen/2;
			layout1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			imgAvanti.setLayoutParams(layout1);
		}						
		
		refreshData();
	}

	/**
	 * Returning false means no options menu is shown for this screen.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return false;
	}
	
	private void loadInterface() {
		lswLista = (ListView) findViewById(R.id.lswVoci);
		imgAvanti = (ImageView) findViewById(R.id.imgAvanti200);
		imgIndietro = (ImageView) findViewById(R.id.imgIndietro200);

		txtTitolo = (TextView) findViewById(R.id.txtTitolo);		
		
		// The monograph badge is never used on this screen, so it is hidden at startup.
		BadgeView badgeMonografia = (BadgeView) findViewById(R.id.badgeMonografia);
		badgeMonografia.setVisibility(View.GONE);
	}
	
	private void refreshData(){
		// The first query, by id with empty strings and false flags, supplies the header drug.
		// Element 0 is read without a check, so the query must return at least one row.
		lista = data.getListaFarmaciFormulazioni(idFarmaco,"",false,"",false);
		farmaco = lista.get(0);
		System.err.println(" ===== codice = ["+farmaco.getCodice()+"]");
		// The comparison ignores case and requires the intent to carry "titolo". Any other title
		// keeps the first query's list as the displayed list.
		if(getIntent().getStringExtra("titolo").equalsIgnoreCase("Equivalenti"))
		{
			isEquivalenti=true;
			// Equivalents are fetched again by the header drug's code with the boolean set and the
			// id passed as 0.
			lista = data.getListaFarmaciFormulazioni(0L,farmaco.getCodice(),true,"",false);
		}else{
			if(getIntent().getStringExtra("titolo").equalsIgnoreCase("Interazioni"))
			{
				isInterazioni=true;
				// Setting isInterazioni here, before the adapter is built below, is what switches
				// every row to the interaction layout.
				lista = data.getListaFarmaciInterazione(farmaco.getCod_principio());
			}
		}
		//imposto legenda
		BadgeView badgeLegenda = (BadgeView) findViewById(R.id.badgeLegenda);
		Typeface tf = Typeface.createFromAsset(getAssets(), "Quicksand_Bold.otf");
		badgeLegenda.setTypeface(tf);
		badgeLegenda.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				System.err.println(" ==== APRI LEGENDA ===");
				
				Intent intent = new Intent(ListaFarmaciActivity.this, LegendaActivity.class);
				// The legend type is passed as the string "1", not as an int.
				intent.putExtra("type","1");
				ListaFarmaciActivity.this.startActivity(intent);
			}
		});

		//Iconografia
		ImageView tipo_doping = (ImageView) findViewById(R.id.tipo_doping);
		ImageView tipo_drugs = (ImageView) findViewById(R.id.tipo_drugs);
		ImageView tipo_no_latte = (ImageView) findViewById(R.id.tipo_no_latte);
		ImageView tipo_no_sop = (ImageView) findViewById(R.id.tipo_no_sop);
		ImageView tipo_ospedale = (ImageView) findViewById(R.id.tipo_ospedale);
		ImageView tipo_senza_glutine = (ImageView) findViewById(R.id.tipo_senza_glutine);
		ImageView tipo_veterinario = (ImageView) findViewById(R.id.tipo_veterinario);
		ImageView tipo_triangolo = (ImageView) findViewById(R.id.tipo_triangolo);

		// Each icon is hidden when its flag is 0; any other value leaves it as the layout defines
		// it.
		if(farmaco.getDoping()==0)
			tipo_doping.setVisibility(View.GONE);

		if(farmaco.getF_stupefacente()==0)
			tipo_drugs.setVisibility(View.GONE);

		if(farmaco.getLatt()==0)
			tipo_no_latte.setVisibility(View.GONE);

		if(farmaco.getF_sop()==0)
			tipo_no_sop.setVisibility(View.GONE);

		if(farmaco.getF_osp()==0)
			tipo_ospedale.setVisibility(View.GONE);

		if(farmaco.getF_glutine()==0)
			tipo_senza_glutine.setVisibility(View.GONE);

		if(farmaco.getVet()==0)
			tipo_veterinario.setVisibility(View.GONE);

		if(farmaco.getTn()==0)
			tipo_triangolo.setVisibility(View.GONE);

		TextView titolo = (TextView) findViewById(R.id.titolo);
		tf = Typeface.createFromAsset(getAssets(), "Quicksand_Bold.otf");
		titolo.setTypeface(tf);
		
		BadgeView badge5 = (BadgeView) findViewById(R.id.badge5);
		// The count badge appears only when there is more than one formulation, e.g. 3 shows "3".
		// Exactly 1 hides it, and 0 would still show "0".
		if(farmaco.getFormulazioni()==1) {
			badge5.setVisibility(View.GONE);
		} else {
			badge5.setVisibility(View.VISIBLE);	
			badge5.setText(new Integer(farmaco.getFormulazioni()).toString());
			badge5.setBackgroundResource(R.drawable.badge_ifaux);
			badge5.setTextSize(16);
		}

		TextView principioAttivo = (TextView) findViewById(R.id.principio_attivo);
		tf = Typeface.createFromAsset(getAssets(), "Quicksand_Book.otf");
		principioAttivo.setTypeface(tf);

		
		// Default header text is the az_nome and az_tel values. The equivalents and interactions
		// branch below overwrites it, so it must stay after this line.
		titolo.setText(farmaco.getAz_nome()+" "+farmaco.getAz_tel());
		principioAttivo.setText(farmaco.getDesc_principio());
		System.err.println("== Principio attivo:["+farmaco.getDesc_principio()+"]");
		
		if(getIntent().getStringExtra("titolo").equalsIgnoreCase("Equivalenti")||getIntent().getStringExtra("titolo").equalsIgnoreCase("Interazioni"))
		{
			badge5.setVisibility(View.GONE);
			titolo.setText(farmaco.getNome()+" "+farmaco.getDescrizione());			
		}
		
		adapterVoci = new ListaAdapter(this,R.layout.lista_farmaco_formulazione, lista);
		lswLista.setAdapter(adapterVoci);
		
	}

	
	/**
	 * Wraps the shared list; getView formats each row differently depending on the activity's
	 * isInterazioni flag.
	 */
	private class ListaAdapter extends ArrayAdapter<Farmaco> {

		private ArrayList<Farmaco> items;
		private Context mContext;

		public ListaAdapter(Context context, int textViewResourceId, ArrayList<Farmaco> objects) {
			super(context, textViewResourceId, objects);
			items = objects;
			mContext = context;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			// Rows are recycled. Because the mode is fixed once the adapter exists, visibility
			// changes and click listeners from a previous row are always of the same kind and are
			// reset each time.
			View v = convertView;

			if (v == null) {
				LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.lista_farmaco_formulazione, null);
			}

			// A null entry returns the view untouched, possibly still showing a recycled row's
			// content.
			final Farmaco voceRow = items.get(position);

			if (voceRow != null) {
				//rigaLista
				RelativeLayout sfondo = (RelativeLayout) v.findViewById(R.id.rlRigaLista);
				
				TextView titolo = (TextView) v.findViewById(R.id.titolo);
				Typeface tf = Typeface.createFromAsset(getAssets(), "Quicksand_Bold.otf");
				titolo.setTypeface(tf);

				TextView principioAttivo = (TextView) v.findViewById(R.id.principio_attivo);
				tf = Typeface.createFromAsset(getAssets(), "Quicksand_Book.otf");
				principioAttivo.setTypeface(tf);
				
				ImageView iconaTipologia = (ImageView) v.findViewById(R.id.icona_tipologia); 				
				// Formulation and equivalent rows show name plus description and the price
				// prefixed with the euro sign.
				if(!isInterazioni)
				{					
					titolo.setText(voceRow.getNome() + " " + voceRow.getDescrizione());
					principioAttivo.setText("Prezzo \u20ac " + voceRow.getPrezzo());
 
					try {	
						System.err.println(" ==== RIGA: ICONA: ["+voceRow.getIcona_con()+".png "+voceRow.getNome()+" "+voceRow.getDescrizione()+"] ===="); 						
						// Icons are read from assets at "ICON/<icona_con>.png". A missing or
						// unreadable file is logged and clears the icon, and the row is still
						// returned.
						InputStream stream = getAssets().open("ICON/"+voceRow.getIcona_con()+".png");
						Bitmap bit = BitmapFactory.decodeStream(stream);
						stream.close();
						iconaTipologia.setImageBitmap(bit);
						System.err.println(" ==== Icona caricata OK");
					} catch (Exception e) {
						System.err.println("=== Errore durante il caricamento dell'icona...");
						e.printStackTrace();
						iconaTipologia.setImageBitmap(null);
					}
					// Tapping the row background opens the drug detail screen with this row's
					// code.
					sfondo.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							goDettaglio(voceRow.getCodice());
						}
					});
				}
				// Interaction rows replace the type icon with the disclosure icon. They show the
				// interacting drug's name and the interaction text.
				if(isInterazioni){
					titolo.setText(voceRow.getInterazioneNomeFarmaco());
					principioAttivo.setText(voceRow.getInterazioneDescrizione());
					iconaTipologia.setVisibility(View.GONE);
					ImageView iconaDetail = (ImageView) v.findViewById(R.id.icona_disclouser);
					iconaDetail.setVisibility(View.VISIBLE);
						
					sfondo.setOnClickListener(new View.OnClickListener() {
							
						@Override
						public void onClick(View v) {
							goInterazioneDettaglio(voceRow.getInterazioneFarmacoId(), voceRow.getInterazioneDescrizione(),voceRow.getInterazioneFarmacoPrincipioAttivo(),voceRow.getInterazioneNomeFarmaco());
						}
					});
				}
					
			}
			
			return v;
		}
	}
	
	/**
	 * The header drug's int id comes from the field, while the remaining extras describe the
	 * tapped interaction row. The title is fixed to "Interazione".
	 */
	private void goInterazioneDettaglio(int interazioneFarmacoId, String interazioneDescrizione,String interazionePrincipioAttivo, String interazioneNomeFarmaco) {
		
		Intent intent = new Intent(this, FarmaciInterazioneDettaglioActivity.class);		
		intent.putExtra("idFarmaco", idFarmaco);
		intent.putExtra("interazioneFarmacoId", interazioneFarmacoId);
		intent.putExtra("interazioneDescrizione", interazioneDescrizione);
		intent.putExtra("interazionePrincipioAttivo", interazionePrincipioAttivo);
		intent.putExtra("interazioneNomeFarmaco", interazioneNomeFarmaco);
		intent.putExtra("titolo", "Interazione");
		startActivity(intent);
	}
	
	/**
	 * The parameter shadows the int field, so the detail screen receives the row's code as a
	 * String extra named "idFarmaco".
	 */
	private void goDettaglio(String idFarmaco){
		
		Intent intent = new Intent(this, FarmaciDettaglioListaActivity.class);	
		intent.putExtra("idFarmaco", idFarmaco);
		intent.putExtra("titolo", "Farmaco");
		startActivity(intent);
	}
	
}
