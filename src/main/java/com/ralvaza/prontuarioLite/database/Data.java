/*
 * Reads a local pharmaceutical database through a shared Database handle and turns cursor rows
 * into lists of Farmaco, PrincipioAttivo, Azienda and ATC objects or string pairs, and also writes
 * a favourite flag and deletes a fixed set of rows. Most list methods share one pattern: start
 * from " where 1=1", append optional filters whose search text is wrapped in % wildcards and bound
 * through "?", append an order and a "limit from,count" clause derived from a page number, run
 * db.query_select, read each row and close the cursor. Each count method repeats the filters of a
 * list method without paging, so a caller can work out how many pages exist. The only instance
 * state is the database handle, and every call opens and closes its own cursor.
 */
package com.ralvaza.prontuarioLite.database;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;
import android.util.Pair;

import com.ralvaza.prontuarioLite.ATC;
import com.ralvaza.prontuarioLite.Azienda;
import com.ralvaza.prontuarioLite.PrincipioAttivo;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Built directly from a Context rather than started as a screen; the methods shown rely only on
 * the db handle set in the constructor.
 */
public class Data extends Activity {
    /**
     * Codes are plain ints, and several share a value (TYPE_ENCICLOPEDIA and TYPE_NOME_COMMERCIALE
     * are both 1, TYPE_CATEGORIE and TYPE_PRINCIPIO_ATTIVO both 2), so a code cannot be told apart
     * by its value alone.
     */
    public static final int TYPE_ENCICLOPEDIA = 1;
    public static final int TYPE_CATEGORIE = 2;
    public static final int TYPE_MONOGRAFIE = 3;
    public static final int TYPE_FARMACI_SENZA_GLUTINE = 5;
    public static final int TYPE_FARMACI_PER_AZIENDA = 6;
    public static final int TYPE_GRUPPO_TERAPEUTICO = 7;
    public static final int TYPE_FARMACI_ATC = 8;
    public static final int TYPE_APPROFONDIMENTI = 9;
    public static final int TYPE_FARMACI_PREFERITI = 9;
    public static final int TYPE_NOME_COMMERCIALE = 1;
    public static final int TYPE_PRINCIPIO_ATTIVO = 2;
    public static final int TYPE_TIPO_PRODOTTO = 4;
    public static final int TYPE_PREFERITI = 3;
    public static final int TYPE_SOTTOCATEGORIE = 4;
    /**
     * Page size for every paged query: it becomes the row count of "limit from,count", not an end
     * index, so page 0 reads rows 0 to 199 and page 2 produces "limit 400,200".
     */
    private final int ELEMENTS_FOR_PAG = 200;
    private final String QUERY_SELECT_VOCI = "SELECT id, chiave as voce, padre,tipo FROM XXX WHERE tipo='voce' AND chiave LIKE ? order by 2 LIMIT ?, ?";
    private final String QUERY_SELECT_VOCI_COUNT = "SELECT COUNT(id) AS tot FROM wiki WHERE 1=1  AND voce LIKE ?";
    private final String QUERY_SELECT_CATEGORIE = "select id, padre, chiave, tipo, id as id_wiki from XXX where chiave != 'main' AND tipo='cat' AND chiave LIKE ? order by 2 LIMIT ?, ?";
    private final String QUERY_SELECT_CATEGORIE_COUNT = "SELECT COUNT(id) as tot FROM categorie where chiave != 'main' AND tipo='cat' AND chiave LIKE ? ";
    private final String QUERY_SELECT_PREFERITI = "SELECT id, voce FROM wiki WHERE preferito = 1 AND voce LIKE ? ORDER BY voce LIMIT ?, ?";
    private final String QUERY_SELECT_PREFERITI_COUNT = "SELECT COUNT(id) as tot FROM wiki WHERE preferito = 1 AND voce LIKE ?";
    private final String QUERY_SELECT_SOTTOCATEGORIE = "SELECT id, padre, chiave, tipo, id as id_wiki FROM categorie where padre=? and chiave!='main' AND chiave LIKE ? order by 3 LIMIT ?, ?";
    private final String QUERY_SELECT_SOTTOCATEGORIE_COUNT = "SELECT COUNT(id) as tot FROM categorie where padre=? and chiave!='main' AND chiave LIKE ?";
    private final String QUERY_APPROFONDIMENTI = " SELECT id, padre, chiave, tipo, id as id_wiki FROM XXX WHERE (padre=?    or padre=(SELECT padre FROM XXX WHERE id=?)) AND chiave!='main'  AND chiave LIKE ? order by 3 LIMIT ?, ?";
    private final String QUERY_APPROFONDIMENTI_COUNT = " SELECT COUNT(id) as tot FROM categorie WHERE ( padre=? or padre=(SELECT padre FROM categorie WHERE id=?)) AND chiave!='main' and finito=1 AND chiave LIKE ?";
    private final String QUERY_DETTAGLIO_VOCE = "SELECT id, voce, immagine_testo, desc, immagine, preferito, padre FROM wiki WHERE id = ?";
    /**
     * One placeholder bound to the wiki id; getUrlWiki runs this statement.
     */
    private final String QUERY_GET_URL = "SELECT link FROM categorie WHERE id_wiki = ?";
    private final String QUERY_PERCORSO = "SELECT padre, chiave FROM categorie WHERE id = ?";
    /**
     * Obtained once from Database.getInstance in the constructor; every query and update below
     * goes through it.
     */
    private Database db;

    public Data(Context context) {
        this.db = Database.getInstance(context);

    }

    public ArrayList<Voce> getVoci(int pagina, String filter, int type, int typePadre, String valoreCategoria) {
        ArrayList<Voce> listaVoci = new ArrayList<Voce>();
        return listaVoci;

    }

    /**
     * Concatenates the int id straight into the SQL, loops over every matching row and keeps the
     * codice of the last one, so several formulations of one drug yield only one code and no match
     * yields "".
     */
    public String getCodiceFarmaco(int id_farmaco) {
        String query = "select codice from formulazioni_full where id_farmaco=" + id_farmaco;
        Log.e("QUERY", query);
        Cursor cursorVoci = db.query_select(query, new String[]{});
        String ret = "";
        while (cursorVoci.moveToNext()) {
            ret = cursorVoci.getString(cursorVoci.getColumnIndex("codice"));
        }
        cursorVoci.close();
        return ret;
    }

    /**
     * Returns one page of drugs from farmaci_full ordered by name; an empty string for like,
     * principioAttivo, atc or azienda disables that filter, and id_farmaco at 0 or below disables
     * the id filter. The string parameters must not be null, because equalsIgnoreCase is called on
     * each of them.
     */
    public ArrayList<Farmaco> getListaFarmaci(int pagina, String like, String principioAttivo, String atc, String azienda, int id_farmaco) {
        ArrayList<Farmaco> listaFarmaci = new ArrayList<Farmaco>();

        int to = ELEMENTS_FOR_PAG;
        int from = pagina * ELEMENTS_FOR_PAG;
        String selectList = "select id, nome, principio, formulazioni, f_forma, f_glutine, f_osp, f_sop, vet, omeo, latt, doping, all_vet, formulazioni_novet, f_stupefacente, tn";
        String whereCondition = " where 1=1";
        String[] args = new String[]{};
        ArrayList<String> selectArgs = new ArrayList<String>();

        // Case-insensitive substring match on the name: like "asp" binds "%asp%" and matches any
        // name containing those letters in any case.
        if (!like.equalsIgnoreCase("")) {
            whereCondition += " and lower(nome) like lower(?)";
            args = new String[]{"%" + like + "%"};
        }
        // The id is an int, so only digits are concatenated; a positive id narrows the result to
        // at most one drug.
        if (id_farmaco > 0) {
            whereCondition += "  and farmaci_full.id=" + id_farmaco;
        }

        // Each code filter adds a count subquery under its own alias plus "alias>0", so only drugs
        // with at least one matching formulation for every filter remain.
        if (!principioAttivo.equalsIgnoreCase("")) {
            selectList += " ,(select count(0) from formulazioni_full as full where full.id_farmaco=id and cod_principio=?) as totPrincipio ";
            selectArgs.add(principioAttivo);
            whereCondition += " and totPrincipio>0 ";
        }
        if (!atc.equalsIgnoreCase("")) {
            selectList += " ,(select count(0) from formulazioni_full as full where full.id_farmaco=id and ATC=?) as totAtc ";
            selectArgs.add(atc);
            whereCondition += " and totAtc>0 ";

        }
        if (!azienda.equalsIgnoreCase("")) {
            selectList += " ,(select count(0) from formulazioni_full as full where full.id_farmaco=id and cod_ditta=?) as totAzienda";
            selectArgs.add(azienda);
            whereCondition += " and totAzienda>0 ";
        }

        // Paging is applied after ordering by name, so pages stay stable only while the filter
        // values stay the same.
        String query = selectList
                +
                " from farmaci_full "
                + whereCondition
                + " order by nome "
                + " limit " + from + "," + to;
        Log.e("QUERY", query);
        // The count subqueries sit in the SELECT list, which comes before the WHERE clause in the
        // SQL text, so their values must be bound first: with like "asp" and atc "N02" the
        // arguments are ["N02", "%asp%"]. Reversing this list would bind the wildcard pattern to
        // the ATC comparison.
        ArrayList<String> queryArgs = new ArrayList<String>(selectArgs);
        queryArgs.addAll(Arrays.asList(args));
        Cursor cursorVoci = db.query_select(query, queryArgs.toArray(new String[0]));

        while (cursorVoci.moveToNext()) {
            // Columns are looked up by name, so the select list order does not matter here, but
            // the argument order must match the Farmaco constructor.
            Farmaco farmaco = new Farmaco(cursorVoci.getInt(cursorVoci.getColumnIndex("id")), cursorVoci.getString(cursorVoci.getColumnIndex("nome")), cursorVoci.getString(cursorVoci.getColumnIndex("principio")), cursorVoci.getInt(cursorVoci.getColumnIndex("formulazioni")), cursorVoci.getInt(cursorVoci.getColumnIndex("f_forma")), cursorVoci.getInt(cursorVoci.getColumnIndex("f_glutine")), cursorVoci.getInt(cursorVoci.getColumnIndex("f_osp")), cursorVoci.getInt(cursorVoci.getColumnIndex("f_sop")), cursorVoci.getInt(cursorVoci.getColumnIndex("vet")), cursorVoci.getInt(cursorVoci.getColumnIndex("omeo")), cursorVoci.getInt(cursorVoci.getColumnIndex("latt")), cursorVoci.getInt(cursorVoci.getColumnIndex("doping")), cursorVoci.getInt(cursorVoci.getColumnIndex("all_vet")), cursorVoci.getInt(cursorVoci.getColumnIndex("formulazioni_novet")), cursorVoci.getInt(cursorVoci.getColumnIndex("f_stupefacente")), cursorVoci.getInt(cursorVoci.getColumnIndex("tn")));
            listaFarmaci.add(farmaco);
        }
        cursorVoci.close();
        return listaFarmaci;
    }
    /**
     * Counts principi rows whose name contains the search text; getPrincipiAttivi applies the same
     * name filter, so count divided by ELEMENTS_FOR_PAG (rounded up) gives the number of its
     * pages, e.g. 450 rows give pages 0, 1 and 2.
     */
    public int getCountListaPrincipi(String like) {
        String selectList = "select count(0) as Tot ";
        String whereCondition = " where 1=1";
        String[] args = new String[]{};

        if (!like.equalsIgnoreCase("")) {
            whereCondition += " and lower(nome) like lower(?)";
            args = new String[]{"%" + like + "%"};
        }

        String query = selectList + " from principi " + whereCondition;
        Log.e("QUERY", query);
        int ret = 0;

        Cursor cursorVoci = db.query_select(query, args);

        // A count query returns exactly one row, so the loop sets ret once; 0 is returned only
        // when the count itself is 0.
        while (cursorVoci.moveToNext()) {
            ret = cursorVoci.getInt(cursorVoci.getColumnIndex("Tot"));
        }
        cursorVoci.close();
        return ret;
    }
    /**
     * Same counting scheme as getCountListaPrincipi, applied to aziende and its name column.
     */
    public int getCountListAziende(String like) {
        String selectList = "select count(0) as Tot ";
        String whereCondition = " where 1=1";
        String[] args = new String[]{};

        if (!like.equalsIgnoreCase("")) {
            whereCondition += " and lower(nome) like lower(?)";
            args = new String[]{"%" + like + "%"};
        }

        String query = selectList + " from aziende " + whereCondition;
        Log.e("QUERY", query);
        int ret = 0;

        Cursor cursorVoci = db.query_select(query, args);

        while (cursorVoci.moveToNext()) {
            ret = cursorVoci.getInt(cursorVoci.getColumnIndex("Tot"));
        }
        cursorVoci.close();
        return ret;
    }
    /**
     * Unlike the two counts above, the search text is matched against the ATC code, not a
     * description, so "n02" finds codes such as "N02BE01".
     */
    public int getCountListATC(String like) {
        String selectList = "select count(0) as Tot ";
        String whereCondition = " where 1=1";
        String[] args = new String[]{};

        if (!like.equalsIgnoreCase("")) {
            whereCondition += " and lower(codice) like lower(?)";
            args = new String[]{"%" + like + "%"};
        }

        String query = selectList + " from atc " + whereCondition;
        Log.e("QUERY", query);
        int ret = 0;

        Cursor cursorVoci = db.query_select(query, args);

        while (cursorVoci.moveToNext()) {
            ret = cursorVoci.getInt(cursorVoci.getColumnIndex("Tot"));
        }
        cursorVoci.close();
        return ret;
    }
    /**
     * Each principle carries tot, a correlated count of its formulations in formulazioni_full;
     * principles with no formulation are still listed with tot 0.
     */
    public ArrayList<PrincipioAttivo> getPrincipiAttivi(int pagina, String like) {
        ArrayList<PrincipioAttivo> listaPrincipi = new ArrayList<PrincipioAttivo>();

        int to = ELEMENTS_FOR_PAG;
        int from = pagina * ELEMENTS_FOR_PAG;
        // The alias p lets the subquery compare the outer principle code with each formulation's
        // cod_principio.
        String query = "  select  codice, nome, (select count(0) from formulazioni_full as f where p.codice=f.cod_principio) as tot    from  principi as p   where  1=1";
        String[] args = new String[]{};

        if (!like.equalsIgnoreCase("")) {
            query += " and lower(nome) like lower(?)";
            args = new String[]{"%" + like + "%"};
        }
        query += " order by nome "
                + " limit " + from + "," + to;
        Log.e("QUERY", query);
        Cursor cursorVoci = db.query_select(query, args);

        while (cursorVoci.moveToNext()) {
            PrincipioAttivo principio = new PrincipioAttivo(cursorVoci.getString(cursorVoci.getColumnIndex("codice")), cursorVoci.getString(cursorVoci.getColumnIndex("nome")), cursorVoci.getInt(cursorVoci.getColumnIndex("tot")));
            listaPrincipi.add(principio);
        }
        cursorVoci.close();
        return listaPrincipi;
    }
    /**
     * Same paging and name filter as getPrincipiAttivi; tot counts the formulations whose
     * cod_ditta equals the company code, and the web, email and tel columns are passed on
     * unchanged.
     */
    public ArrayList<Azienda> getAziende(int pagina, String like) {
        ArrayList<Azienda> lista = new ArrayList<>();

        int to = ELEMENTS_FOR_PAG;
        int from = pagina * ELEMENTS_FOR_PAG;
        String query = "  select  codice, nome, web, email, tel, (select count(0) from formulazioni_full as f where a.codice=f.cod_ditta) as tot    from  aziende as a   where  1=1";
        String[] args = new String[]{};


        if (!like.equalsIgnoreCase("")) {
            query += " and lower(nome) like lower(?)";
            args = new String[]{"%" + like + "%"};
        }
        query += " order by nome "
                + " limit " + from + "," + to;
        Log.e("QUERY", query);
        Cursor cursorVoci = db.query_select(query, args);

        while (cursorVoci.moveToNext()) {
            Azienda azienda = new Azienda(cursorVoci.getString(cursorVoci.getColumnIndex("codice")), cursorVoci.getString(cursorVoci.getColumnIndex("nome")), cursorVoci.getString(cursorVoci.getColumnIndex("web")), cursorVoci.getString(cursorVoci.getColumnIndex("email")), cursorVoci.getString(cursorVoci.getColumnIndex("tel")), cursorVoci.getInt(cursorVoci.getColumnIndex("tot")));
            lista.add(azienda);
        }
        cursorVoci.close();
        return lista;
    }

    /**
     * Lists ATC codes that are used by at least one formulation: the WHERE clause refers to the
     * subquery alias tot, which SQLite resolves from the SELECT list, so codes with a zero count
     * are dropped before paging.
     */
    public ArrayList<ATC> getAtc(int pagina, String like) {
        ArrayList<ATC> lista = new ArrayList<>();

        int to = ELEMENTS_FOR_PAG;
        int from = pagina * ELEMENTS_FOR_PAG;
        String query = "  select  codice, descrizione, (select count(0) from formulazioni_full as f where a.codice=f.ATC) as tot    from  atc as a   where  1=1 and tot>0";
        String[] args = new String[]{};


        if (!like.equalsIgnoreCase("")) {
            query += " and lower(codice) like lower(?)";
            args = new String[]{"%" + like + "%"};
        }
        // Ordering by code first keeps hierarchical codes together, e.g. "N02" before "N02B"
        // before "N02BE01"; descrizione only breaks ties.
        query += " order by codice, descrizione "
                + " limit " + from + "," + to;
        Log.e("QUERY", query);
        Cursor cursorVoci = db.query_select(query, args);

        while (cursorVoci.moveToNext()) {
            ATC atc = new ATC(cursorVoci.getString(cursorVoci.getColumnIndex("codice")), cursorVoci.getString(cursorVoci.getColumnIndex("descrizione")),cursorVoci.getInt(cursorVoci.getColumnIndex("tot")));
            lista.add(atc);
        }
        cursorVoci.close();
        return lista;
    }

    /**
     * Returns (title, text) pairs for one monograph id, sections ordered by id_sezione and titled
     * through t_desc_monografie. The list always starts with the fixed entry ("Vedi tutte le
     * voci", ""), so with no matching sections it still has size 1 and the section at cursor row k
     * ends up at index k+1.
     */
    public ArrayList<Pair<String, String>> getMonografia(String idMonografia) {
        ArrayList<Pair<String, String>> monografia = new ArrayList<Pair<String, String>>();
        String query = "select titolo, testo\n" +
                "        from monografie\n" +
                "        join t_desc_monografie on t_desc_monografie.id_sezione=monografie.id_sezione\n" +
                "       where id=?\n" +
                "    order by monografie.id_sezione";
        Log.e("QUERY", query);
        Cursor cursorVoci = db.query_select(query, new String[]{idMonografia});

        //Aggiunge la lista voci
        monografia.add(new Pair<String, String>("Vedi tutte le voci", ""));

        while (cursorVoci.moveToNext())
            monografia.add(new Pair<String, String>(cursorVoci.getString(cursorVoci.getColumnIndex("titolo")), cursorVoci.getString(cursorVoci.getColumnIndex("testo"))));
        cursorVoci.close();

        return monografia;
    }
    /**
     * Lists section titles for selection, each paired with "0"; titles of four characters or fewer
     * are skipped, so a title of length 5 is kept and one of length 4 is not.
     */
    public ArrayList<Pair<String, String>> getTipoMonografie() {

        ArrayList<Pair<String, String>> tipoMonografie = new ArrayList<Pair<String, String>>();
        String query = "select titolo, id_sezione\n" +
                "        from t_desc_monografie";
        Log.e("QUERY", query);
        Cursor cursorVoci = db.query_select(query, new String[]{});

        while (cursorVoci.moveToNext())
            if (cursorVoci.getString(cursorVoci.getColumnIndex("titolo")).length()>4)
                tipoMonografie.add(new Pair<String, String>(cursorVoci.getString(cursorVoci.getColumnIndex("titolo")), "0"));
        cursorVoci.close();

        return tipoMonografie;
    }

    /**
     * Returns the ids of monographs whose text contains stringaRicerca and whose section title is
     * one of the given strings; the strings are compared with t_desc_monografie.titolo, not with
     * id_sezione.
     */
    public ArrayList<String> getIdMonografie(ArrayList<String> idSezioni, String stringaRicerca) {
        ArrayList<String> ret = new ArrayList<String>();
        String titoli;
        ArrayList<String> args = new ArrayList<String>();
        // The pattern must be the first argument because its "?" comes first in the SQL text,
        // before the title placeholders.
        args.add("%" + stringaRicerca + "%");

        // Prima inseririsco il doppino (
        titoli = "('-'";
        // One "?" per title follows the seed value, e.g. two titles give "('-', ?, ?)" and
        // arguments ["%text%", title1, title2]; with an empty list the IN list holds only '-'
        // rather than being empty.
        for (String idSezione : idSezioni) {
            titoli += ", ?";
            args.add(idSezione);
        }
        titoli += ")";

        // The subquery maps titles to section ids, so a monograph matches only if its text row
        // belongs to one of the chosen sections.
        String query = "select id from monografie where lower(testo) like ? and id_sezione in (select id_sezione         from t_desc_monografie where titolo in " + titoli + ")";
        System.err.println(query);
        Cursor cursorVoci = db.query_select(query, args.toArray(new String[0]));

        while (cursorVoci.moveToNext())
            ret.add(cursorVoci.getString(cursorVoci.getColumnIndex("id")));
        cursorVoci.close();

        return ret;
    }

    /**
     * Finds drugs that interact with the given active principle: interazioni rows with id1 equal
     * to it name the other principle in id2, which is joined to formulations having that principle
     * code and then up to their drug. Each row carries the interaction type description, and
     * DISTINCT collapses the duplicates produced when several formulations of one drug share the
     * same interaction type.
     */
    public ArrayList<Farmaco> getListaFarmaciInterazione(String principioAttivo) {
        ArrayList<Farmaco> listaFarmaci = new ArrayList<Farmaco>();

        String query = "Select distinct nome as nome, " +
                "              tipi_interazione.descrizione as descrizione, " +
                "              farmaci_full.id as id, " +
                "              farmaci_full.principio as principioAttivo\n " +
                "        FROM interazioni\n " +
                "        join tipi_interazione on interazioni.interazione = tipi_interazione.id\n " +
                "        join formulazioni_full as full on id2=cod_principio\n " +
                "        join farmaci_full on farmaci_full.id=full.id_farmaco\n " +
                "       where id1=?\n " +
                "    order by nome";
        Log.e("QUERY", query);
        Cursor cursorVoci = db.query_select(query, new String[]{principioAttivo});

        while (cursorVoci.moveToNext()) {
            // Uses the four-argument Farmaco constructor, so only name, interaction description,
            // id and principle are filled in.
            Farmaco farmaco = new Farmaco(cursorVoci.getString(cursorVoci.getColumnIndex("nome")), cursorVoci.getString(cursorVoci.getColumnIndex("descrizione")), cursorVoci.getInt(cursorVoci.getColumnIndex("id")), cursorVoci.getString(cursorVoci.getColumnIndex("principioAttivo")));
            listaFarmaci.add(farmaco);
            System.err.println(" ==== TROVATO FARMACO: [" + cursorVoci.getString(cursorVoci.getColumnIndex("nome")) + "] ====");
        }
        cursorVoci.close();
        return listaFarmaci;
    }

    /**
     * Returns (description, icon) pairs for container types in alphabetical order, leaving out the
     * row with code '00'.
     */
    public ArrayList<Pair<String, String>> getTipoContenitore() {
        ArrayList<Pair<String, String>> lista = new ArrayList<Pair<String, String>>();
        String query = "select descrizione, icona from t_contenitore where codice<>'00' order by descrizione";

        Cursor cursorVoci = db.query_select(query, new String[]{});

        while (cursorVoci.moveToNext()) {
            lista.add(new Pair<String, String>(cursorVoci.getString(cursorVoci.getColumnIndex("descrizione")), cursorVoci.getString(cursorVoci.getColumnIndex("icona"))));
        }
        cursorVoci.close();

        return lista;
    }

    /**
     * Exactly one WHERE clause is chosen, in this priority: preferiti true selects favourite
     * formulations; otherwise a non-empty idMonografie selects formulations of those monographs;
     * otherwise cercaEquivalenti selects the equivalence group of idFarmacoFormulazione; otherwise
     * a positive idFarmaco selects all formulations of that drug, and failing that
     * idFarmacoFormulazione is matched as a single code. The Boolean parameters are unboxed, so
     * they must not be null.
     */
    public ArrayList<Farmaco> getListaFarmaciFormulazioni(long idFarmaco, String idFarmacoFormulazione, Boolean cercaEquivalenti, String idMonografie, Boolean preferiti) {
        ArrayList<Farmaco> listaFarmaci = new ArrayList<Farmaco>();

        // Columns are read back by position, so each select expression's place in this list (0 to
        // 60) must match the cursor index used below; inserting or removing a column shifts every
        // later read. All lookup tables are inner joins, so a formulation missing a row in any of
        // them is left out, while doping is a left outer join.
        String query = "                            select \tf.codice," +
                "\t\t\t\t\t\t\t\t        f.id_farmaco," +
                "\t\t\t\t\t\t\t\t        f.descrizione," +
                "\t\t\t\t\t\t\t\t        f.prezzo," +
                "\t\t\t\t\t\t\t\t        f.prezzo_rimborso," +
                "\t\t\t\t\t\t\t\t        f.cod_ditta," +
                "\t\t\t\t\t\t\t\t        f.ATC," +
                "\t\t\t\t\t\t\t\t        f.cod_principio," +
                "\t\t\t\t\t\t\t\t        t_ssn.descrizione as SSN," +
                "\t\t\t\t\t\t\t\t        f.classe," +
                "\t\t\t\t\t\t\t\t        f.tipo_ricetta," +
                "\t\t\t\t\t\t\t\t        trim(t_nota.descrizione) as nota," +
                "\t\t\t\t\t\t\t\t        f.tipo_prodotto," +
                "\t\t\t\t\t\t\t\t        t_forma.descrizione as forma," +
                "\t\t\t\t\t\t\t\t        full.f_osp," +
                "\t\t\t\t\t\t\t\t        trim(t_stupefacente.descrizione) as stupefacente," +
                "\t\t\t\t\t\t\t\t        f.cod_iva," +
                "\t\t\t\t\t\t\t\t        t_temperatura.descrizione as temperatura," +
                "\t\t\t\t\t\t\t\t        f.mesi_scadenza," +
                "\t\t\t\t\t\t\t\t        ''," +
                "\t\t\t\t\t\t\t\t        full.f_glutine," +
                "\t\t\t\t\t\t\t\t        f.atc3liv," +
                "\t\t\t\t\t\t\t\t        f.id_monografia," +
                "\t\t\t\t\t\t\t\t        full.latt," +
                "\t\t\t\t\t\t\t\t        f.doping," +
                "\t\t\t\t\t\t\t\t        f.vet," +
                "\t\t\t\t\t\t\t\t        f.new," +
                "\t\t\t\t\t\t\t\t        f.osp," +
                "\t\t\t\t\t\t\t\t        f.tn," +
                "\t\t\t\t\t\t\t\t        t_contenitore.descrizione as contenitore," +
                "\t\t\t\t\t\t\t\t        t_contenitore.icona," +
                "\t\t\t\t\t\t\t\t        aziende.nome," +
                "\t\t\t\t\t\t\t\t        aziende.web," +
                "\t\t\t\t\t\t\t\t        aziende.email," +
                "\t\t\t\t\t\t\t\t        aziende.tel," +
                "\t\t\t\t\t\t\t\t        full.nome," +
                "\t\t\t\t\t\t\t\t        full.principio," +
                "\t\t\t\t\t\t\t\t        full.formulazioni," +
                "\t\t\t\t\t\t\t\t        full.f_glutine," +
                "\t\t\t\t\t\t\t\t        full.f_sop," +
                "\t\t\t\t\t\t\t\t        full.latt," +
                "\t\t\t\t\t\t\t\t        full.formulazioni_novet," +
                "\t\t\t\t\t\t\t\t        full.f_stupefacente," +
                "\t\t\t\t\t\t\t\t        t_degrassi.descrizione as degrassi," +
                "\t\t\t\t\t\t\t\t        t_prodotto.descrizione as prodotto," +
                "\t\t\t\t\t\t\t\t        t_ricetta.descrizione as ricetta," +
                "\t\t\t\t\t\t\t\t        t_scadenza.descrizione as scadenza," +
                "\t\t\t\t\t\t\t\t        t_ssn.descrizione," +
                "\t\t\t\t\t\t\t\t        t_stupefacente.descrizione," +
                "\t\t\t\t\t\t\t\t        t_temperatura.descrizione," +
                "\t\t\t\t\t\t\t\t        t_triangolonero.descrizione as tn," +
                "\t\t\t\t\t\t\t\t        t_forma.descrizione as forma," +
                "\t\t\t\t\t\t\t\t        t_iva.descrizione as iva," +
                "\t\t\t\t\t\t\t\t        t_atc.descrizione," +
                "\t\t\t\t\t\t\t\t        principi.nome," +
                "\t\t\t\t\t\t\t\t        case max(tipo1,tipo2) when 1 then 'Proibito solo in particolari sport' when 2 then 'Proibito solo in gara' when 3 then 'Proibito in e fuori gara' else ''  end as doping_desc," +
                "\t\t\t\t\t\t\t\t        case glutine when 'N' then 'Senza glutine' when 'P' then 'Potenzialmente senza glutine' else '' end as glutine_desc," +
                "\t\t\t\t\t\t\t\t        case lattosio when 'S' then 'Contiene lattosio' when 'N' then 'Senza lattosio' else '' end as lattosio_desc," +
                "\t\t\t\t\t\t\t\t        (select count(0) from equivalenti where cod_gruppo=(select cod_gruppo from equivalenti where cod_aic=f.codice)) as totEquivalenti," +
                "\t\t\t\t\t\t\t\t        (select count(0) from interazioni where id1=f.cod_principio) as totInterazioni," +
                "\t\t\t\t\t\t\t\t\t\tpreferito"+
                "\t\t\t\t\t\t\t\t        from formulazioni_full f" +
                "\t\t\t\t\t\t\t\t    inner join principi on principi.codice=f.cod_principio" +
                "\t\t\t\t\t\t\t\t    inner join aziende on aziende.codice=f.cod_ditta" +
                "\t\t\t\t\t\t\t\t    inner join t_ssn on f.ssn = t_ssn.codice" +
                "\t\t\t\t\t\t\t\t    inner join t_degrassi on f.degrassi=t_degrassi.codice" +
                "\t\t\t\t\t\t\t\t    inner join t_ricetta on f.tipo_ricetta=t_ricetta.codice" +
                "\t\t\t\t\t\t\t\t    inner join t_prodotto on f.tipo_prodotto=t_prodotto.codice" +
                "\t\t\t\t\t\t\t\t    inner join t_forma on f.forma=t_forma.codice" +
                "\t\t\t\t\t\t\t\t    inner join t_contenitore on f.contenitore=t_contenitore.codice" +
                "\t\t\t\t\t\t\t\t    inner join t_iva on f.cod_iva=t_iva.codice" +
                "\t\t\t\t\t\t\t\t    inner join t_temperatura on f.temperatura=t_temperatura.codice" +
                "\t\t\t\t\t\t\t\t    inner join t_scadenza on f.mesi_scadenza=t_scadenza.codice" +
                "\t\t\t\t\t\t\t\t    inner join t_stupefacente on f.stupefacente=t_stupefacente.codice" +
                "\t\t\t\t\t\t\t\t    inner join t_nota on f.nota=t_nota.codice" +
                "\t\t\t\t\t\t\t\t    left outer join doping on f.codice=doping.cod_aic" +
                "\t\t\t\t\t\t\t\t    inner join t_triangolonero on f.tn=t_triangolonero.id" +
                "\t\t\t\t\t\t\t\t    inner join atc as t_atc on t_atc.codice=f.ATC " +
                "\t\t\t\t\t\t\t\t    inner join farmaci_full as full on full.id=f.id_farmaco";

        System.err.println("PARAMETRI PASSATI:  idFarmaco=[" + idFarmaco + "]");
        System.err.println("PARAMETRI PASSATI:  idFarmacoFormulazione=[" + idFarmacoFormulazione + "]");
        System.err.println("PARAMETRI PASSATI:  cercaEquivalenti=[" + cercaEquivalenti + "]");
        System.err.println("PARAMETRI PASSATI:  idMonografie=[" + idMonografie + "]");
        System.err.println("PARAMETRI PASSATI:  preferiti=[" + preferiti + "]");

        // Only the monograph and single-code branches bind values; the favourites, equivalents and
        // drug-id branches put their values directly into the SQL.
        ArrayList<String> queryArgs = new ArrayList<String>();
        if (preferiti){
            query+=" where f.preferito=1";
        }else if (!idMonografie.equalsIgnoreCase("")) {
            // Splits the comma-separated ids into one placeholder each: "12, 15" gives "(?,?)"
            // with arguments ["12", "15"], and trim removes the space so the values compare
            // cleanly.
            String placeholders = "";
            for (String idMonografia : idMonografie.split(",")) {
                placeholders += placeholders.isEmpty() ? "?" : ",?";
                queryArgs.add(idMonografia.trim());
            }
            query += " where f.id_monografia in (" + placeholders + ")";
        } else if (cercaEquivalenti) {
            String queryEquivalenti = "select cod_aic from equivalenti where cod_gruppo=(select cod_gruppo from equivalenti where cod_aic=?)";
            System.err.println("==== query equivalente:[" + queryEquivalenti + "]");
            // leggo gli equivalenti
            Cursor cursorVoci = db.query_select(queryEquivalenti,new String[]{idFarmacoFormulazione});
            // Seeding the list with -1 keeps the IN list valid when no equivalents exist: no rows
            // give "(-1)", codes 101 and 102 give "(-1,101,102)". Codes are read with getInt, so
            // they are appended as numbers.
            String idEquivalenti = "(-1";
            while (cursorVoci.moveToNext()) {
                idEquivalenti += "," + cursorVoci.getInt(cursorVoci.getColumnIndex("cod_aic"));
            }
            cursorVoci.close();
            // Leggo le formulazioni
            idEquivalenti += ")";
            query += " where f.codice in " + idEquivalenti;
            System.err.println("=== IN equivalenti=[" + idEquivalenti + "]");
        } else {
            if (idFarmaco > 0) {
                // The long id is concatenated directly; it selects every formulation whose
                // id_farmaco matches, not a single code.
                query += " where id_farmaco=" + idFarmaco;
            } else {
                query += " where f.codice=?";
                queryArgs.add(idFarmacoFormulazione);
            }
        }
        System.err.println(query);
        Cursor cursorVoci = db.query_select(query, queryArgs.toArray(new String[0]));
        // Counts rows only for the diagnostic line printed in the loop.
        int i = 0;
        while (cursorVoci.moveToNext()) {
            // Positional reads: index 0 is f.codice, 35 is full.nome, 55 to 57 are the three CASE
            // descriptions and 60 is preferito, following the select list order.
            String codice = cursorVoci.getString(0);
            int id = cursorVoci.getInt(1);
            String descrizione = cursorVoci.getString(2);
            String prezzo = cursorVoci.getString(3);
            String prezzo_rimborso = cursorVoci.getString(4);
            String cod_ditta = cursorVoci.getString(5);
            String ATC = cursorVoci.getString(6);
            String cod_principio = cursorVoci.getString(7);
            String SSN = cursorVoci.getString(8);
            String classe = cursorVoci.getString(9);
            String tipo_ricetta = cursorVoci.getString(10);
            String nota = cursorVoci.getString(11);
            String tipo_prodotto = cursorVoci.getString(12);
            String forma = cursorVoci.getString(13);
            int f_osp = cursorVoci.getInt(14);
            String stupefacente = cursorVoci.getString(15);
            String cod_iva = cursorVoci.getString(16);
            String temperatura = cursorVoci.getString(17);
            String mesi_scadenza = cursorVoci.getString(18);
            String degrassi = cursorVoci.getString(19);
            String glutine = cursorVoci.getString(20);
            String atc3liv = cursorVoci.getString(21);
            String id_monografia = cursorVoci.getString(22);
            String lattosio = cursorVoci.getString(23);
            int doping = cursorVoci.getInt(24);
            int vet = cursorVoci.getInt(25);
            String isNew = cursorVoci.getString(26);
            String osp = cursorVoci.getString(27);
            int tn = cursorVoci.getInt(28);
            String descrizione_con = cursorVoci.getString(29);
            String icona_con = cursorVoci.getString(30);
            String az_nome = cursorVoci.getString(31);
            String az_web = cursorVoci.getString(32);
            String az_email = cursorVoci.getString(33);
            String az_tel = cursorVoci.getString(34);
            String nome = cursorVoci.getString(35);
            String principioAttivo = cursorVoci.getString(36);
            int formulazioni = cursorVoci.getInt(37);
            int f_glutine = cursorVoci.getInt(38);
            int f_sop = cursorVoci.getInt(39);
            int latt = cursorVoci.getInt(40);
            int formulazioni_novet = cursorVoci.getInt(41);
            int f_stupefacente = cursorVoci.getInt(42);
            String degrassi_desc = cursorVoci.getString(43);
            String desc_prodotto = cursorVoci.getString(44);
            String desc_ricetta = cursorVoci.getString(45);
            String desc_scadenza = cursorVoci.getString(46);
            String ssn_desc = cursorVoci.getString(47);
            String desc_stupefacente = cursorVoci.getString(48);
            String desc_temperatura = cursorVoci.getString(49);
            String desc_triangolo = cursorVoci.getString(50);
            String desc_forma = cursorVoci.getString(51);
            String desc_iva = cursorVoci.getString(52);
            String desc_atc = cursorVoci.getString(53);
            String desc_principio = cursorVoci.getString(54);
            String doping_desc = cursorVoci.getString(55);
            String glutine_desc = cursorVoci.getString(56);
            String lattosio_desc = cursorVoci.getString(57);
            String tot_equivalenti = cursorVoci.getString(58);
            String totInterazioni = cursorVoci.getString(59);
            int preferito = cursorVoci.getInt(60);

            System.err.println( i++ + " ==== TROVATO FARMACO: [" + nome + " " + descrizione + "] ====");

            // Arguments are passed in the order the Farmaco constructor declares; many are
            // adjacent Strings, so a swap here would compile but store values in the wrong fields.
            Farmaco farmaco = new Farmaco(
                    codice,
                    id,
                    descrizione,
                    prezzo,
                    prezzo_rimborso,
                    cod_ditta,
                    ATC,
                    cod_principio,
                    SSN,
                    classe,
                    tipo_ricetta,
                    nota,
                    tipo_prodotto,
                    forma,
                    f_osp,
                    stupefacente,
                    cod_iva,
                    temperatura,
                    mesi_scadenza,
                    degrassi,
                    glutine,
                    atc3liv,
                    id_monografia,
                    lattosio,
                    doping,
                    vet,
                    isNew,
                    osp,
                    tn,
                    descrizione_con,
                    icona_con,
                    az_nome,
                    az_web,
                    az_email,
                    az_tel,
                    nome,
                    principioAttivo,
                    formulazioni,
                    f_glutine,
                    f_sop,
                    latt,
                    formulazioni_novet,
                    f_stupefacente,
                    degrassi_desc,
                    desc_prodotto,
                    desc_ricetta,
                    desc_scadenza,
                    ssn_desc,
                    desc_stupefacente,
                    desc_temperatura,
                    desc_triangolo,
                    desc_forma,
                    desc_iva,
                    desc_atc,
                    desc_principio,
                    doping_desc,
                    glutine_desc,
                    lattosio_desc,
                    tot_equivalenti,
                    totInterazioni,
                    preferito
            );
            listaFarmaci.add(farmaco);
        }
        cursorVoci.close();
        return listaFarmaci;
    }

    /**
     * Counts the drugs that getListaFarmaci would return for the same filters, ignoring paging;
     * for example 450 gives pages 0, 1 and 2 at 200 rows each.
     */
    public int getCountListaFarmaci(String like, String principioAttivo, String atc, String azienda, int id_farmaco) {
        String selectList = "select count(0) as TotFarmaci ";
        String whereCondition = " where 1=1";
        String[] args = new String[]{};
        ArrayList<String> selectArgs = new ArrayList<String>();

        if (!like.equalsIgnoreCase("")) {
            whereCondition += " and lower(nome) like lower(?)";
            args = new String[]{"%" + like + "%"};
        }
        if (id_farmaco > 0) {
            whereCondition += "  and farmaci_full.id=" + id_farmaco;
        }

        if (!principioAttivo.equalsIgnoreCase("")) {
            selectList += " ,(select count(0) from formulazioni_full as full where full.id_farmaco=id and cod_principio=?) as totPrincipio ";
            selectArgs.add(principioAttivo);
            whereCondition += " and totPrincipio>0 ";
        }
        if (!atc.equalsIgnoreCase("")) {
            selectList += " ,(select count(0) from formulazioni_full as full where full.id_farmaco=id and ATC=?) as totAtc ";
            selectArgs.add(atc);
            whereCondition += " and totAtc>0 ";

        }
        if (!azienda.equalsIgnoreCase("")) {
            selectList += " ,(select count(0) from formulazioni_full as full where full.id_farmaco=id and cod_ditta=?) as totAzienda";
            selectArgs.add(azienda);
            whereCondition += " and totAzienda>0 ";
        }

        String query = selectList
                + " from farmaci_full "
                + whereCondition;
        Log.e("QUERY", query);
        int ret = 0;

        // Same binding order as getListaFarmaci: subquery values from the SELECT list first, then
        // the name pattern.
        ArrayList<String> queryArgs = new ArrayList<String>(selectArgs);
        queryArgs.addAll(Arrays.asList(args));
        Cursor cursorVoci = db.query_select(query, queryArgs.toArray(new String[0]));

        while (cursorVoci.moveToNext()) {
            ret = cursorVoci.getInt(cursorVoci.getColumnIndex("TotFarmaci"));
        }
        cursorVoci.close();
        return ret;
    }

    /**
     * Reads the testo column from the table named by nomeTabella for one drug id and strips every
     * occurrence of the label replace followed by ":<br>", so replace "Indicazioni" turns
     * "Indicazioni:<br>text" into "text". The table name is concatenated into the SQL, so it must
     * be an existing table with id and testo columns; with no matching row the result is "".
     */
    public String getFarmacoValore(String nomeTabella, int idFarmaco, String replace) {
        String query = "select testo from " + nomeTabella + " where id = " + idFarmaco;
        Log.e("QUERY", query);
        Cursor cursorVoci = db.query_select(query, new String[]{});
        String testo = "";
        while (cursorVoci.moveToNext()) {
            testo = cursorVoci.getString(cursorVoci.getColumnIndex("testo"));
        }
        cursorVoci.close();
        return testo.replace(replace + ":<br>", "");
    }

    /**
     * Writes stato as given into preferito for the formulation whose codice equals id;
     * getListaFarmaciFormulazioni lists favourites as preferito=1, so 1 marks a formulation and 0
     * clears the mark.
     */
    public void settaPreferito(int stato, String id) {
        db.query("UPDATE formulazioni_full SET preferito = " + stato + " WHERE codice = ?", new String[]{id});
    }
    /**
     * Deletes from the farmaci table, one statement per id, the nine fixed ids listed here; an id
     * with no row deletes nothing, and running the method again has no further effect.
     */
    public void rimuoviFake() {
        ArrayList<Integer> arr = new ArrayList<>();
        arr.add(9732969);
        arr.add(9932970);
        arr.add(10042970);
        arr.add(10142370);
        arr.add(20142370);
        arr.add(11132370);
        arr.add(1732370);
        arr.add(1833360);
        arr.add(1734460);

        for (Integer id : arr) {
            db.query("delete from farmaci WHERE id = " + id, new String[]{});
        }
    }

    /**
     * Returns the link of the first categorie row whose id_wiki equals id, or null when there is
     * none; the id is bound as its decimal string.
     */
    public String getUrlWiki(int id) {
        Cursor cursor;
        String url = null;

        cursor = db.query_select(QUERY_GET_URL, new String[]{String.valueOf(id)});
        if (cursor.moveToNext())
            url = cursor.getString(cursor.getColumnIndex("link"));
        cursor.close();

        return url;
    }

}
