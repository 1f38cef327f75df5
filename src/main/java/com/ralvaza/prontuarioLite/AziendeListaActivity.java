/*
 * Shows a paged, searchable list of companies (Azienda), with a banner ad above the list. onCreate
 * binds the views, loads the banner, sizes the paging buttons, wires the listeners and then calls
 * refreshData for page 0. refreshData builds the filter from the search box, asks Data for one
 * page and sets a new ListaAdapter over it; setPager then asks Data for the count and rewrites the
 * pager label. pageCorrente and totPage are the shared paging state: the arrows keep pageCorrente
 * between 0 and totPage, and typing resets it to 0. Tapping a row opens ListaActivity for that
 * company's code.
 */
package com.ralvaza.prontuarioLite;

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

import java.util.ArrayList;

public class AziendeListaActivity extends Activity {

	private AdView adView;
	/**
	 * Added as a test device to the banner request, next to the emulator id.
	 */
	private String testDeviceInterstitial = "283F75F766ECDC751C9E82B12893A673";
	private Activity activity;
	private ListView lswLista;
	private Data data;
	/**
	 * Zero-based index of the last page, set by setPager from the company count; avanti stops at
	 * it.
	 */
	private int totPage;
	/**
	 * Zero-based index of the page on screen; refreshData hands it to Data and setPager shows it
	 * plus one.
	 */
	private int pageCorrente;
	private TextView txtPager;
	private TextView txtRicerca;
	private ImageView imgAvanti;
	private ImageView imgIndietro;
	private TextView txtTitolo;
	private int type;
	private ArrayList<Azienda> lista;
	private ListaAdapter adapterVoci ;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lista);
		activity=this;
		// The banner is created in code and placed in the bannersLayout container, which
		// activity_lista has to contain.
		adView = new AdView(this);
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId(getString(R.string.banner_ad_unit_id));
		
		// Every callback just prints the ad event to standard error and leaves the list alone.
		adView.setAdListener(new AdListener() { 
	        @Override 
	        public void onAdClosed() { 
	        	System.err.println("=== AdMob: onAdClosed"); 
			} 
	        

			@Override 
	        public void onAdFailedToLoad(int errore) { 
	        	System.err.println("=== AdMob: onAdFailedToLoad error: " +errore); 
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
		RelativeLayout layoutBan=(RelativeLayout) findViewById(R.id.bannersLayout);
		layoutBan.addView(adView);
		
		AdRequest adRequestBanner = new AdRequest.Builder() 
        .addTestDevice(AdRequest.DEVICE_ID_EMULATOR) 
        .addTestDevice(testDeviceInterstitial) 
        .build(); 

		adView.loadAd(adRequestBanner);
		// Has to run first, since the typeface, title, sizing and listener code below use the
		// views it finds.
		loadInterface();
		Typeface tf = Typeface.createFromAsset(getAssets(), "Quicksand_Bold.otf");
		txtTitolo.setTypeface(tf);
		txtPager.setTypeface(tf);
		// The title is read from the "titolo" extra of the launching Intent.
		txtTitolo.setText(getIntent().getStringExtra("titolo"));
		pageCorrente=0;
		// Data must be created before refreshData runs at the end of onCreate.
		data = new Data(AziendeListaActivity.this);
		type=getIntent().getIntExtra("type", 1);
		
		Display display = getWindowManager().getDefaultDisplay(); 
		int widthScreen = display.getWidth(); 
		int heightScreen = display.getHeight(); 
		
		Log.e("dimensioni", "widthScreen ="+String.valueOf(widthScreen));
		Log.e("widthScreen", "heightScreen ="+String.valueOf(heightScreen));
	
		// This bitmap's width stands for the width of one paging button.
		BitmapDrawable bd1=(BitmapDrawable) getResources().getDrawable(R.drawable.precedenti_200);
		
		int buttonHeight=bd1.getBitmap().getHeight();
		int buttonWidth=bd1.getBitmap().getWidth();
		
		// On narrow screens each paging button takes half of the width
		if((buttonWidth*2)>widthScreen){
			// Example: a 300-pixel bitmap on a 480-pixel screen gives 600 > 480, so each button
			// becomes 240 wide at its edge. The copied params keep the rest of the layout
			// settings.
			RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(imgIndietro.getLayoutParams());
			layout.width = widthScreen/2;
			layout.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			imgIndietro.setLayoutParams(layout);
			
			RelativeLayout.LayoutParams layout1 = new RelativeLayout.LayoutParams(imgAvanti.getLayoutParams());
			layout1.width = widthScreen/2;
			layout1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			imgAvanti.setLayoutParams(layout1);
		}
	
		imgIndietro.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				indietro();
			}
		});
		
		imgAvanti.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				avanti();
			}
		});
		
		txtRicerca.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Typing only resets the page index; the list is reloaded on Enter, which then
				// starts at page 0 of the new results.
				pageCorrente=0;
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
				
			}
		});
		
		txtRicerca.setOnKeyListener(new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View view, int keyCode, KeyEvent event) {
				// Returning true consumes Enter; any newline that still lands in the text is
				// removed before querying.
				if(keyCode == KeyEvent.KEYCODE_ENTER){
					refreshData();
					return true;
				}
				return false;
			}
		});
		// Initial load of page 0 using the current search text.
		refreshData();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning false leaves the screen with no options menu.
		return false;
	}

	/**
	 * Recomputes totPage and the pager label for the current filter and page; it runs after each
	 * refreshData so totPage matches the filter in use.
	 */
	private void setPager(){
		int elementiCorrenti=200;
		String filtro;
		// An empty box becomes "%" just as in refreshData, so the count and the page use the same
		// filter.
		if(txtRicerca.getText().toString().equals(""))
			filtro="%";
		else
			filtro=txtRicerca.getText().toString();
		filtro=filtro.replaceAll("\n", "");
		int tot=data.getCountListAziende(filtro);
		// Page size is 200 and totPage is zero-based. Example: 450 companies give totPage 2, shown
		// as "Pagina 1 di 3", and 400 give totPage 1.
		totPage=(tot-1)/200;
		// The first number is the count of rows on the current page: 200, or fewer on the last.
		if(tot-pageCorrente*200<200)
			elementiCorrenti=tot-pageCorrente*200;
		// No companies gives tot 0, (0-1)/200 truncating to 0, and "0 di 0 risultati [Pagina 1 di
		// 1]". Example: 450 companies on page index 2 give 450-400=50 rows, "50 di 450 risultati
		// [Pagina 3 di 3]".
		txtPager.setText(String.valueOf(elementiCorrenti)+" di "+String.valueOf(tot)+" risultati [Pagina "+String.valueOf(pageCorrente+1)+" di "+String.valueOf(totPage+1)+"]");
	}
	
	private void loadInterface() {
		lswLista=(ListView) findViewById(R.id.lswVoci);
		txtPager=(TextView) findViewById(R.id.txtPager);
		txtRicerca=(TextView) findViewById(R.id.txtRicerca);
		imgAvanti =(ImageView) findViewById(R.id.imgAvanti200);
		imgIndietro =(ImageView) findViewById(R.id.imgIndietro200);
		txtTitolo=(TextView) findViewById(R.id.txtTitolo);
		// The legend badge from the shared layout is hidden here.
		BadgeView badge=(BadgeView) findViewById(R.id.badgeLegenda);
		badge.setVisibility(View.GONE);
	}
	
	/**
	 * Builds the filter, fetches one page of companies, swaps in a new adapter and refreshes the
	 * pager; onCreate, Enter and both arrows reload through this method.
	 */
	private void refreshData() {
		String filtro;
		if(txtRicerca.getText().toString().equals(""))
			filtro="%";
		else
			filtro=txtRicerca.getText().toString();
		filtro=filtro.replaceAll("\n", "");
		lista=data.getAziende(pageCorrente, filtro);
		adapterVoci =new ListaAdapter(this, R.layout.lista_principio, lista) ;
		lswLista.setAdapter(adapterVoci);
		setPager();
	}
	
	/**
	 * Binds each Azienda to a lista_principio row: the name as title, a count badge, and a tap
	 * that opens ListaActivity.
	 */
	private class ListaAdapter extends ArrayAdapter<Azienda> {
		 
	    private ArrayList<Azienda> items;
	    private Context mContext;
	    
	    
	    public ListaAdapter(Context context, int textViewResourceId, ArrayList<Azienda> items) {
	            super(context, textViewResourceId, items);
	            this.items = items;
	            this.mContext=context;
	    }
	 
	    @Override
	    public View getView(int position, View convertView, ViewGroup parent) {
	            View v = convertView;
	            // A recycled row is reused if given; otherwise lista_principio is inflated without
	            // a parent.
	            if (v == null) {
	                LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	                v = vi.inflate(R.layout.lista_principio, null);
	            }
	            final Azienda voceRow = items.get(position);
	           
	            // A null entry leaves the row as it was.
	            if (voceRow != null) {
            		RelativeLayout sfondo= (RelativeLayout) v.findViewById(R.id.rlRigaLista);
            		
            		TextView titolo= (TextView) v.findViewById(R.id.titolo);
            		Typeface tf = Typeface.createFromAsset(getAssets(), "Quicksand_Bold.otf");
            		titolo.setTypeface(tf);
            		BadgeView badge5= (BadgeView) v.findViewById(R.id.badge5);
            		// The badge shows getTot only when it is not 1; both branches set it, so a
            		// recycled row shows no stale count.
            		if(voceRow.getTot()==1){
            			badge5.setVisibility(View.GONE);
            		}
            		else{
            			badge5.setVisibility(View.VISIBLE);
            			badge5.setText(new Integer(voceRow.getTot()).toString());
            			badge5.setBackgroundResource(R.drawable.badge_ifaux);
            			badge5.setTextSize(16);
            		}
            		
            		titolo.setText(voceRow.getNome());
            		
            		// The listener captures this row's voceRow and is reset on every bind, so a
            		// recycled row opens its current company.
            		sfondo.setOnClickListener(new View.OnClickListener() {
            			
            			@Override
            			public void onClick(View v) {
            			
            	
            				// ListaActivity gets the company code in "azienda", empty
            				// "principioAttivo" and "atc" extras, and the name as its title.
            				Intent i = new Intent(AziendeListaActivity.this,ListaActivity.class);
            				String principioAttivo="";
            				String atc="";
            				i.putExtra("titolo", voceRow.getNome());
            				String codice = voceRow.getCodice();
            				i.putExtra("principioAttivo", principioAttivo);
            				i.putExtra("azienda", codice);
            				i.putExtra("atc", atc);
            				
            				startActivity(i);
            				
            			}
            		});
	            }
	            return v;
	    }
	}
	
	/**
	 * Moves forward only while below totPage, then reloads; on the last page the tap is ignored.
	 */
	private void avanti(){
		if(pageCorrente<totPage){
			pageCorrente++;
			refreshData();
		}
	}
	
	/**
	 * Moves back only when above page 0, then reloads.
	 */
	private void indietro(){
		if(pageCorrente>0){
			pageCorrente--;
			refreshData();
		}
	}
}
