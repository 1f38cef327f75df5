/*
 * Checks the formulation detail screen on the seeded data. It covers the fields, icons and badges
 * for formulation 101, against 201, which has no monograph, doping row or equivalents. It also
 * checks the intents that the navigation rows start, and that the favourite button writes to the
 * database and the Preferiti list reads it back. setUp reloads the data before every test.
 */
package com.ralvaza.prontuarioLite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class FarmaciDettaglioListaActivityTest {

    @Before
    public void setUp() {
        Dati.carica();
    }

    /** The rows of the screen by label. */
    private static HashMap<String, View> righe(FarmaciDettaglioListaActivity activity) {
        // Rows are keyed by the text of their chiave label, so the asserts find a row by label
        // instead of position. A label that is not shown gives null, and a repeated label keeps
        // only the last row.
        HashMap<String, View> righe = new HashMap<String, View>();
        for (int i = 0; i < Dati.righe(activity); i++) {
            View riga = Dati.riga(activity, i);
            righe.put(Dati.testo(riga, R.id.chiave), riga);
        }
        return righe;
    }

    private static int immagine(View view) {
        // getCreatedFromResId gives the resource id the drawable was built from, so the result can
        // be compared with R.drawable constants.
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void showsTheFormulationFieldsAndFlags() {
        // The detail screen takes the formulation code as a string extra, here "101".
        FarmaciDettaglioListaActivity activity = Dati.apri(FarmaciDettaglioListaActivity.class, "idFarmaco", "101", "titolo", "Farmaco");
        assertEquals("Farmaco", Dati.testo(activity.getWindow().getDecorView(), R.id.txtTitolo));
        // The heading joins the drug name to the formulation description.
        assertEquals("Dolorex 500 mg 20 compresse", Dati.testo(activity.getWindow().getDecorView(), R.id.titolo));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tipo_doping).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tipo_senza_glutine).getVisibility());
        HashMap<String, View> righe = righe(activity);
        assertEquals("Alfa Farma", Dati.testo(righe.get("Azienda"), R.id.valore));
        assertEquals("N02BE01 - Paracetamolo", Dati.testo(righe.get("ATC"), R.id.valore));
        // Shows the prezzo_rimborso string "2,10" after a euro sign.
        assertEquals("\u20ac 2,10", Dati.testo(righe.get("Prezzo di rimborso"), R.id.valore));
        assertEquals("Descrizione t_temperatura", Dati.testo(righe.get("Conservazione"), R.id.valore));
        // The doping row exists only because 101 has a row in doping.
        assertEquals("Proibito in e fuori gara", Dati.testo(righe.get("Doping"), R.id.valore));
        assertEquals(R.drawable.tipo_doping, immagine(righe.get("Doping").findViewById(R.id.icona_tipologia)));
        assertNotNull(((ImageView) righe.get("Contenitore").findViewById(R.id.icona_tipologia)).getDrawable());
        assertEquals(View.GONE, righe.get("Azienda").findViewById(R.id.icona_disclouser).getVisibility());
        // The badge counts the members of 101's group G1: 101 and 102.
        assertEquals("2", Dati.testo(righe.get("Equivalenti"), R.id.badge));
        assertEquals(View.VISIBLE, righe.get("Interazioni").findViewById(R.id.badge).getVisibility());
        // The Azienda row hides its disclosure arrow, and tapping it starts nothing, so tocca
        // returns null.
        assertNull(Dati.tocca(activity, righe.get("Azienda")));
        // The legend button on this screen asks for the container legend, type "1".
        assertEquals("1", Dati.tocca(activity, activity.findViewById(R.id.badgeLegenda)).getStringExtra("type"));

        // 201 has no monograph and no doping row, so those labels are missing. It is in no group,
        // so the equivalents badge is hidden.
        HashMap<String, View> senzaMonografia = righe(Dati.apri(FarmaciDettaglioListaActivity.class, "idFarmaco", "201", "titolo", "Farmaco"));
        assertNull(senzaMonografia.get("Monografia"));
        assertNull(senzaMonografia.get("Doping"));
        assertEquals(View.GONE, senzaMonografia.get("Equivalenti").findViewById(R.id.badge).getVisibility());
    }

    @Test
    public void navigationRowsOpenTheirScreens() {
        FarmaciDettaglioListaActivity activity = Dati.apri(FarmaciDettaglioListaActivity.class, "idFarmaco", "101", "titolo", "Farmaco");
        HashMap<String, View> righe = righe(activity);
        // Equivalents opens ListaFarmaciActivity with the drug id as an int (1), not the
        // formulation code.
        Intent equivalenti = Dati.tocca(activity, righe.get("Equivalenti"));
        assertEquals(ListaFarmaciActivity.class.getName(), equivalenti.getComponent().getClassName());
        assertEquals(1, equivalenti.getIntExtra("idFarmaco", -1));
        assertEquals("Equivalenti", equivalenti.getStringExtra("titolo"));
        Intent interazioni = Dati.tocca(activity, righe.get("Interazioni"));
        assertEquals(1, interazioni.getIntExtra("idFarmaco", -1));
        assertEquals("Interazioni", interazioni.getStringExtra("titolo"));
        // The monograph row passes the formulation code as a string and the drug name, not the
        // screen title, as titolo.
        Intent monografia = Dati.tocca(activity, righe.get("Monografia"));
        assertEquals(MonografiaActivity.class.getName(), monografia.getComponent().getClassName());
        assertEquals("101", monografia.getStringExtra("idFarmaco"));
        assertEquals("Dolorex", monografia.getStringExtra("titolo"));
    }

    @Test
    public void favouriteButtonSetsAndClearsTheFavourite() {
        // Every test starts from newly loaded rows, so 201 is not yet a favourite.
        FarmaciDettaglioListaActivity activity = Dati.apri(FarmaciDettaglioListaActivity.class, "idFarmaco", "201", "titolo", "Farmaco");
        View preferito = activity.findViewById(R.id.btmPreferito);
        assertEquals(R.drawable.puls_preferito_no, immagine(preferito));
        // One click swaps the icon and stores the favourite. The Preferiti list (int type 2) then
        // lists 201.
        preferito.performClick();
        assertEquals(R.drawable.puls_preferito_si, immagine(preferito));
        RisultatoRicercaMonografieActivity preferiti = Dati.apri(RisultatoRicercaMonografieActivity.class, "type", 2, "titolo", "Preferiti");
        assertEquals("Coagulin 5 mg 30 compresse", Dati.testo(Dati.riga(preferiti, 0), R.id.titolo));

        // A new instance shows the favourite as set, so the state is kept in the database and not
        // in the activity.
        activity = Dati.apri(FarmaciDettaglioListaActivity.class, "idFarmaco", "201", "titolo", "Farmaco");
        preferito = activity.findViewById(R.id.btmPreferito);
        assertEquals(R.drawable.puls_preferito_si, immagine(preferito));
        preferito.performClick();
        assertEquals(R.drawable.puls_preferito_no, immagine(preferito));
        assertEquals(0, Dati.righe(Dati.apri(RisultatoRicercaMonografieActivity.class, "type", 2, "titolo", "Preferiti")));
    }
}
