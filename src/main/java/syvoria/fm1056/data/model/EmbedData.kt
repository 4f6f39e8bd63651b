/*
 * Models each kind of embeddable content as one subclass of a sealed class, so a when expression
 * over EmbedData can cover every case without an else branch.
 */
package syvoria.fm1056.data.model

sealed class EmbedData {
    data class YouTube(val videoId: String, val title: String, val thumbnail: String) : EmbedData()
    data class Twitter(val url: String) : EmbedData()
    data class Instagram(val url: String) : EmbedData()
    data class Event(val title: String, val date: String, val location: String) : EmbedData()
    data class Gallery(val images: List<String>, val caption: String) : EmbedData()
    /**
     * Coordinates are plain doubles with no range check here.
     */
    data class Location(val lat: Double, val lng: Double, val address: String) : EmbedData()
    data class Product(val id: Int, val name: String, val price: String, val image: String) : EmbedData()
    data class Article(val url: String, val title: String, val excerpt: String, val image: String) : EmbedData()
}
