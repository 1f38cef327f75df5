/*
 * Reaches the interaction detail screen the way a user does. It taps the first row of Dolorex's
 * Interazioni list and reuses the intent that the tap started, so the extras are exactly what the
 * list sends. It checks both drug panels and the interaction text. It then sets idFarmaco to 0 on
 * the same intent, which hides the first panel while the other drug is still shown.
 */
package com.ralvaza.prontuarioLite;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FarmaciInterazioneDettaglioActivityTest {

    @Test
    public void showsBothDrugsAndTheInteraction() {
        Dati.carica();
        ListaFarmaciActivity interazioni = Dati.apri(ListaFarmaciActivity.class, "idFarmaco", 1, "titolo", "Interazioni");
        // The list's only row is Coagulin. Its intent carries idFarmaco 1, interazioneFarmacoId 2
        // and the principle Warfarin.
        Intent intent = Dati.tocca(interazioni, Dati.riga(interazioni, 0));
        FarmaciInterazioneDettaglioActivity activity = Robolectric.buildActivity(FarmaciInterazioneDettaglioActivity.class, intent).setup().get();
        View schermo = activity.getWindow().getDecorView();
        View farmaco1 = activity.findViewById(R.id.relativeFarmaco1);
        assertEquals("Interazione", Dati.testo(schermo, R.id.txtTitolo));
        assertEquals("Dolorex", Dati.testo(farmaco1, R.id.titolo));
        assertEquals("Paracetamolo", Dati.testo(farmaco1, R.id.principio_attivo));
        // badge5 shows Dolorex's formulazioni count of 2.
        assertEquals("2", Dati.testo(farmaco1, R.id.badge5));
        assertEquals(View.VISIBLE, farmaco1.findViewById(R.id.tipo_doping).getVisibility());
        assertEquals(View.GONE, farmaco1.findViewById(R.id.tipo_senza_glutine).getVisibility());
        assertEquals("Coagulin", Dati.testo(schermo, R.id.badgeFarmaco));
        assertEquals("Warfarin", Dati.testo(schermo, R.id.principio_attivo2));
        // Coagulin has one formulation, and its count badge is expected to be hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.badge2).getVisibility());
        // Coagulin's glutine flag is 1 and its doping flag is 0, so only the gluten-free icon
        // shows.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tipo_senza_glutine2).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tipo_doping2).getVisibility());
        assertEquals("Aumenta il rischio di sanguinamento", Dati.testo(schermo, R.id.textDescrizione));

        // putExtra replaces only idFarmaco. The other drug's extras stay on the intent.
        intent.putExtra("idFarmaco", 0);
        activity = Robolectric.buildActivity(FarmaciInterazioneDettaglioActivity.class, intent).setup().get();
        assertEquals(View.GONE, activity.findViewById(R.id.relativeFarmaco1).getVisibility());
        assertEquals("Coagulin", Dati.testo(activity.getWindow().getDecorView(), R.id.badgeFarmaco));
    }
}
