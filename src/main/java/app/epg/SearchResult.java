package app.epg;

/**
 * Résultat de la recherche globale, trié par firestore.core.e_2 kind 2 : libellé, rang
 * (Integer.MAX_VALUE = sans rang, en dernier), index d'origine. item est l'entité trouvée.
 */
public final class SearchResult {
    public final int index;
    public final String label;
    public final int rank;
    public final Object item;

    public SearchResult(int index, String label, int rank, Object item) {
        this.index = index;
        this.label = label;
        this.rank = rank;
        this.item = item;
    }

    @Override
    public String toString() {
        return label;
    }
}
