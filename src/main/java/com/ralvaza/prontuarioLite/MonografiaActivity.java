/*
 * Shows one drug's monograph. onCreate starts a banner ad, reads the title and drug id from the
 * launching Intent and wires the font buttons, then calls refreshData. refreshData loads the drug
 * and its (heading, text) monograph pairs from Data, fills the header, flag icons and section
 * spinner, and installs the spinner listener. Picking a spinner entry stores its heading in filtro
 * and calls refreshMonografia, which rebuilds an HTML page from the pairs and loads it into the
 * WebView. The font buttons change fontSize and rebuild the same page.
 */
package com.ralvaza.prontuarioLite;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.ralvaza.prontuarioLite.database.Data;
import com.ralvaza.prontuarioLite.database.Farmaco;

import java.util.ArrayList;

/*
 * Classe che gestisce la visualizzazione della monografia del farmaco
 */
public class MonografiaActivity extends Activity{

	// Oggetti gestione spinner
	private Spinner    		mySpinner;
	private Typeface   		myFont;
	private Activity        activity;
	private TextView     	txtTitolo;
	private ImageView 		btmFontUp, btmFontDown;

	private Data			data;
	private Farmaco			farmaco;
	/**
	 * Ordered (heading, body) pairs of the monograph; the spinner adapter and its selection
	 * listener both index into this list, so spinner position and list index always match.
	 */
	private ArrayList<Pair<String, String>> monografia;
	/**
	 * Heading of the selected spinner entry; refreshMonografia keeps only pairs whose heading
	 * equals it ignoring case, or every pair when it is "Vedi tutte le voci".
	 */
	private String 			filtro;
	
	// Grandezza Font
	private int fontSize;
	private int minFontSize ;
	private int maxFontSize ;

	private String idFarmaco;
	
	private WebView wvDettaglio;
	
	private AdView adView;
	private String testo ="";
	/**
	 * Registered with the ad request below so that this device is served test ads instead of live
	 * ones.
	 */
	private String testDeviceInterstitial = "283F75F766ECDC751C9E82B12893A673";
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_monografia);

		/************** BANNER *************************************************************************************************************/					
		// Create an ad.
		adView = new AdView(this);
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId(getString(R.string.banner_ad_unit_id));
		
		adView.setAdListener(new AdListener() {
			public void onAdClosed() {
				System.err.println("=== AdMob: onAdClosed");
			}

			public void onAdFailedToLoad(int error) {
				System.err.println("=== AdMob: onAdFailedToLoad error: "+error);
			}

			public void onAdLeftApplication() {
				System.err.println("=== AdMob: onAdLeftApplication");
			}

			public void onAdOpened() {
				System.err.println("=== AdMob: onAdOpened");
			}

			public void onAdLoaded() {
				System.err.println("=== AdMob: onAdLoaded");
			}
		});
		
		// Add the AdView to the view hierarchy. The view will have no size
		// until the ad is loaded.
		RelativeLayout layoutBan = (RelativeLayout) findViewById(R.id.bannersLayout);
		// Added here, the banner appears inside bannersLayout rather than over the content.
		layoutBan.addView(adView);		
			
		// Create an ad request. Check logcat output for the hashed device ID to
		// get test ads on a physical device.
		AdRequest adRequestBanner = new AdRequest.Builder()
		      .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
		      .addTestDevice(testDeviceInterstitial) 			      
		      .build();

		// Start loading the ad in the background.
		adView.loadAd(adRequestBanner);
		
		/***********************************************************************************************************************************/

		// Impostazioni Grandezza testo
		minFontSize = 5;
		maxFontSize = 7;
		// The page starts at the smallest size. The value goes straight into the HTML font size
		// attribute, whose largest size is 7, so it stays within 5..7.
		fontSize = minFontSize;

		activity = this;

		// Impostazioni per la Label Titolo
		txtTitolo = (TextView) findViewById(R.id.txtTitolo);
		Typeface tf = Typeface.createFromAsset(getAssets(), "Quicksand_Bold.otf");
		txtTitolo.setTypeface(tf);
		// A missing "titolo" extra yields null, which leaves the title empty.
		txtTitolo.setText(getIntent().getStringExtra("titolo"));

		// Istanzio l'oggetto Data per la gestione del DB
		data = new Data(this);
		// Used by refreshData as the key of the drug query, so it must be read before refreshData
		// runs.
		idFarmaco =  getIntent().getStringExtra("idFarmaco");

		// Istanzio i pulsanti per aumentare/diminuire i font
		btmFontUp   = (ImageView) findViewById(R.id.btmFontAumenta);
		btmFontDown = (ImageView) findViewById(R.id.btmFontDiminuisci);

		// Istanzio l'oggetto webView per la gestione del Html
		wvDettaglio = (WebView)findViewById(R.id.wvDettaglio);


		// Impostazioni per WebView
		wvDettaglio.setFocusable(false);
		// Overview mode and a wide viewport fit the page to the screen width; with zoom controls
		// off, text size changes only through the two font buttons.
		wvDettaglio.invokeZoomPicker();
		wvDettaglio.getSettings().setBuiltInZoomControls(false);
		wvDettaglio.getSettings().setLoadWithOverviewMode(true);
		wvDettaglio.getSettings().setUseWideViewPort(true);

		// Listener tasto per aumentare i font
		btmFontUp.setOnClickListener(new View.OnClickListener()  {

			public void onClick(View v) {
				// Upper bound check: at 7 a click does nothing, so the page is rebuilt only when
				// the size really changes, e.g. 6 becomes 7.
				if (fontSize < maxFontSize){
					fontSize = fontSize + 1;
					refreshMonografia();	
				}

			}

		});

		// Listener tasto per diminuire i font
		btmFontDown.setOnClickListener(new View.OnClickListener()  {

			public void onClick(View v)  {
				// Lower bound check: at 5 a click is ignored, keeping fontSize within 5..7.
				if (fontSize > minFontSize){
					fontSize = fontSize - 1;
					refreshMonografia();	
				}

			}

		});

		refreshData();

	}

	/**
	 * Returning false means no options menu is shown for this screen.
	 */
	public boolean onCreateOptionsMenu(Menu menu) {
		return false;
	}

	/**
	 * Carica la monografia con la voce correspondente
	 */
	private void refreshMonografia() {

		System.err.println("fontSize="+fontSize);

		// i is the position in monografia; because of the i != 0 test, the pair at index 0 is left
		// out even when filtro names its heading.
		int i =0;
		testo ="";

		// testo is rebuilt from empty on each call; every section goes inside one font tag whose
		// size is the current fontSize, on a dark background.
		testo += "<?xml version=\"1.0\" encoding=\"UTF-8\" ?><html>"+
		"\t<head><meta name=\"viewport\" content=\"target-densitydpi=device-dpi, width=device-width\" /></head>"+
		"\t<body bgcolor='#103452'>"+
		"\t<div><font color=\"#2b5982\" size=\"5\"><b></b></font></div>"+
		"\t<div style=\"background-color:'#103452';\"><font size=\""+ fontSize +"\">";				 

		// La prima voce viene saltata
		for (Pair<String, String> monografiaVoce : monografia) {
			// Example: with filtro "Posologia", only pairs after the first whose heading is
			// "posologia" in any case are added; with "Vedi tutte le voci", every pair from index
			// 1 on is added. Headings and bodies go in as-is, so any markup in the stored text is
			// rendered as HTML.
			if (i !=0 &&  (filtro.equalsIgnoreCase(monografiaVoce.first) || filtro.equalsIgnoreCase("Vedi tutte le voci"))){
				testo += "<br><font color='#fffb10'>"+monografiaVoce.first + "</font><br><font color='#ffffff'>"+ monografiaVoce.second +"</font><br>";	
			}
			i++;
		}

		testo += "</font></div>"+
		"</body>"+
		"</html>";

		// With the base URL set to the asset folder, relative references in the page resolve to
		// files bundled in the app's assets.
		wvDettaglio.loadDataWithBaseURL("file:///android_asset/", testo,
				"text/html", "utf-8",null);				

	}

	/**
	 * Carica tutti i dati nelle apposite liste
	 */
	private void refreshData() {

		// Impostazioni per i TextView
		Typeface tf = Typeface.createFromAsset(getAssets(), "Quicksand_Bold.otf");

		// Only the first matching record is used; get(0) needs at least one, and an empty list
		// throws IndexOutOfBoundsException.
		farmaco = data.getListaFarmaciFormulazioni(0L, idFarmaco, false,"", false).get(0);

		// The monograph is fetched by the drug's monograph id, not by idFarmaco.
		monografia = data.getMonografia(farmaco.getId_monografia());

		mySpinner = (Spinner) findViewById(R.id.spinner1);

		myFont = Typeface.createFromAsset(getAssets(), "Quicksand_Bold.otf");

		// The adapter reads monografia directly, so monografia must be loaded before the adapter
		// is set.
		MyArrayAdapter ma = new MyArrayAdapter(this);

		mySpinner.setAdapter(ma);

		BadgeView badgeLegenda = (BadgeView) findViewById(R.id.badgeLegenda);
		badgeLegenda.setTypeface(tf);
		badgeLegenda.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				System.err.println(" ==== APRI LEGENDA ===");
				Intent intent = null;
				intent =new Intent(MonografiaActivity.this,
						LegendaActivity.class);
				// LegendaActivity receives the extra "type" with value "2".
				intent.putExtra("type","2");
				startActivity(intent);
			}
		});

		BadgeView badgeMonografia = (BadgeView) findViewById(R.id.badgeCondividi);
		badgeMonografia.setTypeface(tf);
		badgeMonografia.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The share badge only opens this dialog offering the full app; nothing is shared
				// from here.
				AlertDialog alertDialog = new AlertDialog.Builder(MonografiaActivity.this).create();
				alertDialog.setTitle("ATTENZIONE");
				alertDialog.setMessage("Questa funzione è disponibile solo nella versione completa.\nVuoi vedere la scheda sul market?");

				alertDialog.setButton("SI", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {      		   
						dialog.dismiss();
						Intent intent = new Intent(Intent.ACTION_VIEW);
						if (getString(R.string.market).equalsIgnoreCase("google"))
							intent.setData(Uri.parse("market://details?id=com.ralvaza.prontuario"));
						else
							intent.setData(Uri.parse("http://www.amazon.com/gp/mas/dl/android?p=com.ralvaza.prontuario"));
						startActivity(intent);	

					}
				});

				alertDialog.setButton2("NO", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which)
					{
						dialog.dismiss();
					}
				});

				alertDialog.setIcon(R.drawable.ic_launcher);
				alertDialog.show();
			}
		});

		ImageView tipo_doping                   = (ImageView) findViewById(R.id.tipo_doping);       
		ImageView tipo_drugs                    = (ImageView) findViewById(R.id.tipo_drugs);        
		ImageView tipo_no_latte                 = (ImageView) findViewById(R.id.tipo_no_latte);     
		ImageView tipo_no_sop                   = (ImageView) findViewById(R.id.tipo_no_sop);       
		ImageView tipo_ospedale                 = (ImageView) findViewById(R.id.tipo_ospedale);     
		ImageView tipo_senza_glutine            = (ImageView) findViewById(R.id.tipo_senza_glutine);
		ImageView tipo_veterinario              = (ImageView) findViewById(R.id.tipo_veterinario);  
		ImageView tipo_triangolo                = (ImageView) findViewById(R.id.tipo_triangolo);    

		// Each flag icon is hidden when its value is 0; any nonzero value leaves the icon as the
		// layout defines it.
		if (farmaco.getDoping()==0)
			tipo_doping.setVisibility(View.GONE);

		if (farmaco.getF_stupefacente()==0)
			tipo_drugs.setVisibility(View.GONE);

		if (farmaco.getLatt()==0)
			tipo_no_latte.setVisibility(View.GONE);

		if (farmaco.getF_sop()==0)
			tipo_no_sop.setVisibility(View.GONE);

		if (farmaco.getF_osp()==0)
			tipo_ospedale.setVisibility(View.GONE);

		if (farmaco.getF_glutine()==0)
			tipo_senza_glutine.setVisibility(View.GONE);

		if (farmaco.getVet()==0)
			tipo_veterinario.setVisibility(View.GONE);

		if (farmaco.getTn()==0)
			tipo_triangolo.setVisibility(View.GONE);             

		System.err.println("farmaco.getDoping()="+farmaco.getDoping());
		System.err.println("farmaco.getF_stupefacente()="+farmaco.getF_stupefacente());
		System.err.println("farmaco.getLatt()="+farmaco.getLatt());
		System.err.println("farmaco.getF_sop()="+farmaco.getF_sop());
		System.err.println("farmaco.getF_osp()="+farmaco.getF_osp());
		System.err.println("farmaco.getF_glutine()="+farmaco.getF_glutine());
		System.err.println("farmaco.getVet()="+farmaco.getVet());
		System.err.println("farmaco.getTn()="+farmaco.getTn());


		// The drug name uses the bold typeface and the description the book typeface.
		TextView titolo = (TextView) findViewById(R.id.titolo);
		tf = Typeface.createFromAsset(getAssets(), "Quicksand_Bold.otf");
		titolo.setTypeface(tf);

		TextView principioAttivo = (TextView) findViewById(R.id.principio_attivo);
		tf = Typeface.createFromAsset(getAssets(), "Quicksand_Book.otf");
		principioAttivo.setTypeface(tf);

		titolo.setText(farmaco.getNome());
		principioAttivo.setText(farmaco.getDescrizione());

		System.err.println("== Principio attivo:["+farmaco.getDesc_principio()+"]");

		// Listener spinner per modificare il contento della webview
		mySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapter, View view, int pos,
					long id) {

				// Selection also fires for the initial entry, so the page is first drawn here and
				// not in onCreate.
				filtro = monografia.get(pos).first;
				refreshMonografia();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

	}

	/**
	 * Holds the row's TextView so reused spinner rows skip findViewById.
	 */
	static class ListContent
	{
		TextView   name;
	}

	/**
	 * Adapter personalizzato per la gestione del carattere
	 *
	 */
	private class MyArrayAdapter extends BaseAdapter {

		private LayoutInflater mInflater;

		public MyArrayAdapter(MonografiaActivity con)
		{
			// Cache the LayoutInflate to avoid asking for a new one each time.
			mInflater = LayoutInflater.from(con);
		}

		@Override
		public int getCount() {
			return monografia.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position as an Integer rather than the pair; callers read monografia
			// themselves.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ListContent holder;

			View v = convertView;

			// Check if we need to inflate
			if ( v == null)
			{
				// A new row is inflated only when there is no view to recycle, and it gets its
				// holder once.
				v = mInflater.inflate(R.layout.my_spinner_style, null);

				// Initialize our holder
				holder = new ListContent();

				// Populate our holder
				holder.name = (TextView) v.findViewById(R.id.textView1);

				// Finally, associate the holder with the view
				v.setTag(holder);
			}
			else
			{
				// A recycled view already carries the holder that was attached when it was first
				// inflated.
				holder = (ListContent) v.getTag();
			}


			// Update our views
			holder.name.setTypeface(myFont);
			// The empty-string concatenation turns a null heading into the text "null" instead of
			// failing.
			holder.name.setText("" + monografia.get(position).first);
			return v;

		}

	}

}
