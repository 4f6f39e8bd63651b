package syvoria.fm1056

/**
 * Mengambil nama host (elemen pertama) dari pasangan data host.
 */
internal object AllHostNamesSelector : (Pair<String, String>) -> CharSequence {
    /**
     * Only the first element is returned; the second element is ignored.
     */
    override fun invoke(pair: Pair<String, String>) = pair.first
}
