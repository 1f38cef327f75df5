package com.ralvaza.prontuarioLite.database;

/**
 * An entry of the list that Data.getVoci returns; that list is always empty.
 */
public class Voce {
}
