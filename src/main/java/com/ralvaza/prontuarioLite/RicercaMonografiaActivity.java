/*
 * Shows a banner ad, a search field and a tickable list of sections, and answers the Enter key.
 * refreshData loads the sections from Data as pairs of name and flag. A pair counts as ticked when
 * its flag is "1". Each row's click listener swaps the row's pair in the shared lista for a new
 * one with the opposite flag. The Enter handler reads the same lista to find the ticked sections.
 * After the input and section checks pass, no search runs. Instead a dialog says the feature
 * exists only in the full version and offers to open its store page.
 */
package com.ralvaza.prontuarioLite;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.ralvaza.prontuarioLite.database.Data;

import java.util.ArrayList;
import java.util.Iterator;

public class RicercaMonografiaActivity extends Activity
{
	private AdView adView;	
	private Activity activity;
	private ListView lswLista;
	private TextView txtTitolo;
	private ListaAdapter adapterVoci;
	/**
	 * Holds one pair per section: the name, which is also the row text, and a flag string. The
	 * adapter reads from this same list object and the row clicks write to it. The Enter handler
	 * reads the ticks from here, not from the views.
	 */
	private ArrayList<Pair<String, String>> lista;
	private Data data;
	private int TIPO_RISULTATO_RICERCA = 1; 
	private int TIPO_PREFERITI = 2;
	int type;
	private String testDeviceInterstitial = "283F75F766ECDC751C9E82B12893A673";
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{	
		// The layout must be set before any findViewById call below, or those lookups find no
		// views.
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.activity_ricerca_monografia);
		activity=this;
		
		// ====================== ADMOB - BANNER   ===================================
				adView = new AdView(this);
				// An AdView needs both its size and its ad unit id before loadAd is called.
				adView.setAdSize(AdSize.BANNER);
				adView.setAdUnitId(getString(R.string.banner_ad_unit_id));
				
				// Each callback only logs the ad event to standard error and does nothing else.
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
				// The banner is added from code into the bannersLayout container, so the layout
				// file must contain a RelativeLayout with that id.
				RelativeLayout layoutBan = (RelativeLayout)findViewById(R.id.bannersLayout);
		      	layoutBan.addView(adView);
		      	
		      	// The request marks the emulator and one listed device as test devices. Ad
		      	// requests from those devices are served test ads.
		      	AdRequest adRequestBanner = new AdRequest.Builder()
			      	.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)        		
					.addTestDevice(testDeviceInterstitial)      	
					.build();
		      	adView.loadAd(adRequestBanner);
		    // ===========================================================================
				
		lswLista = (ListView)findViewById(R.id.lswVoci);
		txtTitolo = (TextView)findViewById(R.id.txtTitolo);
		Typeface tf = Typeface.createFromAsset(getAssets(), "Quicksand_Bold.otf");
		txtTitolo.setTypeface(tf);
		
		// Runs before the key listener is set, so lista is already filled when Enter is first
		// pressed.
		refreshData();
		
		final EditText edittext = (EditText) findViewById(R.id.editText1);
		
		// The listener consumes the key (returns true) only for Enter on key-down. The key-up of
		// the same press, and every other key, get false, so they keep their normal handling.
		edittext.setOnKeyListener(new View.OnKeyListener() {
		    public boolean onKey(View v, int keyCode, KeyEvent event) {
		        // If the event is a key-down event on the "enter" button
		        if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
		            (keyCode == KeyEvent.KEYCODE_ENTER)) {
		         // Counts the characters typed. For example "ab" leads to the three-character
		         // warning, while "abc" goes on to the section check.
		         if(edittext.getText().length()>=3)
		         {
		        	 ArrayList<String> idSezioni=new ArrayList<String>();
		        	 // Collects the names of the ticked sections. For example
		        	 // [("A","1"),("B","0"),("C","1")] gives ["A","C"]. The flag is matched to "1"
		        	 // ignoring case.
		        	 Iterator<Pair<String, String>> iterator = lista.iterator();
		        	 while(iterator.hasNext())
		        	 {
		        		 Pair<String, String> filter = iterator.next(); 
		        		 if(filter.second.toString().equalsIgnoreCase("1"))
		        		 {
		        			 System.err.println("=== valore:["+filter.second+"] chiave:"+filter.first);
		        			 idSezioni.add(filter.first.toString());
		        		 }
		        	 }
		        	 // If no section is ticked, a warning is shown and the key is consumed. The
		        	 // full-version dialog is not reached.
		        	 if(idSezioni.size()==0)
		        	 {
		        		AlertDialog alertDialog = new AlertDialog.Builder(RicercaMonografiaActivity.this).create();
		        		alertDialog.setTitle("ATTENZIONE");
		        		alertDialog.setMessage("Selezionare almeno una sezione in cui effettuare la ricerca");
		        		alertDialog.setButton("OK", new DialogInterface.OnClickListener() 
		        			{
		        				  public void onClick(DialogInterface alertDialog, int which) 
		        				  {
		        					  alertDialog.dismiss();
		        					
		        				  }
		        			}); 
		        		alertDialog.show();
		        		
		        		// Returning here stops the handler, so the full-version dialog is never
		        		// shown on top of this warning.
		        		return true;
		        	 }
		        	 
				    // Search is only in the full version: offer its market page
				    AlertDialog alertDialog = new AlertDialog.Builder(RicercaMonografiaActivity.this).create();
	        		// This dialog is reached only with three or more characters and at least one
	        		// ticked section.
	        		alertDialog.setTitle("ATTENZIONE");
	        		alertDialog.setMessage("Questa funzione è disponibile solo nella versione completa.\nVuoi vedere la scheda sul market?");
	        		alertDialog.setButton("SI", new DialogInterface.OnClickListener() 
	        			{
	        				  public void onClick(DialogInterface dialog, int which) 
	        				  {
	        					dialog.dismiss();
	        					 Intent intent = new Intent(Intent.ACTION_VIEW);
	        					// The string resource market picks the store link. The value
	        					// "google", in any letter case, opens a market: URI. Any other
	        					// value opens a web page.
	        					if(getString(R.string.market).equalsIgnoreCase("google")){
	        						intent.setData(Uri.parse("market://details?id=com.ralvaza.prontuario"));
	        						
	        					}else{
	        						intent.setData(Uri.parse("http://www.amazon.com/gp/mas/dl/android?p=com.ralvaza.prontuario"));
	        					}
	        					startActivity(intent);
	        				  }
	        			}); 
	        		// Answering NO only closes the dialog. The text and the ticks stay as they
	        		// are.
	        		alertDialog.setButton2("NO", new DialogInterface.OnClickListener() 
	        			{
	        				  public void onClick(DialogInterface dialog, int which) 
	        				  {
	        					dialog.dismiss();
	        					
	        				  }
	        			}); 
	        		alertDialog.setIcon(R.drawable.ic_launcher);
	        		alertDialog.show();
	        		
	        		return true;
		         }
		         else
		          {
		        		// This branch handles Enter with fewer than three characters. It warns the
		        		// user and still consumes the key.
		        		AlertDialog alertDialog = new AlertDialog.Builder(RicercaMonografiaActivity.this).create();
		        		alertDialog.setTitle("ATTENZIONE");
		        		alertDialog.setMessage("Inserire almeno tre caratteri dei quali effettuare la ricerca");
		        		alertDialog.setButton("OK", new DialogInterface.OnClickListener() 
		        			{
		        				  public void onClick(DialogInterface alertDialog, int which) 
		        				  {
		        					  alertDialog.dismiss();
		        					
		        				  }
		        			}); 
		        		
		        		alertDialog.show();
		        		return true;
		        }
		        
		        }
		   
		    
		    return false;
		    }
		});
		
		

	}//end onCreate()
	
	/**
	 * Returning false means no options menu is shown for this activity.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return false;
		
	}
	
	/**
	 * Rebuilds the list from the data source. Each call creates a new Data instance and a new
	 * adapter, and sets lista to a fresh list, so any ticks the user made are lost.
	 */
	private void refreshData(){
		
		TextView titolo = (TextView)findViewById(R.id.txtTitolo);
		Typeface tf = Typeface.createFromAsset(getAssets(), "Quicksand_Bold.otf");
		titolo.setTypeface(tf);
		data = new Data(this);
		// Every section enters with the flag Data gives it. Before any tap, that flag alone
		// decides its tick.
		lista= data.getTipoMonografie();
		Iterator<Pair<String, String>> iterator = lista.iterator();
		while (iterator.hasNext()) {
			Pair<String, String> desc = iterator.next();
			System.err.println("FIRST:" + desc.first);
		}

		// The adapter is built over lista itself, so changes made with lista.set are seen on the
		// next getView.
		adapterVoci = new ListaAdapter(RicercaMonografiaActivity.this,R.layout.riga_legenda, lista);
		lswLista.setAdapter(adapterVoci);
	}
	
	
	public void clickRiga(int pos, Pair<String, String> riga, String newVal) {
    	
    }
	
	/**
	 * Binds each pair to a riga_legenda row: the name as the title, a tick image chosen by the
	 * flag, and a click listener that flips the flag.
	 */
	private class ListaAdapter extends ArrayAdapter<Pair<String, String>> 
	{
	    
		private ArrayList<Pair<String, String>> items;
		private Context mContext;
		
		    public ListaAdapter(Context context, int textViewResourceId, final ArrayList<Pair<String, String>> items) 
		    {
		            super(context, textViewResourceId, items);
		            // items is the same list object as the activity's lista, so getView reads the
		            // values the click listener writes.
		            this.items = items;
		            mContext=context;
		    }
		    
		    @Override
		    public View getView(final int position, View convertView, ViewGroup parent) 
		    {
		            View v = convertView;
		            // Recycled rows keep their old views. Because of that, getView sets the title,
		            // the image and the click listener again every time a row is bound.
		            if (v == null) 
		            {
		                LayoutInflater vi = (LayoutInflater)RicercaMonografiaActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		                v = vi.inflate(R.layout.riga_legenda, null);
		            }
		            
		            final Pair<String, String> voceRow = items.get(position);
		            
		            // Copied into a final local so the click listener can use it. The listener is
		            // set again on each bind, so a recycled row always uses its current position.
		            final int positionFinal=position;
		            
		            final ImageView flag;
		            if(voceRow!=null)
		            {
		            	LinearLayout sfondo = (LinearLayout)v.findViewById(R.id.thumbnail);
		            	TextView titolo = (TextView)v.findViewById(R.id.title);
			    		Typeface tf = Typeface.createFromAsset(getAssets(), "Quicksand_Bold.otf");
			    		titolo.setTypeface(tf);
	            		titolo.setText(voceRow.first.toString());
	            		
	            		flag = (ImageView)v.findViewById(R.id.list_image);
	            		// A flag of "0" shows the unticked image. Any other value, not only "1",
	            		// shows the ticked image.
	            		if(voceRow.second.toString().equalsIgnoreCase("0"))
	            		   flag.setImageResource(R.drawable.check_off);
	            		else
	            			flag.setImageResource(R.drawable.check_on);
	            		
	            			// The tap target is the thumbnail LinearLayout, not the whole row.
	            			sfondo.setOnClickListener(new View.OnClickListener() {		
		        				@Override
		        				public void onClick(View v) {
		        					
		        					// Reads the current pair from lista instead of voceRow,
		        					// because an earlier tap may already have replaced the pair at
		        					// this position.
		        					Pair<String, String> rigaSelezionata=lista.get(positionFinal);
		        							if(rigaSelezionata.second.toString().equalsIgnoreCase("0"))
		        							{
		        								flag.setImageResource(R.drawable.check_on);
		        								// Pair fields cannot be reassigned, so a new pair
		        								// with the same name and the opposite flag replaces
		        								// the old one in the list. For example ("A","0")
		        								// becomes ("A","1").
		        								Pair<String, String> nuovaRiga = new Pair<String, String>(voceRow.first,"1");
		        								lista.set(positionFinal, nuovaRiga);
		        								
		        							}
		        							else
		        							{
		        								// Any flag other than "0" counts as ticked, so it is
		        								// reset to "0".
		        								flag.setImageResource(R.drawable.check_off);
		        								Pair<String, String> nuovaRiga = new Pair<String, String>(voceRow.first,"0");
		        								lista.set(positionFinal, nuovaRiga);
		        							}

		        							// Prints every pair after the change, to standard
		        							// error only.
		        							Iterator<Pair<String, String>> iterator = lista.iterator();
		        				    		while (iterator.hasNext()) {
		        				    			Pair<String, String> filter = iterator.next();
		        				    			System.err.println("=== posizione:"+positionFinal+" valore:["+filter.second+"] chiave:"+filter.first);
		        				    		}
		        			
		        					// The tap has already changed the image directly. This call
		        					// only asks the list to redraw.
		        					lswLista.invalidate();
		        					
		        				}
		        			});
		            }//end if
		            return v;
		    }
	}// end ListaAdapter
}
