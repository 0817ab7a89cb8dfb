package app.epg;

/**
 * Résultat de la recherche globale, trié par firestore.core.e_2 kind 2 : d libellé, f rang
 * (Integer.MAX_VALUE = sans rang, en dernier), a index d'origine. item est l'entité trouvée.
 */
public final class g2_2 {
    public final int a;
    public final String d;
    public final int f;
    public final Object item;

    public g2_2(int a, String d, int f, Object item) {
        this.a = a;
        this.d = d;
        this.f = f;
        this.item = item;
    }

    @Override
    public String toString() {
        return d;
    }
}
