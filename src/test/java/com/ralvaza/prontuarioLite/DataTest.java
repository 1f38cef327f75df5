/*
 * Robolectric tests that run Data against the rows in place after Dati.carica, which setUp calls
 * before each test together with a fresh Data on the test application. The expected rows include
 * two drugs, Coagulin and Dolorex, with their formulations, companies, principles, ATC codes, one
 * interaction and monographs. Tests add rows through Dati.farmaco or Dati.sql and then check
 * lists, counts, paging and filters, so each number asserted depends on those rows.
 */
package com.ralvaza.prontuarioLite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.Pair;

import com.ralvaza.prontuarioLite.database.Data;
import com.ralvaza.prontuarioLite.database.Farmaco;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DataTest {
    private Data data;

    @Before
    public void setUp() {
        Dati.carica();
        data = new Data(RuntimeEnvironment.getApplication());
    }

    /**
     * Joins names with a trailing ';', so an empty list gives "" and a single drug gives
     * "Coagulin;"; the list's order shows in the string.
     */
    private static String nomi(ArrayList<Farmaco> lista) {
        String nomi = "";
        for (Farmaco farmaco : lista) {
            nomi += farmaco.getNome() + ";";
        }
        return nomi;
    }

    @Test
    public void drugListIsPagedByNameAndCountedInStep() {
        // 205 drugs plus the two already present make 207: page 0 holds 200 and page 1 the
        // remaining 7.
        for (int i = 0; i < 205; i++) {
            // %03d pads the number, so 5 gives "Zeta 005" and names sort as text, leaving Zeta 204
            // last.
            Dati.farmaco(1000 + i, String.format("Zeta %03d", i), "Altro", 1, 0, 0, 0, 0);
        }
        ArrayList<Farmaco> prima = data.getListaFarmaci(0, "%", "", "", "", 0);
        assertEquals(200, prima.size());
        // Sorted by name: Coagulin and Dolorex come before every Zeta entry.
        assertEquals("Coagulin", prima.get(0).getNome());
        assertEquals("Dolorex", prima.get(1).getNome());
        ArrayList<Farmaco> seconda = data.getListaFarmaci(1, "%", "", "", "", 0);
        assertEquals(7, seconda.size());
        assertEquals("Zeta 204", seconda.get(6).getNome());
        // The count ignores paging and covers all 207 matches.
        assertEquals(207, data.getCountListaFarmaci("%", "", "", "", 0));

        // Matching ignores case; "ZETA 1" and "zeta 1" both match Zeta 100 to Zeta 199, which is
        // 100 names.
        assertEquals("Zeta 100", data.getListaFarmaci(0, "ZETA 1", "", "", "", 0).get(0).getNome());
        assertEquals(100, data.getCountListaFarmaci("zeta 1", "", "", "", 0));
        // An empty name with id 2 returns only Coagulin, the drug with that id.
        assertEquals("Coagulin;", nomi(data.getListaFarmaci(0, "", "", "", "", 2)));
    }

    @Test
    public void codeFiltersBindBeforeTheNamePattern() {
        // The principle filter P1 keeps Dolorex and drops Coagulin, so the same filter with "coa"
        // finds nothing.
        assertEquals("Dolorex;", nomi(data.getListaFarmaci(0, "dol", "P1", "", "", 0)));
        assertEquals("", nomi(data.getListaFarmaci(0, "coa", "P1", "", "", 0)));
        assertEquals(1, data.getCountListaFarmaci("dol", "P1", "", "", 0));
        assertEquals("Coagulin;", nomi(data.getListaFarmaci(0, "", "", "B01AA03", "", 0)));
        // With company A1, "o" matches inside both names, not only at the start, since Coagulin
        // begins with C.
        assertEquals("Coagulin;Dolorex;", nomi(data.getListaFarmaci(0, "o", "", "", "A1", 0)));
        assertEquals("Dolorex;", nomi(data.getListaFarmaci(0, "", "", "", "A2", 0)));
        assertEquals(0, data.getCountListaFarmaci("coa", "", "", "A2", 0));
    }

    @Test
    public void everyCodeFilterMustMatch() {
        // No drug has both P1 and B01AA03, so combining them empties the result.
        assertEquals("", nomi(data.getListaFarmaci(0, "", "P1", "B01AA03", "", 0)));
        assertEquals("Coagulin;", nomi(data.getListaFarmaci(0, "", "", "B01AA03", "A1", 0)));
        assertEquals(0, data.getCountListaFarmaci("", "", "B01AA03", "A2", 0));
    }

    @Test
    public void formulationCarriesItsDescriptions() {
        // Looked up by formulation code 101 alone, the same call the detail screen makes.
        Farmaco farmaco = data.getListaFarmaciFormulazioni(0L, "101", false, "", false).get(0);
        assertEquals("101", farmaco.getCodice());
        assertEquals(1, farmaco.getId());
        assertEquals("Dolorex", farmaco.getNome());
        assertEquals("Paracetamolo", farmaco.getDesc_principio());
        assertEquals("Alfa Farma", farmaco.getAz_nome());
        assertEquals("Scatola", farmaco.getDescrizione_con());
        assertEquals("scatola", farmaco.getIcona_con());
        assertEquals("Proibito in e fuori gara", farmaco.getDoping_desc());
        assertEquals("Senza glutine", farmaco.getGlutine_desc());
        assertEquals("Contiene lattosio", farmaco.getLattosio_desc());
        assertEquals("Monitoraggio addizionale", farmaco.getDesc_triangolo());
        assertEquals("2", farmaco.getTot_equivalenti());
        assertEquals("1", farmaco.getTotInterazioni());
        assertEquals("7", farmaco.getId_monografia());
        // 102's doping description is "", the case where the detail screen adds no Doping row.
        assertEquals("", data.getListaFarmaciFormulazioni(0L, "102", false, "", false).get(0).getDoping_desc());

        // Drug id 1 has two formulations.
        assertEquals(2, data.getListaFarmaciFormulazioni(1L, "", false, "", false).size());
        // The fourth argument "7, 99" narrows the result to one formulation.
        assertEquals(1, data.getListaFarmaciFormulazioni(0L, "", false, "7, 99", false).size());
        assertEquals("201", data.getCodiceFarmaco(2));
        // An unknown id gives "" rather than null.
        assertEquals("", data.getCodiceFarmaco(99));
    }

    @Test
    public void equivalentsComeFromTheGroupOfTheCode() {
        ArrayList<Farmaco> equivalenti = data.getListaFarmaciFormulazioni(0L, "102", true, "", false);
        assertEquals(2, equivalenti.size());
        // 201 has no equivalents: the list is empty and its count is the string "0".
        assertEquals(0, data.getListaFarmaciFormulazioni(0L, "201", true, "", false).size());
        assertEquals("0", data.getListaFarmaciFormulazioni(0L, "201", false, "", false).get(0).getTot_equivalenti());
    }

    @Test
    public void favouritesAreSetAndCleared() {
        // Empty before, one entry after setting 1, empty again after setting 0: the toggle the
        // detail screen's favourite button makes.
        assertEquals(0, data.getListaFarmaciFormulazioni(0L, "", false, "", true).size());
        data.settaPreferito(1, "201");
        ArrayList<Farmaco> preferiti = data.getListaFarmaciFormulazioni(0L, "", false, "", true);
        assertEquals("201", preferiti.get(0).getCodice());
        assertEquals(1, preferiti.size());
        data.settaPreferito(0, "201");
        assertEquals(0, data.getListaFarmaciFormulazioni(0L, "", false, "", true).size());
    }

    @Test
    public void interactingDrugsCarryTheInteraction() {
        // Drugs that interact with principle P1; the result carries only the interazione fields.
        ArrayList<Farmaco> lista = data.getListaFarmaciInterazione("P1");
        assertEquals(1, lista.size());
        assertEquals("Coagulin", lista.get(0).getInterazioneNomeFarmaco());
        assertEquals("Aumenta il rischio di sanguinamento", lista.get(0).getInterazioneDescrizione());
        assertEquals(2, lista.get(0).getInterazioneFarmacoId());
        assertEquals("Warfarin", lista.get(0).getInterazioneFarmacoPrincipioAttivo());
        assertEquals(0, data.getListaFarmaciInterazione("P2").size());
    }

    @Test
    public void monographsAndTheirSections() {
        ArrayList<Pair<String, String>> monografia = data.getMonografia("7");
        // The fixed entry "Vedi tutte le voci" comes before the section pairs.
        assertEquals("Vedi tutte le voci", monografia.get(0).first);
        assertEquals("Indicazioni", monografia.get(1).first);
        assertEquals("Posologia", monografia.get(2).first);
        assertEquals("Una dose ogni otto ore", monografia.get(2).second);
        // Monograph 9 returns only that leading entry.
        assertEquals(1, data.getMonografia("9").size());

        ArrayList<Pair<String, String>> sezioni = data.getTipoMonografie();
        assertEquals(2, sezioni.size());
        assertEquals("Indicazioni", sezioni.get(0).first);
        assertEquals("0", sezioni.get(0).second);

        // "dose" appears only in the Posologia text of monograph 7, so searching Indicazioni alone
        // finds nothing, and an empty section list finds nothing.
        assertEquals(Arrays.asList("7"), data.getIdMonografie(new ArrayList<String>(Arrays.asList("Indicazioni", "Posologia")), "dose"));
        assertEquals(0, data.getIdMonografie(new ArrayList<String>(Arrays.asList("Indicazioni")), "dose").size());
        assertEquals(0, data.getIdMonografie(new ArrayList<String>(), "dose").size());
        assertEquals("Febbre e dolore", data.getFarmacoValore("monografie", 8, "Indicazioni"));
    }

    @Test
    public void companiesPrinciplesAndAtcWithTheirCounts() {
        assertEquals(2, data.getAziende(0, "%").size());
        assertEquals("Alfa Farma", data.getAziende(0, "%").get(0).getNome());
        // tot counts the company's formulations.
        assertEquals(2, data.getAziende(0, "%").get(0).getTot());
        // Company search ignores case, so "BETA" finds A2.
        assertEquals("A2", data.getAziende(0, "BETA").get(0).getCodice());
        assertEquals(1, data.getCountListAziende("beta"));

        assertEquals(3, data.getPrincipiAttivi(0, "").size());
        // A principle with no formulations is still listed, with tot 0.
        assertEquals(0, data.getPrincipiAttivi(0, "ibu").get(0).getTot());
        assertEquals(1, data.getCountListaPrincipi("ibu"));

        ArrayList<ATC> atc = data.getAtc(0, "%");
        assertEquals(2, atc.size());
        assertEquals("B01AA03", atc.get(0).getCodice());
        assertEquals("Warfarin", atc.get(0).getNome());
        assertEquals(2, atc.get(1).getTot());
        // "n02" matches N02BE01 regardless of case.
        assertEquals("N02BE01", data.getAtc(0, "n02").get(0).getCodice());
        assertEquals(1, data.getCountListATC("n02"));
    }

    @Test
    public void lookupsAndRemovals() {
        ArrayList<Pair<String, String>> contenitori = data.getTipoContenitore();
        assertEquals(2, contenitori.size());
        assertEquals("Flacone", contenitori.get(0).first);
        // Each pair holds a name and an icon name; "scatola" is also formulation 101's container
        // icon.
        assertEquals("scatola", contenitori.get(1).second);

        // Only category 5 is added, so 6 has no row and getUrlWiki returns null.
        Dati.sql("insert into categorie values (?, ?)", 5, "http://example.org/voce");
        assertEquals("http://example.org/voce", data.getUrlWiki(5));
        assertNull(data.getUrlWiki(6));

        // The drug added with this id is removed by rimuoviFake, bringing the full count back to
        // the two original drugs.
        Dati.farmaco(9732969, "Finto", "Nessuno", 1, 0, 0, 0, 0);
        data.rimuoviFake();
        assertEquals(0, data.getCountListaFarmaci("finto", "", "", "", 0));
        assertEquals(2, data.getCountListaFarmaci("%", "", "", "", 0));
        assertTrue(data.getVoci(0, "", 0, 0, "").isEmpty());
    }
}
