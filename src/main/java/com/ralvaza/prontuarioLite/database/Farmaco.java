/*
 * Plain holder with three constructors, one per Data query, each setting its own subset of fields
 * and leaving the rest at null or 0. Which getters carry values therefore depends on the
 * constructor used: a list row has id, nome, principio, formulazioni and the int flags; a
 * formulation has codice, the raw codes, the descriptions and the counts as Strings; an
 * interaction row has only the four interazione fields. The screens read the int flags through
 * FarmaciDettaglioListaActivity.nascondiIcone, where 0 hides an icon.
 */
package com.ralvaza.prontuarioLite.database;

/**
 * A drug as Data reads it: a row of the drug list (getListaFarmaci), a formulation with its
 * descriptions (getListaFarmaciFormulazioni), or a drug that interacts with another
 * (getListaFarmaciInterazione). Each constructor fills only its own fields.
 */
public class Farmaco {
    /**
     * Formulation code such as "101"; set only by the formulation constructor, and used to save
     * the favourite and to open a monograph.
     */
    private String codice;
    /**
     * Int drug id, set by the list and formulation constructors; formulation 101 has id 1 in the
     * tests.
     */
    private int id;
    private String descrizione;
    /**
     * Kept as text and shown after a euro sign, so any formatting comes from the query.
     */
    private String prezzo;
    private String prezzo_rimborso;
    private String cod_ditta;
    private String ATC;
    private String cod_principio;
    private String SSN;
    private String classe;
    private String tipo_ricetta;
    private String nota;
    private String tipo_prodotto;
    private String forma;
    /**
     * One of the eight int flags, with doping, vet, tn, f_glutine, f_sop, latt and f_stupefacente,
     * that nascondiIcone reads; 0 hides the icon and any other value shows it.
     */
    private int f_osp;
    private String stupefacente;
    private String cod_iva;
    private String temperatura;
    private String mesi_scadenza;
    private String degrassi;
    private String glutine;
    private String atc3liv;
    /**
     * Null when the formulation has no monograph; the detail screen then omits the Monografia row.
     */
    private String id_monografia;
    private String lattosio;
    private int doping;
    private int vet;
    private String isNew;
    private String osp;
    private int tn;
    private String descrizione_con;
    /**
     * Icon name without extension; the detail row loads ICON/<icona_con>.png from the assets, for
     * example "scatola" in the tests.
     */
    private String icona_con;
    /**
     * Company fields copied into the formulation, so the detail screen reads the company name
     * straight from this object.
     */
    private String az_nome;
    private String az_web;
    private String az_email;
    private String az_tel;
    /**
     * Name of a list or formulation row; interaction rows keep their name in
     * interazioneNomeFarmaco instead, so getNome is null for them.
     */
    private String nome;
    /**
     * Separate from principio: the formulation constructor sets this one and leaves principio
     * null, while mostraFarmaco reads getPrincipio from list rows.
     */
    private String principioAttivo;
    /**
     * Number of formulations of the drug; mostraFarmaco hides its badge when it is exactly 1.
     */
    private int formulazioni;
    private int f_glutine;
    private int f_sop;
    private int latt;
    private int formulazioni_novet;
    private int f_stupefacente;
    /**
     * The description fields come with the formulation; the detail screen drops a row when its
     * description is null or blank, as with formulation 102's empty doping text.
     */
    private String degrassi_desc;
    private String desc_prodotto;
    private String desc_ricetta;
    private String desc_scadenza;
    private String ssn_desc;
    private String desc_stupefacente;
    private String desc_temperatura;
    private String desc_triangolo;
    private String desc_forma;
    private String desc_iva;
    private String desc_atc;
    private String desc_principio;
    private String doping_desc;
    private String glutine_desc;
    private String lattosio_desc;
    /**
     * Counts held as Strings such as "2" and "1"; the detail screen parses them with
     * Integer.parseInt for its badges.
     */
    private String tot_equivalenti;
    private String totInterazioni;
    /**
     * 1 marks a favourite; the detail screen flips it between 0 and 1 through Data.settaPreferito.
     */
    private int preferito;
    private String principio;
    private int f_forma;
    private int omeo;
    private int all_vet;
    /**
     * The four interazione fields are set only by the third constructor, which leaves id, nome and
     * the flags at 0 or null.
     */
    private String interazioneNomeFarmaco;
    private String interazioneDescrizione;
    private int interazioneFarmacoId;
    private String interazioneFarmacoPrincipioAttivo;

    /** A row of the drug list. */
    public Farmaco(int id, String nome, String principio, int formulazioni, int f_forma, int f_glutine, int f_osp, int f_sop, int vet, int omeo, int latt, int doping, int all_vet, int formulazioni_novet, int f_stupefacente, int tn) {
        this.id = id;
        this.nome = nome;
        this.principio = principio;
        this.formulazioni = formulazioni;
        this.f_forma = f_forma;
        this.f_glutine = f_glutine;
        this.f_osp = f_osp;
        this.f_sop = f_sop;
        this.vet = vet;
        this.omeo = omeo;
        this.latt = latt;
        this.doping = doping;
        this.all_vet = all_vet;
        this.formulazioni_novet = formulazioni_novet;
        this.f_stupefacente = f_stupefacente;
        this.tn = tn;
    }

    /** A formulation, with the descriptions that the lookup tables give. */
    public Farmaco(String codice, int id, String descrizione, String prezzo, String prezzo_rimborso, String cod_ditta, String ATC, String cod_principio, String SSN, String classe, String tipo_ricetta, String nota, String tipo_prodotto, String forma, int f_osp, String stupefacente, String cod_iva, String temperatura, String mesi_scadenza, String degrassi, String glutine, String atc3liv, String id_monografia, String lattosio, int doping, int vet, String isNew, String osp, int tn, String descrizione_con, String icona_con, String az_nome, String az_web, String az_email, String az_tel, String nome, String principioAttivo, int formulazioni, int f_glutine, int f_sop, int latt, int formulazioni_novet, int f_stupefacente, String degrassi_desc, String desc_prodotto, String desc_ricetta, String desc_scadenza, String ssn_desc, String desc_stupefacente, String desc_temperatura, String desc_triangolo, String desc_forma, String desc_iva, String desc_atc, String desc_principio, String doping_desc, String glutine_desc, String lattosio_desc, String tot_equivalenti, String totInterazioni, int preferito) {
        this.codice = codice;
        this.id = id;
        this.descrizione = descrizione;
        this.prezzo = prezzo;
        this.prezzo_rimborso = prezzo_rimborso;
        this.cod_ditta = cod_ditta;
        this.ATC = ATC;
        this.cod_principio = cod_principio;
        this.SSN = SSN;
        this.classe = classe;
        this.tipo_ricetta = tipo_ricetta;
        this.nota = nota;
        this.tipo_prodotto = tipo_prodotto;
        this.forma = forma;
        this.f_osp = f_osp;
        this.stupefacente = stupefacente;
        this.cod_iva = cod_iva;
        this.temperatura = temperatura;
        this.mesi_scadenza = mesi_scadenza;
        this.degrassi = degrassi;
        this.glutine = glutine;
        this.atc3liv = atc3liv;
        this.id_monografia = id_monografia;
        this.lattosio = lattosio;
        this.doping = doping;
        this.vet = vet;
        this.isNew = isNew;
        this.osp = osp;
        this.tn = tn;
        this.descrizione_con = descrizione_con;
        this.icona_con = icona_con;
        this.az_nome = az_nome;
        this.az_web = az_web;
        this.az_email = az_email;
        this.az_tel = az_tel;
        this.nome = nome;
        this.principioAttivo = principioAttivo;
        this.formulazioni = formulazioni;
        this.f_glutine = f_glutine;
        this.f_sop = f_sop;
        this.latt = latt;
        this.formulazioni_novet = formulazioni_novet;
        this.f_stupefacente = f_stupefacente;
        this.degrassi_desc = degrassi_desc;
        this.desc_prodotto = desc_prodotto;
        this.desc_ricetta = desc_ricetta;
        this.desc_scadenza = desc_scadenza;
        this.ssn_desc = ssn_desc;
        this.desc_stupefacente = desc_stupefacente;
        this.desc_temperatura = desc_temperatura;
        this.desc_triangolo = desc_triangolo;
        this.desc_forma = desc_forma;
        this.desc_iva = desc_iva;
        this.desc_atc = desc_atc;
        this.desc_principio = desc_principio;
        this.doping_desc = doping_desc;
        this.glutine_desc = glutine_desc;
        this.lattosio_desc = lattosio_desc;
        this.tot_equivalenti = tot_equivalenti;
        this.totInterazioni = totInterazioni;
        this.preferito = preferito;
    }

    /** A drug that interacts with another, with the interaction text. */
    public Farmaco(String nome, String descrizione, int id, String principioAttivo) {
        this.interazioneNomeFarmaco = nome;
        this.interazioneDescrizione = descrizione;
        this.interazioneFarmacoId = id;
        this.interazioneFarmacoPrincipioAttivo = principioAttivo;
    }

    public String getAz_nome() {
        return az_nome;
    }

    public String getAz_tel() {
        return az_tel;
    }

    public String getCod_principio() {
        return cod_principio;
    }

    public String getCodice() {
        return codice;
    }

    public String getDesc_principio() {
        return desc_principio;
    }

    public String getDescrizione() {
        return descrizione;
    }

    public int getDoping() {
        return doping;
    }

    public int getF_glutine() {
        return f_glutine;
    }

    public int getF_osp() {
        return f_osp;
    }

    public int getF_sop() {
        return f_sop;
    }

    public int getF_stupefacente() {
        return f_stupefacente;
    }

    public int getFormulazioni() {
        return formulazioni;
    }

    public String getId_monografia() {
        return id_monografia;
    }

    public int getLatt() {
        return latt;
    }

    public String getNome() {
        return nome;
    }

    public int getTn() {
        return tn;
    }

    public int getVet() {
        return vet;
    }

    public String getIcona_con() {
        return icona_con;
    }

    public int getId() {
        return id;
    }

    /**
     * Read from the interazione field, so it is null on list and formulation rows.
     */
    public String getInterazioneDescrizione() {
        return interazioneDescrizione;
    }

    public int getInterazioneFarmacoId() {
        return interazioneFarmacoId;
    }

    public String getInterazioneFarmacoPrincipioAttivo() {
        return interazioneFarmacoPrincipioAttivo;
    }

    public String getInterazioneNomeFarmaco() {
        return interazioneNomeFarmaco;
    }

    public String getPrezzo() {
        return prezzo;
    }

    public String getPrincipio() {
        return principio;
    }

    public String getPrincipioAttivo() {
        return principioAttivo;
    }

    public String getPrezzo_rimborso() {
        return prezzo_rimborso;
    }

    public String getATC() {
        return ATC;
    }

    public String getClasse() {
        return classe;
    }

    public String getNota() {
        return nota;
    }

    public String getDescrizione_con() {
        return descrizione_con;
    }

    public String getSsn_desc() {
        return ssn_desc;
    }

    public String getDesc_ricetta() {
        return desc_ricetta;
    }

    public String getDesc_forma() {
        return desc_forma;
    }

    public String getDesc_temperatura() {
        return desc_temperatura;
    }

    public String getDesc_scadenza() {
        return desc_scadenza;
    }

    public String getDesc_stupefacente() {
        return desc_stupefacente;
    }

    public String getDesc_triangolo() {
        return desc_triangolo;
    }

    public String getDesc_iva() {
        return desc_iva;
    }

    public String getDesc_atc() {
        return desc_atc;
    }

    public String getGlutine_desc() {
        return glutine_desc;
    }

    public String getLattosio_desc() {
        return lattosio_desc;
    }

    public String getDoping_desc() {
        return doping_desc;
    }

    public String getTot_equivalenti() {
        return tot_equivalenti;
    }

    public String getTotInterazioni() {
        return totInterazioni;
    }

    public int getPreferito() {
        return preferito;
    }
}
