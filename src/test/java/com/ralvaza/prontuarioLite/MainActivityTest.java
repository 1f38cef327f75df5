/*
 * Clicks each of the seven main menu entries in turn and checks the screen each one starts and the
 * extras it sends. It then starts every screen from its captured intent on a database with no
 * seeded rows.
 */
package com.ralvaza.prontuarioLite;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void eachEntryOpensItsScreenWithItsExtras() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ListView menu = (ListView) activity.findViewById(R.id.list);
        assertEquals(7, menu.getAdapter().getCount());
        assertEquals("Classificazione ATC", Dati.testo(menu.getAdapter().getView(2, null, menu), R.id.title));
        Class<?>[] schermi = {ListaActivity.class, AziendeListaActivity.class, ATCListaActivity.class, RicercaMonografiaActivity.class,
                RisultatoRicercaMonografieActivity.class, LegendaActivity.class, OpzioniActivity.class};
        Intent[] intent = new Intent[schermi.length];
        for (int i = 0; i < schermi.length; i++) {
            // There is no row view, so the click passes null with position and id both set to i.
            menu.performItemClick(null, i, i);
            // Each intent is taken off the queue here, so index i always holds the intent from
            // entry i.
            intent[i] = shadowOf(activity).getNextStartedActivity();
            assertEquals(schermi[i].getName(), intent[i].getComponent().getClassName());
        }
        assertEquals("Farmaci", intent[0].getStringExtra("titolo"));
        assertEquals("", intent[0].getStringExtra("principioAttivo"));
        assertEquals("", intent[0].getStringExtra("atc"));
        assertEquals("", intent[0].getStringExtra("azienda"));
        assertEquals("Aziende", intent[1].getStringExtra("titolo"));
        // Preferiti receives type as an int, while the legend at index 5 receives type as the
        // string "2". Each screen reads the kind it expects.
        assertEquals(2, intent[4].getIntExtra("type", -1));
        assertEquals("Preferiti", intent[4].getStringExtra("titolo"));
        assertEquals("2", intent[5].getStringExtra("type"));
        // Each intent starts its screen on the empty database.
        for (int i = 0; i < schermi.length; i++) {
            Robolectric.buildActivity(schermi[i].asSubclass(android.app.Activity.class), intent[i]).setup();
        }
    }
}
