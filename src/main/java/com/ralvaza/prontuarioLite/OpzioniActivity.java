/*
 * Lets the user set two gluten filter options, stored as 0/1 ints under "glutine" and
 * "glutineForse" in the private preferences file "OPZIONE_GLUTINE". onCreate copies the stored
 * values into the checkboxes. Salva writes the checkbox states back and confirms with a toast, and
 * Annulla reloads the stored values, discarding unsaved ticks. Missing keys read as 0, so on first
 * use both boxes start unchecked.
 */
package com.ralvaza.prontuarioLite;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Toast;

public class OpzioniActivity extends Activity {

	private CheckBox chkGlutine;
	private CheckBox chkGlutineForse;
		
	private Button btnSalva;
	private Button btnAnnulla;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_opzioni);
		
		chkGlutine = (CheckBox) findViewById(R.id.chkGlutine);
		chkGlutineForse = (CheckBox) findViewById(R.id.chkGlutineForse);
		
		btnSalva = (Button) findViewById(R.id.btnSalva);
		btnAnnulla = (Button) findViewById(R.id.btnAnnulla);
		
		// Restore preferences
        SharedPreferences settings = getSharedPreferences("OPZIONE_GLUTINE", MODE_PRIVATE);
        int glutine = settings.getInt("glutine", 0);
        int glutineForse = settings.getInt("glutineForse", 0);
       
        // Only a stored value of exactly 1 ticks the box; 0, a missing key or any other number
        // leaves it unticked.
        if (glutine == 1){
        	chkGlutine.setChecked(true);
        }else{
        	chkGlutine.setChecked(false);
        }
        
        if (glutineForse == 1){
        	chkGlutineForse.setChecked(true);
        }else{
        	chkGlutineForse.setChecked(false);
        }
       
        btnSalva.setOnClickListener(new View.OnClickListener()  {
			
			public void onClick(View v)  {
				
				
				// Store values between instances here
		        SharedPreferences settings = getSharedPreferences("OPZIONE_GLUTINE", MODE_PRIVATE);  
		        // The editor gathers both keys so that a single commit writes them together.
		        SharedPreferences.Editor editor = settings.edit();        

		        if (chkGlutine.isChecked()){
		        	editor.putInt("glutine", 1);
		        }else{
		        	editor.putInt("glutine", 0);
		        }
		        
		        if (chkGlutineForse.isChecked()){
		        	editor.putInt("glutineForse", 1);
		        }else{
		        	editor.putInt("glutineForse", 0);
		        }
		        
		        // commit writes synchronously before returning, so a screen that reads these keys
		        // next sees the new values.
		        editor.commit();  // Commit the edits!
		        
		        if(chkGlutine.isChecked())
		        	System.out.println("YES chkGlutine.isChecked()");
		        else
		        	System.out.println("NOT chkGlutine.isChecked()");	
		        
		        if(chkGlutineForse.isChecked())
		        	System.out.println("YES chkGlutineForse.isChecked()");
		        else
		        	System.out.println("NOT chkGlutineForse.isChecked()");	   
		       
		        Toast.makeText(OpzioniActivity.this, "Salvataggio delle preferenze effettuato con successo.\nOra saranno filtrati tutti i farmaci con queste impostazioni.", Toast.LENGTH_LONG).show();
			}
		});
        
        btnAnnulla.setOnClickListener(new View.OnClickListener()  {
			
			// Annulla keeps the screen open and only reverts the checkboxes to the last saved
			// state.
			public void onClick(View v)  {
				
				// Restore saved values
		        SharedPreferences settings = getSharedPreferences("OPZIONE_GLUTINE", MODE_PRIVATE);  
		        
		        int glutine = settings.getInt("glutine", 0);
		        int glutineForse = settings.getInt("glutineForse", 0);
		       
		        if (glutine == 1){
		        	chkGlutine.setChecked(true);
		        }else{
		        	chkGlutine.setChecked(false);
		        }
		        
		        if (glutineForse == 1){
		        	chkGlutineForse.setChecked(true);
		        }else{
		        	chkGlutineForse.setChecked(false);
		        }
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning true lets a menu be shown, but nothing is added to it here.
		return true;
	}

}
