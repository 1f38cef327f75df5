/*
 * Runs the app's screens one by one on the seeded data, each started with the extras its caller
 * sends. It checks paging and searching in the lists, the intents that rows and buttons start, the
 * monograph page and its font size, the dialogs that offer the full version, the legend, the
 * options and the starter screen. setUp reloads the data before every test. invio sends Enter to a
 * field and avviso reads the newest dialog.
 */
package com.ralvaza.prontuarioLite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.parse.starter.ParseStarterProjectActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** The screens of the first commit, each started with the extras that its caller sends. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Before
    public void setUp() {
        Dati.carica();
    }

    private static void invio(View view) {
        // Only the key-down event is sent, and the search screens are expected to react to it.
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    private static String avviso() {
        // This always reads the newest dialog shown, so each check must follow the action that
        // raised its dialog.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void drugListPagesAndSearchesOnEnter() {
        // 205 drugs added to Dolorex and Coagulin make 207. The "Zeta 000" to "Zeta 204" names
        // sort after both of them.
        for (int i = 0; i < 205; i++) {
            Dati.farmaco(1000 + i, String.format("Zeta %03d", i), "Altro", 1, 0, 0, 0, 0);
        }
        ListaActivity activity = Dati.apri(ListaActivity.class, "titolo", "Farmaci", "principioAttivo", "", "atc", "", "azienda", "");
        assertTrue(((RelativeLayout) activity.findViewById(R.id.bannersLayout)).getChildAt(0) instanceof AdView);
        TextView pager = (TextView) activity.findViewById(R.id.txtPager);
        // Pages hold 200 rows, so 207 results give 200 on page 1 and 7 on page 2.
        assertEquals("200 di 207 risultati [Pagina 1 di 2]", pager.getText().toString());
        activity.findViewById(R.id.imgAvanti200).performClick();
        assertEquals("7 di 207 risultati [Pagina 2 di 2]", pager.getText().toString());
        assertEquals(7, Dati.righe(activity));
        // Pressing forward on the last page leaves the 7 rows in place.
        activity.findViewById(R.id.imgAvanti200).performClick();
        assertEquals(7, Dati.righe(activity));
        activity.findViewById(R.id.imgIndietro200).performClick();
        // Back on page 1, alphabetical order puts Coagulin first.
        assertEquals("Coagulin", Dati.testo(Dati.riga(activity, 0), R.id.titolo));

        TextView ricerca = (TextView) activity.findViewById(R.id.txtRicerca);
        // Setting the text alone does not filter: the list still has 200 rows until Enter is sent.
        ricerca.setText("dol");
        assertEquals(200, Dati.righe(activity));
        invio(ricerca);
        // "dol" matches only Dolorex, which is one result on one page.
        assertEquals("1 di 1 risultati [Pagina 1 di 1]", pager.getText().toString());
        View riga = Dati.riga(activity, 0);
        assertEquals("Paracetamolo", Dati.testo(riga, R.id.principio_attivo));
        assertEquals("2", Dati.testo(riga, R.id.badge5));
        assertEquals(View.VISIBLE, riga.findViewById(R.id.tipo_doping).getVisibility());
        assertEquals(View.GONE, riga.findViewById(R.id.tipo_senza_glutine).getVisibility());
    }

    @Test
    public void drugListRowsOpenDetailOrFormulationsAndLegend() {
        ListaActivity activity = Dati.apri(ListaActivity.class, "titolo", "Farmaci", "principioAttivo", "", "atc", "", "azienda", "");
        // Row 0 is Coagulin, with one formulation, and it opens the detail screen with formulation
        // code "201". Row 1 is Dolorex, with two formulations, and it opens the formulation list
        // with the int drug id 1.
        Intent dettaglio = Dati.tocca(activity, Dati.riga(activity, 0).findViewById(R.id.rlRigaLista));
        assertEquals(FarmaciDettaglioListaActivity.class.getName(), dettaglio.getComponent().getClassName());
        assertEquals("201", dettaglio.getStringExtra("idFarmaco"));
        Intent formulazioni = Dati.tocca(activity, Dati.riga(activity, 1).findViewById(R.id.rlRigaLista));
        assertEquals(ListaFarmaciActivity.class.getName(), formulazioni.getComponent().getClassName());
        assertEquals(1, formulazioni.getIntExtra("idFarmaco", -1));
        assertEquals("Dolorex", formulazioni.getStringExtra("titolo"));
        // The drug list asks for the legend of type "0".
        assertEquals("0", Dati.tocca(activity, activity.findViewById(R.id.badgeLegenda)).getStringExtra("type"));
    }

    @Test
    public void companiesListWithCountsOpensTheirDrugs() {
        AziendeListaActivity activity = Dati.apri(AziendeListaActivity.class, "titolo", "Aziende");
        assertEquals("2 di 2 risultati [Pagina 1 di 1]", Dati.testo(activity.getWindow().getDecorView(), R.id.txtPager));
        View riga = Dati.riga(activity, 0);
        assertEquals("Alfa Farma", Dati.testo(riga, R.id.titolo));
        // Alfa Farma makes 101 and 201, so its badge is 2. Beta Spa makes only 102, and its badge
        // is expected to be hidden.
        assertEquals("2", Dati.testo(riga, R.id.badge5));
        assertEquals(View.GONE, Dati.riga(activity, 1).findViewById(R.id.badge5).getVisibility());
        TextView ricerca = (TextView) activity.findViewById(R.id.txtRicerca);
        ricerca.setText("beta");
        invio(ricerca);
        assertEquals(1, Dati.righe(activity));
        // The tapped company sends its code as azienda with an empty atc, and the list then shows
        // only Beta Spa's drug, Dolorex.
        Intent intent = Dati.tocca(activity, Dati.riga(activity, 0));
        assertEquals("A2", intent.getStringExtra("azienda"));
        assertEquals("", intent.getStringExtra("atc"));
        ListaActivity lista = Robolectric.buildActivity(ListaActivity.class, intent).setup().get();
        assertEquals(1, Dati.righe(lista));
        assertEquals("Dolorex", Dati.testo(Dati.riga(lista, 0), R.id.titolo));
    }

    @Test
    public void atcListShowsCodesWithFormulationsAndOpensTheirDrugs() {
        ATCListaActivity activity = Dati.apri(ATCListaActivity.class, "titolo", "Classificazione ATC");
        // Only codes that some formulation uses are listed: B01AA03 and N02BE01, with B01AA03
        // first. M01AE01 is left out.
        assertEquals(2, Dati.righe(activity));
        assertEquals("B01AA03 - Warfarin", Dati.testo(Dati.riga(activity, 0), R.id.titolo));
        Intent intent = Dati.tocca(activity, Dati.riga(activity, 0));
        assertEquals("B01AA03", intent.getStringExtra("atc"));
        assertEquals("", intent.getStringExtra("azienda"));
        ListaActivity lista = Robolectric.buildActivity(ListaActivity.class, intent).setup().get();
        assertEquals("Coagulin", Dati.testo(Dati.riga(lista, 0), R.id.titolo));
    }

    @Test
    @Config(qualifiers = "w240dp")
    public void formulationsOfADrugOpenTheirDetail() {
        ListaFarmaciActivity activity = Dati.apri(ListaFarmaciActivity.class, "idFarmaco", 1, "titolo", "Dolorex");
        // The heading shows the company and phone of the drug's first formulation, 101 from Alfa
        // Farma.
        assertEquals("Alfa Farma 06111", Dati.testo(activity.getWindow().getDecorView(), R.id.titolo));
        assertEquals(View.GONE, activity.findViewById(R.id.tipo_senza_glutine).getVisibility());
        // The triangle shows because 101 has tn set to 1.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tipo_triangolo).getVisibility());
        assertEquals(2, Dati.righe(activity));
        View riga = Dati.riga(activity, 1);
        assertEquals("Dolorex 1000 mg 16 compresse", Dati.testo(riga, R.id.titolo));
        // The price string "3,50" is shown after "Prezzo" and a euro sign.
        assertEquals("Prezzo \u20ac 3,50", Dati.testo(riga, R.id.principio_attivo));
        assertNotNull(((ImageView) riga.findViewById(R.id.icona_tipologia)).getDrawable());
        Intent intent = Dati.tocca(activity, riga);
        assertEquals(FarmaciDettaglioListaActivity.class.getName(), intent.getComponent().getClassName());
        // A formulation row opens the detail screen with its code as a string.
        assertEquals("102", intent.getStringExtra("idFarmaco"));
        assertEquals("1", Dati.tocca(activity, activity.findViewById(R.id.badgeLegenda)).getStringExtra("type"));
    }

    @Test
    public void equivalentsListTheGroupOfTheFirstFormulation() {
        // Adds 301, which belongs to Coagulin, to group G1. This shows that the list includes
        // members of other drugs in the group of drug 1's first formulation.
        Dati.formulazione(301, 2, "Generico 500 mg", "A2", "N02BE01", "P1", null, 0);
        Dati.sql("insert into equivalenti values (?, ?)", 301, "G1");
        ListaFarmaciActivity activity = Dati.apri(ListaFarmaciActivity.class, "idFarmaco", 1, "titolo", "Equivalenti");
        assertEquals("Dolorex 500 mg 20 compresse", Dati.testo(activity.getWindow().getDecorView(), R.id.titolo));
        // The three rows are 101, 102 and 301, and 301 is shown with its own drug's name.
        assertEquals(3, Dati.righe(activity));
        assertEquals("Coagulin Generico 500 mg", Dati.testo(Dati.riga(activity, 2), R.id.titolo));
    }

    @Test
    public void interactionsListTheOtherDrugsAndOpenTheInteraction() {
        // P1 interacts only with P2, so the list holds just Coagulin, with the text of type 1.
        ListaFarmaciActivity activity = Dati.apri(ListaFarmaciActivity.class, "idFarmaco", 1, "titolo", "Interazioni");
        assertEquals(1, Dati.righe(activity));
        View riga = Dati.riga(activity, 0);
        assertEquals("Coagulin", Dati.testo(riga, R.id.titolo));
        assertEquals("Aumenta il rischio di sanguinamento", Dati.testo(riga, R.id.principio_attivo));
        assertEquals(View.VISIBLE, riga.findViewById(R.id.icona_disclouser).getVisibility());
        Intent intent = Dati.tocca(activity, riga);
        assertEquals(FarmaciInterazioneDettaglioActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("idFarmaco", -1));
        // interazioneFarmacoId is Coagulin's drug id.
        assertEquals(2, intent.getIntExtra("interazioneFarmacoId", -1));
        assertEquals("Warfarin", intent.getStringExtra("interazionePrincipioAttivo"));
    }

    @Test
    public void monographShowsSectionsWithFontSizesAndOffersTheFullVersion() {
        MonografiaActivity activity = Dati.apri(MonografiaActivity.class, "idFarmaco", "101", "titolo", "Dolorex");
        // The page load is posted to the main looper, so the looper is run before the WebView is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        WebView pagina = (WebView) activity.findViewById(R.id.wvDettaglio);
        String tutto = shadowOf(pagina).getLastLoadDataWithBaseURL().data;
        // The full monograph holds both sections at font size 5.
        assertTrue(tutto.contains("Febbre e dolore") && tutto.contains("Una dose ogni otto ore") && tutto.contains("size=\"5\""));
        Spinner sezioni = (Spinner) activity.findViewById(R.id.spinner1);
        assertEquals(3, sezioni.getCount());
        // After choosing entry 2, the page holds only the dose text.
        sezioni.setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        // Seven presses up end at size 7 and seven presses down end at size 5. The size stays
        // within those bounds in both directions.
        for (int i = 0; i < 7; i++) {
            activity.findViewById(R.id.btmFontAumenta).performClick();
        }
        String posologia = shadowOf(pagina).getLastLoadDataWithBaseURL().data;
        assertTrue(posologia.contains("Una dose ogni otto ore") && posologia.contains("size=\"7\""));
        assertFalse(posologia.contains("Febbre"));
        for (int i = 0; i < 7; i++) {
            activity.findViewById(R.id.btmFontDiminuisci).performClick();
        }
        assertTrue(shadowOf(pagina).getLastLoadDataWithBaseURL().data.contains("size=\"5\""));

        assertEquals("2", Dati.tocca(activity, activity.findViewById(R.id.badgeLegenda)).getStringExtra("type"));
        // Sharing is not available in this version. It shows a dialog whose positive button opens
        // the store page of the full app.
        activity.findViewById(R.id.badgeCondividi).performClick();
        assertTrue(avviso().contains("versione completa"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=com.ralvaza.prontuario", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void monographSearchWarnsThenOffersTheFullVersion() {
        // This screen is started with no extras.
        RicercaMonografiaActivity activity = Dati.apri(RicercaMonografiaActivity.class);
        assertEquals(2, Dati.righe(activity));
        TextView testo = (TextView) activity.findViewById(R.id.editText1);
        testo.setText("do");
        invio(testo);
        // A search shorter than three characters warns first. A longer one with no section ticked
        // gets a second warning.
        assertTrue(avviso().contains("almeno tre caratteri"));
        testo.setText("dose");
        invio(testo);
        assertTrue(avviso().contains("almeno una sezione"));
        View riga = Dati.riga(activity, 1);
        // Tapping the thumbnail ticks row 1 and swaps its image to check_on. Only then does Enter
        // reach the full version dialog.
        riga.findViewById(R.id.thumbnail).performClick();
        assertEquals(R.drawable.check_on, shadowOf(((ImageView) riga.findViewById(R.id.list_image)).getDrawable()).getCreatedFromResId());
        invio(testo);
        assertTrue(avviso().contains("versione completa"));
        // The negative button closes the dialog and starts no screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void favouritesListOpensTheDetail() {
        RisultatoRicercaMonografieActivity activity = Dati.apri(RisultatoRicercaMonografieActivity.class, "type", 2, "titolo", "Preferiti");
        assertEquals(0, Dati.righe(activity));
        // Stores the favourite straight through Data, without using the detail screen.
        new com.ralvaza.prontuarioLite.database.Data(activity).settaPreferito(1, "102");
        activity = Dati.apri(RisultatoRicercaMonografieActivity.class, "type", 2, "titolo", "Preferiti");
        assertEquals(1, Dati.righe(activity));
        View riga = Dati.riga(activity, 0);
        assertEquals("Dolorex 1000 mg 16 compresse", Dati.testo(riga, R.id.titolo));
        assertEquals("102", Dati.tocca(activity, riga).getStringExtra("idFarmaco"));
        // Type 1 lists the formulations whose monograph ids are given in idListaIdMonografie.
        // Monograph 7 gives 101.
        activity = Dati.apri(RisultatoRicercaMonografieActivity.class, "type", 1, "idListaIdMonografie", "7");
        assertEquals("Dolorex 500 mg 20 compresse", Dati.testo(Dati.riga(activity, 0), R.id.titolo));
    }

    @Test
    public void legendOfEachType() {
        LegendaActivity legenda = Dati.apri(LegendaActivity.class, "type", "0");
        // Type "0" has 8 fixed rows, and the last is the narcotic icon.
        assertEquals(8, Dati.righe(legenda));
        View riga = Dati.riga(legenda, 7);
        assertEquals("Farmaco stupefacente", Dati.testo(riga, R.id.title));
        assertEquals(R.drawable.tipo_drugs, shadowOf(((ImageView) riga.findViewById(R.id.list_image)).getDrawable()).getCreatedFromResId());
        LegendaActivity contenitori = Dati.apri(LegendaActivity.class, "type", "1");
        // Three containers are seeded but two are listed, with Flacone first.
        assertEquals(2, Dati.righe(contenitori));
        assertEquals("Flacone", Dati.testo(Dati.riga(contenitori, 0), R.id.title));
        assertNotNull(((ImageView) Dati.riga(contenitori, 1).findViewById(R.id.list_image)).getDrawable());
        LegendaActivity entrambe = Dati.apri(LegendaActivity.class, "type", "2");
        // Type "2" holds both legends: 8 rows plus 2 rows make 10.
        assertEquals(10, Dati.righe(entrambe));
        assertEquals("Assenza di glutine", Dati.testo(Dati.riga(entrambe, 2), R.id.title));
    }

    @Test
    public void optionsAreSavedRestoredAndReloaded() {
        OpzioniActivity activity = Robolectric.setupActivity(OpzioniActivity.class);
        CheckBox glutine = (CheckBox) activity.findViewById(R.id.chkGlutine);
        CheckBox glutineForse = (CheckBox) activity.findViewById(R.id.chkGlutineForse);
        glutineForse.setChecked(true);
        activity.findViewById(R.id.btnSalva).performClick();
        // Save writes both boxes to the OPZIONE_GLUTINE preferences as 0 or 1.
        SharedPreferences opzioni = activity.getSharedPreferences("OPZIONE_GLUTINE", Context.MODE_PRIVATE);
        assertEquals(0, opzioni.getInt("glutine", -1));
        assertEquals(1, opzioni.getInt("glutineForse", -1));
        glutine.setChecked(true);
        glutineForse.setChecked(false);
        // Cancel puts the boxes back to the saved values and throws away the unsaved changes.
        activity.findViewById(R.id.btnAnnulla).performClick();
        assertFalse(glutine.isChecked());
        assertTrue(glutineForse.isChecked());
        // A new instance reads the saved preferences, so the choices outlive the screen.
        OpzioniActivity riaperta = Robolectric.setupActivity(OpzioniActivity.class);
        assertFalse(((CheckBox) riaperta.findViewById(R.id.chkGlutine)).isChecked());
        assertTrue(((CheckBox) riaperta.findViewById(R.id.chkGlutineForse)).isChecked());
    }

    @Test
    public void starterActivityShowsNothingOfItsOwn() {
        ParseStarterProjectActivity activity = Robolectric.setupActivity(ParseStarterProjectActivity.class);
        // The starter screen adds no views to its content area.
        assertEquals(0, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());
    }
}
