/*
 * Fills the app's own database with a small fixed data set and gives the screen tests their shared
 * helpers: start a screen with extras, read a list row, read a text and catch the intent a tap
 * starts. All writes go through db(), so the rows a test inserts are the rows the screens then
 * query. A test calls carica first, then apri, and then riga, testo and tocca on the screen it got
 * back.
 */
package com.ralvaza.prontuarioLite;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ListView;

import com.ralvaza.prontuarioLite.database.Database;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Puts the tests' rows into the app's own database: two drugs of principles that interact,
 * Dolorex (P1, two formulations in one equivalence group, with a monograph) and Coagulin (P2, one
 * formulation), and the lookup rows that the formulation query joins.
 */
class Dati {

    /**
     * Each call asks Database.getInstance for the application's instance and returns its writable
     * database.
     */
    static SQLiteDatabase db() {
        return Database.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase();
    }

    /**
     * Values are passed as execSQL bind arguments. Table names cannot be bound, which is why
     * carica joins them into the text.
     */
    static void sql(String sql, Object... args) {
        db().execSQL(sql, args);
    }

    /** Starts a screen with the extras given as name, value pairs, the way its caller does. */
    static <T extends Activity> T apri(Class<T> classe, Object... extra) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), classe);
        // Extras are read in pairs: the even index is the name and the next index is the value. An
        // odd count throws on extra[i + 1]. Integer values become int extras and every other value
        // is cast to String. So apri(X, "idFarmaco", 1) sends an int, while apri(X, "idFarmaco",
        // "101") sends a string, and the screens tell these apart.
        for (int i = 0; i < extra.length; i += 2) {
            if (extra[i + 1] instanceof Integer) {
                intent.putExtra((String) extra[i], (Integer) extra[i + 1]);
            } else {
                intent.putExtra((String) extra[i], (String) extra[i + 1]);
            }
        }
        // setup() takes the screen through creation and resume, so its list is already filled when
        // the activity is returned.
        return Robolectric.buildActivity(classe, intent).setup().get();
    }

    /** Row i of the screen's list lswVoci, as its adapter binds it. */
    static View riga(Activity activity, int i) {
        ListView lista = (ListView) activity.findViewById(R.id.lswVoci);
        // Passing a null convertView asks the adapter to build a fresh row each time, bound to
        // position i.
        return lista.getAdapter().getView(i, null, lista);
    }

    static int righe(Activity activity) {
        return ((ListView) activity.findViewById(R.id.lswVoci)).getAdapter().getCount();
    }

    static String testo(View view, int id) {
        return ((android.widget.TextView) view.findViewById(id)).getText().toString();
    }

    /** Taps the view and returns the intent that the tap started. */
    static Intent tocca(Activity activity, View view) {
        view.performClick();
        // getNextStartedActivity takes the intent off the queue, so each call sees only later
        // starts. It returns null when the tap started nothing.
        return shadowOf(activity).getNextStartedActivity();
    }

    static void carica() {
        // Each lookup table gets one row with code "1". This matches the '1' codes that
        // formulazione writes, so every join on them finds "Descrizione " plus the table name.
        for (String tabella : new String[]{"t_ssn", "t_degrassi", "t_ricetta", "t_prodotto", "t_forma", "t_iva", "t_temperatura", "t_scadenza", "t_stupefacente", "t_nota"}) {
            sql("insert into " + tabella + " (codice, descrizione) values (?, ?)", "1", "Descrizione " + tabella);
        }
        // formulazione always writes container '01', so each formulation joins to Scatola.
        sql("insert into t_contenitore values (?, ?, ?), (?, ?, ?), (?, ?, ?)", "00", "Nessuno", "nessuno", "01", "Scatola", "scatola", "02", "Flacone", "flacone");
        // The black triangle rows 0 and 1 cover both values that formulazione writes into tn.
        sql("insert into t_triangolonero values (?, ?), (?, ?)", 0, "", 1, "Monitoraggio addizionale");
        sql("insert into principi values (?, ?), (?, ?), (?, ?)", "P1", "Paracetamolo", "P2", "Warfarin", "P3", "Ibuprofene");
        sql("insert into aziende values (?, ?, ?, ?, ?), (?, ?, ?, ?, ?)", "A1", "Alfa Farma", "alfa.it", "info@alfa.it", "06111",
                "A2", "Beta Spa", "beta.it", "info@beta.it", "06222");
        sql("insert into atc values (?, ?), (?, ?), (?, ?)", "N02BE01", "Paracetamolo", "B01AA03", "Warfarin", "M01AE01", "Ibuprofene");
        // Dolorex has two formulations, doping 1, glutine 0, osp 1 and tn 0. Coagulin has one
        // formulation, glutine 1 and the other flags 0.
        farmaco(1, "Dolorex", "Paracetamolo", 2, 1, 0, 1, 0);
        farmaco(2, "Coagulin", "Warfarin", 1, 0, 1, 0, 1);
        // Only 101 has a monograph (7) and segnalata 1, so only 101 has the doping and black
        // triangle flags set.
        formulazione(101, 1, "500 mg 20 compresse", "A1", "N02BE01", "P1", 7, 1);
        formulazione(102, 1, "1000 mg 16 compresse", "A2", "N02BE01", "P1", null, 0);
        formulazione(201, 2, "5 mg 30 compresse", "A1", "B01AA03", "P2", null, 0);
        // 101 and 102 share group G1, which gives Dolorex's detail screen an equivalents count of
        // 2.
        sql("insert into equivalenti values (?, ?), (?, ?)", 101, "G1", 102, "G1");
        sql("insert into doping values (?, ?, ?)", 101, 1, 3);
        sql("insert into tipi_interazione values (?, ?)", 1, "Aumenta il rischio di sanguinamento");
        // The single interaction pairs P1 with P2 under type 1, so Dolorex and Coagulin each
        // interact only with the other.
        sql("insert into interazioni values (?, ?, ?)", "P1", "P2", 1);
        sql("insert into t_desc_monografie values (?, ?), (?, ?), (?, ?)", 1, "Indicazioni", 2, "Posologia", 3, "Note");
        // Monograph 7 has sections 2 and 1. Monograph 8 belongs to no formulation.
        sql("insert into monografie values (?, ?, ?), (?, ?, ?), (?, ?, ?)", 7, 2, "Una dose ogni otto ore", 7, 1, "Febbre e dolore",
                8, 1, "Indicazioni:<br>Febbre e dolore");
    }

    /** A drug whose flags are doping, f_glutine, f_osp and tn; the other flags are 0. */
    static void farmaco(int id, String nome, String principio, int formulazioni, int doping, int glutine, int osp, int tn) {
        // The insert is positional, so the order of the values must follow the column order of
        // farmaci. formulazioni is written into two columns.
        sql("insert into farmaci values (?, ?, ?, ?, 0, ?, ?, 0, 0, 0, 0, ?, 0, ?, 0, ?)", id, nome, principio, formulazioni, glutine, osp, doping, formulazioni, tn);
    }

    /** A formulation whose doping and black triangle flags are both given by segnalata. */
    static void formulazione(int codice, int idFarmaco, String descrizione, String ditta, String atc, String principio, Integer monografia, int segnalata) {
        // Prices are strings with a comma decimal, "3,50" and "2,10". The screens show them that
        // way after a euro sign. glutine is always "N" and lattosio always "S".
        sql("insert into formulazioni_full (codice, id_farmaco, descrizione, prezzo, prezzo_rimborso, cod_ditta, ATC, cod_principio, ssn, classe,"
                        + " tipo_ricetta, nota, tipo_prodotto, forma, contenitore, cod_iva, temperatura, mesi_scadenza, degrassi, stupefacente, tn,"
                        + " id_monografia, glutine, lattosio, doping) values (?, ?, ?, ?, ?, ?, ?, ?, '1', 'A', '1', '1', '1', '1', '01', '1', '1', '1', '1', '1', ?, ?, ?, ?, ?)",
                codice, idFarmaco, descrizione, "3,50", "2,10", ditta, atc, principio, segnalata, monografia, "N", "S", segnalata);
    }
}
